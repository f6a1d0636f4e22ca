/*
 * Binds a list of saved simple-login accounts to rows. Each row shows the ID, a prefix badge for
 * login-only IDs, a delete button for shared-login IDs, and a check icon in managing mode. Rows
 * and delete buttons are tagged "login|n" and "del|n" and routed to the two listeners passed in,
 * which can recover the row position from the tag. The managingMode and clickable flags decide
 * which rows accept clicks and how they are coloured.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.navercorp.nid.account.NidAccountManager;
import com.nhn.android.login.R;
import com.nhn.android.login.logger.Logger;

import java.util.ArrayList;

public class SimpleIdAdapter extends ArrayAdapter<SimpleIdData> {
	private LayoutInflater inflater;
	private View.OnClickListener itemClickListener;
	private View.OnClickListener deleteClickListener;
	private Context context;
	/**
	 * When true, checked rows get the check icon and the logged-in colour, and unless clickable is
	 * set they are disabled instead of clickable.
	 */
	private boolean managingMode;
	private boolean clickable = false;
	private boolean showLoggedIn;

	public SimpleIdAdapter(Context context, ArrayList<SimpleIdData> items, boolean managingMode, boolean clickable, boolean showLoggedIn, 
			View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
		// Passes 0 as the row layout because getView inflates its own layout and never relies on
		// ArrayAdapter's default view creation.
		super(context, 0, items);
		initialize(context, items, managingMode, clickable, showLoggedIn, itemClickListener, deleteClickListener);
	}

	private void initialize(Context context, ArrayList<SimpleIdData> items, boolean managingMode, boolean clickable, boolean showLoggedIn,
			View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		this.managingMode = managingMode;
		this.clickable = clickable;
		this.itemClickListener = itemClickListener;	
		this.deleteClickListener = deleteClickListener;
		this.showLoggedIn = showLoggedIn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.nloginresource_listview_row_simple_id, parent, false);
		}

		SimpleIdData item = getItem(position);	
		// Tags are set on every bind because a recycled view still carries the tag of the position
		// it last showed.
		itemView.setTag("login|"+position);
		// Reset because a recycled row may have been disabled for a checked item at another
		// position.
		itemView.setEnabled(true);
		// Outside managing mode, or inside it with clickable set, every row gets the item
		// listener; otherwise checked rows are disabled and only unchecked rows get it.
		if(!managingMode) {
			itemView.setOnClickListener(itemClickListener);
		} else if(clickable){
			itemView.setOnClickListener(itemClickListener);
		}else{
			if(item.isChecked()){
				itemView.setEnabled(false);
			}else{
				itemView.setOnClickListener(itemClickListener);
			}
		}

		if(item!=null) {
			ImageView iv = (ImageView)itemView.findViewById(R.id.nloginglobal_simple_id_managing_check_icon);
			TextView tv = (TextView)itemView.findViewById(R.id.nloginglobal_simple_id_managing_tv_field);
			ImageButton btn = (ImageButton)itemView.findViewById(R.id.nloginglobal_simple_id_managing_btn_delete);
			RelativeLayout rlPrefix = (RelativeLayout)itemView.findViewById(R.id.nloginresource_simple_id_managing_is_onlyloginid);

            btn.setTag("del|"+position);
			btn.setOnClickListener(deleteClickListener);
			// Both content descriptions fill the ID part into a format string resource for screen
			// readers.
			btn.setContentDescription(String.format(context.getResources().getString(R.string.nloginresource_description_textview_delete_id), item.getIdPart()));

            // 공유 로그인 id가 아니면 삭제 버튼을 숨긴다.
            if (!NidAccountManager.isSharedLoginId(item.getIdPart())) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
            }

            tv.setText(item.getIdPart());
            tv.setContentDescription(String.format(context.getResources().getString(R.string.nloginresource_description_textview_simple_login), item.getIdPart()));

            // The prefix area is shown only for login-only IDs and explicitly hidden otherwise, so
            // a recycled row does not keep a stale state.
            if(item.isOnlyLoginId()){
                rlPrefix.setVisibility(View.VISIBLE);
            } else {
                rlPrefix.setVisibility(View.GONE);
            }

            // Each colour uses getColor(int) below API 23 and the theme-aware overload with a null
            // theme from API 23 on; if that throws, the older call is tried again.
            int enabledTextColor, checkedTextColor;
            try {
                if (Build.VERSION.SDK_INT < 23) {
                    enabledTextColor = this.context.getResources().getColor(R.color.simple_id_list);
                } else {
                    enabledTextColor = this.context.getResources().getColor(R.color.simple_id_list, null);
                }
            }catch (Exception e){
                Logger.logException(e);
                enabledTextColor = this.context.getResources().getColor(R.color.simple_id_list);
            }

            try {
                if (Build.VERSION.SDK_INT < 23){
                    checkedTextColor = this.context.getResources().getColor(R.color.simple_id_list_logged);
                } else {
                    checkedTextColor = this.context.getResources().getColor(R.color.simple_id_list_logged, null);
                }
            }catch (Exception e){
                Logger.logException(e);
                checkedTextColor = this.context.getResources().getColor(R.color.simple_id_list_logged);
            }

            // The check icon is INVISIBLE rather than GONE, so it keeps its space in the layout
            // whether or not the item is checked.
            if(!managingMode) {
                iv.setVisibility(View.INVISIBLE);
                tv.setTextColor(enabledTextColor);
            }else{
                if(item.isChecked()){
                    iv.setVisibility(View.VISIBLE);
                    tv.setTextColor(checkedTextColor);
                }else{
                    iv.setVisibility(View.INVISIBLE);
                    tv.setTextColor(enabledTextColor);
                }
            }
		}
		return itemView;
	}
}
