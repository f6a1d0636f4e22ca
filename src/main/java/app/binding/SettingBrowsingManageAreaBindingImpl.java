/*
 * Implements the browsing management area binding for a layout with no variables and no observable
 * fields. The first constructor asks ViewDataBinding.mapBindings to collect six views, using
 * sViewsWithIds to place the five children that have ids at indices 1 to 5. It then hands them to
 * the superclass by index. dirtyFlags tracks pending work: invalidateAll sets it to 1 and requests
 * a rebind, and executeBindings clears it to 0 without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingBrowsingManageAreaBindingImpl extends SettingBrowsingManageAreaBinding {

    // Included layouts
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Index for each view id, read by mapBindings. The constructor's bindings[n] casts depend on
     * these numbers: for example, setting_clear_cache_item at 4 becomes clearCacheItem.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(AppResources.Ids.setting_item_divider_bar_browsing_manage_tv, 1);
        sViewsWithIds.put(AppResources.Ids.setting_clear_cookie_item, 2);
        sViewsWithIds.put(AppResources.Ids.setting_clear_cookie_left_tv, 3);
        sViewsWithIds.put(AppResources.Ids.setting_clear_cache_item, 4);
        sViewsWithIds.put(AppResources.Ids.setting_clear_cache_left_tv, 5);
    }

    // 0 once all bindings have been executed
    public long dirtyFlags = -1L;

    public SettingBrowsingManageAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public SettingBrowsingManageAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Index 0 is not in sViewsWithIds; it is the slot cast to browsingManageLayout. A
        // _localFieldCount of 0 means no observable fields are registered.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[5]
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        // Clears the tag on browsingManageLayout before setRootTag stores this binding on root.
        this.browsingManageLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Starts out true, since dirtyFlags begins at -1 and the constructor's invalidateAll
            // sets it to 1. It becomes false only once executeBindings has run.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field change; with zero local fields there is nothing to
        // observe.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and ignores the value.
        return true;
    }
}
