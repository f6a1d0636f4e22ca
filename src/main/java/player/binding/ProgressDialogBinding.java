/*
 * Wraps a layout with no required child views and exposes only its RelativeLayout root. inflate
 * and inflateAndAttach inflate the dialog layout and pass it to bind. bind only checks the root
 * for null and casts it.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

public final class ProgressDialogBinding
    implements ViewBinding
{
    @NonNull
    public final RelativeLayout root;

    public ProgressDialogBinding(@NonNull RelativeLayout root)
    {
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot()
    {
        return root;
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView)
    {
        if (rootView == null) {
            // An explicit check despite the annotation, so a null argument fails here with the
            // message rootView instead of producing a binding with a null root.
            throw new NullPointerException("rootView");
        }

        return new ProgressDialogBinding((RelativeLayout) rootView);
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflateAndAttach(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToRoot)
    {
        int id = WordbookPlayerLayouts.LayoutIds.player_progress_dialog;
        // Inflated unattached so bind receives the dialog root; addView attaches it afterwards
        // when attachToRoot is true, which requires a non-null parent.
        View root = inflater.inflate(id, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }
}
