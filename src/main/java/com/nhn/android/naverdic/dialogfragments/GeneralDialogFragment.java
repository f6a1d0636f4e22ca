/*
 * Shows a one- or two-button message dialog. Its content, button labels, outside-touch setting and
 * integer dialog type travel in the fragment arguments that the nested Builder fills. onCreate
 * copies the arguments into fields, onCreateDialog applies the outside-touch setting, and
 * onCreateView fills the layout and wires the buttons. Each button press dismisses the dialog and
 * posts a DialogEvent with the dialog type on the default EventBus. Every dismissal also posts a
 * DISMISS_TYPE event, so subscribers tell dialogs apart by getDialogType().
 */
package com.nhn.android.naverdic.dialogfragments;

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

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.eventbus.events.DialogEvent;

import org.greenrobot.eventbus.EventBus;

public class GeneralDialogFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "GeneralDialogFragment";

    /**
     * Bundle keys shared by Builder and onCreate; a value has to be read back under the same key
     * it was put with.
     */
    private static final String TITLE_TAG = "TITLE_TAG";
    private static final String CONTENT_TAG = "CONTENT_TAG";
    private static final String FIRST_BTN_TEXT_TAG = "FIRST_BTN_TEXT_TAG";
    private static final String SECOND_BTN_TEXT_TAG = "SECOND_BTN_TEXT_TAG";
    private static final String OUTSIDE_TOUCH_CANCELED_TAG = "OUTSIDE_TOUCH_CANCELED_TAG";
    private static final String DIALOG_TYPE_TAG = "DIALOG_TYPE_TAG";

    private String mTitle;
    private String mContent;
    private String mFirstBtnText; // 첫번째 버튼 텍스트. 클릭 시 FIRST_BUTTON_CLICK_TYPE 이벤트 전송.
    private String mSecondBtnText; // 두번째 버튼 텍스트. 클릭 시 SECOND_BUTTON_CLICK_TYPE 이벤트 전송.
    /**
     * Stays false when Builder.setCanceledOnOutSideTouch was never called.
     */
    private boolean mCanceledOnOutsideTouch;
    /**
     * Caller-chosen id copied into every DialogEvent this fragment posts, so subscribers can tell
     * which dialog the event came from.
     */
    private int mDialogType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is built in onCreateDialog, which is why it is
        // called here in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GeneralDialogTheme); // DialogFragment 의 style 적용.

        // The arguments are the only input: Builder.create() sets them and the framework keeps
        // them when the fragment is re-created, so the fields are rebuilt from them on every
        // onCreate.
        Bundle args = getArguments();
        mTitle = args.getString(TITLE_TAG);
        mContent = args.getString(CONTENT_TAG);
        mFirstBtnText = args.getString(FIRST_BTN_TEXT_TAG);
        mSecondBtnText = args.getString(SECOND_BTN_TEXT_TAG);
        mCanceledOnOutsideTouch = args.getBoolean(OUTSIDE_TOUCH_CANCELED_TAG, false);
        mDialogType = args.getInt(DIALOG_TYPE_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.general_dialog, container, false);

        // View Initializing start
        TextView contentArea = (TextView) dialogView.findViewById(R.id.content_area);
        TextView firstButton = (TextView) dialogView.findViewById(R.id.first_button);
        TextView secondButton = (TextView) dialogView.findViewById(R.id.second_button);
        View splitLine = dialogView.findViewById(R.id.split_line);

        // The content is parsed as HTML, so markup such as <b> in the Builder's content is
        // rendered rather than shown as text.
        contentArea.setText(Html.fromHtml(mContent));

        // Only one button is shown when either label is empty: the second button and the divider
        // are hidden, and a missing first label falls back to the platform OK string. For example,
        // first "Delete" with second null shows just "Delete", while first null with second
        // "Cancel" shows just OK and drops "Cancel".
        if (TextUtils.isEmpty(mFirstBtnText) || TextUtils.isEmpty(mSecondBtnText)) {
            secondButton.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mFirstBtnText)) mFirstBtnText = getResources().getString(android.R.string.ok);
        } else {
            secondButton.setText(mSecondBtnText);
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing also leads to onDismiss, so subscribers get a DISMISS_TYPE event
                    // as well as this SECOND_BUTTON_CLICK_TYPE event for the same dialog type.
                    GeneralDialogFragment.this.dismiss();
                    // 두번째 버튼 클릭 시, SECOND_BUTTON_CLICK_TYPE 값을 지니고 있는 이벤트 전송.
                    DialogEvent secondBtnDialogEvent = new DialogEvent(mDialogType);
                    secondBtnDialogEvent.setActionEventType(DialogEvent.SECOND_BUTTON_CLICK_TYPE);
                    EventBus.getDefault().post(secondBtnDialogEvent);
                }
            });
        }

        firstButton.setText(mFirstBtnText);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the second button, a press yields both this FIRST_BUTTON_CLICK_TYPE
                // event and the DISMISS_TYPE event from onDismiss.
                GeneralDialogFragment.this.dismiss();
                // 첫번째 버튼 클릭 시, FIRST_BUTTON_CLICK_TYPE 값을 지니고 있는 이벤트 전송.
                DialogEvent firstBtnDialogEvent = new DialogEvent(mDialogType);
                firstBtnDialogEvent.setActionEventType(DialogEvent.FIRST_BUTTON_CLICK_TYPE);
                EventBus.getDefault().post(firstBtnDialogEvent);
            }
        });

        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for each dismissal, whether from a button, an outside touch or the back key, so
        // exactly one DISMISS_TYPE event is posted per dismissal.
        super.onDismiss(dialog);
        DialogEvent dismissEvent = new DialogEvent(mDialogType);
        dismissEvent.setActionEventType(DialogEvent.DISMISS_TYPE);
        EventBus.getDefault().post(dismissEvent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // onCreate runs before onCreateDialog, so the field already holds the argument value here.
        dialog.setCanceledOnTouchOutside(mCanceledOnOutsideTouch);
        return dialog;
    }

    /**
     * Collects the arguments into a Bundle. Content and dialog type are required through the
     * constructor; title, button labels and outside-touch cancelling are optional chained setters.
     */
    public static class Builder {
        private Bundle argBundle;

        public Builder(String content, int dialogType) {
            argBundle = new Bundle();
            argBundle.putString(GeneralDialogFragment.CONTENT_TAG, content); // 내용이 반드시 포함되어야 함.
            argBundle.putInt(GeneralDialogFragment.DIALOG_TYPE_TAG, dialogType);
        }

        public Builder setTitle(String title) {
            argBundle.putString(GeneralDialogFragment.TITLE_TAG, title);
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
            argBundle.putBoolean(GeneralDialogFragment.OUTSIDE_TOUCH_CANCELED_TAG, canceledOnOutSideTouch);
            return this;
        }

        public GeneralDialogFragment create() {
            GeneralDialogFragment generalDialogFragment = new GeneralDialogFragment();
            // The arguments are attached before the fragment is shown, which onCreate depends on
            // when it reads them.
            generalDialogFragment.setArguments(argBundle);
            return generalDialogFragment;
        }
    }


}
