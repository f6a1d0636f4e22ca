/*
 * Binds the top bar layout: a RelativeLayout root holding a settings image button. bind finds the
 * button and wraps both views, throwing with the resource name when the button is absent. inflate
 * and inflateAndAttach inflate the bar layout and delegate to bind.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

public final class TopBinding
    implements ViewBinding
{
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView settingButton;

    public TopBinding(
        @NonNull RelativeLayout layout,
        @NonNull ImageView settingButton)
    {
        root = layout;
        this.settingButton = settingButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot()
    {
        return root;
    }

    @NonNull
    public static TopBinding bind(@NonNull View view)
    {
        int id = WordbookPlayerLayouts.Ids.player_main_setting_btn;
        // Looks inside view for the settings button; null means the inflated layout lacks that id.
        ImageView settingButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (settingButton == null) {
            String resName = view.getResources()
                                 .getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                + resName);
        }

        // Throws ClassCastException if the root is not a RelativeLayout.
        return new TopBinding((RelativeLayout) view, settingButton);
    }

    @NonNull
    public static TopBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static TopBinding inflateAndAttach(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToRoot)
    {
        int id = WordbookPlayerLayouts.LayoutIds.player_main_top;
        // attachToRoot is fixed at false so bind sees the bar's own root rather than parent;
        // attaching happens through addView, which needs a non-null parent.
        View root = inflater.inflate(id, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }
}
