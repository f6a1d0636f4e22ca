/*
 * Renders two grids of menu icons from JSON configs held by MenuConfigRepository. In the home
 * section, the item whose type equals the config's home value is moved to the front and marked
 * selected; the extra section is hidden when its config is null. Both render methods clear their
 * container and lay items out in rows of four. Titles come from each item's name entry for the
 * skin_lang_code language, and icon URLs come from MenuIconRepository by type. A tap hands a
 * MenuLinkAction to c_2.f().o and logs a stat. setupScrollArrow links an arrow button to the
 * horizontal scroll view's edge callbacks.
 */
package com.nhn.android.naverdic.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.view.CustomHorizontalScrollView;

import shared.platform.android.dictionary.menu.MenuConfigRepository;
import shared.platform.android.dictionary.menu.MenuIconRepository;
import shared.platform.android.dictionary.stats.StatLogger;
import shared.platform.android.dictionary.base.event.action.MenuLinkAction;
import shared.platform.android.dictionary.base.util.DisplayUtils;
import shared.platform.android.dictionary.databinding.MyMenuBinding;
import shared.platform.android.dictionary.databinding.MyMenuItemBinding;
import shared.platform.android.dictionary.databinding.MyMenuRowBinding;

import o.d.a.c_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMenu extends FrameLayout {

    /**
     * Inflated in every constructor with attachToRoot true, so the layout is a child of this view
     * from the start and the render methods can use its containers at once.
     */
    public MyMenuBinding binding;
    public Context context;

    public String homeType;
    /**
     * homeName, homeUrl and homeLoginFailLink are set only when renderHomeMenu reaches an item of
     * homeType; otherwise they stay null or keep the values from an earlier render.
     */
    public String homeName;
    public String homeUrl;
    public String homeLoginFailLink; // 사전홈 메뉴타입인경우 로그인 링크

    /**
     * The arrow's tag holds one of these two values to record which end the scroll view last
     * reached; the tap handler compares against it to choose the scroll direction.
     */
    public String rightTag = "RIGHT";
    public String leftTag = "LEFT";

    public MyMenu(Context context) {
        super(context);
        this.context = context;
        inflateBinding();

    }

    public MyMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflateBinding();
    }

    public MyMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        inflateBinding();
    }

    private void inflateBinding() {
        binding = MyMenuBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * 특정type을 가장 첫번째로
     */
    private JSONArray moveTypeToFront(JSONArray lstArray, String targetType) {

        // Returns a new array with the first item of targetType moved to index 0 and the rest in
        // their original order. The input array itself is returned when that item is already
        // first, is absent, or any element fails to parse. Example: types [a, home, b] with
        // targetType home give [home, a, b].
        JSONArray result = new JSONArray();

        try {
            int targetIndex = 0; // home index
            JSONObject targetItem = null;

            for (int i = 0, size = lstArray.length(); i < size; i++) {
                JSONObject item = lstArray.getJSONObject(i);
                if (targetType.equals(item.getString("type"))) {
                    // A match at index 0 needs no move, so targetItem stays null and the loop
                    // still stops; only the first match counts, and a later item of the same type
                    // keeps its position.
                    if (i != 0) {
                        targetIndex = i;
                        targetItem = item;
                    }
                    break;
                }
            }

            // home 메뉴가 0-base index가 0이 아닐때 lst를 새로 만든다.
            if (targetItem != null) {
                result.put(targetItem);
                for (int i = 0, size = lstArray.length(); i < size; i++) {
                    if (i != targetIndex) {
                        result.put(lstArray.getJSONObject(i));
                    }
                }
            } else {
                result = lstArray;
            }
        } catch (Exception e) {
            // A partly filled result is discarded, so the caller gets either the full reordered
            // list or the original.
            result = lstArray;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 사전 홈
     */
    public void renderHomeMenu() {
        // A null config or a missing home or lst key throws and is caught here; item rows already
        // added before a failure stay on screen.
        try {
            JSONObject obj = MenuConfigRepository.getInstance().getHomeMenuConfig();
            homeType = obj.getString("home"); // * 홈메뉴
            int rowMaxCount = 4;
            String lang = getResources().getString(R.string.skin_lang_code);

            JSONArray lstArray = obj.getJSONArray("lst");
            JSONArray fixedLstArray = moveTypeToFront(lstArray, homeType);

            int jsonLen = fixedLstArray.length();

            LinearLayout rowLayout = null;

            // Clearing first lets the method be called again to redraw without duplicating rows.
            if (binding.homeContainer.getChildCount() > 0) {
                binding.homeContainer.removeAllViews();
            }

            for (int i = 0; i < jsonLen; i++) {
                // A new row starts every rowMaxCount items; e.g. 10 items open rows at indices 0,
                // 4 and 8, giving rows of 4, 4 and 2. Index 0 always opens a row, so rowLayout is
                // set before the first addView.
                if (0 == i % rowMaxCount) {
                    rowLayout = MyMenuRowBinding.inflate(LayoutInflater.from(context), binding.homeContainer, false).rowLayout;
                    binding.homeContainer.addView(rowLayout);
                }

                /*
                    홈메뉴 -> lang에 따른 다국어 처리
                 */
                final MyMenuItemBinding itemBinding = MyMenuItemBinding.inflate(LayoutInflater.from(context), rowLayout, false);
                final JSONObject item = fixedLstArray.getJSONObject(i);
                // title stays empty when the item has no name entry for lang; the text view then
                // keeps its layout default, and for the home item homeName becomes the empty
                // string.
                String title = "";
                JSONObject name_obj = item.optJSONObject("name");
                if (name_obj != null) {
                    JSONObject lang_obj = name_obj.optJSONObject(lang);
                    if (lang_obj != null) {
                        title = lang_obj.optString("title");
                        itemBinding.titleText.setText(title);
                    }
                }

                final String link = item.optString("link");
                final String type = item.optString("type");
                itemBinding.getRoot().setOnClickListener(v -> {
                    if (link != null) {
                        MenuLinkAction action = new MenuLinkAction(link);
                        action.setType(type);
                        action.setNewTask(true);
                        c_2.f().o(action);

                        // 사전홈 메뉴 클릭 로깅
                        View supMark = v.findViewById(R.id.item_icon_sup);
                        // No stat is logged if the item layout lacks item_icon_sup; otherwise the
                        // prefix is wth. when the mark is visible and wtm. when it is not,
                        // followed by the item type.
                        if (supMark != null) {
                            if (supMark.getVisibility() == View.VISIBLE) {
                                StatLogger.log("wth." + type);
                            } else {
                                StatLogger.log("wtm." + type);
                            }
                        }
                    }
                });

                // Unlike the opt lookups above, getString throws for an item without a type, which
                // ends the loop through the catch.
                String itemType = item.getString("type");
                String iconUrl = MenuIconRepository.getInstance().getIconUrl(itemType);
                DisplayUtils.loadImage(context, iconUrl, R.drawable.place_holder_my_menu_item, itemBinding.iconImage);

                // Only the home item gets the selected mark and fills the home fields; if several
                // items share the home type, the last one rendered sets them.
                if (homeType.equals(itemType)) {

                    // 사전홈 메뉴아이템 이름
                    homeName = title;
                    // 사전홈 메뉴아이템 주소
                    homeUrl = link;
                    // 사전홈 로그인실패 주소
                    homeLoginFailLink = item.optString("login_fail_link");

                    itemBinding.selectedMark.setVisibility(View.VISIBLE);

                } else {

                    itemBinding.selectedMark.setVisibility(View.GONE);
                }

                rowLayout.addView(itemBinding.getRoot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 편집 버튼 이하 메뉴
     */
    public void renderExtraMenu() {
        // Follows the same row layout as renderHomeMenu, but keeps the config's order, never shows
        // the selected mark and sets no type on the action.
        try {
            JSONObject obj = MenuConfigRepository.getInstance().getExtraMenuConfig();
            // A null config hides the whole extra section; a later call with a config shows it
            // again.
            if (obj == null) {
                binding.extraSection.setVisibility(View.GONE);
                return;
            } else {
                binding.extraSection.setVisibility(View.VISIBLE);
            }

            JSONArray lstArray = obj.getJSONArray("lst");
            String lang = getResources().getString(R.string.skin_lang_code);
            int rowMaxCount = 4;
            int jsonLen = lstArray.length();

            LinearLayout rowLayout = null;

            if (binding.extraContainer.getChildCount() > 0) {
                binding.extraContainer.removeAllViews();
            }

            for (int i = 0; i < jsonLen; i++) {

                if (0 == i % rowMaxCount) {
                    rowLayout = MyMenuRowBinding.inflate(LayoutInflater.from(context), binding.extraContainer, false).rowLayout;
                    binding.extraContainer.addView(rowLayout);
                }

                /*
                    편집 이하 메뉴 -> lang에 따른 다국어 처리
                 */
                final MyMenuItemBinding itemBinding = MyMenuItemBinding.inflate(LayoutInflater.from(context), rowLayout, false);

                itemBinding.selectedMark.setVisibility(View.GONE);

                JSONObject item = lstArray.getJSONObject(i);
                JSONObject name_obj = item.optJSONObject("name");
                if (name_obj != null) {
                    JSONObject lang_obj = name_obj.optJSONObject(lang);
                    if (lang_obj != null) {
                        String title = lang_obj.optString("title");
                        itemBinding.titleText.setText(title);
                    }
                }

                final String link = item.optString("link");
                final String type = item.optString("type");
                // Every tap here logs wtb. plus the item type, with no sup-mark check.
                itemBinding.getRoot().setOnClickListener(v -> {
                    if (link != null) {
                        MenuLinkAction action = new MenuLinkAction(link);
                        action.setNewTask(true);
                        c_2.f().o(action);

                        // 편집 이하 메뉴 클릭 로깅
                        StatLogger.log("wtb." + type);
                    }
                });

                String itemType = item.getString("type");
                String iconUrl = MenuIconRepository.getInstance().getIconUrl(itemType);
                DisplayUtils.loadImage(context, iconUrl, R.drawable.place_holder_my_menu_item, itemBinding.iconImage);

                rowLayout.addView(itemBinding.getRoot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getEditBtn() {
        return binding.editButton;
    }

    public String getHomeLoginFailLink() {
        return homeLoginFailLink;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getHomeType() {
        return homeType;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * The arrow starts tagged RIGHT, so the first tap scrolls fully right. The edge callbacks then
     * flip its icon and tag, so each tap jumps to the opposite end.
     */
    public void setupScrollArrow() {

        if (binding.scrollArrow != null) {
            binding.scrollArrow.setTag(rightTag);
        }

        if (binding.scrollView != null) {
            binding.scrollView.setCustomHorizontalScrollListener(new CustomHorizontalScrollView.ScrollStateListener() {

                @Override
                public void onReachedLeft() {
                    binding.scrollArrow.setImageResource(R.drawable.my_menu_more_arrow_right);
                    binding.scrollArrow.setTag(rightTag);
                }

                @Override
                public void onScrollableChanged(boolean isScrollable) {
                    // INVISIBLE rather than GONE keeps the arrow's space, so the row does not
                    // shift when scrollability changes.
                    if (isScrollable) {
                        binding.scrollArrow.setVisibility(View.VISIBLE);
                    } else {
                        binding.scrollArrow.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onReachedRight() {
                    binding.scrollArrow.setImageResource(R.drawable.my_menu_more_arrow_left);
                    binding.scrollArrow.setTag(leftTag);
                }
            });
        }

        if (binding.scrollArrow != null) {
            binding.scrollArrow.setOnClickListener(v -> {
                // Example: after onReachedRight the tag is LEFT, so a tap calls
                // fullScroll(FOCUS_LEFT); reaching the left edge sets the tag back to RIGHT.
                if (v.getTag().equals(leftTag)) {
                    binding.scrollView.fullScroll(View.FOCUS_LEFT);
                } else {
                    binding.scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }
}
