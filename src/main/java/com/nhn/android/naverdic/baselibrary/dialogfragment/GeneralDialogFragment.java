/*
 * Shows a message dialog with one or two buttons and reports user actions on the default EventBus
 * rather than through callbacks. The Builder packs content, type and options into an arguments
 * Bundle. onCreate unpacks them, onCreateView fills the layout and onCreateDialog applies the
 * outside-touch setting. Every event carries the dialog type given to the Builder, so subscribers
 * can tell dialogs apart. A button click produces both its own event and, through dismiss, a
 * dismiss event.
 */
package com.nhn.android.naverdic.baselibrary.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.naverdic.baselibrary.R;
import com.nhn.android.naverdic.baselibrary.eventbus.event.DialogEvent;

import org.greenrobot.eventbus.EventBus;

public class GeneralDialogFragment extends DialogFragment {

    private String mContent;
    private String mFirstBtnText;
    private String mSecondBtnText;
    private boolean mCanceledOnOutsideTouch;
    private int mDialogType;

    public static final String FRAGMENT_TAG = "GeneralDialogFragment";
    private static final String CONTENT_TAG = "CONTENT_TAG";
    private static final String TITLE_TAG = "TITLE_TAG";
    private static final String FIRST_BTN_TEXT_TAG = "FIRST_BTN_TEXT_TAG";
    private static final String SECOND_BTN_TEXT_TAG = "SECOND_BTN_TEXT_TAG";
    private static final String OUTSIDE_TOUCH_CANCELED_TAG = "OUTSIDE_TOUCH_CANCELED_TAG";
    private static final String DIALOG_TYPE_TAG = "DIALOG_TYPE_TAG";

    public static class Builder {
        /**
         * Arguments are kept in a Bundle so the framework can restore them when the fragment is
         * recreated.
         */
        private Bundle argBundle = new Bundle();

        /**
         * The content goes through Html.fromHtml, so it may contain HTML markup.
         */
        public Builder(String content, int dialogType) {
            argBundle.putString(CONTENT_TAG, content);
            argBundle.putInt(DIALOG_TYPE_TAG, dialogType);
        }

        public Builder setTitle(String title) {
            argBundle.putString(TITLE_TAG, title);
            return this;
        }

        public Builder setFirstButtonText(String firstButtonText) {
            argBundle.putString(FIRST_BTN_TEXT_TAG, firstButtonText);
            return this;
        }

        public Builder setSecondButtonText(String secondButtonText) {
            argBundle.putString(SECOND_BTN_TEXT_TAG, secondButtonText);
            return this;
        }

        public Builder setCanceledOnOutSideTouch(boolean canceledOnOutSideTouch) {
            argBundle.putBoolean(OUTSIDE_TOUCH_CANCELED_TAG, canceledOnOutSideTouch);
            return this;
        }

        public GeneralDialogFragment create() {
            GeneralDialogFragment generalDialogFragment = new GeneralDialogFragment();
            generalDialogFragment.setArguments(argBundle);

            return generalDialogFragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle is called here, before the dialog is created, because it only affects dialogs
        // built after the call.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GeneralDialogTheme);

        // The arguments are assumed to be non-null, which holds for instances made by
        // Builder.create.
        Bundle args = getArguments();
        mContent = args.getString(CONTENT_TAG);
        mFirstBtnText = args.getString(FIRST_BTN_TEXT_TAG);
        mSecondBtnText = args.getString(SECOND_BTN_TEXT_TAG);
        // Defaults to false, so a touch outside the dialog does not cancel it unless the Builder
        // asked for that.
        mCanceledOnOutsideTouch = args.getBoolean(OUTSIDE_TOUCH_CANCELED_TAG, false);
        mDialogType = args.getInt(DIALOG_TYPE_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.general_dialog, container, false);

        TextView contentArea = (TextView) dialogView.findViewById(R.id.content_area);
        TextView firstButton = (TextView) dialogView.findViewById(R.id.first_button);
        TextView secondButton = (TextView) dialogView.findViewById(R.id.second_button);
        View splitLine = dialogView.findViewById(R.id.split_line);

        contentArea.setText(Html.fromHtml(mContent));

        // Unless both texts are set, only the first button shows. For example, with only the
        // second text set there is one button with the system OK label, and the second text is
        // ignored.
        if (TextUtils.isEmpty(mFirstBtnText) || TextUtils.isEmpty(mSecondBtnText)) {
            secondButton.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);

            if (TextUtils.isEmpty(mFirstBtnText)) {
                mFirstBtnText = getResources().getString(android.R.string.ok);
            }
        } else {
            secondButton.setText(mSecondBtnText);

            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    DialogEvent secondBtnDialogEvent = new DialogEvent(mDialogType);
                    // second button clicked
                    secondBtnDialogEvent.setActionEventType(258);
                    EventBus.getDefault().post(secondBtnDialogEvent);
                }
            });
        }

        firstButton.setText(mFirstBtnText);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                DialogEvent firstBtnDialogEvent = new DialogEvent(mDialogType);
                // first button clicked
                firstBtnDialogEvent.setActionEventType(257);
                EventBus.getDefault().post(firstBtnDialogEvent);
            }
        });

        return dialogView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // mCanceledOnOutsideTouch is already filled here, because onCreate runs before
        // onCreateDialog.
        dialog.setCanceledOnTouchOutside(mCanceledOnOutsideTouch);

        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Posted for every dismissal, including the back key, an outside touch and the button
        // clicks above, so subscribers see two events for each click.
        DialogEvent dismissEvent = new DialogEvent(mDialogType);
        // dialog dismissed
        dismissEvent.setActionEventType(259);
        EventBus.getDefault().post(dismissEvent);
    }
}
