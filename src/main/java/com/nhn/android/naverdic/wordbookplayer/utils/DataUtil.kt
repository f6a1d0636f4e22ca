/*
 * Loads the word-listening playlist page by page from the gateway server, parses the JSON into an
 * EntryGroup stored in DataCache, and posts the outcome to EventBus. fetchPlayListAsync queues
 * each fetch on a private SerialExecutor. Fetches therefore run one at a time, and each one reads
 * and then writes the cursor fields in DataCache in order. parsePlayList passes each item's
 * content through parseItemContent, parseDetail, parseEntry, parseMeaning and the example parsers.
 * Read-state changes and play settings are sent back as URL-encoded POSTs with auth params. The
 * read-state updates run on IO coroutines and report through WordbookReadEvent.
 */
package com.nhn.android.naverdic.wordbookplayer.utils

import android.text.Html
import android.text.TextUtils
import com.navercorp.nid.login.NidLoginManager
import com.naver.login.core.cookie.NidCookieManager
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.RedirectingHttpRequest
import com.nhn.android.naverdic.baselibrary.util.RequestUtil
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.DataEvent as WordbookDataEvent
import event.WordbookReadEvent
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import app.dictionary.model.Entry
import app.dictionary.model.EntryGroup
import app.dictionary.model.EntryMember
import app.dictionary.model.EntryTranslation
import app.dictionary.model.Example
import app.dictionary.model.ExampleEntry
import app.dictionary.model.Meaning
import app.dictionary.model.PronunciationItem
import app.dictionary.model.WordbookItem
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import com.nhn.android.naverdic.wordbookplayer.params.PlaylistGetParams
import com.nhn.android.naverdic.wordbookplayer.params.PlaySettingPostParams
import com.nhn.android.naverdic.wordbookplayer.entities.PlaySetting

/**
 * 연속듣기 웹에서 API호출을 통해 데이터를 서버로부터 가져오는 역할을 수행
 * 서버로부터 응답받은 데이터를 파싱하여 DataCache의 EntryGroup으로 변경해주는 역할
 */
internal object DataUtil {
    // 서버 통신을 위한 스레드 풀 Executor
    private val EXECUTOR = SerialExecutor()

    /**
     * Number of items asked for per request; fetchPlayList writes it into the shared play setting
     * before every call.
     */
    private const val PAGE_SIZE = 20

    /**
     * Hands the wrapped tasks to its own thread pool one at a time. The next task is submitted
     * only from the finally block of the one before it, so a task that throws still lets the queue
     * move on.
     */
    private class SerialExecutor : Executor {
        /**
         * Bounded to 10 entries. Because this class gives its pool at most one new task at a time,
         * its own work does not fill the queue.
         */
        private val workQueue: BlockingQueue<Runnable>

        /**
         * 한번에 하나의 Runnable 객체를 대기열에서 가져와 콜백(작업)이 끝나기 전에 다음 콜백을 실행하지 않는다.
         */
        @Synchronized
        override fun execute(r: Runnable) {
            // The wrapper runs scheduleNext after r finishes or throws, which keeps the chain
            // going.
            tasks.offer(
                Runnable {
                    try {
                        r.run()
                    } finally {
                        scheduleNext()
                    }
                }
            )
            // A null active means no task is running, so this call starts the chain. Otherwise the
            // running task's finally block will poll this one later.
            if (active == null) {
                scheduleNext()
            }
        }

        /**
         * Synchronized on the same instance as execute, so tasks and active stay consistent
         * between caller threads and pool threads.
         */
        @Synchronized
        protected fun scheduleNext() {
            // poll returns null on an empty deque. That resets active to null, so the next execute
            // restarts the chain.
            active = tasks.poll()
            if (active != null) {
                threadPoolExecutor.execute(active)
            }
        }

        companion object {
            private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
            /**
             * With 4 processors, the core size is 5 and the maximum is 9.
             */
            private val CORE_POOL_SIZE = CPU_COUNT + 1
            private val MAX_POOL_SIZE = 2 * CPU_COUNT + 1
            const val SERIAL_THREAD_COUNT = 1
        }

        private val threadFactory = AsyncTaskThreadFactory()
        private val threadPoolExecutor: Executor
        private val tasks = ArrayDeque<Runnable>()
        private var active: Runnable? = null
        private class AsyncTaskThreadFactory : ThreadFactory {
            private val threadNumber = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                // Threads are numbered from 1, giving names such as "AsyncTask #1" and "AsyncTask
                // #2".
                return Thread(r, "AsyncTask #" + threadNumber.getAndIncrement())
            }
        }

