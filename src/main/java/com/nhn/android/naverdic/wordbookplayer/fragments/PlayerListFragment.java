/*
 * Shows the player's cached word list, keeps the playing row highlighted and near the middle, and
 * fetches rows the adapter has no item for. It registers with EventBus in onCreate and unregisters
 * in onDestroy. A DataEvent reloads the adapter from DataCache, and a PlayIndexEvent moves the
 * highlight and recenters the list. When scrolling stops, a null item at the first visible index
 * or just past the last one starts DataUtil.asyncRequestDataByDataIndex, and isAsyncingData allows
 * only one such request at a time. Tapping a row posts a PlayEvent asking playback to start at
 * that position.
 */
package com.nhn.android.naverdic.wordbookplayer.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.naverdic.baselibrary.util.NclickSender;
import com.nhn.android.naverdic.wordbookplayer.R;
import com.nhn.android.naverdic.wordbookplayer.adapters.PlaylistAdapter;
import com.nhn.android.naverdic.wordbookplayer.datamodel.DataItem;
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.DataEvent;
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlayEvent;
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlayIndexEvent;
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache;
import com.nhn.android.naverdic.wordbookplayer.utils.DataUtil;
import com.nhn.android.naverdic.wordbookplayer.utils.GeneralUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player的List view
 */
public class PlayerListFragment extends BaseFragment {

    /**
     * View部分
     */
    private ListView                    mContentListView;
    private ImageView                   mPlaylistTopBtn;
    /**
     * 对应的适配器
     */
    private PlaylistAdapter             mContentListAdapter;

    /**
     * 初始化变量
     */
    private int                         mCurrentPlayItemIndex;
    /**
     * 是否正在异步获取数据
     */
    private boolean isAsyncingData = false;

    /**
     * Bundle key for the starting play index that newInstance stores.
     */
    private final static String PLAY_ITEM_INDEX_TAG = "PLAY_ITEM_INDEX_TAG";

    public PlayerListFragment() {
    }

    /**
     * 生成一个fragment对象
     * @param currentPlayItemIndex 当前播放条目下标
     * @return PlayerListFragment对象
     */
    public static PlayerListFragment newInstance(int currentPlayItemIndex) {
        // Passing the index through the arguments bundle keeps it when the system recreates the
        // fragment.
        PlayerListFragment playerListFragment = new PlayerListFragment();
        Bundle args = new Bundle();
        /**
         * 需要设置当前播放的下标
         */
        args.putInt(PLAY_ITEM_INDEX_TAG, currentPlayItemIndex);
        playerListFragment.setArguments(args);
        return playerListFragment;
    }

