/*
 * List adapter for the playlist: each row shows a one-based number, a title built from the item,
 * and a highlight for the item at mCurrentPlayIndex. getView fills the row from mDataList, and
 * obtainShowTitle derives the title from either the item's entry or its example. An empty title
 * swaps the text for a placeholder view. setCurrentPlayIndex and setDataList only store their
 * values, so rows change when the list redraws them.
 */
package com.nhn.android.naverdic.wordbookplayer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.wordbookplayer.R;
import com.nhn.android.naverdic.wordbookplayer.datamodel.DataItem;
import com.nhn.android.naverdic.wordbookplayer.datamodel.EntryMember;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemEntry;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemExample;
import com.nhn.android.naverdic.wordbookplayer.entities.ItemExampleItem;
import com.nhn.android.naverdic.wordbookplayer.utils.GeneralUtil;
import com.nhn.android.naverdic.wordbookplayer.utils.PlayUtil;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseAdapter {
    private Context mContext;
    private DataItem[] mDataList;
    /**
     * Index of the row drawn as currently playing; it is compared with zero-based list positions.
     */
    private int mCurrentPlayIndex;

    public PlaylistAdapter(Context context, DataItem[] dataList, int currentPlayIndex) {
        mContext = context;
        mDataList = dataList;
        mCurrentPlayIndex = currentPlayIndex;
    }

    public void setCurrentPlayIndex(int currentPlayIndex) {
        mCurrentPlayIndex = currentPlayIndex;
    }

    public void setDataList(DataItem[] dataList) {
        mDataList = dataList;
    }

    /**
     * Returns null when index is at or past the end of the list.
     */
    public DataItem getDataItemEntity(int index) {
        return index < mDataList.length ? mDataList[index] : null;
    }

    @Override
    public int getCount() {
        return mDataList.length;
    }

    @Override
    public Object getItem(int position) {
        return mDataList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataItem dataItem = mDataList[position];

        ViewHolder holder;
        // A recycled row is reused only when its tag is a ViewHolder; otherwise a new row is
        // inflated and its child views looked up.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.playlist_item, parent, false);
            holder.playNumView = (TextView)convertView.findViewById(R.id.playlist_item_num);
            holder.playContentView = (TextView)convertView.findViewById(R.id.playlist_item_content);
            holder.playSpeaker = (ImageView) convertView.findViewById(R.id.playlist_item_speaker);
            holder.playPlaceholder = convertView.findViewById(R.id.playlist_item_placeholder);
        }

        // Row numbers are one-based.
        holder.playNumView.setText(GeneralUtil.formatNumByCommaSplitStyle(position + 1));

        String showTitle = obtainShowTitle(dataItem);

        // An empty title hides the text view and shows the placeholder; both visibilities are set
        // in each branch because the row may be reused.
        if (!TextUtils.isEmpty(showTitle)) {
            holder.playPlaceholder.setVisibility(View.GONE);
            holder.playContentView.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the superscript markup added by obtainShowTitle.
            holder.playContentView.setText(Html.fromHtml(showTitle));
        } else {
            holder.playPlaceholder.setVisibility(View.VISIBLE);
            holder.playContentView.setVisibility(View.GONE);
        }

        // Colour and speaker icon are set for every row, not only the playing one, so a reused row
        // never keeps a stale highlight.
        if(mCurrentPlayIndex == position) {
            holder.playContentView.setTextColor(Color.parseColor("#00c73c"));
            holder.playSpeaker.setVisibility(View.VISIBLE);
        } else {
            holder.playContentView.setTextColor(Color.parseColor("#333333"));
            holder.playSpeaker.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * An item with an entry always uses the entry, even when its member list is empty or the first
     * name is blank, and in that case the title stays empty. Only items without an entry fall back
     * to the example, whose text comes from PlayUtil.processItemExample.
     */
    private String obtainShowTitle(DataItem dataItem) {
        String showTitle = "";
        if (dataItem != null) {

            ItemEntry itemEntry = dataItem.getItemEntry();
            if (itemEntry != null) {
                ArrayList<EntryMember> entryMembersList = itemEntry.getEntryMembers();
                if (entryMembersList.size() > 0) {
                    EntryMember mainEntryMember = entryMembersList.get(0);
                    String showEntryName = mainEntryMember.getEntryName();
                    if (!TextUtils.isEmpty(showEntryName)) {
                        showTitle = showEntryName;

                        String superScript = mainEntryMember.getSuperScript();
                        // A superscript of "0" counts as none. For example, the name run with
                        // superscript 2 gives run <sup><small>2</small></sup>.
                        if (BaseUtil.isValidString(superScript) && !superScript.equals("0")) {
                            showTitle += " <sup><small>" + mainEntryMember.getSuperScript() + "</small></sup>";
                        }
                    }
                }
            } else {
                ItemExample itemExample = dataItem.getItemExample();
                if (itemExample != null) {
                    ItemExampleItem itemExampleItem = PlayUtil.processItemExample(itemExample);
                    String showExample = itemExampleItem.getOriginalContent();
                    if (!TextUtils.isEmpty(showExample)) {
                        showTitle = showExample;
                    }
                }
            }

        }
        return showTitle;
    }

    /**
     * Child views of one row, looked up once for each inflated row.
     */
    static class ViewHolder {
        TextView playNumView;
        TextView playContentView;
        ImageView playSpeaker;
        View playPlaceholder;
    }
}
