/*
 * Shows up to four external identity provider login buttons in an inflated layout and starts the
 * matching provider login when one is tapped. Both constructors inflate the layout and collect its
 * views in initViews, enable the more button when NidIDPDefine.idpCount exceeds two, then style
 * the first idpCount slots from NidIDPDefine.idpTypes. A tap on a slot checks the simple-login
 * account limit before it launches the login. The more button toggles the second container through
 * the expanded flag.
 */
package com.naver.login.idp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.navercorp.nid.account.NidAccountManager;

import lib.app.login.module.BackButtonLogger;
import lib.app.login.module.LoginResourceIds;
import lib.app.login.module.ui.dialog.AlertUtil;
import lib.login.sdk.idp.IdpType;

public class NidIDPContainer extends LinearLayout implements View.OnClickListener {

    public static final String TAG = NidIDPContainer.class.getSimpleName();

    /**
     * Tracks whether the second container is shown; it starts false and flips on each tap of the
     * more button.
     */
    public boolean expanded = false;
    /**
     * The three arrays share one index per button slot and are filled in initViews from the first
     * to the fourth ids; setupIdpButtons reads every index below NidIDPDefine.idpCount, so that
     * count must be at most four.
     */
    public RelativeLayout[] idpLayouts = new RelativeLayout[4];
    public TextView[] idpTitles = new TextView[4];
    public ImageView[] idpImages = new ImageView[4];
    public LinearLayout moreButton;
    public ImageView arrowImage;
    public LinearLayout secondContainer;
    /**
     * Stored in initViews and used for the account check, the alert and the Activity cast in
     * startIdpLogin.
     */
    public Context context;

    public NidIDPContainer(Context context) {
        super(context);
        initViews(context);
        // When idpCount is two or less, the more button keeps the visibility set in the layout and
        // gets no click listener, so the second container cannot be toggled.
        if (NidIDPDefine.idpCount > 2) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setClickable(true);
            moreButton.setOnClickListener(this);
        }
        setupIdpButtons();
    }

    /**
     * Runs the same setup as the one-argument constructor; Android uses this form when the view is
     * inflated from XML.
     */
    public NidIDPContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        if (NidIDPDefine.idpCount > 2) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setClickable(true);
            moreButton.setOnClickListener(this);
        }
        setupIdpButtons();
    }

    /**
     * Makes each of the first idpCount slots visible and clickable, then styles it by its idpTypes
     * entry. For example, idpCount 2 with types {2, 1} gives LINE in slot 0 and Facebook in slot
     * 1. A type other than 1 or 2 leaves the slot clickable but keeps the background, image and
     * title from the layout.
     */
    private void setupIdpButtons() {
        for (int i = 0; i < NidIDPDefine.idpCount; i++) {
            idpLayouts[i].setVisibility(VISIBLE);
            idpLayouts[i].setClickable(true);
            idpLayouts[i].setOnClickListener(this);
            // 1: Facebook, 2: LINE
            switch (NidIDPDefine.idpTypes[i]) {
                case 1:
                    idpLayouts[i].setBackgroundResource(LoginResourceIds.DrawableIds.nloginresource_btn_facebook_bg);
                    idpImages[i].setImageResource(LoginResourceIds.DrawableIds.nloginresource_img_facebook_2x);
                    idpTitles[i].setText(LoginResourceIds.StringIds.nid_idp_name_facebook);
                    break;
                case 2:
                    idpLayouts[i].setBackgroundResource(LoginResourceIds.DrawableIds.nloginresource_btn_line_bg);
                    idpImages[i].setImageResource(LoginResourceIds.DrawableIds.nloginresource_img_line_2x);
                    idpTitles[i].setText(LoginResourceIds.StringIds.nid_idp_name_line);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When NidAccountManager reports no room for another simple-login account, this shows the
     * limit message formatted with 3 and returns. Otherwise it starts Facebook or LINE login with
     * request code 600, and any other type does nothing. The stored context must be an Activity,
     * because it is cast for startLogin.
     */
    private void startIdpLogin(int type) {
        boolean importLimitCheck = NidAccountManager.isAbleAddingSimpleLoginAccount(context);
        if (!importLimitCheck) {
            String msg = String.format(context.getString(LoginResourceIds.StringIds.nloginglobal_simple_add_id_limited_max_num), 3);
            AlertUtil.showMessage(context, msg);
            return;
        }

        switch (type) {
            case 1:
                BackButtonLogger.startLogin((Activity) context, IdpType.FACEBOOK, 600);
                break;
            case 2:
                BackButtonLogger.startLogin((Activity) context, IdpType.LINE, 600);
                break;
        }
    }

    /**
     * Inflates with this view as the parent and attachToRoot true, so convertView is this
     * container and each lookup searches its new children. Setting context first makes it
     * available before any click.
     */
    private void initViews(Context context) {
        this.context = context;
        View convertView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LoginResourceIds.LayoutIds.nid_view_idp_container, this, true);
        moreButton = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_bt_snslogin_more);
        arrowImage = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_bt_snslogin_arrow);
        secondContainer = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_second_container);

        idpLayouts[0] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_first_layout);
        idpLayouts[1] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_second_layout);
        idpLayouts[2] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_third_layout);
        idpLayouts[3] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_fourth_layout);

        idpTitles[0] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_first_title);
        idpTitles[1] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_second_title);
        idpTitles[2] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_third_title);
        idpTitles[3] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_fourth_title);

        idpImages[0] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_first_image);
        idpImages[1] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_second_image);
        idpImages[2] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_third_image);
        idpImages[3] = convertView.findViewById(LoginResourceIds.ViewIds.nloginresource_idp_fourth_image);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against each slot, so a tap on slot i starts the
        // provider stored in NidIDPDefine.idpTypes[i].
        if (v == idpLayouts[0]) {
            startIdpLogin(NidIDPDefine.idpTypes[0]);
        } else if (v == idpLayouts[1]) {
            startIdpLogin(NidIDPDefine.idpTypes[1]);
        } else if (v == idpLayouts[2]) {
            startIdpLogin(NidIDPDefine.idpTypes[2]);
        } else if (v == idpLayouts[3]) {
            startIdpLogin(NidIDPDefine.idpTypes[3]);
        } else if (v == moreButton) {
            if (!expanded) {
                expanded = true;
                secondContainer.setVisibility(VISIBLE);
                arrowImage.setSelected(true);
            } else {
                expanded = false;
                secondContainer.setVisibility(INVISIBLE);
                arrowImage.setSelected(false);
            }
        }
    }

    /**
     * Making the container itself clickable lets it consume touches that land on its empty areas.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);
    }

}