    /**
     * The start index comes from the arguments. Without newInstance the key is absent and the
     * index defaults to -1, so locationPositionMiddle scrolls nowhere because it only scrolls to
     * positive targets.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 在onCreate事件下面注册
         */
        EventBus.getDefault().register(this);
        /**
         * 获取传递过来的参数
         */
        mCurrentPlayItemIndex = getArguments().getInt(PLAY_ITEM_INDEX_TAG, -1);
    }

    @Override
    protected int onCreateViewLayoutId() {
        return R.layout.fragment_player_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates the layout and sets mRootView, which initViews reads, so this call must
        // come first.
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        /**
         * 在Fragment销毁的时候取消register
         */
        EventBus.getDefault().unregister(this);
        // Sends the "plt.back" tag through NclickSender as the list is destroyed.
        NclickSender.getInstance().send("plt.back");
        super.onDestroy();
    }

    // 主线程回调数据状态改变事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataEvent event) {

        // Any answer, SUCCESS or FAIL, ends the request in flight; only SUCCESS reloads the adapter
        // from the cache.
        isAsyncingData = false;
        if (event.getStatus() == DataEvent.Status.SUCCESS) {
            mContentListAdapter.setDataList(DataCache.getSingletonCache().getCachedDataItemEntities());
            mContentListAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayIndexEvent playIndexEvent) {
        // The stored index is updated first because locationPositionMiddle reads
        // mCurrentPlayItemIndex to pick its scroll target.
        mCurrentPlayItemIndex = playIndexEvent.getPlayIndex();
        mContentListAdapter.setCurrentPlayIndex(mCurrentPlayItemIndex);
        mContentListAdapter.notifyDataSetChanged();
        locationPositionMiddle();
    }

    private void initViews() {

        /**
         * 回到顶层
         */
        mPlaylistTopBtn = (ImageView) mRootView.findViewById(R.id.play_list_top_btn);
        mPlaylistTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentListView.setSelection(0);
            }
        });

        /**
         * 总个数的显示
         */
        TextView totalCountNum = (TextView) mRootView.findViewById(R.id.play_list_count_num);
        // The total comes from DataCache.getTotalSize, not from the adapter's row count, and gets
        // comma grouping before it goes into the string resource.
        String totalNumStr = GeneralUtil.formatNumByCommaSplitStyle(DataCache.getSingletonCache().getTotalSize());
        String totalCountStr = String.format(Locale.US, getString(R.string.player_list_item_count), totalNumStr);
        totalCountNum.setText(totalCountStr);

        /**
         * 关闭按钮
         */
        View closeBtn = mRootView.findViewById(R.id.player_list_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops the top entry of the host activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        mContentListView = (ListView) mRootView.findViewById(R.id.play_list_content);
        // The adapter starts with the cached list and the start index. Later DataEvents give it
        // the list again, and PlayIndexEvents or taps move the index.
        mContentListAdapter = new PlaylistAdapter(getContext(), DataCache.getSingletonCache().getCachedDataItemEntities(), mCurrentPlayItemIndex);
        mContentListView.setAdapter(mContentListAdapter);
        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Last values seen by onScroll, read when the list comes to rest.
            private int currentFirstVisibleItem = 0;
            private int currentVisibleItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only the idle state is checked, so a fling leads to a single check when it ends.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int asyncDataStartIndex = currentFirstVisibleItem;
                    // One past the last visible row. For example, first 40 with 10 visible gives
                    // 50; if the adapter holds only 45 items, the end index falls back to 0.
                    int asyncDataEndIndex = currentFirstVisibleItem + currentVisibleItemCount;
                    if (asyncDataEndIndex > mContentListAdapter.getCount()) {
                        asyncDataEndIndex = 0;
                    }
                    DataItem dataItemStartEntity = mContentListAdapter.getDataItemEntity(asyncDataStartIndex);
                    DataItem dataItemEndEntity = mContentListAdapter.getDataItemEntity(asyncDataEndIndex);
                    int asyncDataIndex = -1;
                    // A null entity marks the index to request. The start check runs second, so
                    // when both are null the first visible row is the one requested.
                    if (dataItemEndEntity == null) {
                        asyncDataIndex = asyncDataEndIndex;
                    }
                    if (dataItemStartEntity == null) {
                        asyncDataIndex = asyncDataStartIndex;
                    }
                    // Only one request runs at a time; the flag is cleared by its DataEvent.
                    if (!isAsyncingData && asyncDataIndex > -1) {
                        isAsyncingData = true;
                        DataUtil.asyncRequestDataByDataIndex(asyncDataIndex);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
            }

        });
        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 发送通知
                PlayEvent playEvent = new PlayEvent(PlayEvent.Status.START);
                // Highlights the tapped row right away, without waiting for a PlayIndexEvent.
                playEvent.setPlayingItemIndex(position);
                EventBus.getDefault().post(playEvent);
                mContentListAdapter.setCurrentPlayIndex(position);
                mContentListAdapter.notifyDataSetChanged();

                NclickSender.getInstance().send("plt.word");
            }
        });

        // The list is usually not laid out yet at this point, so the visible range is empty and
        // the fallback offset of 6 applies.
        locationPositionMiddle();

    }

    /**
     * Puts the current row near mid-screen by selecting a row half a screen above it. With first
     * visible 0 and last visible 10, the offset is 5, so index 20 selects 15 as the top row.
     * Targets of 0 or less are skipped, and the list stays where it is.
     */
    private void locationPositionMiddle() {
        int visibleItemsCount = mContentListView.getLastVisiblePosition() - mContentListView.getFirstVisiblePosition();
        int offset = 6;
        if (visibleItemsCount > 0) {
            offset = visibleItemsCount / 2;
        }
        int selectedPosition = mCurrentPlayItemIndex - offset;
        if (selectedPosition > 0) {
            mContentListView.setSelection(selectedPosition);
        }
    }


}
