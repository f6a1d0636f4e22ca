/*
 * Fetches a paged word list from the dictionary gateway, parses its JSON into Data and DataItem
 * models, and reports the outcome over EventBus; it also posts read-status changes and reads or
 * writes play settings. Paging runs through the PlaylistGetParams object shared in DataCache.
 * asyncRequestDataByDataIndex turns an index into a page and asyncRequestDataByPageNum stores that
 * page on the params. asyncRequestData then sets the page size and, on a worker thread, requests,
 * parses, syncs the cache and posts a DataEvent. Parsing pushes any embedded setting into
 * DataCache before items are built, and each item's content becomes either an entry tree of
 * members, prons, means and examples or a standalone example with translations.
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.naverdic.baselibrary.util.BaseEnvConfig;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.HttpURLConnectionBuilder;
import com.nhn.android.naverdic.baselibrary.util.RequestUtil;
import com.nhn.android.naverdic.wordbookplayer.datamodel.Data;
import com.nhn.android.naverdic.wordbookplayer.datamodel.DataItem;
import com.nhn.android.naverdic.wordbookplayer.datamodel.EntryMean;
import com.nhn.android.naverdic.wordbookplayer.datamodel.EntryMember;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ExampleTranslation;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemEntry;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemExample;
import com.nhn.android.naverdic.wordbookplayer.datamodel.MeanExample;
import com.nhn.android.naverdic.wordbookplayer.datamodel.MemberPron;
import com.nhn.android.naverdic.wordbookplayer.entities.PlaySetting;
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.DataEvent;
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.WordbookPlayerCloseEvent;
import com.nhn.android.naverdic.wordbookplayer.params.PlaySettingGetParams;
import com.nhn.android.naverdic.wordbookplayer.params.PlaySettingPostParams;
import com.nhn.android.naverdic.wordbookplayer.params.PlaylistGetParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    /**
     * Items per page, used both as the requested page size and to map a data index to a page
     * number, so the two stay consistent.
     */
    public static final int PAGE_SIZE = 50;

    /**
     * Maps a zero-based index to a one-based page by integer division: with size 50, indexes 0 and
     * 49 give page 1 and index 50 gives page 2. A pageSize of zero throws ArithmeticException.
     */
    private static int calculatePageNumByIndex(int dataIndex, int pageSize) {
        int pageNum = dataIndex / pageSize + 1;
        return pageNum;
    }

    /**
     * Loads the page that contains the given item index; the result arrives later as a DataEvent,
     * not as a return value.
     */
    public static void asyncRequestDataByDataIndex(int dataIndex) {
        int pageNum = calculatePageNumByIndex(dataIndex, PAGE_SIZE);
        asyncRequestDataByPageNum(pageNum);
    }

    /**
     * Writes the page into the cached params object in place, so asyncRequestData and any later
     * reuse of those params request this page.
     */
    public static void asyncRequestDataByPageNum(int pageNum) {
        final PlaylistGetParams playlistGetParams = DataCache.getSingletonCache().getPlaylistGetParams();
        playlistGetParams.setPage(pageNum);
        asyncRequestData();
    }



    /**
     * Reads the cached params on the calling thread, then on a new thread requests, parses, syncs
     * DataCache and posts SUCCESS carrying prevPlayPageIndex. A network, stream or JSON exception
     * anywhere in that chain posts FAIL instead, so callers learn the outcome only through the
     * EventBus.
     */
    public static void asyncRequestData() {
        final PlaylistGetParams playlistGetParams = DataCache.getSingletonCache().getPlaylistGetParams();
        playlistGetParams.setPageSize(PAGE_SIZE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultStr = requestWordList(playlistGetParams);
                    Data data = parseWordListData(resultStr);
                    // The cache is synced before the event is posted, so subscribers reacting to
                    // SUCCESS read the newly cached data.
                    DataCache.getSingletonCache().syncCachedData(data);
                    DataEvent dataEvent = new DataEvent(DataEvent.Status.SUCCESS);
                    // prevPlayPageIndex is an absolute index (start plus position) set during
                    // parsing; when no item matched, it keeps whatever default Data holds.
                    dataEvent.setPrevPlayPageIndex(data.getPrevPlayPageIndex());
                    EventBus.getDefault().post(dataEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DataEvent dataEvent = new DataEvent(DataEvent.Status.FAIL);
                    EventBus.getDefault().post(dataEvent);
                }
            }
        }).start();
    }

    /**
     * Sends only items whose read flag differs from the value loaded from the server, as a
     * comma-joined id list: items a (false to true), b (unchanged) and c (true to false) give
     * "a,c". With no changes, including an empty list, the close event is posted at once without a
     * request, whatever notifyingWeb is.
     */
    public static void asyncUpdateReadStatus(final ArrayList<DataItem> dataItems, final boolean notifyingWeb) {
        final StringBuilder itemIds = new StringBuilder();
        final int dataSize = dataItems.size();
        for(int i=0; i<dataSize; i++) {
            DataItem item = dataItems.get(i);
            boolean currentRead = item.isRead();
            boolean initialRead = item.isInitialRead();
            if(currentRead!=initialRead) {
                // The separator is added only between ids, so the list never starts with a comma.
                if(itemIds.length()>0) {
                    itemIds.append(",");
                }
                itemIds.append(item.getId());
            }
        }
        if(itemIds.length()<1) {
            // nothing changed, close right away
            EventBus.getDefault().post(new WordbookPlayerCloseEvent());
        } else {
            // Service and URL are computed on the calling thread; the worker only reads them and
            // the captured itemIds builder.
            final String service = DataCache.getSingletonCache().getDictService();
            final String url = BaseEnvConfig.getInstance().getDictChannelGWDomainUrl() + "/" + service + "/mywordbook/word/read/batch";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("service", service);
                    paramsMap.put("ids", itemIds.toString());
                    // An empty user id is passed when the user is logged out or the full id is
                    // empty.
                    String userId = "";
                    if(NLoginManager.isLoggedIn()&&!TextUtils.isEmpty(NLoginManager.getNaverFullId())) {
                        userId = NLoginManager.getNaverFullId();
                    }
                    RequestUtil.settingToken(paramsMap, userId, service);
                    // The POST response is ignored; once it returns, the close event is posted
                    // only when notifyingWeb is true, so with false this path posts no close
                    // event.
                    RequestUtil.doPostRequestWithFormUrlencoded(url, paramsMap);
                    if(notifyingWeb) {
                        EventBus.getDefault().post(new WordbookPlayerCloseEvent());
                    }
                }
            }).start();

        }

    }

    /**
     * Synchronous POST on the caller's thread with the response discarded; token fields are added
     * to the map built by generateParams before sending, using the same empty-id rule as the
     * read-status update.
     */
    public static void postSettingInfo(PlaySettingPostParams playSettingPostParams) {
        String url = BaseEnvConfig.getInstance().getDictChannelGWDomainUrl() + "/" + playSettingPostParams.getService() + "/mywordbook/wordbook/setting";
        HashMap<String, String> paramsMap = playSettingPostParams.generateParams();
        String userId = "";
        if(NLoginManager.isLoggedIn()&&!TextUtils.isEmpty(NLoginManager.getNaverFullId())) {
            userId = NLoginManager.getNaverFullId();
        }
        RequestUtil.settingToken(paramsMap, userId, playSettingPostParams.getService());
        RequestUtil.doPostRequestWithFormUrlencoded(url, paramsMap);
    }

    /**
     * Synchronous GET with 5-second connect and read timeouts that sends the device locale as
     * accept-language (language "ko", country "KR" gives "ko-KR") and the login cookie when
     * present. Gson maps the "data" object onto PlaySetting; null is returned when "data" is
     * absent or any step throws, since the exception is only logged.
     */
    public static PlaySetting requestSettingInfo(PlaySettingGetParams playSettingGetParams) {
        String url = BaseEnvConfig.getInstance().getDictChannelGWDomainUrl() + "/" + playSettingGetParams.getService() + "/mywordbook/wordbook/setting/detail?" + playSettingGetParams.generateParams();
        HttpURLConnectionBuilder urlConnectionBuilder = new HttpURLConnectionBuilder(url);
        urlConnectionBuilder.addRequestProperty("accept-language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        String cookie = NLoginManager.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            urlConnectionBuilder.addRequestProperty("Cookie", cookie);
        }
        urlConnectionBuilder.setConnectTimeout(5000);
        urlConnectionBuilder.setReadTimeout(5000);
        PlaySetting playSetting = null;
        try {
            HttpURLConnection urlConnection = urlConnectionBuilder.build();
            InputStream resultStream = urlConnection.getInputStream();
            String resultStr = BaseUtil.inputStream2String(resultStream);
            JsonElement jsonElement = new JsonParser().parse(resultStr);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonObject dataObj = jsonObject.getAsJsonObject("data");
            // getAsJsonObject yields null when "data" is missing, which leaves the result null; a
            // non-object "data" throws and is caught below.
            if(dataObj!=null) {
                Gson gson = new Gson();
                playSetting = gson.fromJson(dataObj, PlaySetting.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playSetting;
    }

    /**
     * Uses the same headers and timeouts as requestSettingInfo but lets IOException propagate
     * instead of swallowing it, so asyncRequestData can turn failures into a FAIL event. Returns
     * the raw response body text.
     */
    public static String requestWordList(PlaylistGetParams playlistGetParams) throws IOException {
        String url = BaseEnvConfig.getInstance().getDictChannelGWDomainUrl() + "/" + playlistGetParams.getService() + "/mywordbook/word/play/list?" + playlistGetParams.generateParams();
        HttpURLConnectionBuilder urlConnectionBuilder = new HttpURLConnectionBuilder(url);
        urlConnectionBuilder.addRequestProperty("accept-language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        String cookie = NLoginManager.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            urlConnectionBuilder.addRequestProperty("Cookie", cookie);
        }
        urlConnectionBuilder.setConnectTimeout(5000);
        urlConnectionBuilder.setReadTimeout(5000);
        HttpURLConnection urlConnection = urlConnectionBuilder.build();
        InputStream resultStream = urlConnection.getInputStream();
        String resultStr = BaseUtil.inputStream2String(resultStream);
        return resultStr;
    }

    /**
     * The paging fields and m_items are required and throw JSONException when missing, while the
     * setting and every per-item field are optional. Parsing has a side effect: a present setting
     * is pushed into DataCache before the items are built.
     */
    public static Data parseWordListData(String result) throws JSONException {
        Data data = new Data();
        JSONObject resultObj = new JSONObject(result);
        JSONObject originalDataObj = resultObj.getJSONObject("data");
        data.setTotal(originalDataObj.getInt("m_total"));
        data.setTotalPage(originalDataObj.getInt("m_totalPage"));
        data.setPage(originalDataObj.getInt("m_page"));
        data.setStart(originalDataObj.getInt("m_start"));
        data.setEnd(originalDataObj.getInt("m_end"));
        // Stays empty when there is no setting object, so no item can match below.
        String prevPlayContentId = "";
        JSONObject settingInfoObj = originalDataObj.optJSONObject("setting");
        if(settingInfoObj!=null) {
            PlaySetting playSetting = parseDataSettingInfo(settingInfoObj);
            prevPlayContentId = playSetting.getPrevPlayContentId();
            DataCache.getSingletonCache().syncPlaySetting(playSetting);
        }
        JSONArray itemsList = originalDataObj.getJSONArray("m_items");
        int itemsListSize = itemsList.length();
        for(int i=0; i<itemsListSize; i++) {
            JSONObject itemObj = itemsList.getJSONObject(i);

            String itemId = itemObj.optString("id");
            // A match records start plus position: start 50 and a match at i = 3 give 53. If
            // several items share the id, the last one wins.
            if (BaseUtil.isValidString(prevPlayContentId) && BaseUtil.isValidString(itemId) && prevPlayContentId.equals(itemId)) {
                data.setPrevPlayPageIndex(data.getStart() + i);
            }

            DataItem dataItem = new DataItem();
            dataItem.setId(itemObj.optString("id", ""));
            // The server read flag is stored twice: the current flag can change during play, while
            // initialRead keeps the loaded value so asyncUpdateReadStatus can detect changes.
            dataItem.setRead(itemObj.optBoolean("read", false));
            dataItem.setInitialRead(itemObj.optBoolean("read", false));
            String originalContent = itemObj.optString("content", "");
            // Content is a nested JSON string; when BaseUtil.isValidString rejects it, the item
            // keeps neither an entry nor an example.
            if(BaseUtil.isValidString(originalContent)) {
                parseContent(originalContent, dataItem);
            }
            data.addDataItemEntity(dataItem);
        }
        return data;
    }

    /**
     * Missing keys fall back to defaults: playContentType 0, repeatCount 2, interval 2, playOrder
     * 1, and "" for the string fields.
     */
    private static PlaySetting parseDataSettingInfo(JSONObject settingInfoObj) {
        PlaySetting playSetting = new PlaySetting();
        try {
            playSetting.setWordbookId(settingInfoObj.optString("wordbookId"));
            playSetting.setPlayContentType(settingInfoObj.optInt("playContentType", 0));
            playSetting.setRepeatCount(settingInfoObj.optInt("repeatCount", 2));
            playSetting.setInterval(settingInfoObj.optInt("interval", 2));
            playSetting.setPlayOrder(settingInfoObj.optInt("playOrder", 1));
            playSetting.setPrevPlayContentId(settingInfoObj.optString("prevPlayContentId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playSetting;
    }

    /**
     * Content with an "entry" object becomes an ItemEntry; otherwise "examples" is required. Any
     * failure is only logged, so one malformed item keeps its id and read flags and does not abort
     * the page.
     */
    private static void parseContent(String originalContent, DataItem dataItem) {
        try {
            JSONObject contentObj = new JSONObject(originalContent);
            JSONObject entryObj = contentObj.optJSONObject("entry");
            if(entryObj!=null) {
                ItemEntry itemEntry = assembleItemEntry(entryObj);
                dataItem.setItemEntry(itemEntry);
            } else {
                JSONObject itemExampleObj = contentObj.getJSONObject("examples");
                ItemExample itemExample = assembleItemExample(itemExampleObj);
                dataItem.setItemExample(itemExample);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing fields become empty strings; translation elements that are not objects are skipped.
     */
    private static ItemExample assembleItemExample(JSONObject itemExampleObj) {
        ItemExample itemExample = new ItemExample();
        itemExample.setShowExample(itemExampleObj.optString("show_example"));
        itemExample.setPronFile(itemExampleObj.optString("example_pron_file"));
        itemExample.setLangCode(itemExampleObj.optString("language"));
        JSONArray translationsArray = itemExampleObj.optJSONArray("translations");
        if(translationsArray!=null) {
            int translationsLength = translationsArray.length();
            for(int k=0; k<translationsLength; k++) {
                JSONObject translationObj = translationsArray.optJSONObject(k);
                if(translationObj!=null) {
                    ExampleTranslation exampleTranslation = new ExampleTranslation();
                    exampleTranslation.setShowTranslation(translationObj.optString("show_translation"));
                    exampleTranslation.setLangCode(translationObj.optString("language"));
                    itemExample.addTranslation(exampleTranslation);
                }
            }
        }
        return itemExample;
    }

    /**
     * "members" is required and its absence throws, which parseContent catches; "means" is
     * optional. Every member inherits the entry-level language code.
     */
    private static ItemEntry assembleItemEntry(JSONObject entryObj) throws JSONException {
        ItemEntry itemEntry = new ItemEntry();
        JSONArray membersArray = entryObj.getJSONArray("members");
        String entryLangCode = entryObj.optString("language");
        int membersLength = membersArray.length();
        for(int j=0; j<membersLength; j++) {
            JSONObject memberObj = membersArray.optJSONObject(j);
            if(memberObj!=null) {
                EntryMember entryMember = assembleEntryMember(memberObj, entryLangCode);
                itemEntry.addEntryMember(entryMember);
            }
        }
        JSONArray meansArray = entryObj.optJSONArray("means");
        if(meansArray!=null) {
            int meansArrayLength = meansArray.length();
            for(int k=0; k<meansArrayLength; k++) {
                JSONObject meanObj = meansArray.optJSONObject(k);
                if(meanObj!=null) {
                    EntryMean entryMean = assembleEntryMean(meanObj);
                    itemEntry.addEntryMean(entryMean);
                }
            }
        }
        return itemEntry;
    }

    /**
     * The member's language comes from the enclosing entry rather than from the member object.
     */
    private static EntryMember assembleEntryMember(JSONObject memberObj, String langCode) {
        EntryMember entryMember = new EntryMember();
        entryMember.setEntryName(memberObj.optString("entry_name"));
        entryMember.setLangCode(langCode);
        String supScript = memberObj.optString("super_script");
        // super_script may hold HTML and is rendered to trimmed plain text, so "<sup>1</sup>"
        // gives "1"; when it is rejected, the superscript stays unset.
        if(BaseUtil.isValidString(supScript)) {
            String processedSup = Html.fromHtml(supScript).toString().trim();
            entryMember.setSuperScript(processedSup);
        }
        JSONArray pronsArray = memberObj.optJSONArray("prons");
        if(pronsArray!=null) {
            int pronsLength = pronsArray.length();
            for(int j=0; j<pronsLength; j++) {
                JSONObject pronObj = pronsArray.optJSONObject(j);
                if(pronObj!=null) {
                    MemberPron memberPron = new MemberPron();
                    String symbol = pronObj.optString("pron_symbol");
                    // Falls back to korean_pron_symbol when pron_symbol is rejected, for example
                    // when it is empty.
                    if(!BaseUtil.isValidString(symbol)) {
                        symbol = pronObj.optString("korean_pron_symbol");
                    }
                    memberPron.setSymbol(symbol);
                    memberPron.setAlias(pronObj.optString("pron_alias"));
                    memberPron.setMaleFile(pronObj.optString("male_pron_file"));
                    memberPron.setFemaleFile(pronObj.optString("female_pron_file"));
                    entryMember.addPron(memberPron);
                }
            }
        }
        return entryMember;
    }

    /**
     * In description_json, the "ko" key fills descKo and every other key overwrites descOriginal,
     * so with several non-ko keys the last one iterated wins, in the order JSONObject yields its
     * keys.
     */
    private static EntryMean assembleEntryMean(JSONObject meanObj) {
        EntryMean entryMean = new EntryMean();
        entryMean.setShowMean(meanObj.optString("show_mean"));
        entryMean.setPartName(meanObj.optString("part_name"));
        entryMean.setLangCode(meanObj.optString("language"));
        JSONObject description = meanObj.optJSONObject("description_json");
        if(description!=null) {
            Iterator<String> descKeysIterator = description.keys();
            while(descKeysIterator.hasNext()) {
                String key = descKeysIterator.next();
                if(key.equals("ko")) {
                    entryMean.setDescKo(description.optString(key));
                } else { // any other language key is the original description
                    entryMean.setDescOriginal(description.optString(key));
                }
            }
        }

        JSONArray examplesArray = meanObj.optJSONArray("examples");
        if(examplesArray!=null) {
            int examplesLength = examplesArray.length();
            for(int j=0; j<examplesLength; j++) {
                JSONObject exampleObj = examplesArray.optJSONObject(j);
                if(exampleObj!=null) {
                    MeanExample meanExample = assembleMeanExample(exampleObj);
                    entryMean.addExample(meanExample);
                }
            }
        }
        return entryMean;
    }

    /**
     * Same translation handling as assembleItemExample, plus the example_type field.
     */
    private static MeanExample assembleMeanExample(JSONObject exampleObj) {
        MeanExample meanExample = new MeanExample();
        meanExample.setShowExample(exampleObj.optString("show_example"));
        meanExample.setExampleType(exampleObj.optString("example_type"));
        meanExample.setPronFile(exampleObj.optString("example_pron_file"));
        meanExample.setLangCode(exampleObj.optString("language"));
        JSONArray translationsArray = exampleObj.optJSONArray("translations");
        if(translationsArray!=null) {
            int translationsLength = translationsArray.length();
            for(int k=0; k<translationsLength; k++) {
                JSONObject translationObj = translationsArray.optJSONObject(k);
                if(translationObj!=null) {
                    ExampleTranslation exampleTranslation = new ExampleTranslation();
                    exampleTranslation.setShowTranslation(translationObj.optString("show_translation"));
                    exampleTranslation.setLangCode(translationObj.optString("language"));
                    meanExample.addTranslation(exampleTranslation);
                }
            }
        }
        return meanExample;
    }

}
