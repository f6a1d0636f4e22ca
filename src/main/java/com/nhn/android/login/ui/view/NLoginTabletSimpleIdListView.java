/*
 * A LinearLayout that lists the account ids from NidAccountManager through SimpleIdAdapter and
 * routes row taps. A login tap posts the id to loginHandler. A delete tap opens a confirm dialog
 * whose positive button hands the id to AccountDeleteListener. Account info is requested when the
 * view is built, and refresh rebuilds the list once it arrives. refresh runs again whenever setup,
 * a show method or setTargetId changes the filter and display flags. setup or a show method must
 * run before a delete, since removal reads the stored activity, and setHandlers supplies the
 * handlers that receive login and delete messages.
 */
package com.nhn.android.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.nclicks.NidNClicks;
import com.naver.login.core.NidLoginDefine;

import lib.common.base.android.util.DisplayUtils;
import lib.account.android.login.LoginResourceIds.LayoutIds;
import lib.account.android.login.LoginResourceIds.StringIds;
import lib.account.android.login.LoginResourceIds.ViewIds;
import lib.account.android.login.NidLoginHelper;
import lib.account.android.login.task.AccountInfoTask;
import lib.account.android.login.task.TaskCallback;
import lib.account.android.login.model.LoginResult;
import lib.account.android.login.model.SimpleIdAdapter;
import lib.account.android.login.model.SimpleIdItem;
import lib.account.android.login.ui.dialog.DialogHelper;
import lib.account.android.login.ui.handler.MessageHandler;

import java.util.ArrayList;

/**
 * id list 를 포함 하고 있는 view.
 * 로그인 화면, SSO 에서 사용되는 id list view.
 */
public class NLoginTabletSimpleIdListView extends LinearLayout
{
    public static final String TAG = NLoginTabletSimpleIdListView.class.getSimpleName();
    	
    public ListView listView = null;
	
	/**
	 * Both handlers may stay null: a login tap then does nothing, and AccountDeleteListener skips
	 * its delete message.
	 */
	public MessageHandler loginHandler = null;
	public MessageHandler deleteHandler = null;
	/**
	 * Set by setup and read by AccountRemoveTask when it removes an account.
	 */
	public Activity activity = null;
	
	public LinearLayout okLayout;
	
	/**
	 * 현재 선택된 아이디와 동일한 id 가 리스트에 있을 경우 제외 하기 위해 사용한다. ( null 데이터 가능 ) 
	 */
	public String targetId;
	
	/**
	 * confident 아이디 badge 정보
	 */
	public boolean showConfidentBadge;

	/**
	 * 삭제 버튼을 노출할지 여부 정보
	 */
	public boolean showDeleteButton = false;
	
	/**
	 * SingIn Agreement 화면 여부
	 */
	public boolean fromSignIn = false;
	
	/**
	 * 마진 View 사용 여부
	 */
	public boolean showMargin = false;

	/**
	 * View Margin Space
	 */
	public View marginView;
	
	/**
	 * 설명 텍스트 뷰
	 */
	public TextView descriptionView;
	
	/**
	 * 디폴트 설명
	 */
	public CharSequence defaultDescription;
	
	/**
	 * 커스텀 설명
	 */
	public String customDescription;
	
	/**
	 * Replaced on every refresh that finds accounts; both click listeners look rows up in it by
	 * position.
	 */
	public SimpleIdAdapter adapter;
	
