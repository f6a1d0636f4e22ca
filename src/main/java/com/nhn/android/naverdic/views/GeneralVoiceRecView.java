/*
 * Hosts a voice-recording panel inflated from a layout: a mic button that records while held,
 * close and language buttons, a hint or result text, and a DynamicCircleView centered on the mic
 * whose radius callers set. Every button press is posted on the default EventBus as a
 * GeneralVoiceRecEvent carrying the pressed view, so subscribers tell buttons apart by that view
 * and, for the mic, by its tag. changeMicBtnStatus switches the mic tag, the circle's visibility
 * and the click-blocking flag together, so close and language clicks are dropped while recording.
 */
package com.nhn.android.naverdic.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.eventbus.events.GeneralVoiceRecEvent;
import com.nhn.android.naverdic.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class GeneralVoiceRecView extends FrameLayout {
    /**
     * Tag values on the mic button mark idle versus recording. The start tag is public, so code
     * outside the class can compare the mic view's tag against it.
     */
    public final static String MIC_BUTTON_STATUS_START_TAG = "start";
    private final static String MIC_BUTTON_STATUS_RECODING_TAG = "recording";

    private Context mContext;
    /**
     * The last target ratio handed to the animator. The next animation starts from it, so each
     * animation continues from where the previous one was aimed.
     */
    private float mRadiusRatio = 0;
    private boolean isBlockClickEvent = false;

    private ObjectAnimator mCircleAnim;

    private View mCloseBtn;
    private View mLangSelectorBtn;
    private ImageView mMicBtn;
    private TextView mLangLayer;
    private View mRecHintLayer;
    private TextView mRecResult;

    private DynamicCircleView mDynamicCircleView;

    private String mRecResultValue;

    public GeneralVoiceRecView(Context context) {
        super(context);
        init(context);
    }

    public GeneralVoiceRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GeneralVoiceRecView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setShownRecLang(String langName) {
        mLangLayer.setText(langName);
    }

    @SuppressLint("NewApi")
    public void triggerRecCircleChangeSmoothly(float radiusRatio) {

        // Throttled: while an earlier 100 ms animation is still running, new ratios are dropped
        // rather than restarting it. Older platforms apply the ratio at once, without animation.
        if (CommonUtil.isGreaterThanHoneycomb()) {
            if(mCircleAnim == null || mCircleAnim.isRunning() == false) {
                changeCircleWithAnimation(radiusRatio);
            }
        } else {
            mDynamicCircleView.setCircleRadiusRatio(radiusRatio);
        }
    }

    public void setRecCircleRadiusRatio(float radiusRatio) {
        if (CommonUtil.isGreaterThanHoneycomb()) {
            // Unlike triggerRecCircleChangeSmoothly, this always starts a new animation, even over
            // one that is still running.
            changeCircleWithAnimation(radiusRatio);
        } else {
            mDynamicCircleView.setCircleRadiusRatio(radiusRatio);
        }
    }

    @SuppressLint("NewApi")
    private void changeCircleWithAnimation(float radiusRatio) {
        // Each frame goes through setCircleRadiusRatio, which ignores values outside (0, 1). So a
        // frame at 0, such as the first one from the initial mRadiusRatio, leaves the radius
        // unchanged.
        mCircleAnim = ObjectAnimator.ofFloat(mDynamicCircleView, "circleRadiusRatio", mRadiusRatio, radiusRatio);
        mCircleAnim.setDuration(100);
        mCircleAnim.start();
        mRadiusRatio = radiusRatio;
    }

    public void setRecResult(String result) {

        // isShown also requires every ancestor to be visible. While this panel is hidden, the hint
        // stays as it is, and the result is set VISIBLE again.
        if(mRecHintLayer.isShown()) {
            mRecHintLayer.setVisibility(GONE);
        }

        if(mRecResult.isShown() == false) {
            mRecResult.setVisibility(VISIBLE);
        }

        mRecResult.setText(result);

        // Kept apart from the text view, so getRecResult still returns the last value after
        // restStatus clears the text.
        mRecResultValue = result;
    }

    public String getRecResult() {
        return mRecResultValue;
    }

    private void init(Context context) {
        mContext = context;

        // The views must be inflated before restStatus and settingListener touch them.
        initViews();
        restStatus();
        settingListener();
    }

    private void initViews() {
        View mRootView;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the layout becomes a
        // child of this FrameLayout.
        mRootView = layoutInflater.inflate(R.layout.general_voice_rec_layer, this, false);

        mCloseBtn = mRootView.findViewById(R.id.general_voice_rec_close_btn);
        mLangSelectorBtn = mRootView.findViewById(R.id.general_voice_rec_lang_selector_btn);
        mLangLayer = (TextView) mRootView.findViewById(R.id.general_voice_rec_lang);
        mMicBtn = (ImageView) mRootView.findViewById(R.id.general_voice_rec_mic_btn);
        mRecHintLayer = mRootView.findViewById(R.id.general_voice_rec_hint);
        mRecResult = (TextView) mRootView.findViewById(R.id.general_voice_rec_result);
        mDynamicCircleView = (DynamicCircleView) mRootView.findViewById(R.id.general_voice_rec_circle_view);

        addView(mRootView);
    }

    /**
     * Returns to idle: the result is hidden and cleared, the hint is shown, and the mic is put in
     * the start state with the circle hidden.
     */
    public void restStatus() {
        mRecResult.setVisibility(GONE);
        mRecResult.setText("");

        mRecHintLayer.setVisibility(VISIBLE);

        changeMicBtnStatus(false);
    }

    private void changeMicBtnStatus(boolean isRecordingStatus) {
        if(isRecordingStatus) {
            mMicBtn.setImageResource(R.drawable.mic_btn_pressed);
            mMicBtn.setTag(MIC_BUTTON_STATUS_RECODING_TAG);
            mDynamicCircleView.setVisibility(VISIBLE);
            isBlockClickEvent = true;
        } else {
            mMicBtn.setImageResource(R.drawable.mic_btn_default);
            mMicBtn.setTag(MIC_BUTTON_STATUS_START_TAG);
            mDynamicCircleView.setVisibility(GONE);
            isBlockClickEvent = false;
        }

        // This runs in both states, so the circle restarts at 0.1 whenever recording begins or
        // ends. It does not touch mRadiusRatio, so the next animation still starts from the last
        // animated target.
        mDynamicCircleView.setCircleRadiusRatio(0.1f);
    }

    private void settingListener() {
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBlockClickEvent) {
                    EventBus.getDefault().post(new GeneralVoiceRecEvent(v));
                }
            }
        });

        // Press and hold. DOWN enters recording only from the start state, and UP or CANCEL leaves
        // it only from recording, so each transition posts one event. Returning true keeps this
        // listener receiving the rest of the gesture.
        mMicBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_CANCEL :
                        if(mMicBtn.getTag().equals(MIC_BUTTON_STATUS_START_TAG) == false) {
                            changeMicBtnStatus(false);
                            EventBus.getDefault().post(new GeneralVoiceRecEvent(v));
                        }
                        break;
                    case MotionEvent.ACTION_DOWN :
                        if(mMicBtn.getTag().equals(MIC_BUTTON_STATUS_START_TAG)) {
                            changeMicBtnStatus(true);
                            EventBus.getDefault().post(new GeneralVoiceRecEvent(v));
                        }
                        break;
                }
                return true;
            }
        });

        mLangSelectorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBlockClickEvent) {
                    EventBus.getDefault().post(new GeneralVoiceRecEvent(v));
                }
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Computed from the mic's bounds within its parent; e.g. left 100 and width 80 give a
        // center of 140. It is recomputed on each layout, so the circle follows the mic when sizes
        // change.
        float micCenterX = mMicBtn.getLeft() + mMicBtn.getWidth() / 2.0f;
        float micCenterY = mMicBtn.getTop() + mMicBtn.getHeight() / 2.0f;

        mDynamicCircleView.setCenterX(micCenterX);
        mDynamicCircleView.setCenterY(micCenterY);
    }
}
