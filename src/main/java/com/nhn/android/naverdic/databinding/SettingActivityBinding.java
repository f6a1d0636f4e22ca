/*
 * Binds the setting_activity layout to a SettingModel. It maps the layout's views and three
 * included bindings, watches the model, and pushes texts, visibilities and typefaces into the
 * views. Changes set bits in mDirtyFlags: 1 for a replaced model or field 0, 2 for field 9, 4 for
 * field 2 and 8 for a full invalidation. executeBindings takes and clears those bits and updates
 * only the views whose masks they hit. The included bindings are invalidated, checked and executed
 * along with this one, and only mboundView21 is handed the model.
 */
package com.nhn.android.naverdic.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.utils.FontBinding;
import com.nhn.android.naverdic.viewmodel.SettingModel;

public class SettingActivityBinding extends ViewDataBinding {
    /**
     * Filled in the static block, it tells mapBindings which slots hold included layouts and under
     * which parent slot they sit.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 22–29, so those views are located by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Taken from slot 19, this included binding is the only one that executeBindings hands the
     * model to.
     */
    @Nullable
    private final SettingActivityQuicksearchAreaBinding mboundView21;
    @Nullable
    private final SettingActivityNotificationAreaBinding mboundView22;
    @Nullable
    private final SettingActivityBrowsingManageAreaBinding mboundView23;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final ImageView mboundView15;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView settingItemAppinfoLeftTv;
    @NonNull
    public final TextView settingItemAppinfoLeftVersionTv;
    @NonNull
    public final TextView settingItemDividerBarAppinfoTv;
    @NonNull
    public final TextView settingItemDividerBarHelpTv;
    @NonNull
    public final TextView settingItemDividerBarNaverloginTv;
    @NonNull
    public final TextView settingItemHelpLeftTv;
    @NonNull
    public final TextView settingItemInfonoticeLeftTv;
    @NonNull
    public final ImageView settingItemMoreAppinfoIv;
    @NonNull
    public final ImageView settingItemMoreMymenuIv;
    @NonNull
    public final ImageView settingItemMoreNaverloginIv;
    @NonNull
    public final TextView settingItemNaverloginLeftTv;
    @NonNull
    public final TextView settingItemNaverloginRightTv;
    @NonNull
    public final RelativeLayout settingItemHelpRl;
    @NonNull
    public final RelativeLayout settingItemNaverloginRl;
    @NonNull
    public final TextView settingItemReportLeftTv;
    @NonNull
    public final RelativeLayout settingItemReportRl;
    @NonNull
    public final RelativeLayout settingItemAppinfoRl;
    @NonNull
    public final RelativeLayout settingItemInfonoticeRl;
    @NonNull
    public final TextView settingTitleTv;
    @NonNull
    public final RelativeLayout settingTitleRl;
    @Nullable
    private SettingModel mSettingInfo;
    /**
     * -1 sets every bit until the constructor's invalidateAll() replaces it with 8. Afterwards
     * bits 1, 2 and 4 mark model changes and bit 8 marks a full rebind.
     */
    private long mDirtyFlags = -1L;

