/*
 * Wraps an inflated layout whose root is a LinearLayout holding a ViewPager, and gives typed
 * access to both views. inflate and inflateAndAttach inflate the layout resource and hand the new
 * root to bind. bind finds the pager and builds the binding. bind can also be called directly on a
 * view inflated elsewhere.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

public final class MainContentBinding
    implements ViewBinding
{
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ViewPager pager;

    public MainContentBinding(
        @NonNull LinearLayout layout,
        @NonNull ViewPager pager)
    {
        root = layout;
        this.pager = pager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return root;
    }

    @NonNull
    public static MainContentBinding bind(@NonNull View view)
    {
        int id = WordbookPlayerLayouts.Ids.content_viewpager;
        // Searches inside view for the pager id; a null result means the layout lacks that view,
        // and the message below reports it by resource name.
        ViewPager pager = (ViewPager) ViewBindings.findChildViewById(view, id);
        if (pager == null) {
            String resName = view.getResources()
                                 .getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                + resName);
        }

        // The cast throws ClassCastException if view is not a LinearLayout.
        return new MainContentBinding((LinearLayout) view, pager);
    }

    @NonNull
    public static MainContentBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static MainContentBinding inflateAndAttach(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToRoot)
    {
        int id = WordbookPlayerLayouts.LayoutIds.player_main_content;
        // parent is passed so the root gets its layout params from it, but attachToRoot is fixed
        // at false so that bind receives the inflated root rather than the parent; a true
        // attachToRoot needs a non-null parent for addView.
        View root = inflater.inflate(id, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }
}
