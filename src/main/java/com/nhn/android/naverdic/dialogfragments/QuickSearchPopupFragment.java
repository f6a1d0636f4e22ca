/*
 * Shows a popup for a piece of copied text with a list of dictionary choices. Each choice posts a
 * DictItemLoadEvent whose link is a search prefix followed by the text, and then dismisses the
 * popup. newInstance stores the text, home type and home name. onCreate turns the home type into a
 * search prefix through DictLinkHelper. onCreateView binds the views and calls buildDictList,
 * which picks the rows by whether the text is made of Chinese characters. buildDictList also sets
 * nclickNameClose, which the close button reads when it is clicked.
 */
package com.nhn.android.naverdic.dialogfragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.eventbus.events.DictItemLoadEvent;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.DictTextUtil;
import com.nhn.android.naverdic.model.DictLinkHelper;
import com.nhn.android.naverdic.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class QuickSearchPopupFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "QUICK_SEARCH_POPUP_FRAGMENT_TAG";

    private static final String COPIED_CONTENT_TAG = "COPIED_CONTENT_TAG";
    private static final String HOME_NAME_TAG = "HOME_NAME_TAG";
    private static final String HOME_TYPE_TAG = "HOME_TYPE_TAG";
    /**
     * Starts at this value and is overwritten by buildDictList; the close button reads it only
     * when clicked, so it sends whichever value the built branch left.
     */
    private String nclickNameClose = "uas.wordclose";

    private TextView mContentArea;
    private LinearLayoutCompat mDictListContainer;

    private String mSearchContent;
    private String mHomeName;
    /**
     * May be empty when DictLinkHelper has no link for the home type; that empty value hides the
     * home-dictionary row.
     */
    private String mHomeSearchPrefixLink;


    /**
     * Argument order is content, homeType, homeName, which differs from the order used to write
     * them into the Bundle.
     */
    public static QuickSearchPopupFragment newInstance(String content, String homeType, String homeName) {
        QuickSearchPopupFragment quickSearchPopupFragment = new QuickSearchPopupFragment();
        Bundle args = new Bundle();
        args.putString(COPIED_CONTENT_TAG, content);
        args.putString(HOME_NAME_TAG, homeName);
        args.putString(HOME_TYPE_TAG, homeType);
        quickSearchPopupFragment.setArguments(args);
        return quickSearchPopupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GeneralDialogTheme);
        Bundle bundle = getArguments();
        mSearchContent = bundle.getString(COPIED_CONTENT_TAG);

        mHomeName = bundle.getString(HOME_NAME_TAG);
        String homeType = bundle.getString(HOME_TYPE_TAG);
        // The type is resolved once here; the later click handlers reuse the prefix instead of
        // looking it up again.
        mHomeSearchPrefixLink = DictLinkHelper.getInstance().getSearchLinkByType(homeType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mRootView = inflater.inflate(R.layout.quicksearch_popup_layer, container, false);
        ImageView mCloseBtn = (ImageView) mRootView.findViewById(R.id.quick_search_close);
        mContentArea = (TextView) mRootView.findViewById(R.id.quick_search_content);

        mDictListContainer = (LinearLayoutCompat) mRootView.findViewById(R.id.quick_search_dict_list);
        // The listener reads nclickNameClose at click time, after buildDictList on the next lines
        // has set it for the current text.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.nClickRequest(nclickNameClose);
                dismiss();
            }
        });
        // Must run after mContentArea and mDictListContainer are assigned above, because
        // buildDictList writes into both.
        buildDictList();
        return mRootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog dismisses it as well as the close button does; that path does
        // not call nClickRequest.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void buildDictList() {
        // For null or empty text nothing is shown: the content area stays unset, no rows are
        // added, and nclickNameClose keeps its default.
        if (!TextUtils.isEmpty(mSearchContent)) {
            mContentArea.setText(mSearchContent);
            // Chinese-character text gets three rows, for the hanja, cndic and jpdic types; every
            // other text goes through the else branch.
            if (DictTextUtil.isChineseCharacter(mSearchContent)) {
                TextView hanjaItem = getItemTextView();
                // The format string from quick_search_dict_show is filled with the dictionary's
                // display name.
                hanjaItem.setText(String.format(getString(R.string.quick_search_dict_show), getString(R.string.hanja_dic_name)));
                hanjaItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is built at click time from the type's search prefix with the
                        // copied text appended directly, so "hanja" gives that prefix followed by
                        // the text.
                        String link = DictLinkHelper.getInstance().getSearchLinkByType("hanja") + mSearchContent;
                        EventBus.getDefault().post(new DictItemLoadEvent(link));
                        CommonUtil.nClickRequest("uas.hjresult");
                        dismiss();
                    }
                });

                TextView zhItem = getItemTextView();
                zhItem.setText(String.format(getString(R.string.quick_search_dict_show), getString(R.string.cn_dic_name)));
                zhItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = DictLinkHelper.getInstance().getSearchLinkByType("cndic") + mSearchContent;
                        EventBus.getDefault().post(new DictItemLoadEvent(link));
                        CommonUtil.nClickRequest("uas.hjcnresult");
                        dismiss();
                    }
                });
                TextView jaItem = getItemTextView();
                jaItem.setText(String.format(getString(R.string.quick_search_dict_show), getString(R.string.jp_dic_name)));
                jaItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = DictLinkHelper.getInstance().getSearchLinkByType("jpdic") + mSearchContent;
                        EventBus.getDefault().post(new DictItemLoadEvent(link));
                        CommonUtil.nClickRequest("uas.hjjpresult");
                        dismiss();
                    }
                });
                // Rows appear in the order they are added: hanja, then Chinese, then Japanese.
                mDictListContainer.addView(hanjaItem);
                mDictListContainer.addView(zhItem);
                mDictListContainer.addView(jaItem);
                nclickNameClose = "uas.hjclose";
            } else {
                // The else branch builds three rows: home dictionary, translation and
                // all-dictionary. Only the ones allowed by the checks at the end of the branch are
                // added.
                TextView homeDictItem = getItemTextView();

                homeDictItem.setText(String.format(getString(R.string.quick_search_dict_show), mHomeName));
                homeDictItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is added only when the prefix is non-empty, so this check guards
                        // a listener that would otherwise post an incomplete link.
                        if (!TextUtils.isEmpty(mHomeSearchPrefixLink)) {
                            String link = mHomeSearchPrefixLink + mSearchContent;
                            EventBus.getDefault().post(new DictItemLoadEvent(link));
                        }
                        CommonUtil.nClickRequest("uas.wordresult");
                        dismiss();
                    }
                });
                TextView transItem = getItemTextView();
                transItem.setText(getString(R.string.quick_search_trans));
                transItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hangul text switches the query from sk=auto&tk=ko to sk=ko&tk=en. Any
                        // other text keeps the first form, and the text always follows st=.
                        String transSuffix = "?sk=auto&tk=ko&st=";
                        if (DictTextUtil.isHangulCharacter(mSearchContent)) {
                            transSuffix = "?sk=ko&tk=en&st=";
                        }
                        // Result is the translate page URL, then the suffix, then the raw text.
                        String transUrl = DictLinkHelper.getInstance().getTranslatePageUrl() + transSuffix + mSearchContent;
                        EventBus.getDefault().post(new DictItemLoadEvent(transUrl));
                        CommonUtil.nClickRequest("uas.wordtrans");
                        dismiss();
                    }
                });
                TextView allDictItem = getItemTextView();
                allDictItem.setText(getString(R.string.quick_search_all_dict));
                allDictItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = DictLinkHelper.getInstance().getSearchLinkByType("alldic") + mSearchContent;
                        EventBus.getDefault().post(new DictItemLoadEvent(link));
                        CommonUtil.nClickRequest("uas.wordall");
                        dismiss();
                    }
                });

                // Home row needs a non-empty prefix, the translation row is dropped when
                // isSMobileVersion is true, and the all-dictionary row is always added, so this
                // branch shows one to three rows.
                if (!TextUtils.isEmpty(mHomeSearchPrefixLink)) {
                    mDictListContainer.addView(homeDictItem);
                }
                if(!CommonUtil.isSMobileVersion()){
                    mDictListContainer.addView(transItem);
                }
                mDictListContainer.addView(allDictItem);
                nclickNameClose = "uas.wordclose";
            }
        }
    }

    /**
     * Each call builds a fresh full-width row that is not yet attached; the caller decides whether
     * to add it. Height is 45dp, converted to pixels with BaseUtil.dip2px, and the text is 15sp,
     * grey and centred.
     */
    private TextView getItemTextView() {
        TextView dictItem = new TextView(getContext());
        dictItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(getContext(), 45.0F)));
        dictItem.setTextColor(Color.parseColor("#666666"));
        dictItem.setTextSize(15.0F);
        dictItem.setGravity(Gravity.CENTER);
        return dictItem;
    }


}
