/*
 * Static helpers for the OCR tooltip flow. They throttle repeated taps, map a tap's x coordinate
 * to a word in a recognised text line, and place a popup next to the tap. They also fetch tooltip
 * JSON over HTTP, turn it into a TooltipResult, and show a centred toast. requestTooltipResult
 * yields the string that parseTooltipResult expects, so the two are called in that order. The only
 * mutable state is latestClickTime, one static timestamp shared by every caller of
 * isClickTooFrequently.
 */
package com.nhn.naverdic.module.abbyyocr.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.HttpURLConnectionBuilder;
import com.nhn.naverdic.module.abbyyocr.R;
import com.nhn.naverdic.module.abbyyocr.entities.FetchedResultInfo;
import com.nhn.naverdic.module.abbyyocr.entities.Quadrangle;
import com.nhn.naverdic.module.abbyyocr.entities.TooltipMeanItem;
import com.nhn.naverdic.module.abbyyocr.entities.TooltipResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * ToolTip result를 parsing하여 적합한 object로 반환하는 유틸 클래스
 */
//Static Utility
public class ToolTipUtil {
	/**
	 * Last time, in epoch milliseconds, that isClickTooFrequently was called; it starts at 0, so
	 * the first check normally returns false.
	 */
	private static long latestClickTime = 0L;
	private static final long CLICK_DELAY_TIME = 1000;
	/**
	 * Lookup table for obtainSearchUrlByDictType; the query text is expected to be appended to the
	 * stored prefix.
	 */
	private static final HashMap<String, String> SEARCH_LINKS = new HashMap<String, String>(){
		{
			put("endict", "https://dictionary.example/search?searchOption=all&query=");
		}
	};

	public ToolTipUtil(){

	}

	/**
	 * The timestamp is overwritten on every call, even when the call is reported as too frequent.
	 * With taps at 0, 600 and 1200 ms after a quiet period, the first returns false and the second
	 * and third return true, because each is measured from the previous tap rather than the last
	 * accepted one.
	 */
	public static boolean isClickTooFrequently(){
		boolean isFrequently = false;

		long currentClickTime = System.currentTimeMillis();
		if (currentClickTime - latestClickTime < CLICK_DELAY_TIME) {
			isFrequently = true;
		}

		latestClickTime = currentClickTime;

		return isFrequently;
	}

	/**
	 * Returns null for any dict type other than "endict".
	 */
	public static String obtainSearchUrlByDictType(String dictType){
		return SEARCH_LINKS.get(dictType);
	}

	/**
	 * Assumes the characters are spread evenly across the quadrangle's width. Example: left 100,
	 * right 300, x 200 gives a ratio of 0.5; with content "hello big world" (length 15) the index
	 * is 7 ('i'). The next space is at 9, and scanning back stops at the space at 5. substring(5,
	 * 9) is " big", which trims to "big". A tap outside [left, right) yields "".
	 */
	public static String obtainWordByPosition(FetchedResultInfo resultInfo, int x){
		Quadrangle quadrangle = resultInfo.getQuadrangle();
		final String content = resultInfo.getContent();
		
		float positionRatio = (float) (x-quadrangle.getLeftTopPoint().x)/ (quadrangle.getRightBottomPoint().x - quadrangle.getLeftTopPoint().x);
		
		String word;
		if( positionRatio >=1 || positionRatio < 0 ){
			word = "";
		}else{
			int contentLength = content.length();
			int contentIndex = (int)(contentLength*positionRatio);
			
			// The end is the first plain space at or after the index, or the end of the text if
			// there is none.
			int endPosition = content.indexOf(" ", contentIndex);
			if(endPosition == -1){
				endPosition = content.length();
			}
			
			int startPosition = contentIndex;
			// Walks left until a space character or index 0; the space found is kept in the
			// substring and removed by trim() below.
			while (startPosition > 0) {
				if(Character.isSpaceChar(content.charAt(startPosition))){
					break;
				}
				startPosition--;
			}
			
			String originalWord = content.substring(startPosition, endPosition);
			// 시작부분과 끝 부분의 구두점을 제거
			word = originalWord.trim().replaceAll("^\\p{P}+|\\p{P}+$", "");
		}

		return word;
	}

