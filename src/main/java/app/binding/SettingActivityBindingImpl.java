/*
 * Implements the settings binding for a layout that has no variables or expressions of its own.
 * The static tables list the four included area layouts and map view ids to binding indices.
 * mapBindings uses them to fill a 30-slot array, which the second constructor unpacks into the
 * base-class fields by index. dirtyFlags, guarded by synchronizing on this, holds one bit per area
 * plus bit 16 for a full invalidation. executeBindings clears the bits and runs each area's
 * pending bindings. setLifecycleOwner, hasPendingBindings and invalidateAll also reach into all
 * four areas.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.LifecycleOwner;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingActivityBindingImpl extends SettingActivityBinding {
	/**
	 * Sized 30 to match the binding array; it tells mapBindings which children of view 1 are
	 * included layouts to be bound as nested bindings.
	 */
	@Nullable
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);

	/**
	 * Indices 0 and 1 are not in this map; the constructor reads those two slots from bindings and
	 * clears their tags.
	 */
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Starts with every bit set. The constructor's call to invalidateAll() then sets it to 16.
	 */
	public long dirtyFlags = -1L;
	/**
	 * The LinearLayout at binding index 1, which setIncludes names as the parent of the four
	 * included areas. Only this subclass exposes it.
	 */
	@NonNull
	public final LinearLayout rootLayout;

	static {
		// The four area layouts are included into view 1 at binding indices 2 to 5.
		sIncludes.setIncludes(1, new String[]{"setting_activity_personalization_area", "setting_activity_notification_area",
				"setting_activity_browsing_manage_area", "setting_activity_quicksearch_area"}, new int[]{2, 3, 4, 5},
				new int[]{AppResources.LayoutIds.setting_activity_personalization_area,
				AppResources.LayoutIds.setting_activity_notification_area,
				AppResources.LayoutIds.setting_activity_browsing_manage_area,
				AppResources.LayoutIds.setting_activity_quicksearch_area});
		// View ids mapped to their binding indices.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(AppResources.Ids.setting_title_rl, 6);
		sViewsWithIds.put(AppResources.Ids.setting_back_btn, 7);
		sViewsWithIds.put(AppResources.Ids.setting_title_tv, 8);
		sViewsWithIds.put(AppResources.Ids.setting_scroll_view, 9);
		sViewsWithIds.put(AppResources.Ids.setting_item_divider_bar_naverlogin_tv, 10);
		sViewsWithIds.put(AppResources.Ids.setting_item_naverlogin, 11);
		sViewsWithIds.put(AppResources.Ids.setting_item_naverlogin_left_tv, 12);
		sViewsWithIds.put(AppResources.Ids.setting_item_more_naverlogin_iv, 13);
		sViewsWithIds.put(AppResources.Ids.setting_activity_help_layer, 14);
		sViewsWithIds.put(AppResources.Ids.setting_item_divider_bar_help_tv, 15);
		sViewsWithIds.put(AppResources.Ids.setting_item_help_rl, 16);
		sViewsWithIds.put(AppResources.Ids.setting_item_help_left_tv, 17);
		sViewsWithIds.put(AppResources.Ids.setting_item_report_rl, 18);
		sViewsWithIds.put(AppResources.Ids.setting_item_report_left_tv, 19);
		sViewsWithIds.put(AppResources.Ids.setting_item_infonotice_rl, 20);
		sViewsWithIds.put(AppResources.Ids.setting_item_infonotice_left_tv, 21);
		sViewsWithIds.put(AppResources.Ids.setting_item_infonotice_new_iv, 22);
		sViewsWithIds.put(AppResources.Ids.setting_item_divider_bar_appinfo_tv, 23);
		sViewsWithIds.put(AppResources.Ids.setting_item_appinfo_rl, 24);
		sViewsWithIds.put(AppResources.Ids.setting_item_more_appinfo_iv, 25);
		sViewsWithIds.put(AppResources.Ids.setting_item_appinfo_left_tv, 26);
		sViewsWithIds.put(AppResources.Ids.setting_item_appinfo_left_version_tv, 27);
		sViewsWithIds.put(AppResources.Ids.setting_activity_home_config_fl, 28);
		sViewsWithIds.put(AppResources.Ids.compose_view, 29);
	}

	public SettingActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings walks the root's view tree and returns an array of 30 views and bindings,
		// which the delegating constructor casts slot by slot.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		// The base owner is set first, then each included binding gets the same owner, so
		// observers in the area layouts follow this screen's lifecycle.
		super.setLifecycleOwner(lifecycleOwner);
		personalizationArea.setLifecycleOwner(lifecycleOwner);
		notificationArea.setLifecycleOwner(lifecycleOwner);
		browsingManageArea.setLifecycleOwner(lifecycleOwner);
		quicksearchArea.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public boolean hasPendingBindings() {
		// Only the own-flags check is done under the lock; the four area checks run after it and
		// return true at the first area that still has work.
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		if (personalizationArea.hasPendingBindings()) {
			return true;
		}
		if (notificationArea.hasPendingBindings()) {
			return true;
		}
		if (browsingManageArea.hasPendingBindings()) {
			return true;
		}
		if (quicksearchArea.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// No variables are declared for this layout; any id and value are accepted without being
		// stored, and the result is true.
		return true;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 16 is the bit just above the four area bits 1, 2, 4 and 8, and it marks a full
			// rebind. requestRebind then schedules executeBindings.
			dirtyFlags = 16L;
		}
		personalizationArea.invalidateAll();
		notificationArea.invalidateAll();
		browsingManageArea.invalidateAll();
		quicksearchArea.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local fields: 0 browsing manage, 1 quick search, 2 notification, 3 personalization.
		if (localFieldId != 0) {
			// Local field n maps to bit 1 << n. For example, localFieldId 2 passes the first two
			// tests, fails the third, and calls onChangeNotificationArea, which with fieldId 0 ORs
			// 4 into dirtyFlags. Ids above 3 return false.
			if (localFieldId != 1) {
				if (localFieldId != 2) {
					if (localFieldId != 3) {
						return false;
					}
					return onChangePersonalizationArea((SettingPersonalizationAreaBinding) object, fieldId);
				}
				return onChangeNotificationArea((SettingNotificationAreaBinding) object, fieldId);
			}
			return onChangeQuicksearchArea((SettingQuicksearchAreaBinding) object, fieldId);
		}
		return onChangeBrowsingManageArea((SettingBrowsingManageAreaBinding) object, fieldId);
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			// Flags are cleared before the areas run, and the areas' own pending bindings are the
			// only work, because this layout has no expressions.
			dirtyFlags = 0L;
		}
		androidx.databinding.ViewDataBinding.executeBindingsOn(personalizationArea);
		androidx.databinding.ViewDataBinding.executeBindingsOn(notificationArea);
		androidx.databinding.ViewDataBinding.executeBindingsOn(browsingManageArea);
		androidx.databinding.ViewDataBinding.executeBindingsOn(quicksearchArea);
	}

	public final boolean onChangeBrowsingManageArea(SettingBrowsingManageAreaBinding area, int fieldId) {
		// fieldId 0 is the data binding library's id for all properties. Only that id marks the
		// area dirty; any specific property id returns false and sets no bit.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 1L;
				return true;
			}
		}
		return false;
	}

	public final boolean onChangeNotificationArea(SettingNotificationAreaBinding area, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 4L;
				return true;
			}
		}
		return false;
	}

	public final boolean onChangePersonalizationArea(SettingPersonalizationAreaBinding area, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 8L;
				return true;
			}
		}
		return false;
	}

	public final boolean onChangeQuicksearchArea(SettingQuicksearchAreaBinding area, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 2L;
				return true;
			}
		}
		return false;
	}

	public SettingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Four local fields, one per area. Slot 0 is the root RelativeLayout, slot 1 is
		// rootLayout, slots 2 to 5 are the personalization, notification, browsing and quick
		// search areas in setIncludes order, and slots 6 to 29 follow sViewsWithIds.
		super(bindingComponent, root, 4, (ComposeView) bindings[29], (SettingBrowsingManageAreaBinding) bindings[4],
				(LinearLayout) bindings[14], (FrameLayout) bindings[28], (SettingNotificationAreaBinding) bindings[3],
				(SettingPersonalizationAreaBinding) bindings[2], (SettingQuicksearchAreaBinding) bindings[5],
				(ImageView) bindings[7], (TextView) bindings[26], (TextView) bindings[27],
				(RelativeLayout) bindings[24], (TextView) bindings[23], (TextView) bindings[15], (TextView) bindings[10],
				(TextView) bindings[17], (RelativeLayout) bindings[16], (TextView) bindings[21],
				(ImageView) bindings[22], (RelativeLayout) bindings[20], (ImageView) bindings[25],
				(ImageView) bindings[13], (CardView) bindings[11], (TextView) bindings[12], (TextView) bindings[19],
				(RelativeLayout) bindings[18], (RelativeLayout) bindings[0], (ScrollView) bindings[9],
				(RelativeLayout) bindings[6], (TextView) bindings[8]);
		rootLayout = (LinearLayout) bindings[1];
		rootLayout.setTag(null);
		// Registers each area binding as contained by this one so it is bound together with this
		// binding.
		setContainedBinding(browsingManageArea);
		setContainedBinding(notificationArea);
		setContainedBinding(personalizationArea);
		setContainedBinding(quicksearchArea);
		settingRootLayout.setTag(null);
		// Stores this binding on the root view so the library can later find it from the view.
		setRootTag(root);
		// Called last, after super has assigned the area fields, because invalidateAll calls into
		// all four of them. It replaces the initial value of dirtyFlags with 16.
		invalidateAll();
	}

}
