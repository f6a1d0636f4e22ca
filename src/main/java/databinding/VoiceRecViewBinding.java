/*
 * Inflates voice_rec_view and keeps eight of its child views as typed fields on the root
 * FrameLayout. These are the circle view, the mic image, the close, guide, language and result
 * texts, and the two language-selector views. inflate is the only entry point: it creates the
 * tree, and the private constructor then fills every field at once with findViewById.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.feature.voicerecognition.R;
import com.nhn.android.naverdic.feature.voicerecognition.ui.DynamicCircleView;

/**
 * View binding of voice_rec_view.xml, the microphone panel of the voice search popup.
 */
public final class VoiceRecViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final DynamicCircleView voiceRecCircleView;
    @NonNull
    public final TextView voiceRecCloseBtn;
    @NonNull
    public final TextView voiceRecGuide;
    @NonNull
    public final TextView voiceRecLangBtn;
    @NonNull
    public final View voiceRecLangBtnBullet;
    @NonNull
    public final View voiceRecLangSelectorBtn;
    @NonNull
    public final ImageView voiceRecMicBtn;
    @NonNull
    public final TextView voiceRecResult;

    private VoiceRecViewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Field names drop the general_ prefix of the ids; voiceRecGuide, for example, reads
        // general_voice_rec_guide. Search the layout by id rather than by field name.
        this.voiceRecCircleView = rootView.findViewById(R.id.general_voice_rec_circle_view);
        this.voiceRecCloseBtn = rootView.findViewById(R.id.general_voice_rec_close_btn);
        this.voiceRecGuide = rootView.findViewById(R.id.general_voice_rec_guide);
        this.voiceRecLangBtn = rootView.findViewById(R.id.general_voice_rec_lang_btn);
        this.voiceRecLangBtnBullet = rootView.findViewById(R.id.general_voice_rec_lang_btn_bullet);
        this.voiceRecLangSelectorBtn = rootView.findViewById(R.id.general_voice_rec_lang_selector_btn);
        this.voiceRecMicBtn = rootView.findViewById(R.id.general_voice_rec_mic_btn);
        this.voiceRecResult = rootView.findViewById(R.id.general_voice_rec_result);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoiceRecViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and attaching happens through addView, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.voice_rec_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root of voice_rec_view must be a FrameLayout, or this cast throws.
        return new VoiceRecViewBinding((FrameLayout) root);
    }
}
