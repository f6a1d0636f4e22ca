/*
 * Wraps one push-service row. inflate builds the row, and the constructor exposes its root twice,
 * as rootView and itemContainer, along with the title text.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.R;

/** Binding for com_push_setting_item: one push service row (its title) of the settings screen. */
public final class ComPushSettingItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout itemContainer;
    @NonNull
    public final TextView titleText;

    private ComPushSettingItemBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
        // itemContainer is the same object as the root, not a separate child.
        this.itemContainer = rootView;
        this.titleText = SettingActivityBinding.find(rootView, R.id.com_push_setting_item_title_tv);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComPushSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComPushSettingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still uses parent for layout params, and addView then
        // attaches the row. So root is the row itself, not the parent. A null parent with
        // attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.com_push_setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ComPushSettingItemBinding((RelativeLayout) root);
    }
}
