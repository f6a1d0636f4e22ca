/*
 * Exposes the camera text search's layout, view, animation, drawable and string ids as @JvmField
 * fields on nested objects. Java code can then read them as static fields, for example
 * ResourceIds.ViewIds.flash_btn, with no getter. Each nested object is initialised on first
 * access, and from then on each field holds the value of the matching R entry. The lower-case
 * object names anim, drawable and string follow R's own nested class names, so a lookup reads the
 * same way as through R.
 */
package com.nhn.android.naverdic.module.melveza

/** Resource ids of the camera text search, by kind; each points at the generated R. */
object ResourceIds {
    /**
     * Layout ids for inflating the camera screen, its overlays, the dictionary selector, the
     * floating editor, the history list and the search result.
     */
    object LayoutIds {
        /**
         * The main camera screen layout; the ids that follow with the same prefix are its bottom,
         * hint, mask and top parts.
         */
        @JvmField val activity_google_ocr = R.layout.activity_google_ocr
        @JvmField val activity_google_ocr_bottom = R.layout.activity_google_ocr_bottom
        @JvmField val activity_google_ocr_history_hint = R.layout.activity_google_ocr_history_hint
        @JvmField val activity_google_ocr_mask_layer = R.layout.activity_google_ocr_mask_layer
        @JvmField val activity_google_ocr_selector_hint = R.layout.activity_google_ocr_selector_hint
        @JvmField val activity_google_ocr_top = R.layout.activity_google_ocr_top
        /**
         * Header and row layouts of the dictionary selector list that
         * DictServiceSelectorPopupFragment fills.
         */
        @JvmField val dic_service_selector_subtitle = R.layout.dic_service_selector_subtitle
        @JvmField val dict_service_selector_item = R.layout.dict_service_selector_item
        /**
         * The layout that holds the floating editor ids in ViewIds.
         */
        @JvmField val floating_editor_layout = R.layout.floating_editor_layout
        /**
         * The selector dialog's layout; its list and close ids are at dict_selector_service_list
         * and dict_service_selector_close below.
         */
        @JvmField val fragment_dict_service_selector = R.layout.fragment_dict_service_selector
        /**
         * History screen layouts: the list, one item, and the two top bars, one for normal mode
         * and one for manager mode.
         */
        @JvmField val fragment_history = R.layout.fragment_history
        @JvmField val fragment_history_item = R.layout.fragment_history_item
        @JvmField val fragment_history_manager_top = R.layout.fragment_history_manager_top
        @JvmField val fragment_history_top = R.layout.fragment_history_top
        /**
         * The layout of the search result layer, whose views are the search_result_ ids below.
         */
        @JvmField val fragment_search_result = R.layout.fragment_search_result
    }
    /**
     * View ids inside the layouts above. View binding turns each id into a camelCase field, as in
     * dictSelectorServiceList or floatingEditorEditArea.
     */
    object ViewIds {
        @JvmField val bottom_history_btn = R.id.bottom_history_btn
        /**
         * Bound as dictSelectorServiceList, the RecyclerView that gets a DictInfoAdapter in
         * DictServiceSelectorPopupFragment.
         */
        @JvmField val dict_selector_service_list = R.id.dict_selector_service_list
        /**
         * Bound as dictServiceSelectorClose, whose click dismisses the selector dialog.
         */
        @JvmField val dict_service_selector_close = R.id.dict_service_selector_close
        @JvmField val flash_btn = R.id.flash_btn
        /**
         * Bound as floatingEditorCopyLayer, whose click copies the edited text.
         */
        @JvmField val floating_editor_copy_layer = R.id.floating_editor_copy_layer
        /**
         * Bound as floatingEditorEditArea, the field that holds the recognised text and handles
         * the search action.
         */
        @JvmField val floating_editor_edit_area = R.id.floating_editor_edit_area
        @JvmField val floating_editor_edit_root_layer = R.id.floating_editor_edit_root_layer
        @JvmField val floating_editor_search_recycler_view = R.id.floating_editor_search_recycler_view
        @JvmField val floating_editor_top_layer = R.id.floating_editor_top_layer
        /**
         * The history screen's views, covering the image list with its per-item checkbox, the
         * manager bar with select-all, cancel and delete, and the stored-count labels.
         */
        @JvmField val history_bottom_dim_view = R.id.history_bottom_dim_view
        @JvmField val history_image_item = R.id.history_image_item
        @JvmField val history_image_item_checkbox = R.id.history_image_item_checkbox
        @JvmField val history_image_item_root = R.id.history_image_item_root
        @JvmField val history_images_recyclerview = R.id.history_images_recyclerview
        @JvmField val history_manager_cancel_btn = R.id.history_manager_cancel_btn
        @JvmField val history_manager_select_all_btn = R.id.history_manager_select_all_btn
        @JvmField val history_manager_top_layer = R.id.history_manager_top_layer
        @JvmField val history_num_exist_stored = R.id.history_num_exist_stored
        @JvmField val history_num_layer = R.id.history_num_layer
        @JvmField val history_num_max_stored = R.id.history_num_max_stored
        @JvmField val history_selected_images_del_btn = R.id.history_selected_images_del_btn
        @JvmField val history_selected_images_del_layer = R.id.history_selected_images_del_layer
        @JvmField val history_top_back_btn = R.id.history_top_back_btn
        @JvmField val history_top_dim_view = R.id.history_top_dim_view
        @JvmField val history_top_layer = R.id.history_top_layer
        @JvmField val history_top_manager_btn = R.id.history_top_manager_btn
        @JvmField val history_top_manager_word = R.id.history_top_manager_word
        @JvmField val history_top_service_selector_layer = R.id.history_top_service_selector_layer
        @JvmField val history_top_service_tv = R.id.history_top_service_tv
        @JvmField val history_top_title_arrow = R.id.history_top_title_arrow
        /**
         * Views of the mask layer that frames the recognition area, with a hint and its text.
         */
        @JvmField val mask_layer_bottom_view = R.id.mask_layer_bottom_view
        @JvmField val mask_layer_hint = R.id.mask_layer_hint
        @JvmField val mask_layer_hint_text = R.id.mask_layer_hint_text
        @JvmField val mask_layer_mask_view = R.id.mask_layer_mask_view
        @JvmField val mask_layer_top_view = R.id.mask_layer_top_view
        /**
         * Views of the main camera screen, covering the bottom album and shutter buttons, the
         * preview, the hint, history and result layers, quick scan, and the top bar with its
         * service selector.
         */
        @JvmField val melveza_bottom_album_btn = R.id.melveza_bottom_album_btn
        @JvmField val melveza_bottom_layer = R.id.melveza_bottom_layer
        @JvmField val melveza_bottom_shutter_btn = R.id.melveza_bottom_shutter_btn
        @JvmField val melveza_captured_img_shown_view = R.id.melveza_captured_img_shown_view
        @JvmField val melveza_dict_selector_hint_layer = R.id.melveza_dict_selector_hint_layer
        @JvmField val melveza_history_hint_layer = R.id.melveza_history_hint_layer
        @JvmField val melveza_history_layer = R.id.melveza_history_layer
        @JvmField val melveza_loading_view = R.id.melveza_loading_view
        @JvmField val melveza_main_preview = R.id.melveza_main_preview
        @JvmField val melveza_mask_layer = R.id.melveza_mask_layer
        @JvmField val melveza_rec_area_mark_layer = R.id.melveza_rec_area_mark_layer
        @JvmField val melveza_search_result_layer = R.id.melveza_search_result_layer
        @JvmField val melveza_shutter_mask = R.id.melveza_shutter_mask
        @JvmField val melveza_quick_scan_button = R.id.melveza_quick_scan_button
        @JvmField val melveza_quick_scan_image = R.id.melveza_quick_scan_image
        @JvmField val melveza_top_close_btn = R.id.melveza_top_close_btn
        @JvmField val melveza_top_layer = R.id.melveza_top_layer
        @JvmField val melveza_top_left_btn = R.id.melveza_top_left_btn
        @JvmField val melveza_top_service_selector_layer = R.id.melveza_top_service_selector_layer
        @JvmField val melveza_top_service_tv = R.id.melveza_top_service_tv
        @JvmField val melveza_top_title_arrow = R.id.melveza_top_title_arrow
        /**
         * Shown in the history screen when there is nothing stored.
         */
        @JvmField val no_history_layer = R.id.no_history_layer
        /**
         * Views of the search result layer: the result list and the recognised text above it.
         */
        @JvmField val search_result_content_rv = R.id.search_result_content_rv
        @JvmField val search_result_layer = R.id.search_result_layer
        @JvmField val search_result_recognized_text = R.id.search_result_recognized_text
        /**
         * Views of one dictionary selector row: the service name and the selected-state mark;
         * service_sub_title belongs to the header row.
         */
        @JvmField val service_item_name = R.id.service_item_name
        @JvmField val service_item_selected_iv = R.id.service_item_selected_iv
        @JvmField val service_sub_title = R.id.service_sub_title
    }
    /**
     * Animation ids; the two del_layer entries move the delete layer down and up.
     */
    object anim {
        @JvmField val del_layer_down = R.anim.del_layer_down
        @JvmField val del_layer_up = R.anim.del_layer_up
        @JvmField val gridlayout_bottom_animation = R.anim.gridlayout_bottom_animation
    }
    /**
     * Drawable ids for the result list; sound and tts each have an _on twin, so a caller switching
     * an icon's state needs both ids.
     */
    object drawable {
        @JvmField val melveza_result_report_icon = R.drawable.melveza_result_report_icon
        @JvmField val melveza_result_sound = R.drawable.melveza_result_sound
        @JvmField val melveza_result_sound_on = R.drawable.melveza_result_sound_on
        @JvmField val melveza_result_tts = R.drawable.melveza_result_tts
        @JvmField val melveza_result_tts_on = R.drawable.melveza_result_tts_on
    }
    /**
     * String ids for the result messages, the Japanese entry labels, the report hint and the
     * selected-image count in history.
     */
    object string {
        @JvmField val melveza_search_no_result_hint = R.string.melveza_search_no_result_hint
        /**
         * The no-result text used when the search failed on the network, kept apart from the plain
         * no-result hint above.
         */
        @JvmField val melveza_search_no_result_network_error_hint = R.string.melveza_search_no_result_network_error_hint
        @JvmField val melveza_search_result_item_ja_ideograph = R.string.melveza_search_result_item_ja_ideograph
        @JvmField val melveza_search_result_item_ja_phonetic = R.string.melveza_search_result_item_ja_phonetic
        @JvmField val melveza_search_result_item_ja_radical = R.string.melveza_search_result_item_ja_radical
        @JvmField val melveza_search_result_item_ja_stroke = R.string.melveza_search_result_item_ja_stroke
        @JvmField val melveza_search_result_report_hint_text = R.string.melveza_search_result_report_hint_text
        @JvmField val melveza_stored_image_selected_count = R.string.melveza_stored_image_selected_count
    }
}
