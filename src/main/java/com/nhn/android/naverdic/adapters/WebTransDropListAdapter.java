/*
 * Fills the drop-down straight from the LangItem list given to the constructor. The list is kept
 * by reference and never copied, and getCount and getItem read it on each call, so positions map
 * one to one onto its indices.
 */
package com.nhn.android.naverdic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.model.LangItem;

import java.util.ArrayList;

/**
 * The languages of the web-page translation screen's language drop-down: one row a language,
 * showing its full name; getItem gives the LangItem.
 */
public class WebTransDropListAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<LangItem> mLangItems;

	public WebTransDropListAdapter(Context context, ArrayList<LangItem> langItems) {
		mContext = context;
		mLangItems = langItems;
	}

	@Override
	public int getCount() {
		return mLangItems.size();
	}

	@Override
	public LangItem getItem(int position) {
		return mLangItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and the cast assumes the item layout's root is a
		// TextView.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(mContext).inflate(R.layout.webtrans_dropdown_list_item, parent, false);
		}
		row.setText(getItem(position).getLangFullName());
		return row;
	}
}
