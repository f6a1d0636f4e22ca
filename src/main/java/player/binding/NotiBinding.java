/*
 * Binds a notification layout whose RelativeLayout root holds a title, a title area, entry name
 * and supplement text, and previous, next and play-toggle image buttons. bind resolves each
 * required child in a fixed order and fails on the first one it cannot find. inflate and
 * inflateAndAttach inflate the layout resource and then delegate to bind. The root is stored
 * twice, as root and as contentLayout, so both fields refer to the same view.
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

public final class NotiBinding
    implements ViewBinding
{
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView entryName;

    @NonNull
    public final TextView entrySup;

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
     * Arguments come in this order, with contentLayout sixth between preButton and title; bind
     * relies on that order when it passes the root view twice.
     */
    public NotiBinding(
        @NonNull RelativeLayout root,
        @NonNull TextView entryName,
        @NonNull TextView entrySup,
        @NonNull ImageView nextButton,
        @NonNull ImageView preButton,
        @NonNull RelativeLayout contentLayout,
        @NonNull TextView title,
        @NonNull LinearLayout titleArea,
        @NonNull ImageView togglePlayButton)
    {
        this.root = root;
        this.entryName = entryName;
        this.entrySup = entrySup;
        this.nextButton = nextButton;
        this.preButton = preButton;
        this.contentLayout = contentLayout;
        this.title = title;
        this.titleArea = titleArea;
        this.togglePlayButton = togglePlayButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot()
    {
        return root;
    }

    @NonNull
    public static NotiBinding bind(@NonNull View view)
    {
        // id is reassigned before each lookup and only read again at the failure exit, so it
        // always names the view that was missing; for example, if entryName and entrySup are found
        // but the next button is not, id still holds player_noti_next_btn when the exception is
        // built.
        int id = WordbookPlayerLayouts.Ids.player_noti_content_entry_name;
        TextView entryName = (TextView) ViewBindings.findChildViewById(view, id);
        if (entryName != null) {
            id = WordbookPlayerLayouts.Ids.player_noti_content_entry_sup;
            TextView entrySup = (TextView) ViewBindings.findChildViewById(view, id);
            if (entrySup != null) {
                id = WordbookPlayerLayouts.Ids.player_noti_next_btn;
                ImageView nextButton =
                    (ImageView) ViewBindings.findChildViewById(view, id);
                if (nextButton != null) {
                    id = WordbookPlayerLayouts.Ids.player_noti_pre_btn;
                    ImageView preButton =
                        (ImageView) ViewBindings.findChildViewById(view, id);
                    if (preButton != null) {
                        // The root view is also exposed as contentLayout
                        RelativeLayout root = (RelativeLayout) view;
                        id = WordbookPlayerLayouts.Ids.player_noti_title;
                        TextView title = (TextView) ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            id = WordbookPlayerLayouts.Ids.player_noti_title_area;
                            LinearLayout titleArea =
                                (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (titleArea != null) {
                                id = WordbookPlayerLayouts.Ids.player_noti_toggle_play_btn;
                                ImageView togglePlayButton =
                                    (ImageView) ViewBindings.findChildViewById(view, id);
                                if (togglePlayButton != null) {
                                    return new NotiBinding(
                                        root, entryName, entrySup,
                                        nextButton, preButton, root, title,
                                        titleArea, togglePlayButton
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        String resName = view.getResources()
                             .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            + resName);
    }

    @NonNull
    public static NotiBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Passes no parent, so the root is inflated detached and without layout params from a
        // parent.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static NotiBinding inflateAndAttach(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToRoot)
    {
        int id = WordbookPlayerLayouts.LayoutIds.player_noti;
        // Inflated with attachToRoot false so the inflated root, not parent, reaches bind; parent
        // still supplies layout params, and a true attachToRoot needs a non-null parent for
        // addView.
        View root = inflater.inflate(id, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }
}
