/*
 * Pager adapter that shows a word list as swipeable pages, plus one extra page before the first
 * item and one after the last, each showing the opposite end of the list. instantiateItem inflates
 * a page, stores it in playerPageList by page position and fills it through assembleView, which
 * passes entry or example content to the matching assembler and wires the read and detail toggles.
 * The toggles carry their page position as a tag, and their listeners map it back to a data index
 * to update the shared DataItem and find the live page again.
 */
package com.nhn.android.naverdic.wordbookplayer.adapters;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import com.nhn.android.naverdic.baselibrary.util.NclickSender;
import com.nhn.android.naverdic.wordbookplayer.R;
import com.nhn.android.naverdic.wordbookplayer.assemblers.ItemEntryAssembler;
import com.nhn.android.naverdic.wordbookplayer.assemblers.ItemExampleAssembler;
import com.nhn.android.naverdic.wordbookplayer.datamodel.DataItem;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemEntry;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemExample;
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache;
import com.nhn.android.naverdic.wordbookplayer.utils.GeneralUtil;

import java.util.Locale;

public class ContentAdapter extends PagerAdapter {

    /**
     * Prefix of the string tag set on each page view; the page position, not the data index, is
     * appended to it.
     */
    public static final String CURRENT_PAGE_PREFIX_TAG = "CURRENT_PAGE_";

    private Context mContext;
    /**
     * The toggle listeners write read and detail flags back into these same objects.
     */
    private DataItem[] mDataList;
    /**
     * Pages currently attached to the pager, keyed by page position; an entry disappears once
     * destroyItem runs, so listeners check for null.
     */
    private SparseArray<View> playerPageList;
    /**
     * Detail toggle of the page most recently assembled; syncStyleBtnEnabledStatus relies on it
     * during assembleView, while the listeners use the button passed to them instead.
     */
    private ToggleButton showStyleBtn;

    public ContentAdapter(Context context, DataItem[] dataList) {
        mContext = context;
        mDataList = dataList;
        playerPageList = new SparseArray<>();
    }

    /**
     * Only swaps the array; pages already built keep their content until the pager rebuilds them.
     */
    public void setDataList(DataItem[] dataList) {
        mDataList = dataList;
    }

    public int getDataSize() {
        return mDataList.length;
    }

    public DataItem getDataItemEntity(int index) {
        return index < mDataList.length ? mDataList[index] : null;
    }

    @Override
    public int getCount() {
        // Two more pages than items: page 0 and page length+1 fall outside the real range and show
        // the last and first item.
        return mDataList.length + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageContentView = View.inflate(mContext, R.layout.play_page, null);
        playerPageList.put(position, pageContentView);
        assembleView(pageContentView, position);
        pageContentView.setTag(CURRENT_PAGE_PREFIX_TAG + position);
        container.addView(pageContentView);
        return pageContentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        playerPageList.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Maps a page position to a data index, shifting by one for the leading extra page. With 3
     * items: page 0 gives 0%3-1 = -1, clamped to 2; page 1 gives 0; page 3 gives 3%3-1 = -1,
     * clamped to 2; page 4 gives 4%3-1 = 0.
     */
    private int calculateDataPosition(int pagePosition) {
        int dataPosition = pagePosition % getDataSize() - 1;
        if (dataPosition < 0) {
            dataPosition = getDataSize() - 1;
        }
        return dataPosition;
    }

    private void assembleView(View pageView, int pagePosition) {
        ViewAnimator playPageContainer = (ViewAnimator) pageView.findViewById(R.id.play_page_container);
        int position = calculateDataPosition(pagePosition);
        DataItem dataItem = mDataList[position];
        if (dataItem != null) {
            TextView playPageCount = (TextView) pageView.findViewById(R.id.play_page_count);
            // The numerator is the data index plus one; the denominator is the total from the
            // DataCache singleton, not the length of mDataList.
            String pageCount = String.format(Locale.US, "%s/%s", GeneralUtil.formatNumByCommaSplitStyle(position + 1),
                GeneralUtil.formatNumByCommaSplitStyle(DataCache.getSingletonCache().getTotalSize()));
            playPageCount.setText(pageCount);

            showStyleBtn = (ToggleButton) pageView.findViewById(R.id.play_page_show_style_btn);
            showStyleBtn.setEnabled(false);
            if (dataItem.isShowDetail()) {
                // Child 1 of the ViewAnimator is shown when detail is on and child 0 otherwise;
                // example pages switch to child 2 below.
                playPageContainer.setDisplayedChild(1);
            } else {
                playPageContainer.setDisplayedChild(0);
            }
            showStyleBtn.setChecked(dataItem.isShowDetail());
            // Buttons carry the page position so the listener can find both the page view and the
            // data item.
            showStyleBtn.setTag(pagePosition);

            CheckBox readBtn = (CheckBox) pageView.findViewById(R.id.play_page_read_status_btn);
            // The checked state is set before the listener is attached, so restoring it records no
            // change and sends no click event.
            readBtn.setChecked(dataItem.isRead());
            readBtn.setTag(pagePosition);
            readBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    int position = getPositionByTaggedBtn(compoundButton);
                    if (checked) {
                        View pageView = playerPageList.get(position);
                        if (pageView != null) {
                            // When marked as read, the page's success indicator is shown and
                            // hidden again 800 ms later.
                            final View checkSuccessView = pageView.findViewById(R.id.play_page_check_success);
                            if (checkSuccessView != null) {
                                checkSuccessView.setVisibility(View.VISIBLE);
                                checkSuccessView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkSuccessView.setVisibility(View.GONE);
                                    }
                                }, 800L);
                            }
                        }
                    }

