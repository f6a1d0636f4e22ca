/*
 * A LinearLayout that inflates a container holding a CheckBox and a TextView, and keeps its own
 * checked and enabled flags as the source of truth. applyState copies those flags onto the
 * CheckBox and picks the text style. A click on the container toggles checked and notifies the
 * checked-change listener when enabled; when disabled, the click goes to the stored click listener
 * instead. After each click the container's accessibility description is rebuilt from the CheckBox
 * state and the allId flag.
 */
package app.ui.checkbox;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.nid.login.NidLoginManager;
import com.navercorp.nid.login.R;

public class CheckBoxWithText extends LinearLayout implements android.view.View.OnClickListener {
    public final LinearLayout container;
    public final CheckBox checkBox;
    public final TextView textView;
    public final Context context;
    /**
     * The CheckBox only reflects checked and enabled after applyState runs, so every setter that
     * changes them ends with applyState.
     */
    public boolean checked = false;
    public boolean enabled = true;
    public boolean allId = false;
    /**
     * Stored by setOnClickListener and invoked only for clicks on a disabled container.
     */
    public android.view.View.OnClickListener clickListener = null;
    public android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

    public CheckBoxWithText(Context context) {
        super(context);
        this.context = context;
        // Inflated with attachToRoot false and then added explicitly, so the findViewById calls
        // below search this new child.
        View view = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.nloginresource_view_checkbox_with_textview, this, false);
        this.addView(view);
        this.container = (LinearLayout)this.findViewById(R.id.nloginglobal_view_checkbox_with_textview);
        // Container clicks come back to this class's onClick, which drives toggling.
        this.container.setOnClickListener(this);
        this.checkBox = (CheckBox)this.findViewById(R.id.nloginglobal_view_checkbox_checkbox);
        this.textView = (TextView)this.findViewById(R.id.nloginglobal_view_checkbox_textview);
        this.applyState();
    }

    public CheckBoxWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.nloginresource_view_checkbox_with_textview, this, false);
        this.addView(view);
        this.container = (LinearLayout)this.findViewById(R.id.nloginglobal_view_checkbox_with_textview);
        this.container.setOnClickListener(this);
        this.checkBox = (CheckBox)this.findViewById(R.id.nloginglobal_view_checkbox_checkbox);
        this.textView = (TextView)this.findViewById(R.id.nloginglobal_view_checkbox_textview);
    }

    /**
     * When disabled, the disabled style wins whatever checked is; when enabled, the style follows
     * checked.
     */
    public final void applyState() {
        this.checkBox.setChecked(this.checked);
        this.checkBox.setEnabled(this.enabled);
        if (this.enabled) {
            if (this.checked) {
                this.textView.setTextAppearance(R.style.nloginglobal_signin_font_style_checked);
            } else {
                this.textView.setTextAppearance(R.style.nloginglobal_signin_font_style_unchecked);
            }
        } else {
            this.textView.setTextAppearance(R.style.nloginglobal_signin_font_style_unchecked_disabled);
        }

    }

    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void onClick(View v) {
        if (this.container == v) {
            if (this.enabled) {
                boolean old = this.checked;
                this.checked = !old;
                // The old != checked test mirrors setChecked, so the listener fires only on a real
                // change; a toggle always changes the value.
                if (this.checkedChangeListener != null && old != this.checked) {
                    this.checkedChangeListener.onCheckedChanged(this.checkBox, this.checked);
                }

                this.applyState();
            } else if (this.clickListener != null) {
                this.clickListener.onClick(v);
            }
        }

        // Runs for every click, after applyState has synced the CheckBox that this method reads.
        this.updateContentDescription();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Makes the outer layout clickable as well as the container.
        this.setClickable(true);
    }

    public void setAllId(boolean isallid) {
        this.allId = isallid;
    }

    /**
     * Calling setChecked(true) twice notifies the listener once, but runs applyState both times;
     * the content description is not refreshed here.
     */
    public void setChecked(boolean checked) {
        boolean old = this.checked;
        this.checked = checked;
        if (this.checkedChangeListener != null && old != checked) {
            this.checkedChangeListener.onCheckedChanged(this.checkBox, checked);
        }

        this.applyState();
    }

    public void setOnCheckedChangeListener(android.widget.CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Overridden without calling super, so the listener is only stored and never registered on
     * this view itself.
     */
    @Override
    public void setOnClickListener(android.view.View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.applyState();
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setText(Spanned text) {
        this.textView.setText(text);
    }

    public void updateContentDescription() {
        String description = "";
        // The allId strings take no argument, while the other branch formats its string with the
        // effective id from NidLoginManager.
        if (this.allId) {
            if (this.checkBox.isChecked()) {
                description = this.context.getString(R.string.nid_logout_dialog_all_id_check_accessibility_checked);
            } else {
                description = this.context.getString(R.string.nid_logout_dialog_all_id_check_accessibility_unchecked);
            }
        } else if (this.checkBox.isChecked()) {
            description = String.format(this.context.getString(R.string.nid_logout_dialog_check_accessibility_checked), NidLoginManager.INSTANCE.getEffectiveId());
        } else {
            description = String.format(this.context.getString(R.string.nid_logout_dialog_check_accessibility_unchecked), NidLoginManager.INSTANCE.getEffectiveId());
        }

        this.container.setContentDescription(description);
    }

    public CheckBox getCheckBox() {
        return this.checkBox;
    }
}
