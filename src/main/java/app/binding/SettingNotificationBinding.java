/*
 * Data-binding implementation for the notification settings area, which has no variables or
 * observed fields. The constructor maps the tree once into an array of thirteen slots, with slot 0
 * the root and slots 1 to 12 given by sViewsWithIds, then passes each slot cast to its widget type
 * into the superclass. The only state is mDirtyFlags: invalidateAll sets it, hasPendingBindings
 * reports it, and executeBindings clears it, each under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingNotificationBinding extends SettingNotificationAreaBinding {

    /**
     * No other layouts are included, so mapBindings needs no include table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each child id to its slot in the bindings array; slot 0 is left for the tagged
        // root, which is why slots start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.setting_item_divider_bar_notification_tv, 1);
        sViewsWithIds.put(AppResources.id.setting_item_notification_layout, 2);
        sViewsWithIds.put(AppResources.id.setting_item_notification_title, 3);
        sViewsWithIds.put(AppResources.id.setting_push_setting_group, 4);
        sViewsWithIds.put(AppResources.id.setting_item_odp_mydict, 5);
        sViewsWithIds.put(AppResources.id.setting_item_push_service_list, 6);
        sViewsWithIds.put(AppResources.id.setting_item_advertising_info_service_usage_guide_title, 7);
        sViewsWithIds.put(AppResources.id.setting_item_advertising_info_service_usage_guide_switcher, 8);
        sViewsWithIds.put(AppResources.id.setting_item_advertising_info_custom_recommend_guide_title, 9);
        sViewsWithIds.put(AppResources.id.setting_item_advertising_info_custom_recommend_guide_switcher, 10);
        sViewsWithIds.put(AppResources.id.setting_item_advertising_info_marketing_info_title, 11);
        sViewsWithIds.put(AppResources.id.setting_item_advertising_info_marketing_info_switcher, 12);
    }
    /**
     * Starts as -1, all bits set, so the binding counts as dirty even before invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    public SettingNotificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: the root plus the twelve ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public SettingNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields and the slots in the superclass's parameter order; for example
        // slot 10, the custom-recommend switcher, is cast to CheckBox and passed first.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[10]
            , (TextView) bindings[9]
            , (CheckBox) bindings[12]
            , (TextView) bindings[11]
            , (CheckBox) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            , (CardView) bindings[2]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[0]
            , (CardView) bindings[4]
            );
        // Clears the tag on slot 0, the root LinearLayout, which marked it for lookup; setRootTag
        // then stores this binding on the root so later binds of the same view can find it.
        this.notificationAreaLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings may clear from another call path.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and stores nothing, since this layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        // No fields are observed, so no change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind: there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
}
