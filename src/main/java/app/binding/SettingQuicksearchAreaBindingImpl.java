/*
 * Concrete binding for the quicksearch settings area. It maps the inflated tree into four slots,
 * passes slots 1 to 3 to the base-class fields, and keeps slot 0 as the root layout. The layout
 * has no variables or observable fields, so the dirty-flag cycle only records that a first pass is
 * pending, and executeBindings clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.Nullable;

public class SettingQuicksearchAreaBindingImpl extends SettingQuicksearchAreaBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is not listed and is read
        // below as the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.ViewIds.setting_item_divider_bar_quicksearch_tv, 1);
        sViewsWithIds.put(AppResources.ViewIds.setting_item_quicksearch_hint_tv, 2);
        sViewsWithIds.put(AppResources.ViewIds.setting_item_quicksearch_cb, 3);
    }
    /**
     * Starts with all bits set, and the constructor then narrows it to 1 through invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    public final LinearLayout rootLayout;

    public SettingQuicksearchAreaBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 4 is the slot count: the root plus the three ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, sViewsWithIds));
    }
    public SettingQuicksearchAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed by index, not by id order: slot 3 is the check box and slot 2 is the
        // hint text.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (CheckBox) bindings[3]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, then stores this binding on the
        // root so DataBindingUtil.getBinding can return it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings, which clears the flag set here.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing to apply, so clearing the flags is the whole pass and hasPendingBindings
            // then reports false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
