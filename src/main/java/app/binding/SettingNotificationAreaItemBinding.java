/*
 * Binds one item of the notification settings area: a name label and a RelativeLayout inside a
 * LinearLayout root. inflate builds it from setting_activity_notification_area_item, and bind
 * checks both children before building the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingNotificationAreaItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final RelativeLayout itemRl;

    public SettingNotificationAreaItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView itemName, @NonNull RelativeLayout itemRl) {
        this.rootView = rootView;
        this.itemName = itemName;
        this.itemRl = itemRl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingNotificationAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingNotificationAreaItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the item's own root rather than the parent, since attachToRoot is false; a true
        // attachToParent then needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.setting_activity_notification_area_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingNotificationAreaItemBinding bind(@NonNull View rootView) {
        // id holds the view id last looked up; it is reported when that view is missing
        int id;
        missingId: {
            // The name label is looked up first, so when both children are missing only its id is
            // reported.
            id = AppResources.id.setting_push_service_item_name;
            TextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = AppResources.id.setting_push_service_item_rl;
            RelativeLayout itemRl = ViewBindings.findChildViewById(rootView, id);
            if (itemRl == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws after both lookups succeed.
            return new SettingNotificationAreaItemBinding((LinearLayout) rootView, itemName, itemRl);
        }
        // getResourceName throws Resources.NotFoundException if id has no resource, replacing the
        // intended message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