    public SettingActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, used as local field 0 for the SettingModel in
        // setSettingInfo().
        super(bindingComponent, root, 1);
        // Walks the view tree once and fills an array of 30 slots whose indexes match the static
        // tables below.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout)bindings[0];
        // Tags are cleared on views found by tag, while views found by id through sViewsWithIds
        // (slots 22–29) keep theirs.
        this.mboundView0.setTag((Object)null);
        this.mboundView10 = (LinearLayout)bindings[10];
        this.mboundView10.setTag((Object)null);
        this.mboundView15 = (ImageView)bindings[15];
        this.mboundView15.setTag((Object)null);
        this.mboundView2 = (LinearLayout)bindings[2];
        this.mboundView2.setTag((Object)null);
        this.mboundView21 = (SettingActivityQuicksearchAreaBinding)bindings[19];
        // Registering the included binding ties its rebinding and pending state to this binding.
        this.setContainedBinding(this.mboundView21);
        this.mboundView22 = (SettingActivityNotificationAreaBinding)bindings[20];
        this.setContainedBinding(this.mboundView22);
        this.mboundView23 = (SettingActivityBrowsingManageAreaBinding)bindings[21];
        this.setContainedBinding(this.mboundView23);
        this.mboundView4 = (TextView)bindings[4];
        this.mboundView4.setTag((Object)null);
        this.mboundView8 = (TextView)bindings[8];
        this.mboundView8.setTag((Object)null);
        this.mboundView9 = (TextView)bindings[9];
        this.mboundView9.setTag((Object)null);
        this.settingItemAppinfoLeftTv = (TextView)bindings[17];
        this.settingItemAppinfoLeftTv.setTag((Object)null);
        this.settingItemAppinfoLeftVersionTv = (TextView)bindings[18];
        this.settingItemAppinfoLeftVersionTv.setTag((Object)null);
        this.settingItemAppinfoRl = (RelativeLayout)bindings[28];
        this.settingItemDividerBarAppinfoTv = (TextView)bindings[16];
        this.settingItemDividerBarAppinfoTv.setTag((Object)null);
        this.settingItemDividerBarHelpTv = (TextView)bindings[11];
        this.settingItemDividerBarHelpTv.setTag((Object)null);
        this.settingItemDividerBarNaverloginTv = (TextView)bindings[3];
        this.settingItemDividerBarNaverloginTv.setTag((Object)null);
        this.settingItemHelpLeftTv = (TextView)bindings[12];
        this.settingItemHelpLeftTv.setTag((Object)null);
        this.settingItemHelpRl = (RelativeLayout)bindings[25];
        this.settingItemInfonoticeLeftTv = (TextView)bindings[14];
        this.settingItemInfonoticeLeftTv.setTag((Object)null);
        this.settingItemInfonoticeRl = (RelativeLayout)bindings[27];
        this.settingItemMoreAppinfoIv = (ImageView)bindings[29];
        this.settingItemMoreMymenuIv = (ImageView)bindings[24];
        this.settingItemMoreNaverloginIv = (ImageView)bindings[23];
        this.settingItemNaverloginLeftTv = (TextView)bindings[6];
        this.settingItemNaverloginLeftTv.setTag((Object)null);
        this.settingItemNaverloginRightTv = (TextView)bindings[7];
        this.settingItemNaverloginRightTv.setTag((Object)null);
        this.settingItemNaverloginRl = (RelativeLayout)bindings[5];
        this.settingItemNaverloginRl.setTag((Object)null);
        this.settingItemReportLeftTv = (TextView)bindings[13];
        this.settingItemReportLeftTv.setTag((Object)null);
        this.settingItemReportRl = (RelativeLayout)bindings[26];
        this.settingTitleRl = (RelativeLayout)bindings[22];
        this.settingTitleTv = (TextView)bindings[1];
        this.settingTitleTv.setTag((Object)null);
        this.setRootTag(root);
        // Sets bit 8 so that the first executeBindings pass applies every value and typeface.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // This replaces the flags with 8 rather than OR-ing it in. Bit 8 lies in every mask
            // that executeBindings tests (15, 13, 9, 8 and 11), so every view is rewritten on the
            // next pass.
            this.mDirtyFlags = 8L;
        }

        // The included layouts are invalidated too, then one rebind is requested for the whole
        // tree.
        this.mboundView21.invalidateAll();
        this.mboundView22.invalidateAll();
        this.mboundView23.invalidateAll();
        this.requestRebind();
    }

    /**
     * Reports pending work if any dirty bit is set here or any of the three included bindings
     * still has pending bindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return mboundView21.hasPendingBindings() || mboundView22.hasPendingBindings() || mboundView23.hasPendingBindings();
    }

    /**
     * Only variable id 6 is routed to setSettingInfo. Any other id returns false, telling the
     * caller this layout has no such variable. For id 6, a value that is not a SettingModel throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            this.setSettingInfo((SettingModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setSettingInfo(@Nullable SettingModel SettingInfo) {
        // Points the observer in local slot 0 at the new model, so that model's property changes
        // reach onFieldChange.
        this.updateRegistration(0, SettingInfo);
        this.mSettingInfo = SettingInfo;
        synchronized(this) {
            // Bit 1 lies in masks 13, 9 and 11, so replacing the model refreshes every
            // model-driven view but leaves the typefaces alone.
            this.mDirtyFlags |= 1L;
        }

        // Uses the same id 6 that setVariable accepts, so observers of this binding learn that the
        // variable changed.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public SettingModel getSettingInfo() {
        return this.mSettingInfo;
    }

    /**
     * Local field 0 is the only observed slot, holding the model registered in setSettingInfo; any
     * other slot reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch(localFieldId) {
        case 0:
            changed = this.onChangeSettingInfo((SettingModel)object, fieldId);
            break;
        default:
            changed = false;
        }

        return changed;
    }

    /**
     * Turns a model property id into a dirty bit: 0 gives 1, 9 gives 2 and 2 gives 4. Any other id
     * returns false and marks nothing. Bit 2 only reaches the mask 11 step (the user id text), and
     * bit 4 only reaches the mask 13 step (the mboundView15 visibility).
     */
    private boolean onChangeSettingInfo(SettingModel SettingInfo, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            changed = true;
        } else if (fieldId == 9) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            changed = true;
        } else if (fieldId == 2) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and cleared under the lock. A change that arrives during the pass
            // sets fresh bits and is kept for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // If the model is null, the booleans stay false, so each computed visibility becomes 8
        // (View.GONE) and both texts are set to null.
        boolean settingInfoNoticeNewVisible = false;
        Spanned settingInfoAppVersionDescription = null;
        SettingModel settingInfo = this.mSettingInfo;
        boolean settingInfoHelpLayerVisible = false;
        int settingInfoHelpLayerVisibleViewVISIBLEViewGONE = 0;
        boolean settingInfoLoginLayerVisible = false;
        int settingInfoNoticeNewVisibleViewVISIBLEViewGONE = 0;
        int settingInfoLoginLayerVisibleViewVISIBLEViewGONE = 0;
        String settingInfoUserNaverFullId = null;
        // Mask 15 covers all four change bits, and each inner step below rechecks its own narrower
        // mask.
        if ((15L & dirtyFlags) != 0L) {
            // Mask 13 is bits 1, 4 and 8. For example, a field 2 event sets bit 4; 4 & 13 = 4 lets
            // this step run, while 4 & 9 = 0 skips the mask 9 step.
            if ((13L & dirtyFlags) != 0L) {
                if (settingInfo != null) {
                    settingInfoNoticeNewVisible = settingInfo.isNoticeNewVisible();
                }

                if ((13L & dirtyFlags) != 0L) {
                    if (settingInfoNoticeNewVisible) {
                        // Bits 16 to 512 record which branch of each visibility choice was taken,
                        // and only in this local copy.
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                // 0 is View.VISIBLE and 8 is View.GONE.
                settingInfoNoticeNewVisibleViewVISIBLEViewGONE = settingInfoNoticeNewVisible ? 0 : 8;
            }

            // Mask 9 is only bits 1 and 8, so the version text and the help and login visibilities
            // refresh only on a model replacement, a field 0 event or a full rebind.
            if ((9L & dirtyFlags) != 0L) {
                if (settingInfo != null) {
                    settingInfoAppVersionDescription = settingInfo.getAppVersionDescription();
                    settingInfoHelpLayerVisible = settingInfo.isHelpLayerVisible();
                    settingInfoLoginLayerVisible = settingInfo.isLoginLayerVisible();
                }

                if ((9L & dirtyFlags) != 0L) {
                    if (settingInfoHelpLayerVisible) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }

                if ((9L & dirtyFlags) != 0L) {
                    if (settingInfoLoginLayerVisible) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }

                settingInfoHelpLayerVisibleViewVISIBLEViewGONE = settingInfoHelpLayerVisible ? 0 : 8;
                settingInfoLoginLayerVisibleViewVISIBLEViewGONE = settingInfoLoginLayerVisible ? 0 : 8;
            }

            // Mask 11 is bits 1, 2 and 8, so a field 9 event (bit 2) refreshes the user id text
            // and nothing else.
            if ((11L & dirtyFlags) != 0L) {
                if (settingInfo != null) {
                    settingInfoUserNaverFullId = settingInfo.getUserNaverFullId();
                }
            }
        }

        if ((9L & dirtyFlags) != 0L) {
            this.mboundView10.setVisibility(settingInfoHelpLayerVisibleViewVISIBLEViewGONE);
            // The model is handed to the included binding only under mask 9, so a bit 2 or bit 4
            // change alone does not pass it down again.
            this.mboundView21.setSettingInfo(settingInfo);
            // One login visibility value drives mboundView4, the login divider and the login row
            // together.
            this.mboundView4.setVisibility(settingInfoLoginLayerVisibleViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.settingItemAppinfoLeftVersionTv, settingInfoAppVersionDescription);
            this.settingItemDividerBarNaverloginTv.setVisibility(settingInfoLoginLayerVisibleViewVISIBLEViewGONE);
            this.settingItemNaverloginRl.setVisibility(settingInfoLoginLayerVisibleViewVISIBLEViewGONE);
        }

        if ((13L & dirtyFlags) != 0L) {
            this.mboundView15.setVisibility(settingInfoNoticeNewVisibleViewVISIBLEViewGONE);
        }

        // No model value feeds the typefaces, so only bit 8 reapplies them. Each font name is read
        // from a string resource and converted by FontBinding, and only the version text uses a
        // different resource.
        if ((8L & dirtyFlags) != 0L) {
            this.mboundView8.setTypeface(FontBinding.convStringToFace(this.mboundView8.getResources().getString(R.string.rix_gom)));
            this.mboundView9.setTypeface(FontBinding.convStringToFace(this.mboundView9.getResources().getString(R.string.rix_gom)));
            this.settingItemAppinfoLeftTv.setTypeface(FontBinding.convStringToFace(this.settingItemAppinfoLeftTv.getResources().getString(R.string.rix_gom)));
            this.settingItemAppinfoLeftVersionTv.setTypeface(FontBinding.convStringToFace(this.settingItemAppinfoLeftVersionTv.getResources().getString(R.string.droid_sans)));
            this.settingItemDividerBarAppinfoTv.setTypeface(FontBinding.convStringToFace(this.settingItemDividerBarAppinfoTv.getResources().getString(R.string.rix_gom)));
            this.settingItemDividerBarHelpTv.setTypeface(FontBinding.convStringToFace(this.settingItemDividerBarHelpTv.getResources().getString(R.string.rix_gom)));
            this.settingItemDividerBarNaverloginTv.setTypeface(FontBinding.convStringToFace(this.settingItemDividerBarNaverloginTv.getResources().getString(R.string.rix_gom)));
            this.settingItemHelpLeftTv.setTypeface(FontBinding.convStringToFace(this.settingItemHelpLeftTv.getResources().getString(R.string.rix_gom)));
            this.settingItemInfonoticeLeftTv.setTypeface(FontBinding.convStringToFace(this.settingItemInfonoticeLeftTv.getResources().getString(R.string.rix_gom)));
            this.settingItemNaverloginLeftTv.setTypeface(FontBinding.convStringToFace(this.settingItemNaverloginLeftTv.getResources().getString(R.string.rix_gom)));
            this.settingItemNaverloginRightTv.setTypeface(FontBinding.convStringToFace(this.settingItemNaverloginRightTv.getResources().getString(R.string.rix_gom)));
            this.settingItemReportLeftTv.setTypeface(FontBinding.convStringToFace(this.settingItemReportLeftTv.getResources().getString(R.string.rix_gom)));
            this.settingTitleTv.setTypeface(FontBinding.convStringToFace(this.settingTitleTv.getResources().getString(R.string.rix_gom)));
        }

        if ((11L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.settingItemNaverloginRightTv, settingInfoUserNaverFullId);
        }

        // The included bindings run after this binding's own views on every pass, whether or not
        // any bits were set.
        executeBindingsOn(this.mboundView21);
        executeBindingsOn(this.mboundView22);
        executeBindingsOn(this.mboundView23);
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil, and attachToRoot decides whether
        // the view is added to it.
        return (SettingActivityBinding)DataBindingUtil.inflate(inflater, R.layout.setting_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and binds the new root
        // through bind().
        return bind(inflater.inflate(R.layout.setting_activity, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static SettingActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view's tag must equal this exact literal. Any other view, including one whose tag is
        // null, gets a RuntimeException that names the tag it found.
        if (!"layout/setting_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new SettingActivityBinding(bindingComponent, view);
        }
    }

    static {
        // The size matches the 30 slots that the constructor passes to mapBindings.
        IncludedLayouts includes = new IncludedLayouts(30);
        sIncludes = includes;
        // Three layouts are included under parent slot 2 (mboundView2) and land in slots 19, 20
        // and 21. The constructor reads these slots as mboundView21, mboundView22 and
        // mboundView23.
        includes.setIncludes(2, new String[]{"setting_activity_quicksearch_area", "setting_activity_notification_area", "setting_activity_browsing_manage_area"}, new int[]{19, 20, 21}, new int[]{R.layout.setting_activity_quicksearch_area, R.layout.setting_activity_notification_area, R.layout.setting_activity_browsing_manage_area});
        sViewsWithIds = new SparseIntArray();
        // These views are located by id into slots 22–29, and executeBindings updates none of
        // them.
        sViewsWithIds.put(R.id.setting_title_rl, 22);
        sViewsWithIds.put(R.id.setting_item_more_naverlogin_iv, 23);
        sViewsWithIds.put(R.id.setting_item_more_mymenu_iv, 24);
        sViewsWithIds.put(R.id.setting_item_help_rl, 25);
        sViewsWithIds.put(R.id.setting_item_report_rl, 26);
        sViewsWithIds.put(R.id.setting_item_infonotice_rl, 27);
        sViewsWithIds.put(R.id.setting_item_appinfo_rl, 28);
        sViewsWithIds.put(R.id.setting_item_more_appinfo_iv, 29);
    }
}
