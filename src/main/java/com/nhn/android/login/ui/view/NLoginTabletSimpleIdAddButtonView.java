/*
 * A LinearLayout wrapping an inflated button row with a description label. The view itself is the
 * button's click listener until a caller installs its own through setOnAddBtnClickListener.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.account.android.login.LoginResourceIds.LayoutIds;
import lib.account.android.login.LoginResourceIds.ViewIds;

public class NLoginTabletSimpleIdAddButtonView extends LinearLayout implements View.OnClickListener
{
    public LinearLayout addButton = null;

    public TextView descriptionText = null;

    //=============================================================================================
    // Constructor
    //=============================================================================================
    public NLoginTabletSimpleIdAddButtonView(Context context)
    {
        super(context);
        initViews();
    }

    public NLoginTabletSimpleIdAddButtonView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        initViews();
    }

    //=============================================================================================
    // methods
    //=============================================================================================
    public void initViews()
    {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);

        // The layout is inflated with attachToRoot false and then added explicitly, so its root
        // becomes this view's child.
        View rootView = li.inflate(LayoutIds.nloginresource_view_btn_login_otherid, this, false);
        addView(rootView);

        // Both lookups search the inflated child, so the layout must contain these ids for the
        // following setOnClickListener call to work.
        addButton = findViewById(ViewIds.nloginglobal_simple_id_managing_btn_add_id);
        // A View holds a single click listener, so setOnAddBtnClickListener replaces this default
        // rather than adding to it.
        addButton.setOnClickListener(this);
        descriptionText = findViewById(ViewIds.nloginglobal_signin_info_tv_add_to_simple_id);
    }

    public void release() {
    	
    }

    /**
     * call setOnAddBtnClickLIstener
     */
    @Override
    public void onClick(View view)
    {
        Toast.makeText(getContext(), "setOnAddBtnClickLIstener() 구현 필요!", Toast.LENGTH_SHORT).show();
    }

    /**
     * 설명 텍스트를 설정해준다.
     *
     * @param string 설명 문자열 리소스 id
     */
    public void setDescriptionText(int string)
    {
        // Takes a string resource id, which TextView resolves itself. descriptionText exists once
        // initViews has run, which both constructors do.
        descriptionText.setText(string);
    }

    /**
     * 추가 버튼에 대한 클릭 리스너를 추가해준다.
     *
     * @param listener 클릭 리스너
     */
    public void setOnAddBtnClickListener(View.OnClickListener listener)
    {
        addButton.setOnClickListener(listener);
    }
}
