/*
 * Binds one playlist row: a LinearLayout root containing content and number text views, a
 * RelativeLayout placeholder and a speaker image. bind looks up the four children in turn and
 * throws on the first missing one. inflate and inflateAndAttach inflate the row layout and pass it
 * to bind.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

public final class PlaylistItemBinding
    implements ViewBinding
{
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView num;

    @NonNull
    public final RelativeLayout placeholder;

    @NonNull
    public final ImageView speaker;

    public PlaylistItemBinding(
        @NonNull LinearLayout root,
        @NonNull TextView content,
        @NonNull TextView num,
        @NonNull RelativeLayout placeholder,
        @NonNull ImageView speaker)
    {
        this.root = root;
        this.content = content;
        this.num = num;
        this.placeholder = placeholder;
        this.speaker = speaker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return root;
    }

    @NonNull
    public static PlaylistItemBinding bind(@NonNull View view)
    {
        // id always holds the id of the most recent lookup, so if content, num and placeholder are
        // found but speaker is not, the message names playlist_item_speaker.
        int id = WordbookPlayerLayouts.Ids.playlist_item_content;
        TextView content = (TextView) ViewBindings.findChildViewById(view, id);
        if (content != null) {
            id = WordbookPlayerLayouts.Ids.playlist_item_num;
            TextView num = (TextView) ViewBindings.findChildViewById(view, id);
            if (num != null) {
                id = WordbookPlayerLayouts.Ids.playlist_item_placeholder;
                RelativeLayout placeholder =
                    (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (placeholder != null) {
                    id = WordbookPlayerLayouts.Ids.playlist_item_speaker;
                    ImageView speaker = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (speaker != null) {

                        // The root cast is the last step; a root that is not a LinearLayout throws
                        // ClassCastException only after all four children were found.
                        return new PlaylistItemBinding(
                            (LinearLayout) view, content, num, placeholder,
                            speaker
                        );
                    }
                }
            }
        }
        String resName = view.getResources()
                             .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            + resName);
    }

    @NonNull
    public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Passes no parent, so the row is inflated detached and without layout params from a
        // parent.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static PlaylistItemBinding inflateAndAttach(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToRoot)
    {
        int id = WordbookPlayerLayouts.LayoutIds.playlist_item;
        // attachToRoot is false here so the inflated row, not parent, is returned and bound; when
        // the caller asks to attach, addView is called on parent, which must then be non-null.
        View root = inflater.inflate(id, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }
}