        init {
            workQueue = LinkedBlockingQueue(10)
            // Threads above the core size are kept alive for 1 second when idle.
            threadPoolExecutor = ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory
            )
        }
    }

    /**
     * 재생 설정값으로 서버로부터 가져온 (이전/다음) 페이지 데이터를 파싱하여 DataCache에 저장
     */
    fun fetchPlayList(nextPage: Boolean) {
        // Any exception ends in a FAIL event, including the null playSetting caught by !!, network
        // errors and JSON errors; the cache is then left unchanged.
        try {
            val cache = DataCache
            val params = cache.playSetting!!
            params.setPageSize(PAGE_SIZE)
            params.setNextPage(nextPage)
            // Forward paging starts from currentKey. Backward paging starts from currentWord with
            // backward set.
            if (nextPage) {
                params.setCursor(cache.currentKey)
                params.setBackward(false)
            } else {
                params.setCursor(cache.currentWord)
                params.setBackward(true)
            }
            val paService: String = requestListeningList(params)
            val group: EntryGroup = parsePlayList(paService)
            // group.title holds the server's next_cursor. Storing it per direction lets the next
            // call in the same direction continue from there.
            if (nextPage) {
                cache.currentKey = group.title
            } else {
                cache.currentWord = group.title
            }
            cache.fillItems(group, nextPage)
            // Posted only after fillItems, so subscribers see the new items when they receive
            // SUCCESS.
            val event = WordbookDataEvent(WordbookDataEvent.Status.SUCCESS)
            EventBus.getDefault().post(event)
        } catch (se: Exception) {
            AppLog.d(se.stackTraceToString())

            val event = WordbookDataEvent(WordbookDataEvent.Status.FAIL)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * SerialExecutor 를 통해 직렬로 서버를 호출하여 데이터 조회 ( 다음/이전 페이지 )
     */
    fun fetchPlayListAsync(nextPage: Boolean) {
        // Queuing on the serial executor keeps page requests from overlapping, so cursor reads and
        // writes in DataCache do not interleave.
        EXECUTOR.execute(Runnable { fetchPlayList(nextPage) })
    }

    /**
     * 변경된 읽기상태 데이터들을 서버로 업데이트(일괄) (ex: 마지막 듣기 완료한 데이터, 변경된 읽음/안읽음 마크 데이터)
     */
    fun asyncUpdateReadStatus(dataItems: ArrayList<WordbookItem>) {
        // Collects the ids of items whose read flag differs from the server-synced value. For
        // example, a (read true, original false), b (unchanged) and c (read false, original true)
        // give "a,c".
        val itemIds = StringBuilder()
        val size = dataItems.size
        for (i in 0 until size) {
            val dataItem: WordbookItem = dataItems.get(i)
            if (dataItem.getRead() != dataItem.getOriginalRead()) {
                if (itemIds.length > 0) {
                    itemIds.append(",")
                }
                itemIds.append(dataItem.id)
            }
        }

        // 변경된 데이터가 없다면 종료
        if (itemIds.length == 0) {
            // Posts false when nothing changed, so listeners get a result in every case.
            EventBus.getDefault().post(WordbookReadEvent(false))
            return
        }
        val service: String? = DataCache.getBookId()
        val url: String =
            ServerConfig.getGatewayBaseUrl() + "/" + service + "/mywordbook/word/read/batch"
        // Returns at once; the request runs on an IO coroutine and its result comes back only as
        // WordbookReadEvent(true) or WordbookReadEvent(false).
        CoroutineScope(Dispatchers.IO).launch {
            val map: HashMap<String, String> = HashMap()
            if (service != null) {
                map["service"] = service
            }
            map["ids"] = itemIds.toString()
            val loginManager: NidLoginManager = NidLoginManager
            // Stays empty unless the user is logged in and has a non-empty full id.
            var loginId = ""
            if (loginManager.isLoggedIn() && !TextUtils.isEmpty(loginManager.getNaverFullId())) {
                loginId = loginManager.getNaverFullId()!!
            }
            try {
                RequestUtil.addAuthParams(map, loginId, service)
                RequestUtil.postUrlEncoded(url, map)
                EventBus.getDefault().post(WordbookReadEvent(true))
            } catch (e: java.lang.Exception) {
                AppLog.d(e.stackTraceToString())
                EventBus.getDefault().post(WordbookReadEvent(false))
            }
        }
    }

    /**
     * 변경된 읽기상태 데이터를 서버로 업데이트(단일) (ex: 마지막 듣기 완료한 데이터)
     */
    fun asyncUpdateSingleReadStatus(dataItem: WordbookItem) {
        val itemId = dataItem.id
        // Nothing is sent and no event is posted when the id is null or the read state is
        // unchanged.
        if (itemId == null || dataItem.getRead() == dataItem.getOriginalRead()) {
            return
        }
        val service: String? = DataCache.getBookId()

        val url: String =
            ServerConfig.getGatewayBaseUrl() + "/" + service + "/mywordbook/word/read/batch"

        // Runs on an IO coroutine; failures are only logged, so callers get no notice.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val map: java.util.HashMap<String, String> = java.util.HashMap()
                if (service != null) {
                    map.put("service", service)
                }
                map.put("ids", itemId)
                val loginManager: NidLoginManager = NidLoginManager
                var loginId = ""
                if (loginManager.isLoggedIn() && !TextUtils.isEmpty(loginManager.getNaverFullId())) {
                    loginId = loginManager.getNaverFullId()!!
                }
                RequestUtil.addAuthParams(map, loginId, service)
                RequestUtil.postUrlEncoded(url, map)
                // Runs only after the POST returns without throwing. A later call for the same
                // item then finds the state unchanged and skips it; after a failure the item still
                // counts as changed.
                dataItem.setOriginalRead(dataItem.getRead())
            } catch (e: java.lang.Exception) {
                AppLog.d(e.stackTraceToString())
            }
        }
    }

    /**
     * 아이템의 content(JSON) 데이터를 파싱하여 어휘(entry) 또는 예제(examples)로 저장하는 메소드
     */
    private fun parseItemContent(json: String?, item: WordbookItem) {
        try {
            // Every exception is logged and swallowed, leaving the item with neither entry nor
            // example.
            val jobj = JSONObject(json)
            // An entry takes precedence. Examples are read only when entry is absent, and a
            // missing examples object throws here and is caught below.
            val entry = jobj.optJSONObject("entry")
            if (entry != null) {
                val entryGroup: Entry = parseDetail(entry)
                item.entry = entryGroup
                return
            } else {
                // entry 가 없으면 examples 를 예제로 파싱
                val example = jobj.getJSONObject("examples")
                val exampleEntry: Example = parseExample(example)
                item.example = (exampleEntry)
            }
        } catch (e: java.lang.Exception) {
            AppLog.d(e.stackTraceToString())
        }
    }

    /**
     * 예제(Example) 데이터 파싱 메소드
     */
    private fun parseExample(json: JSONObject): Example {
        val example = Example()
        // optString returns an empty string for missing keys, so these fields receive "" rather
        // than null when keys are absent.
        example.example = (json.optString("show_example"))
        example.target = (json.optString("example_pron"))
        example.source = (json.optString("example_pron_file"))
        example.note = (json.optString("language"))
        // A missing translations array gives an example with no translations; elements that are
        // not objects are skipped.
        val jTrans = json.optJSONArray("translations")
        if (jTrans != null) {
            val transSize = jTrans.length()
            for (j in 0 until transSize) {
                val jTrans2 = jTrans.optJSONObject(j)
                if (jTrans2 != null) {
                    val translation = EntryTranslation()
                    translation.setText(jTrans2.optString("show_translation"))
                    translation.setLanguage(jTrans2.optString("language"))
                    example.addTranslation(translation)
                }
            }
        }
        return example
    }

    /**
     * 어휘(Entry) 데이터 파싱 메소드
     */
    private fun parseDetail(json: JSONObject): Entry {
        val entry = Entry()
        // The "language" value is written to headword here and is also passed below as every
        // member's label.
        entry.headword = (json.optString("language"))
        entry.pronunciation = (json.optString("audio_read"))
        entry.wordClass = (json.optString("jp_hundock"))
        // members is required; getJSONArray throws when it is missing, and parseItemContent
        // catches the error.
        val jMembers = json.getJSONArray("members")
        val language = json.optString("language")
        val memberLength = jMembers.length()
        for (j in 0 until memberLength) {
            val jMember = jMembers.optJSONObject(j)
            if (jMember != null) {
                val member = parseEntry(jMember, language)
                entry.addMember(member)
            }
        }
        val jMeanings = json.optJSONArray("means")
        if (jMeanings != null) {
            val meanLength = jMeanings.length()
            for (j in 0 until meanLength) {
                val jMeaning = jMeanings.optJSONObject(j)
                if (jMeaning != null) {
                    val meaning = parseMeaning(jMeaning)
                    entry.addMeaning(meaning)
                }
            }
        }
        return entry
    }

    /**
     * 어휘의 멤버(Member) 데이터 파싱 메소드
     */
    private fun parseEntry(json: JSONObject, label: String): EntryMember {
        val member = EntryMember()
        member.spelling = json.optString("entry_name")
        member.label = label

        /*
         * ipa: 한자 (kanji)
         * romanization: 원어 (origin_language)
         * phonetic: super_script (HTML 제거 후 앞뒤 공백 제거)
         */
        member.ipa = json.optString("kanji")
        member.romanization = json.optString("origin_language")
        val phonetic = json.optString("super_script")
        // The value is set only when valid. HTML is stripped and then characters up to space are
        // trimmed, so "<b> x </b>" becomes "x".
        if (BaseUtil.isValidString(phonetic)) {
            member.phonetic = (Html.fromHtml(phonetic).toString().trim { it <= ' ' })
        }
        val jProns = json.optJSONArray("prons")
        if (jProns != null) {
            val pronLength = jProns.length()
            for (k in 0 until pronLength) {
                val jPron = jProns.optJSONObject(k)
                if (jPron != null) {
                    val pronItem = PronunciationItem()
                    // Falls back to korean_pron_symbol when pron_symbol is not a valid string.
                    var symbol = jPron.optString("pron_symbol")
                    if (!BaseUtil.isValidString(symbol)) {
                        symbol = jPron.optString("korean_pron_symbol")
                    }
                    pronItem.setSymbol(symbol)
                    pronItem.setAlias(jPron.optString("pron_alias"))
                    pronItem.setMalePronFile(jPron.optString("male_pron_file"))
                    pronItem.setFemalePronFile(jPron.optString("female_pron_file"))
                    member.addPronunciation(pronItem)
                }
            }
        }
        return member
    }

    /**
     * 의미 데이터(뜻풀이/예제) 데이터 파싱 메소드
     */
    private fun parseMeaning(json: JSONObject): Meaning {
        val meaning = Meaning()
        meaning.sense = json.optString("show_mean")
        meaning.meaning = (json.optString("part_name"))
        meaning.synonym = (json.optString("language"))
        val jDesc = json.optJSONObject("description_json")
        if (jDesc != null) {
            // The "ko" key fills usage. Any other key sets register to the key and domain to its
            // value, so with several such keys the last one iterated wins. For example,
            // {"ko":"a","en":"b"} gives usage "a", register "en" and domain "b".
            val keys: Iterator<String> = jDesc.keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                if (key == "ko") {
                    val usage: String = jDesc.optString(key)
                    meaning.usage = (usage)
                } else {
                    val domain: String = jDesc.optString(key)
                    meaning.register = (key)
                    meaning.domain = (domain)
                }
            }
        }
        // 의미에 추가되는 예제들
        val jExamples = json.optJSONArray("examples")
        if (jExamples != null) {
            val egSize = jExamples.length()
            for (j in 0 until egSize) {
                val jEg = jExamples.optJSONObject(j)
                if (jEg != null) {
                    val egType: ExampleEntry = parseExampleWithType(jEg)
                    meaning.addExample(egType)
                }
            }
        }
        return meaning
    }

    /**
     * 예문(ExampleEntry: entry.meaning) 데이터 파싱 메소드
     */
    private fun parseExampleWithType(json: JSONObject): ExampleEntry {
        val example = ExampleEntry()
        // Unlike parseExample, example_pron goes to source and example_pron_file goes to target
        // here.
        example.sentence = (json.optString("show_example"))
        example.source = (json.optString("example_pron"))
        example.note = (json.optString("example_type"))
        example.target = (json.optString("example_pron_file"))
        example.reference = (json.optString("language"))
        val jTrans = json.optJSONArray("translations")
        if (jTrans != null) {
            val transSize = jTrans.length()
            for (j in 0 until transSize) {
                val jTrans2 = jTrans.optJSONObject(j)
                if (jTrans2 != null) {
                    val translation = EntryTranslation()
                    translation.setText(jTrans2.optString("show_translation"))
                    translation.setLanguage(jTrans2.optString("language"))
                    example.addTranslation(translation)
                }
            }
        }
        return example
    }

    /**
     * 연속듣기 서비스의 어휘장 재생 설정 데이터 파싱 메소드
     */
    private fun parseSetting(jsetting: JSONObject): PlaySetting {
        val setting = PlaySetting()
        // Missing keys take these defaults: playContentType 0, repeatCount 2, interval 2 and
        // playOrder 1.
        try {
            setting.setWordbookId(jsetting.optString("wordbookId"))
            setting.setPlayContentType(jsetting.optInt("playContentType", 0))
            setting.setRepeatCount(jsetting.optInt("repeatCount", 2))
            setting.setInterval(jsetting.optInt("interval", 2))
            setting.setPlayOrder(jsetting.optInt("playOrder", 1))
            setting.setPrevPlayContentId(jsetting.optString("prevPlayContentId"))
        } catch (ignore: java.lang.Exception) {
            AppLog.d(ignore.stackTraceToString())
        }
        return setting
    }

    /**
     * 전달 Request에 사용할 필수 정보들을 조합해서 서버로부터 메인 콘텐츠 데이터를 가져오기 위한 서버 호출 메소드
     */
    private fun requestListeningList(params: PlaylistGetParams): String {
        // The book id forms the path segment and the paging fields come from
        // params.toQueryString().
        val testUrl: String =
            ServerConfig.getGatewayBaseUrl() + "/" + params.getBookId() + "/mywordbook/word/list/listening?" + params.toQueryString()
        val httpRequest = RedirectingHttpRequest(testUrl)

        // headers to set
        httpRequest.setHeader(
            "accept-language",
            Locale.getDefault().language.toString() + "-" + Locale.getDefault().country
        )
        // The login cookie is attached only when it is non-empty.
        val nidCookie = NidCookieManager.getInstance().getNidCookie(true)
        if (!TextUtils.isEmpty(nidCookie)) {
            httpRequest.setHeader("Cookie", nidCookie!!)
        }
        // Timeouts of 5 seconds each; a timeout throws up to fetchPlayList, which posts FAIL.
        httpRequest.connectTimeout = 5000
        httpRequest.readTimeout = 5000
        // Blocks the calling thread until the whole response body is read.
        val inputStream: InputStream = httpRequest.connect().inputStream
        return BaseUtil.readStreamToString(inputStream)
    }

    /**
     * 연속듣기 메인 데이터(JSON) 파싱 메소드
     */
    fun parsePlayList(content: String?): EntryGroup {
        val group = EntryGroup()
        var cursor: String? = null
        // data, m_total, next_cursor and m_items are required; getX calls throw JSONException to
        // the caller.
        val json = JSONObject(content)
        val root = json.getJSONObject("data")
        group.rank = root.getInt("m_total")
        cursor = root.getString("next_cursor") // 다음 호출에 사용할 커서
        group.title = cursor

        // 재생 설정 데이터 (없을 수도 있다.)
        val jsetting = root.optJSONObject("setting")
        if (jsetting != null) {
            val setting: PlaySetting = parseSetting(jsetting)
            // Side effect: DataCache's play state is replaced whenever the response carries a
            // setting.
            DataCache.setPlayState(setting)
        }
        val jItems = root.getJSONArray("m_items")
        val length = jItems.length()
        for (i in 0 until length) {
            val jItem = jItems.getJSONObject(i)
            val item = WordbookItem()
            // A missing id becomes "" rather than null.
            item.id = jItem.optString("id", "")
            item.setRead(jItem.optBoolean("read", false))
            // 서버와 동기화된 읽음상태 저장용 변수
            item.setOriginalRead(jItem.optBoolean("read", false))
            val content = jItem.optString("content", "")
            // Items with invalid content are still added, just without entry or example.
            if (BaseUtil.isValidString(content)) {
                parseItemContent(content, item)
            }
            group.addItem(item)
        }
        return group
    }

    /**
     * 연속듣기 재생과 관련된 설정(어휘장 선택, 재생순서, 반복 횟수, 간격, 데이터 타입) 저장 메소드
     */
    fun savePlaySetting(playSettingPostParams: PlaySettingPostParams) {
        // Runs synchronously on the caller's thread; request errors propagate to the caller and no
        // event is posted.
        val url: String =
            ServerConfig.getGatewayBaseUrl() + "/" + playSettingPostParams.getService() + "/mywordbook/wordbook/setting"
        val map = playSettingPostParams.generateParams()
        val loginManager: NidLoginManager = NidLoginManager
        var loginId = ""
        // loginId stays empty unless the user is logged in with a non-empty full id.
        if (loginManager.isLoggedIn() && !TextUtils.isEmpty(loginManager.getNaverFullId())) {
            loginId = loginManager.getNaverFullId()!!
        }
        RequestUtil.addAuthParams(map, loginId, playSettingPostParams.getService())
        RequestUtil.postUrlEncoded(url, map)
    }
}
