/*
 * Binds the app-info settings layout to a SettingAppInfoModel. It maps the inflated view tree to
 * typed view fields, records which inputs changed in a bit mask, and applies them to the views
 * when a rebind runs. Setting the model marks bit 0x1 and requests a rebind. invalidateAll marks
 * bit 0x2, which also reapplies the fixed typefaces. executeBindings takes and clears the mask
 * under the object lock, reads two visibility flags and the version name from the model, and then
 * writes visibility, text and fonts. The static inflate and bind factories are how callers obtain
 * an instance from the layout or from an existing view.
 */
package com.nhn.android.naverdic.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.viewmodel.SettingAppInfoModel;

public class SettingAppinfoActivityBinding extends ViewDataBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the three views that are reached by id to slots 7, 8 and 9 of the bindings array. Slots
     * 0 to 6 are the views found through the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_appInfo_title_tv, 7);
        sViewsWithIds.put(R.id.setting_appInfo_appname_iv, 8);
        sViewsWithIds.put(R.id.setting_appInfo_version_rl, 9);
    }

    /**
     * Bit mask of pending work: 0x1 means the model was replaced and 0x2 means a full rebind. It
     * starts as -1, with every bit set, but the constructor's invalidateAll overwrites it with
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private SettingAppInfoModel mAppInfo;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView settingAppInfoAppnameIv;
    @NonNull
    public final TextView settingAppInfoGotowebdicTv;
    @NonNull
    public final TextView settingAppInfoLicenseDeclareTv;
    @NonNull
    public final TextView settingAppInfoShowallappsTv;
    @NonNull
    public final TextView settingAppInfoTermAgreeTv;
    @NonNull
    public final TextView settingAppInfoTitleTv;
    @NonNull
    public final TextView settingAppInfoVersionHeadTv;
    @NonNull
    public final TextView settingAppInfoVersionNumTv;
    @NonNull
    public final RelativeLayout settingAppInfoVersionRl;

    public SettingAppinfoActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree into a 10-slot array whose indices follow sViewsWithIds and the
        // layout's tags. The casts below depend on that slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Each tag-found view has its binding tag cleared after mapping. Slot 7 to 9 views were
        // found by id and are left untouched.
        this.mboundView0.setTag(null);
        this.settingAppInfoAppnameIv = (android.widget.ImageView) bindings[8];
        this.settingAppInfoGotowebdicTv = (android.widget.TextView) bindings[3];
        this.settingAppInfoGotowebdicTv.setTag(null);
        this.settingAppInfoLicenseDeclareTv = (android.widget.TextView) bindings[5];
        this.settingAppInfoLicenseDeclareTv.setTag(null);
        this.settingAppInfoShowallappsTv = (android.widget.TextView) bindings[4];
        this.settingAppInfoShowallappsTv.setTag(null);
        this.settingAppInfoTermAgreeTv = (android.widget.TextView) bindings[6];
        this.settingAppInfoTermAgreeTv.setTag(null);
        this.settingAppInfoTitleTv = (android.widget.TextView) bindings[7];
        this.settingAppInfoVersionHeadTv = (android.widget.TextView) bindings[1];
        this.settingAppInfoVersionHeadTv.setTag(null);
        this.settingAppInfoVersionNumTv = (android.widget.TextView) bindings[2];
        this.settingAppInfoVersionNumTv.setTag(null);
        this.settingAppInfoVersionRl = (android.widget.RelativeLayout) bindings[9];
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
                // 0x2 alone passes the 0x3 mask in executeBindings and the model is read again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: binding id of the appInfo variable
        if (1 == variableId) {
            setAppInfo((SettingAppInfoModel) variable);
        }
        else {
            // Any id other than 1 is rejected, which tells the caller this layout declares no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppInfo(@Nullable SettingAppInfoModel AppInfo) {
        this.mAppInfo = AppInfo;
        // Only the dirty bit is updated under the lock. The views change later, when the requested
        // rebind runs executeBindings.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public SettingAppInfoModel getAppInfo() {
        return mAppInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field of the model is tracked, so changes inside the model never cause a
        // rebind. Only setAppInfo or invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock. A setAppInfo that arrives during binding
        // therefore re-marks the mask for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean appInfoShowAllAppsItemVisible = false;
        int appInfoGoToWebDictItemVisibleViewVISIBLEViewINVISIBLE = 0;
        java.lang.String appInfoAppVersionName = null;
        int appInfoShowAllAppsItemVisibleViewVISIBLEViewINVISIBLE = 0;
        boolean appInfoGoToWebDictItemVisible = false;
        com.nhn.android.naverdic.viewmodel.SettingAppInfoModel appInfo = mAppInfo;

        // Mask 0x3 matches both a new model and a full rebind. Example: a model with
        // showAllAppsItemVisible true and goToWebDictItemVisible false produces VISIBLE for the
        // show-all-apps item and INVISIBLE for the web-dictionary item.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the locals keep their defaults of false and null.
                if (appInfo != null) {
                    // read appInfo.showAllAppsItemVisible
                    appInfoShowAllAppsItemVisible = appInfo.isShowAllAppsItemVisible();
                    // read appInfo.appVersionName
                    appInfoAppVersionName = appInfo.getAppVersionName();
                    // read appInfo.goToWebDictItemVisible
                    appInfoGoToWebDictItemVisible = appInfo.isGoToWebDictItemVisible();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(appInfoShowAllAppsItemVisible) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(appInfoGoToWebDictItemVisible) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read appInfo.showAllAppsItemVisible ? View.VISIBLE : View.INVISIBLE
                appInfoShowAllAppsItemVisibleViewVISIBLEViewINVISIBLE = appInfoShowAllAppsItemVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                // read appInfo.goToWebDictItemVisible ? View.VISIBLE : View.INVISIBLE
                appInfoGoToWebDictItemVisibleViewVISIBLEViewINVISIBLE = appInfoGoToWebDictItemVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // Writes the values computed above. A null version name is passed through to the text
        // adapter unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            this.settingAppInfoGotowebdicTv.setVisibility(appInfoGoToWebDictItemVisibleViewVISIBLEViewINVISIBLE);
            this.settingAppInfoShowallappsTv.setVisibility(appInfoShowAllAppsItemVisibleViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingAppInfoVersionNumTv, appInfoAppVersionName);
        }
        // The fonts depend on no model value, so they are applied only on a full rebind (0x2),
        // such as the one queued by the constructor. A plain setAppInfo (0x1) skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.settingAppInfoGotowebdicTv.setTypeface(com.nhn.android.naverdic.utils.FontBinding.convStringToFace(this.settingAppInfoGotowebdicTv.getResources().getString(R.string.rix_gom)));
            this.settingAppInfoLicenseDeclareTv.setTypeface(com.nhn.android.naverdic.utils.FontBinding.convStringToFace(this.settingAppInfoLicenseDeclareTv.getResources().getString(R.string.rix_gom)));
            this.settingAppInfoShowallappsTv.setTypeface(com.nhn.android.naverdic.utils.FontBinding.convStringToFace(this.settingAppInfoShowallappsTv.getResources().getString(R.string.rix_gom)));
            this.settingAppInfoTermAgreeTv.setTypeface(com.nhn.android.naverdic.utils.FontBinding.convStringToFace(this.settingAppInfoTermAgreeTv.getResources().getString(R.string.rix_gom)));
            this.settingAppInfoVersionHeadTv.setTypeface(com.nhn.android.naverdic.utils.FontBinding.convStringToFace(this.settingAppInfoVersionHeadTv.getResources().getString(R.string.rix_gom)));
            // The version number uses a different font resource from the other labels.
            this.settingAppInfoVersionNumTv.setTypeface(com.nhn.android.naverdic.utils.FontBinding.convStringToFace(this.settingAppInfoVersionNumTv.getResources().getString(R.string.droid_sans)));
        }
    }
    @NonNull
    public static SettingAppinfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The overload below resolves the binding through
        // DataBindingUtil from the layout id.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingAppinfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SettingAppinfoActivityBinding)DataBindingUtil.<SettingAppinfoActivityBinding>inflate(inflater, R.layout.setting_appinfo_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingAppinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingAppinfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then validates and binds the result through bind.
        return bind(inflater.inflate(R.layout.setting_appinfo_activity, null, false), bindingComponent);
    }
    @NonNull
    public static SettingAppinfoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingAppinfoActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag is the root tag this layout sets. Any other view throws a
        // RuntimeException instead of being mapped with wrong casts.
        if (!"layout/setting_appinfo_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingAppinfoActivityBinding(bindingComponent, view);
    }
}