	public View.OnClickListener loginClickListener = new View.OnClickListener()
	{
        @Override
        public void onClick(View v)
        {
            // Row tags have the form command|position. For example, "login|2" splits into
            // ["login","2"] and selects adapter item 2. Any other part count or command sends
            // nothing.
            String cmdStr = (String) v.getTag();
            String cmdInfo[] = cmdStr.split("\\|");

            if (cmdInfo != null && cmdInfo.length == 2)
            {
                int pos = Integer.valueOf(cmdInfo[1]);

                SimpleIdItem infoItem = adapter.getItem(pos);

                if ("login".equals(cmdInfo[0]))
                {
                    NidNClicks.getInstance().send(NidLoginHelper.isLoggedIn() 
                    								? "sso.acclist" 
                    								: "ssi.acclist");
                    
                    if (NidLoginDefine.DEBUG){
                        new StringBuilder("SimpleIdAdapter log-in id:").append(infoItem.id);
                    }
                    
                    // A login already in progress or a missing loginHandler ends the tap without
                    // sending anything.
                    if (NidLoginHelper.isLoginInProgress() ) {
						if (NidLoginDefine.DEBUG){
							Toast.makeText(getContext(), "이미 로그인 진행 중 (개발버젼만나오는메시지)", Toast.LENGTH_SHORT).show();
						}
						return;
                    }
                    
                    if(loginHandler == null){
                    	return;
                    }
                    
                    // The handler receives what 0 with the tapped id as obj.
                    Message msg = new Message();
					msg.what = 0;
                    msg.obj = infoItem.id;
                    loginHandler.sendMessage(msg);
                }
                else
                {
                    new StringBuilder("non-valid code : ").append(cmdInfo[0]);
                }
            }
            else
            {
                new StringBuilder("listview error - length :").append((cmdInfo == null) ? "null" : cmdInfo.length);
            }
        }
	};

