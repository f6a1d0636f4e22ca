/*
 * Data-binding mapper for this module that turns a layout id and its root view into the generated
 * binding, and maps tags and binding ids back to names. Only fragment_player_setting is known, and
 * its root tag must be layout/fragment_player_setting_0. Other ids yield null or 0.
 */
package com.nhn.android.naverdic.wordbookplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.nhn.android.naverdic.wordbookplayer.FragmentPlayerSettingBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Starts at 1 because the lookup returns 0 for a missing key.
     */
    public static final int LAYOUT_FRAGMENTPLAYERSETTING = 1;

    /**
     * Unknown resource ids give 0 here, which the checks below treat as not this module's.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts.LayoutIds.fragment_player_setting, LAYOUT_FRAGMENTPLAYERSETTING);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root without a tag can't be matched, so this fails loudly instead of returning
            // null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_FRAGMENTPLAYERSETTING: {
                    // Only this exact tag is accepted; for example a view tagged
                    // layout/fragment_player_setting_1 reaches the throw below.
                    if ("layout/fragment_player_setting_0".equals(tag)) {
                        return new FragmentPlayerSettingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_player_setting is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Even for a known id this overload returns null once the tag check passes.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag counts as unknown and returns 0, like a missing key.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 6 give null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Adds the base-adapters mapper so its bindings resolve as well.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        /**
         * Binding ids 0 to 6 map to names; for example 3 gives playSettingViewModel.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "intervalSplitFirstAndSecondShown");
            sKeys.put(2, "intervalSplitSecondAndThirdShown");
            sKeys.put(3, "playSettingViewModel");
            sKeys.put(4, "repeatCountSplitFirstAndSecondShown");
            sKeys.put(5, "repeatCountSplitSecondAndThirdShown");
            sKeys.put(6, "startBtnEnable");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/fragment_player_setting_0", com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts.LayoutIds.fragment_player_setting);
        }
    }
}