	/**
	 * measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural size.
	 * The window is centred on x, and X is not clamped, so it can be negative near the left edge.
	 * Example: y 800, offsetY 40, height 300, boundary 1000: 800+40+300 = 1140 > 1000, so Y
	 * becomes 760 and aboveAnchor is true. Y is not reduced by the window height in that case.
	 */
	public static PopupWindowPositionInfo calculatePopupWindowPos(int x, int y, int bottomBoundaryY, int offsetY, View contentView){
		contentView.measure(0,0);
		int windowWidth = contentView.getMeasuredWidth();
		int windowHeight = contentView.getMeasuredHeight();

		int windowPosX = x - windowWidth/2;
		int windowPosY = y+offsetY;
		boolean aboveAnchor = false;	// popup 위치가 지정 위치보다 위에 있는 여부

		// 팝업 높이가 하단 Boundary를 넘어설 경우 위 쪽으로 위치를 옮겨준다.
		if(y + offsetY + windowHeight > bottomBoundaryY){
			windowPosY = y - offsetY;
			aboveAnchor = true;
		}

		return new PopupWindowPositionInfo(windowPosX, windowPosY, aboveAnchor);
	}

	/**
	 * Tooltip을 요청하여 json string을 return한다.
	 *
	 * @param url Tooltip json data를 얻을 Request url
	 * @return Tooltip json data
	 * @throws IOException
	 */
	public static String requestTooltipResult(String url) throws IOException {
		HttpURLConnectionBuilder urlConnectionBuilder = new HttpURLConnectionBuilder(url);
		// Builds a tag such as "ko-KR" from the default locale; an empty country leaves a trailing
		// "-".
		urlConnectionBuilder.addRequestProperty("accept-language", Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
		// Connect and read are each limited to 5 seconds; a timeout surfaces as the IOException
		// this method declares.
		urlConnectionBuilder.setConnectTimeout(5000);
		urlConnectionBuilder.setReadTimeout(5000);

		HttpURLConnection urlConnection = urlConnectionBuilder.build();
		InputStream resultStream = urlConnection.getInputStream();
		return BaseUtil.INSTANCE.readStreamToString(resultStream);
	}

	/**
	 * Tooltip을 파싱하여, 내부에 파싱된 정보를 가진 POJO를 반환한다.
	 *
	 * @param resultStr Tooltip을 통해 불러온  json data
	 * @return 파싱된 Object
	 * @throws JSONException
	 */
	public static TooltipResult parseTooltipResult(String resultStr) throws JSONException {
		// "result", "query" and each item's "entryName", "destinationLink" and "partOfSpeechList"
		// with at least one element are required, and a missing one throws JSONException.
		// "moreDetailUrl", "items" and "pronounceList" are optional. A missing or empty "items"
		// returns a result holding only the query and URL.
		TooltipResult tooltipResult = new TooltipResult();
		
		JSONObject result = new JSONObject(resultStr);
		
		JSONObject resultObj = result.getJSONObject("result");
		String query = resultObj.getString("query");
		String moreDetailUrl = resultObj.optString("moreDetailUrl","");

		tooltipResult.setQuery(query);
		tooltipResult.setMoreDetailUrl(moreDetailUrl);

		JSONArray meanItemsArray = resultObj.optJSONArray("items");
		if(meanItemsArray == null || meanItemsArray.length() <= 0)
			return tooltipResult;
		
		int meanItemsLength = meanItemsArray.length();
		for(int i = 0 ; i < meanItemsLength ; i++){
			JSONObject meanItem = meanItemsArray.getJSONObject(i);
			TooltipMeanItem tooltipMeanItem = new TooltipMeanItem();

			String entryName = meanItem.getString("entryName");
			String destinationLink = meanItem.getString("destinationLink");

			tooltipMeanItem.setEntryName(entryName);
			tooltipMeanItem.setDestinationLink(destinationLink);

			JSONArray partOfSpeechMeanList = meanItem.getJSONArray("partOfSpeechList");
			// 1순위 품사의 뜻 parsing
			JSONObject firstPartOfSpeechMeanItem = partOfSpeechMeanList.getJSONObject(0);
			JSONArray firstMeaningList = firstPartOfSpeechMeanItem.getJSONArray("meaningList");
			int firstMeaningListLoopingLength = 0;
			int firstMeaningListLength = firstMeaningList.length();
			// At most two meanings are taken from the first part of speech; with 0 or 1 meanings,
			// that count is used as is.
			if(firstMeaningListLength > 1){
				// 1순위 품사의 뜻이 복수개일 경우 최대 2개 까지 parsing함.
				firstMeaningListLoopingLength = 2;
			}else{
				firstMeaningListLoopingLength = firstMeaningListLength;
			}

			for(int j = 0 ; j < firstMeaningListLoopingLength ; j++){
				JSONObject meanDescriptionObj = firstMeaningList.getJSONObject(j);
				// The key is spelled "desciption" and must match the server JSON exactly.
				String meanDescription = meanDescriptionObj.getString("desciption");

				tooltipMeanItem.addMeansDescriptions(meanDescription);
			}

			// 1순위 품사의 뜻이 1개 이하일 경우 2순위 품사의 뜻 parsing
			if(partOfSpeechMeanList.length() > 1 && firstMeaningListLength < 2){
				JSONObject secondPartOfSpeechMeanItem = partOfSpeechMeanList.getJSONObject(1);
				JSONArray secondMeaningList = secondPartOfSpeechMeanItem.getJSONArray("meaningList");
				if(secondMeaningList.length() > 0){
					JSONObject secondMeanDescriptionObj = secondMeaningList.getJSONObject(0);
					String secondMeanDescription = secondMeanDescriptionObj.getString("desciption");
	
					tooltipMeanItem.addMeansDescriptions(secondMeanDescription);
				}
			}

			// Reads up to two pronunciation entries; optJSONObject returns null for a missing
			// index, so a one-entry list simply skips the second block. The part-of-speech text is
			// HTML and is reduced to plain text.
			JSONArray pronounceList = meanItem.optJSONArray("pronounceList");
			if(pronounceList != null && pronounceList.length() > 0){
				JSONObject pron01 = pronounceList.optJSONObject(0);
				if(pron01 != null) {
					String partOfSpeech01 = pron01.optString("partOfSpeech");
					String pronunceUrl01 = pron01.optString("pronunceUrl");

					if(!TextUtils.isEmpty(partOfSpeech01))
						tooltipMeanItem.setPronPartOfSpeech01(Html.fromHtml(partOfSpeech01).toString());

					if(!TextUtils.isEmpty(pronunceUrl01))
						tooltipMeanItem.setPronUrl01(pronunceUrl01);

				}

				JSONObject pron02 = pronounceList.optJSONObject(1);
				if(pron02 != null){
					String partOfSpeech02 = pron02.optString("partOfSpeech");
					String pronunceUrl02 = pron02.optString("pronunceUrl");

					if(!TextUtils.isEmpty(partOfSpeech02))
						tooltipMeanItem.setPronPartOfSpeech02(Html.fromHtml(partOfSpeech02).toString());

					if(!TextUtils.isEmpty(pronunceUrl02))
						tooltipMeanItem.setPronUrl02(pronunceUrl02);

				}
			}


			tooltipResult.addMeanItem(tooltipMeanItem);
		}
		
		
		return tooltipResult;

	}

	/**
	 *
	 * 메시지를 toast로 통보하는 method.
	 *
	 * - 일정시간이 지나면 자동으로 hide된다.
	 *
	 */

	public static void showToast(Context context, String message) {

		// The layout is inflated without a parent, and message is rendered as HTML, so markup in
		// it is interpreted.
		View toastLayout = LayoutInflater.from(context).inflate(R.layout.tootlip_custom_toast, null, false);
		TextView toastMessageTV = (TextView)toastLayout.findViewById(R.id.tooltip_custom_toast_message);

		toastMessageTV.setText(Html.fromHtml(message));

        /* Gravity.CENTER : 가운데 띄우려면 x, y 위치 설정을 하면 안됨 */
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);
		toast.show();

	}

	/**
	 * Immutable result of calculatePopupWindowPos; aboveAnchor tells the caller whether Y was
	 * flipped above the tap point.
	 */
	public static class PopupWindowPositionInfo{
		private int windowPosX;
		private int windowPosY;
		private boolean aboveAnchor;

		private PopupWindowPositionInfo(){}

		public PopupWindowPositionInfo(int windowPosX, int windowPosY, boolean aboveAnchor) {
			this.windowPosX = windowPosX;
			this.windowPosY = windowPosY;
			this.aboveAnchor = aboveAnchor;
		}

		public int getWindowPosX() {
			return windowPosX;
		}

		public int getWindowPosY() {
			return windowPosY;
		}

		public boolean isAboveAnchor() {
			return aboveAnchor;
		}
	}
}