    public View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
        @Override
		public void onClick(View v)
        {
            // Uses the same tag format with the del command; for example, "del|0" targets adapter
            // item 0.
            String cmdStr = (String) v.getTag();
            String cmdInfo[] = cmdStr.split("\\|");

            if (cmdInfo != null && cmdInfo.length == 2)
            {
                int pos = Integer.valueOf(cmdInfo[1]);

                SimpleIdItem infoItem = adapter.getItem(pos);

                if ("del".equals(cmdInfo[0]))
                {
                    NidNClicks.getInstance().send(NidLoginHelper.isLoggedIn() 
                    								? "sso.acclistdel" 
                    								: "ssi.acclistdel");

                    // isCurrentId becomes localLogout and then AccountDeleteListener's
                    // clearCookie, so deleting the logged-in id also logs out after removal.
                    confirmDelete(infoItem.id, infoItem.isCurrentId);
                }
                else
                {
                    new StringBuilder("non-valid code : ").append(cmdInfo[0]);
                }
            }
            else
            {
                new StringBuilder("listview error - length :").append((cmdInfo == null) ? "null" : cmdInfo.length);
            }
        }
    };
	
	
	//=============================================================================================
	// Constructor
	//=============================================================================================
	public NLoginTabletSimpleIdListView(Context context)
	{
		super(context);
		// Account info is requested before the layout is inflated; the list itself is filled by
		// refresh when the task calls back.
		loadAccounts(context);
		initViews();
	}
	
	public NLoginTabletSimpleIdListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadAccounts(context);
		initViews();
	}
	
	/**
	 * 레이아웃을 초기화 한다.
	 */
	private void initViews()
	{
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);

		View rootView = li.inflate(LayoutIds.nloginresource_commonlayout_simple_id_list, this, false);
		addView(rootView);
		
		okLayout = (LinearLayout) findViewById(ViewIds.nloginglobal_simple_id_managing_list_ok);
        listView = (ListView) findViewById(ViewIds.nloginglobal_simple_id_managing_list);
        listView.setScrollContainer(false);
        marginView = (View) findViewById(ViewIds.nloginresource_simple_signin_margin_view);
        descriptionView = (TextView) findViewById(ViewIds.nloginglobal_simple_signin_tv_signin_desc);
	}
	
	/**
	 * 어드미니스트레이터에서 계정 정보를 읽어서 데이타를 만들어 준다.
	 */
	private void loadAccounts(Context context)
	{
		// With no accounts no task is started, and the list stays unfilled until setup, a show
		// method or setTargetId calls refresh.
		int size = NidAccountManager.getAccountCount();
		
        if (size > 0)
        {
			ArrayList<String> accountList = NidAccountManager.getAccountList();

			AccountInfoTask accountTask = new AccountInfoTask();
			
			accountTask.requestAccountInfo(context, accountList, false, new TaskCallback(){

				@Override
				public final void onResult(LoginResult param) {
					super.onResult(param);
					refresh(false);
				}});
		}
	}
	
	/**
	 * 주어진 계정 리스트로 어답터를 작성하여 listView에 set 해준다.
	 */
	private void setAccountList(ArrayList<String> accountList, boolean localLogout)
	{        
		ArrayList<SimpleIdItem> infoItemList = new ArrayList<SimpleIdItem>();
		
		for (String id : accountList)
		{
			// isLoggedIn is checked first, so getCurrentId is compared only while someone is
			// logged in; only rows equal to the current id are marked selected.
			boolean select = NidLoginHelper.isLoggedIn() 
								&& NidLoginHelper.getCurrentId().equals(id) ;
			
			boolean isConfident = NidAccountManager.hasConfidentId(id);		
			
			infoItemList.add(new SimpleIdItem(id, isConfident, select));
		}
		
		// A new adapter is built on each call, carrying the current badge, delete-button and
		// localLogout flags plus both click listeners.
		adapter = new SimpleIdAdapter(getContext(), 
									infoItemList, 
									showConfidentBadge, 
									showDeleteButton, 
									localLogout, 
									loginClickListener, 
									deleteClickListener);
		
        listView.setAdapter(adapter);

        // A failure while resizing the list is caught, so the adapter set above stays in place.
        try 
        {
            DisplayUtils.setListViewHeight(listView);
        } 
        catch(Exception e)
        {
        	new StringBuilder("changing height of Listview failed! ").append(e.getMessage());
        }    
	}
	
	/**
	 * targetId 를 제외한 accountList를 다시 구한 후에 setAccountList 를 호출한다.
	 * 
	 */
	private void refresh(boolean localLogout)
	{
		ArrayList<String> accountList = null;
		
		try
		{
			// Any exception leaves accountList null, which hides okLayout below.
			accountList = NidAccountManager.getAccountListWithoutTarget(targetId);
		}
		catch (Exception e)
		{}
		
		//SingIN Agreement 화면인 경우 - currentID 출력
		if (fromSignIn) {
			
			String currentID = NidLoginHelper.getCurrentId();
			
			// In sign-in mode the fetched list is discarded. It is replaced by just the current
			// id, or by an empty list when nobody is logged in, which hides okLayout.
			accountList = new ArrayList<String>();
			
			if(NidLoginHelper.isLoggedIn() && false == TextUtils.isEmpty(currentID) ) {
				accountList.add(currentID);
			}
		}
	 	
		// setAccountList runs only for a non-empty list; otherwise the previous adapter is left on
		// listView while okLayout is hidden.
		if (accountList != null && accountList.size() > 0)
		{
			okLayout.setVisibility(VISIBLE);
			setAccountList(accountList, localLogout);
		}
		else
		{
			okLayout.setVisibility(GONE);
		}
		
		//Description 출력
        if (TextUtils.isEmpty(customDescription)) {
        	
        	// customDescription wins over defaultDescription, and the view is hidden when both are
        	// empty. For example, showWithCustomDescription with null text falls back to whatever
        	// defaultDescription holds.
        	if (TextUtils.isEmpty(defaultDescription)) {
        		descriptionView.setVisibility(GONE);
        	}
        	else {
	        	descriptionView.setVisibility(VISIBLE);
	        	descriptionView.setText(defaultDescription);
        	}
        }
        else {
        	
        	descriptionView.setVisibility(VISIBLE);
        	descriptionView.setText(customDescription);        	
        }
        
        //마진 출력 여부
        if (showMargin) {
			marginView.setVisibility(VISIBLE);
        }
        else {
        	marginView.setVisibility(GONE);
        }
        
	}
	
	/**
	 * 목적 아이디를 설정한다.
	 * 
	 * @param targetId 리스트에서 제외할 아이디
	 */
	public void setTargetId(String targetId)
	{
		// Refreshes immediately, with localLogout false passed to the adapter.
		setTargetIdAndRefresh(targetId, false);
	}
	
	/**
	 * 목적 아이디를 설정하고 새로고칭을 한다.
	 * 
	 * @param targetId 리스트에서 제외할 아이디
	 * @param localLogout 어답터에 전달되는 값
	 */
	public void setTargetIdAndRefresh(String targetId, boolean localLogout)
	{
		this.targetId = targetId;
		refresh(localLogout);
	}

	public void show(Activity activity, 
					CharSequence description, 
					String targetId,
					boolean showConfidentBadge, 
					boolean showMargin)
	{
		// This path never shows delete buttons.
		showWithDescription(activity, description, targetId, showConfidentBadge, false, showMargin);
	}
	
	public void showWithDescription(Activity activity, 
									CharSequence description, 
									String targetId, 
									boolean showConfidentBadge, 
									boolean showDeleteButton, 
									boolean showMargin)
	{
		// setup receives null as customDescription, so refresh shows this default text when it is
		// not empty.
		defaultDescription = description;
		
		setup(activity, null, targetId, showConfidentBadge, showDeleteButton, showMargin);
	}
	
	public void showWithCustomDescription(Activity activity, 
											String description, 
											String targetId, 
											boolean showConfidentBadge, 
											boolean showMargin)
	{
		// defaultDescription keeps its earlier value; the custom text shows whenever it is
		// non-empty.
		setup(activity, description, targetId, showConfidentBadge, false, showMargin);
	}
	
	public void setup(Activity activity, 
						String customDescription, 
						String targetId, 
						boolean showConfidentBadge, 
						boolean showDeleteButton, 
						boolean showMargin)
	{
		this.activity = activity;
		
		this.targetId = targetId;
		this.showConfidentBadge = showConfidentBadge;
		this.showDeleteButton = showDeleteButton;
		this.showMargin = showMargin;
		
		this.customDescription = customDescription;

		// All flags are stored before this single refresh reads them.
		refresh(false);
	}
	
	@Override
	public void onFinishInflate()
	{
        setClickable(true);
	}
	
	/**
	 * 로그인 과정에서 동작하기 위한 설정 값
	 */
	public void setupFromSignIn(Activity activity, String customDescription) {
		
		// Nothing in this class sets fromSignIn back to false, so later refreshes keep showing
		// only the current id.
		this.fromSignIn = true;
		
		// Sign-in mode always shows confidence badges, hides delete buttons and the margin view,
		// and uses no targetId.
		setup(activity, customDescription, null, true, false, false);
	}
	
    public void setHandlers(MessageHandler loginHandler, MessageHandler deleteHandler)
    {
        this.loginHandler = loginHandler;
        this.deleteHandler = deleteHandler;
    }
    
    //=============================================================================================
	// Account Maintain - Delete
	//=============================================================================================
	public void confirmDelete(final String id, final boolean localLogout) 
	{
		// The positive button starts removal through AccountDeleteListener; the negative one only
		// sends a cancel statistic.
		DialogHelper.showConfirmDialog(getContext(),
				StringIds.nloginglobal_simple_delete_id_str_desc_logout, 
				StringIds.nloginglobal_common_delete, 
				new AccountDeleteListener(this, id, localLogout), 
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						NidNClicks.getInstance().send(NidLoginHelper.isLoggedIn() 
														? "sso.canceldel" 
														: "ssi.canceldel" );
					}
				}
		);
    }
	
	public void setDescription(Spanned description) {
		
		// An empty argument keeps the previous defaultDescription. The view is updated at once
		// without a refresh, and customDescription is not consulted here, so a later refresh still
		// shows it first.
		if (!TextUtils.isEmpty(description)) {
			defaultDescription = description;
		}
		
    	if (TextUtils.isEmpty(defaultDescription)) {
    		descriptionView.setVisibility(GONE);
    	}
    	else {
    		descriptionView.setVisibility(VISIBLE);
    		descriptionView.setText(defaultDescription);
    	}
	}
}
