/*
 * Binds the expanded variant of the notification layout: a RelativeLayout root with a close
 * button, entry name, supplement and meaning text, previous, next and play-toggle buttons, a title
 * and a title area. bind checks nine children in a fixed order and throws on the first missing
 * one. inflate and inflateAndAttach inflate the layout resource and pass the new root to bind. As
 * in NotiBinding, root and contentLayout hold the same view.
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

public final class NotiExpandBinding
    implements ViewBinding
{
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView entryName;

    @NonNull
    public final TextView entrySup;

    @NonNull
    public final TextView mean;

    @NonNull
    public final ImageView nextButton;

    @NonNull
    public final ImageView preButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout titleArea;

    @NonNull
    public final ImageView togglePlayButton;

    /**
     * Parameter order differs from field order: contentLayout sits between preButton and title,
     * and togglePlayButton comes before titleArea, so the call in bind must follow this sequence
     * exactly.
     */
    public NotiExpandBinding(
        @NonNull RelativeLayout root,
        @NonNull ImageView closeButton,
        @NonNull TextView entryName,
        @NonNull TextView entrySup,
        @NonNull TextView mean,
        @NonNull ImageView nextButton,
        @NonNull ImageView preButton,
        @NonNull RelativeLayout contentLayout,
        @NonNull TextView title,
        @NonNull ImageView togglePlayButton,
        @NonNull LinearLayout titleArea)
    {
        this.root = root;
        this.closeButton = closeButton;
        this.entryName = entryName;
        this.entrySup = entrySup;
        this.mean = mean;
        this.nextButton = nextButton;
        this.preButton = preButton;
        this.contentLayout = contentLayout;
        this.title = title;
        this.togglePlayButton = togglePlayButton;
        this.titleArea = titleArea;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot()
    {
        return root;
    }

    @NonNull
    public static NotiExpandBinding bind(@NonNull View view)
    {
        // Each step stores the next id in id before looking it up, so when a lookup fails the
        // exception names exactly that view; for example, a missing meaning view leaves id at
        // player_noti_expand_content_mean.
        int id = WordbookPlayerLayouts.Ids.player_noti_expand_close_btn;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            id = WordbookPlayerLayouts.Ids
                .player_noti_expand_content_entry_name;
            TextView entryName = (TextView) ViewBindings.findChildViewById(view, id);
            if (entryName != null) {
                id = WordbookPlayerLayouts.Ids.player_noti_expand_content_entry_sup;
                TextView entrySup = (TextView) ViewBindings.findChildViewById(view, id);
                if (entrySup != null) {
                    id = WordbookPlayerLayouts.Ids.player_noti_expand_content_mean;
                    TextView mean = (TextView) ViewBindings.findChildViewById(view, id);
                    if (mean != null) {
                        id = WordbookPlayerLayouts.Ids.player_noti_expand_next_btn;
                        ImageView nextButton =
                            (ImageView) ViewBindings.findChildViewById(view, id);
                        if (nextButton != null) {
                            id = WordbookPlayerLayouts.Ids.player_noti_expand_pre_btn;
                            ImageView preButton =
                                (ImageView) ViewBindings.findChildViewById(view, id);
                            if (preButton != null) {
                                // The root view is also exposed as contentLayout
                                RelativeLayout root = (RelativeLayout) view;
                                id = WordbookPlayerLayouts.Ids.player_noti_expand_title;
                                TextView title =
                                    (TextView) ViewBindings.findChildViewById(view, id);
                                if (title != null) {
                                    id = WordbookPlayerLayouts.Ids
                                        .player_noti_expand_toggle_play_btn;
                                    ImageView togglePlayButton =
                                        (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (togglePlayButton != null) {
                                        // The title area is looked up by player_noti_title_area,
                                        // the same id NotiBinding uses, so the expanded layout
                                        // must contain a view with that id.
                                        id = WordbookPlayerLayouts.Ids.player_noti_title_area;
                                        LinearLayout titleArea =
                                            (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (titleArea != null) {
                                            return new NotiExpandBinding(
                                                root, closeButton, entryName,
                                                entrySup, mean, nextButton,
                                                preButton, root, title,
                                                togglePlayButton, titleArea
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the id is converted to its resource name
        // for the message.
        String resName = view.getResources()
                             .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            + resName);
    }

    @NonNull
    public static NotiExpandBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Passes no parent, so the root is inflated detached and without layout params from a
        // parent.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static NotiExpandBinding inflateAndAttach(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToRoot)
    {
        int id = WordbookPlayerLayouts.LayoutIds.player_noti_expand;
        // attachToRoot is fixed at false here so bind gets the inflated RelativeLayout rather than
        // parent; attaching, when asked, is done afterwards with addView, which requires parent to
        // be non-null.
        View root = inflater.inflate(id, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }
}
