/*
 * Wraps the inflated speech evaluation layout and looks its views up once, so screens reach them
 * as fields. It is only built through the static inflate methods, which inflate the layout, attach
 * it if asked, and cast the root to FrameLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.module.speechevaluation.R;
import com.nhn.android.naverdic.module.speechevaluation.view.WaveFormView;

/** View binding of speech_evaluation_activity.xml. */
public final class SpeechEvaluationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout webViewContainer;
    @NonNull
    public final View evaluationArea;
    @NonNull
    public final View sentenceOnlyLayout;
    @NonNull
    public final ImageView recordPlayButton;
    @NonNull
    public final View reRecordButton;
    @NonNull
    public final WaveFormView waveView;
    @NonNull
    public final View loadingLayout;
    @NonNull
    public final View loadingProgress;

    /**
     * Every view is looked up by id once, under the inflated root.
     */
    private SpeechEvaluationBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.webViewContainer = rootView.findViewById(R.id.webview_container);
        this.evaluationArea = rootView.findViewById(R.id.speech_eval_control_area);
        this.sentenceOnlyLayout = rootView.findViewById(R.id.speech_eval_btns_area);
        this.recordPlayButton = rootView.findViewById(R.id.speech_eval_record_play_btn);
        this.reRecordButton = rootView.findViewById(R.id.speech_evaluation_re_record_btn);
        this.waveView = rootView.findViewById(R.id.speech_eval_wave);
        this.loadingLayout = rootView.findViewById(R.id.loading_progress_bg);
        this.loadingProgress = rootView.findViewById(R.id.loading_progress);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpeechEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the root's layout_* attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpeechEvaluationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so the returned view is the layout's own root;
        // inflating with attach on would return the parent.
        View root = inflater.inflate(R.layout.speech_evaluation_activity, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // The cast requires the layout's root element to be a FrameLayout.
        return new SpeechEvaluationBinding((FrameLayout) root);
    }
}
