/*
 * Serves as the concrete binding for the app information layout, which declares no variables or
 * observed fields. Its only work is to locate the views once and track whether a rebind is
 * pending. The static table gives each view ID a slot, mapBindings fills a 15-slot array from the
 * root, and the second constructor passes slots 1 to 14 to the parent and keeps slot 0 as the root
 * layout. mDirtyFlags holds the pending state: invalidateAll sets it, executeBindings clears it
 * and hasPendingBindings reads it, each under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nhn.android.naverdic.AppResources;

/**
 * Data binding implementation of {@link AppInfoBinding} for the setting_appinfo_activity layout.
 */
public class AppInfoBindingImpl extends AppInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts include;

    /**
     * Maps each view ID to its index in the bindings array. Index 0 is not assigned here; it is
     * read as the root layout in the constructor, so the array needs 15 slots for these 14 IDs.
     */
    @Nullable
    public static final SparseIntArray includedLayouts;
    static {
        include = null;
        includedLayouts = new SparseIntArray();
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_title, 1);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_back_btn, 2);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_title_tv, 3);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_appname_iv, 4);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_version_rl, 5);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_version_head_tv, 6);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_version_num_tv, 7);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_items_ll, 8);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_update_tv, 9);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_gotowebdic_tv, 10);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_showallapps_tv, 11);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_license_declare_tv, 12);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_term_agree_tv, 13);
        includedLayouts.put(AppResources.ViewIds.setting_appInfo_company_info_tv, 14);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Starts at -1, so every bit is set before the constructor calls invalidateAll; only the value
     * 0 means nothing is pending.
     */
    public long mDirtyFlags = -1L;

    public AppInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Example: the view with ID setting_appInfo_back_btn lands in bindings[2] and reaches the
        // backButton field through the constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, include, includedLayouts));

    }
    public AppInfoBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The argument order follows the parent constructor, not slot order; for instance
        // bindings[4] is passed first because setting_appInfo_appname_iv was mapped to 4 and
        // becomes appNameIcon.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[2],
        (TextView) bindings[14], (TextView) bindings[10], (LinearLayout) bindings[8],
        (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[13],
        (RelativeLayout) bindings[1], (TextView) bindings[3], (TextView) bindings[9],
        (TextView) bindings[6], (TextView) bindings[7], (RelativeLayout) bindings[5]
        );
        rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs at least once
        // after construction.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value reports pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so no field change can
        // trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored for any variableId.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the dirty flag, because there are no binding expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
}
