/*
 * Renders each SimpleIdData as a list row for picking or managing a saved login id. The
 * constructors fix whether rows are enabled and whether the list starts in managing mode. getView
 * combines both flags with each item's logged-in state to choose the row's click behaviour, check
 * icon and text color. Row clicks go to rowClickListener and delete-button clicks go to
 * deleteClickListener, and each is told apart by a position tag on the clicked view. The delete
 * button is shown only for ids that NidAccountManager reports as shared.
 */
package app.login.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.simple.widget.SimpleIdData;

import java.util.ArrayList;

/**
 * 간편 로그인시의 간편 아이디 리스트를 표시하는 Adapter
 */
public class SimpleIdAdapter extends ArrayAdapter<SimpleIdData> {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * When false, every row takes row clicks and is drawn in the default color with no check mark,
     * whatever its logged-in state.
     */
    public final boolean enabled;
    public final View.OnClickListener rowClickListener;
    public final View.OnClickListener deleteClickListener;
    /**
     * This field is public and mutable, and getView reads it on every call, so a change shows once
     * the list rebinds its rows; in managing mode a logged-in row stays clickable.
     */
    public boolean managing = false;

    // unusedFlag 인자는 사용되지 않는다
    public SimpleIdAdapter(
            Context context,
            ArrayList<SimpleIdData> objects,
            boolean serviceEnabled,
            boolean external,
            boolean unusedFlag,
            View.OnClickListener rowClickListener,
            View.OnClickListener deleteClickListener) {
        super(context, 0, objects);
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        enabled = serviceEnabled;
        // The external flag sets the starting mode here, while the other constructor always starts
        // outside managing mode.
        managing = external;

        this.rowClickListener = rowClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    // unusedFlag 인자는 사용되지 않는다
    public SimpleIdAdapter(
            Context context,
            ArrayList<SimpleIdData> objects,
            boolean serviceEnabled,
            boolean unusedFlag,
            View.OnClickListener rowClickListener,
            View.OnClickListener deleteClickListener) {
        super(context, 0, objects);
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        enabled = serviceEnabled;
        managing = false;

        this.rowClickListener = rowClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public View getView(final int position, final View targetView, final ViewGroup parent) {

        View convertView = targetView;
        // A recycled row is reused as it is, so each piece of view state set below has to be set
        // again for every position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nloginresource_listview_row_simple_id, parent, false);

        }
        SimpleIdData data = getItem(position);

        // The tag carries the position, for example "login|3" for the fourth row, because one
        // listener instance serves every row.
        convertView.setTag("login|" + position);
        // Turns a recycled row back on, since an earlier logged-in item may have left it disabled.
        convertView.setEnabled(true);

        // For example, enabled true, managing false and a logged-in item give a disabled row with
        // no listener set here; every other combination attaches rowClickListener.
        if (!enabled) {
            convertView.setOnClickListener(rowClickListener);
        } else {
            if (managing) {
                convertView.setOnClickListener(rowClickListener);
            } else {
                if (data.isNowLoggedIn()) {
                    convertView.setEnabled(false);
                } else {
                    convertView.setOnClickListener(rowClickListener);
                }
            }
        }

        if (data != null) {

            AppCompatImageView defaultCheckIcon = convertView.findViewById(R.id.nloginglobal_simple_id_default_check_icon);
            defaultCheckIcon.setImageResource(R.drawable.nid_login_simple_id_unchecked);
            defaultCheckIcon.setColorFilter(ContextCompat.getColor(context, resource.R.color.simple_id_adapter_default_check), PorterDuff.Mode.SRC_IN);

            AppCompatImageView managingCheckIcon = convertView.findViewById(R.id.nloginglobal_simple_id_managing_check_icon);
            managingCheckIcon.setImageResource(R.drawable.nid_login_simple_id_checked);
            managingCheckIcon.setColorFilter(ContextCompat.getColor(context, resource.R.color.simple_id_adapter_logged_check), PorterDuff.Mode.SRC_IN);

            final TextView managingLoginNameTextview = convertView.findViewById(R.id.nloginglobal_simple_id_managing_tv_field);

            ImageButton managingDeleteButton = convertView.findViewById(R.id.nloginglobal_simple_id_managing_btn_delete);

            RelativeLayout confIconLayout = convertView.findViewById(R.id.nloginresource_simple_id_managing_is_onlyloginid);

            // Uses the same position scheme with a "del|" prefix, for example "del|3", so delete
            // clicks can be told apart from row clicks.
            managingDeleteButton.setTag("del|" + position);
            managingDeleteButton.setOnClickListener(deleteClickListener);
            // The id is substituted into the localized string to form the button's accessibility
            // label.
            managingDeleteButton.setContentDescription(
                    String.format(
                            context.getResources().getString(
                                    R.string.nloginresource_description_textview_delete_id),
                            data.getEffectiveId()));

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.nloginresource_btn_delete);
            drawable.setColorFilter(ContextCompat.getColor(context, resource.R.color.simple_id_adapter_delete_button), PorterDuff.Mode.SRC_IN);

            managingDeleteButton.setImageDrawable(drawable);

            // Non-shared ids get GONE, so the button takes no space in the row.
            boolean isSharedLoginId = NidAccountManager.isSharedLoginId(data.getEffectiveId());

            if (!isSharedLoginId) {
                managingDeleteButton.setVisibility(View.GONE);
            } else {
                managingDeleteButton.setVisibility(View.VISIBLE);
            }

            managingLoginNameTextview.setText(data.getEffectiveId());
            managingLoginNameTextview.setContentDescription(
                    String.format(context.getResources().getString(
                            R.string.nloginresource_description_textview_simple_login),
                            data.getEffectiveId()));

            // GONE rather than INVISIBLE, so the row collapses the icon area when the id is not
            // confident.
            confIconLayout.setVisibility(data.isConfidentId() ? View.VISIBLE : View.GONE);

            int defaultTextColor;
            // If the theme-aware lookup throws, the exception is logged as a warning and the color
            // is read without a theme.
            try {
                defaultTextColor = context.getResources().getColor(resource.R.color.simple_id_adapter_default_id, null);
            }
            catch (Exception e) {
                NidLog.w("SimpleIdAdapter", e);
                defaultTextColor = context.getResources().getColor(resource.R.color.simple_id_adapter_default_id);
            }

            int loggedTextColor;
            try {
                loggedTextColor = context.getResources().getColor(resource.R.color.simple_id_adapter_logged_id, null);
            }
            catch (Exception e) {
                NidLog.w("SimpleIdAdapter", e);
                loggedTextColor = context.getResources().getColor(resource.R.color.simple_id_adapter_logged_id);
            }

            // INVISIBLE keeps the check icon's space, so names line up whether or not a row is
            // marked; only an enabled, logged-in row shows the icon and the logged color.
            if (!enabled) {
                managingCheckIcon.setVisibility(View.INVISIBLE);
                managingLoginNameTextview.setTextColor(defaultTextColor);
            } else {
                if (data.isNowLoggedIn()) {
                    managingCheckIcon.setVisibility(View.VISIBLE);
                    managingLoginNameTextview.setTextColor(loggedTextColor);
                } else {
                    managingCheckIcon.setVisibility(View.INVISIBLE);
                    managingLoginNameTextview.setTextColor(defaultTextColor);
                }
            }

        }

        return convertView;
    }

}
