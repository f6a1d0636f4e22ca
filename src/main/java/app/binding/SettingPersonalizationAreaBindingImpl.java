/*
 * Concrete binding for the personalization area, which has no variables or observed fields. The
 * constructor maps the tree into six slots, with slot 0 the root and slots 1 to 5 from
 * sViewsWithIds, and casts each into the superclass constructor. mDirtyFlags is the only state,
 * set by invalidateAll and cleared by executeBindings under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingPersonalizationAreaBindingImpl extends SettingPersonalizationAreaBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers start at 1 because slot 0 holds the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.setting_item_divider_bar_personalization_tv, 1);
        sViewsWithIds.put(AppResources.id.setting_edit_home_item, 2);
        sViewsWithIds.put(AppResources.id.setting_edit_home_left_tv, 3);
        sViewsWithIds.put(AppResources.id.setting_edit_favorites_item, 4);
        sViewsWithIds.put(AppResources.id.setting_favorites_left_tv, 5);
    }
    public long mDirtyFlags = -1L;

    public SettingPersonalizationAreaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus the five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public SettingPersonalizationAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order: slot 4, the favorites row, becomes
        // bottomLayout and slot 2, the edit-home row, becomes topLayout.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // Drops the lookup tag from the root; setRootTag then stores this binding on it.
        this.itemsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the binding dirty before requestRebind so the scheduled pass sees pending
                // work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing for any id, because the layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Resets the flags to 0, after which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