                    int dataItemPosition = calculateDataPosition(position);
                    DataItem checkedDataItem = mDataList[dataItemPosition];
                    if (checkedDataItem != null) {
                        checkedDataItem.setRead(checked);
                        // Reports the item to the DataCache singleton as having a changed read
                        // status, on unchecking as well as checking.
                        DataCache.getSingletonCache().addReadStatusChangedItem(checkedDataItem);
                    }

                    NclickSender.getInstance().send("rep.memory");
                }
            });

            ItemEntry itemEntry = dataItem.getItemEntry();
            if (itemEntry != null) {
                ItemEntryAssembler itemEntryAssembler = new ItemEntryAssembler(mContext);
                itemEntryAssembler.assembleEntryView(itemEntry, playPageContainer);
                // Entries without detail content disable and clear the toggle and force child 0,
                // even if the item has showDetail set.
                syncStyleBtnEnabledStatus(itemEntryAssembler.isDetailContentExist());
                if (!itemEntryAssembler.isDetailContentExist()) {
                    playPageContainer.setDisplayedChild(0);
                }
            } else {
                ItemExample itemExample = dataItem.getItemExample();
                if (itemExample != null) {
                    playPageContainer.setDisplayedChild(2);
                    ItemExampleAssembler itemExampleAssembler = new ItemExampleAssembler(mContext);
                    itemExampleAssembler.assembleExampleView(itemExample, playPageContainer);
                    syncStyleBtnEnabledStatus(itemExampleAssembler.isDetailContentExist());
                }
            }

            // Attached last so the setChecked calls above, including the one in
            // syncStyleBtnEnabledStatus, do not run it and do not overwrite the item's showDetail
            // flag.
            showStyleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    int position = getPositionByTaggedBtn(compoundButton);

                    int dataItemPosition = calculateDataPosition(position);
                    if (dataItemPosition > -1 && dataItemPosition < mDataList.length) {
                        DataItem checkedDataItem = mDataList[dataItemPosition];
                        if (checkedDataItem != null) {
                            checkedDataItem.setShowDetail(checked);
                        }
                    }

                    View pageView = playerPageList.get(position);
                    if (pageView != null) {
                        ViewAnimator clickedPlayPageContainer = (ViewAnimator) pageView.findViewById(R.id.play_page_container);
                        if (clickedPlayPageContainer != null) {
                            if (checked) {
                                // Checked shows child 1 and sends rep.viewless; unchecked shows
                                // child 0 and sends rep.viewmore.
                                clickedPlayPageContainer.setDisplayedChild(1);
                                NclickSender.getInstance().send("rep.viewless");
                            } else {
                                clickedPlayPageContainer.setDisplayedChild(0);
                                NclickSender.getInstance().send("rep.viewmore");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies an assembler's result to the toggle of the page being assembled; a disabled toggle
     * is also unchecked.
     */
    private void syncStyleBtnEnabledStatus(boolean btnEnabled) {
        showStyleBtn.setEnabled(btnEnabled);
        if (!btnEnabled) {
            showStyleBtn.setChecked(false);
        }
    }

    /**
     * Reads the page position from a button's tag and falls back to 1, which calculateDataPosition
     * maps to the first item.
     */
    private int getPositionByTaggedBtn(View taggedBtn) {
        int position = 1;
        Object btnTag = taggedBtn.getTag();
        if (btnTag != null && btnTag instanceof Integer) {
            position = (Integer) btnTag;
        }
        return position;
    }

}
