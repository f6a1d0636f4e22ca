/*
 * Inflates voice_rec and exposes its root FrameLayout, the dimmed foreground view and the
 * VoiceRecView as fields. inflate is the only way to get a binding, so each one comes from a fresh
 * view tree. The constructor looks the children up with findViewById on that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.feature.voicerecognition.R;
import com.nhn.android.naverdic.feature.voicerecognition.ui.VoiceRecView;

/**
 * View binding of voice_rec.xml, the voice search popup: a dimmed background and the microphone
 * panel.
 */
public final class VoiceRecBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View voiceRecContainerDimmedFg;
    @NonNull
    public final VoiceRecView voiceRecView;

    private VoiceRecBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.voiceRecContainerDimmedFg = rootView.findViewById(R.id.voice_rec_container_dimmed_fg);
        this.voiceRecView = rootView.findViewById(R.id.voice_rec_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoiceRecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here. Attaching happens through addView, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.voice_rec, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new VoiceRecBinding((FrameLayout) root);
    }
}
