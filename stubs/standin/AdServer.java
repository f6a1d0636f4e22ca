package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad server on loopback (the server itself is not rebuilt). It answers the SDK's
 * init call, POST /is/v2: for a publisher code it knows, the providers configured for that
 * publisher (type and init place id), a NAC (a digest of the publisher code and device model the
 * request reports), the time its configuration was last changed and the log config; for an unknown
 * publisher code an error object. It answers the ad call, GET /gfp/v1?u=AD_UNIT&..., from the ads it
 * holds for each ad unit (one NDA native simple ad for the English dictionary home's unit
 * aos_dict_enen_top and one for dictionary_home; native normal ads, render type NN, that a caller
 * adds, among them ads whose media is a row of slot ads; native simple ads drawn by a reserved
 * template, that a caller adds; a native normal ad for a mall product, whose shopping personalization
 * call, GET /shopping/v1?mallPId=ID, is answered with the product's price): a request id
 * computed from the query, the ad unit and its ads (and one NDA HTML banner for dictionary_banner,
 * a unit the app does not use, for the SDK's banner view); an ad unit it does not know gets an answer
 * without ads (no fill). The native ads' images are served from GET /img/WIDTHxHEIGHT/NAME.png
 * (a PNG of that size in a colour computed from the name). Each answer carries event trackers on this server (GET /ev/EVENT_KEY?...,
 * the answer-wide ones with the request id, each ad's own with its creative id), which the SDK pings
 * on load errors, impressions and clicks; they are answered with an empty body. QoE pings (POST
 * /qoe/...) are taken too. Video ads: GET /vast/v1?ad=AD_ID[&wrap=N] answers a VAST document computed
 * from the request and the video ads it holds (N wrappers, then the InLine ad with its media file on
 * GET /media/NAME and its trackers on /ev/vast-*). Requests are kept in {@link #requests} ("METHOD path?query body").
 * The SDK is pointed at it with the system property gfp.server = {@link #baseUrl()}.
 * Run: java standin.AdServer [port].
 */
public class AdServer implements AutoCloseable {

    /** Providers (type to init place id) for each publisher code this server knows. */
    private final Map<String, Map<String, String>> publishers = new ConcurrentHashMap<>();
    private final HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The ads of each ad unit (ad unit id to the ads' JSON). */
    private final Map<String, List<JSONObject>> adUnits = new ConcurrentHashMap<>();
    /** When set, ad calls are answered with a body that is not JSON (a broken server). */
    public volatile boolean malformedAdCalls;
    /** Publisher codes whose apps may open the ad debugger without turning it on in code (adDebugger/v1). */
    public final java.util.Set<String> debuggerPublishers = ConcurrentHashMap.newKeySet();
    /** Publisher codes whose apps send the SDK's crash reports (the init answer's logConfig.crashReportEnable). */
    public final java.util.Set<String> crashReportPublishers = ConcurrentHashMap.newKeySet();
    /** When the publisher configuration last changed (sdkInitLastUpdateMillis). */
    public volatile long configUpdatedMillis = 1_700_000_000_000L;

    public AdServer(int port) throws IOException {
        Map<String, String> dictionary = new ConcurrentHashMap<>();
        dictionary.put("NDA", "dict-init-place");
        publishers.put("dictionary", dictionary);
        crashReportPublishers.add("dictionary");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        addNativeSimpleAd("dictionary_home", "NDA", "Learn a word a day", "dict-home-creative-1");
        addNativeSimpleAd("aos_dict_enen_top", "NDA", "Words of the week", "dict-enen-top-creative-1");
        addBannerAd("dictionary_banner", "NDA", 320, 50, "Word of the day", "dict-banner-creative-1");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds or replaces a publisher and its providers. */
    public void addPublisher(String publisherCd, Map<String, String> providers) {
        publishers.put(publisherCd, new ConcurrentHashMap<>(providers));
    }

    /**
     * Adds a native simple ad of the given provider to an ad unit: its title, a click link on this
     * server, the NS render type the NDA provider draws, in the banner image style (BI) whose media
     * is an image on this server (GET /img/WIDTHxHEIGHT/CREATIVE_ID.png, 640x200), and an ad choice
     * whose mute URL is on this server, as a native normal ad's (below).
     */
    public void addNativeSimpleAd(String adUnitId, String provider, String title, String creativeId) {
        addNativeSimpleAd(adUnitId, provider, title, creativeId, "img/640x200/" + creativeId + ".png");
    }

    /** Adds a native simple ad as above whose image is at the given path on this server. */
    public void addNativeSimpleAd(String adUnitId, String provider, String title, String creativeId, String imagePath) {
        addAd(adUnitId, provider, "NS", "NATIVE", true, () -> new JSONObject().put("crid", creativeId)
                .put("nativeData", nativeData(creativeId, title).put("media", imageMedia(640, 200, imagePath)))
                .put("adStyle", new JSONObject().put("type", "BI").put("c2sSubRenderType", "NONE"))
                .put("adchoice", adChoice(creativeId)));
    }

    /**
     * Adds a native simple ad as above whose media carries a media extension of the given type
     * (media ext: "rtype", and its "assets" by kind: one image asset under the key "main").
     */
    public void addMediaExtensionAd(String adUnitId, String title, String creativeId, int rtype) {
        addAd(adUnitId, "NDA", "NS", "NATIVE", true, () -> {
            JSONObject media = imageMedia(640, 200, "img/640x200/" + creativeId + ".png");
            media.put("ext", new JSONObject().put("alt", title).put("rtype", rtype).put("assets", new JSONObject()
                    .put("images", new JSONArray().put(new JSONObject().put("key", "main").put("value", media.getString("src"))))));
            return new JSONObject().put("crid", creativeId).put("nativeData", nativeData(creativeId, title).put("media", media))
                    .put("adStyle", new JSONObject().put("type", "BI").put("c2sSubRenderType", "NONE"));
        });
    }

    /**
     * Adds a native simple ad drawn by one of the SDK's reserved templates: the banner native style
     * (BN) with the template's visual key, its title, body (a price), the advertiser, extra texts
     * (key to text, e.g. "discount", "star") and a 300x300 image on this server as its media.
     */
    public void addNativeSimpleTemplateAd(String adUnitId, String provider, String visualKey, String title,
            String body, Map<String, String> extraTexts, String creativeId) {
        addAd(adUnitId, provider, "NS", "NATIVE", true, () -> {
            JSONObject extra = new JSONObject();
            for (Map.Entry<String, String> entry : extraTexts.entrySet()) {
                extra.put(entry.getKey(), text(entry.getValue()));
            }
            JSONObject nativeData = nativeData(creativeId, title).put("desc", text(body)).put("extraText", extra)
                    .put("media", imageMedia(300, 300, "img/300x300/" + creativeId + ".png"));
            JSONObject adStyle = new JSONObject().put("type", "BN").put("c2sSubRenderType", "NONE")
                    .put("visual", new JSONObject().put("id", digest(visualKey).substring(0, 8)).put("key", visualKey));
            return new JSONObject().put("crid", creativeId).put("nativeData", nativeData).put("adStyle", adStyle);
        });
    }

    /**
     * Adds a native normal ad of the given provider to an ad unit: its title, body, advertiser and
     * call to action, a click link on this server, the NN render type the NDA provider draws, in
     * the feed native style (FN) whose icon (80x80) and media (640x336) are images on this server,
     * and an ad choice whose mute URL (a reason placeholder in it) is on this server.
     */
    public void addNativeNormalAd(String adUnitId, String provider, String title, String body, String creativeId) {
        addNativeNormalAd(adUnitId, provider, title, body, creativeId, "image", 640, 336, baseUrl() + "img/640x336/" + creativeId + ".png");
    }

    /**
     * Adds a native normal ad as above whose media is a video: its src is this server's VAST
     * document for the video ad (see {@link #addVideoAd}).
     */
    public void addNativeNormalVideoAd(String adUnitId, String provider, String title, String body, String creativeId, String videoAdId) {
        addNativeNormalAd(adUnitId, provider, title, body, creativeId, "video", 640, 360, vast("ad=" + videoAdId));
    }

    private void addNativeNormalAd(String adUnitId, String provider, String title, String body, String creativeId,
            String mediaType, int mediaWidth, int mediaHeight, String mediaSrc) {
        addAd(adUnitId, provider, "NN", "NATIVE", true, () -> {
            JSONObject icon = new JSONObject().put("width", 80).put("height", 80)
                    .put("src", baseUrl() + "img/80x80/" + creativeId + "-icon.png");
            JSONObject nativeData = nativeData(creativeId, title).put("desc", text(body)).put("cta", text("Open"))
                    .put("icon", icon).put("media", new JSONObject().put("type", mediaType)
                    .put("width", mediaWidth).put("height", mediaHeight).put("src", mediaSrc));
            return new JSONObject().put("crid", creativeId).put("nativeData", nativeData)
                    .put("adStyle", new JSONObject().put("type", "FN").put("c2sSubRenderType", "NONE"))
                    .put("adchoice", adChoice(creativeId));
        });
    }

    private JSONObject adChoice(String creativeId) throws JSONException {
        return new JSONObject().put("mute", baseUrl() + "ev/feedback?crid=" + creativeId + "&reason=${ADMUTE_REASON}");
    }

    /** The mall products this server prices (mall product id to price in won), for the shopping personalization call. */
    private final Map<String, Integer> shoppingPrices = new ConcurrentHashMap<>();

    /**
     * Adds a native normal ad (as above) for one mall product: its native data names this server's
     * shopping personalization call (ext.api.shopping: GET /shopping/v1?mallPId=ID), which the SDK asks
     * when the ad resolves; the call is answered with the product's price.
     */
    public void addShoppingAd(String adUnitId, String title, String creativeId, String mallPId, int price) {
        addNativeNormalAd(adUnitId, "NDA", title, "", creativeId);
        List<JSONObject> ads = adUnits.get(adUnitId);
        try {
            ads.get(ads.size() - 1).getJSONObject("adInfo").getJSONObject("nativeData")
                    .put("ext", new JSONObject().put("api", new JSONObject().put("shopping", baseUrl() + "shopping/v1?mallPId=" + mallPId)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        shoppingPrices.put(mallPId, price);
    }

    /** The shopping personalization answer: each asked product this server prices, with its price. */
    private JSONObject shopping(String query) throws JSONException {
        JSONArray products = new JSONArray();
        for (String mallPId : queryParameter(query, "mallPId").split(",")) {
            Integer price = shoppingPrices.get(mallPId);
            if (price == null) continue;
            JSONObject value = new JSONObject().put("type", "price").put("format", "KRW")
                    .put("value", String.valueOf(price)).put("formatted", String.format(java.util.Locale.US, "%,d", price));
            products.put(new JSONObject().put("mallPId", mallPId).put("results", new JSONArray().put(value)));
        }
        return new JSONObject().put("product", products).put("mall", new JSONArray());
    }

    /**
     * Adds a native normal ad whose media is a row of slots: the NN render type in the feed native
     * style (FN) whose slots type (adStyle.slots.type) is the given one, its title and click link as
     * above and no media of its own, and one slot ad per title/body pair, each in the slot template
     * its visual key names, with its own click link and image (200x200) on this server.
     */
    public void addSlotsAd(String adUnitId, String provider, String title, String slotsType, String slotVisualKey,
            String creativeId, String... slotTitlesAndBodies) {
        addAd(adUnitId, provider, "NN", "NATIVE", true, () -> {
            JSONArray slots = new JSONArray();
            for (int i = 0; i + 1 < slotTitlesAndBodies.length; i += 2) {
                String slotId = creativeId + "-slot" + (i / 2);
                JSONObject slotData = new JSONObject().put("link", link(slotId))
                        .put("title", text(slotTitlesAndBodies[i])).put("desc", text(slotTitlesAndBodies[i + 1]))
                        .put("media", imageMedia(200, 200, "img/200x200/" + slotId + ".png"));
                slots.put(new JSONObject().put("adInfo", new JSONObject().put("crid", slotId).put("nativeData", slotData)
                        .put("adStyle", new JSONObject().put("type", "FN").put("visual", new JSONObject().put("key", slotVisualKey)))));
            }
            return new JSONObject().put("crid", creativeId).put("nativeData", nativeData(creativeId, title)).put("slots", slots)
                    .put("adStyle", new JSONObject().put("type", "FN").put("c2sSubRenderType", "NONE")
                            .put("slots", new JSONObject().put("type", slotsType)));
        });
    }

    /**
     * Adds an HTML banner ad of the given provider to an ad unit: a complete page (SF, the NDA
     * banner render type) whose text is the given title and whose link is a click URL on this
     * server, with its size in dp and this server as the page's base URL.
     */
    public void addBannerAd(String adUnitId, String provider, int width, int height, String title, String creativeId) {
        String adm = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<a id=\"ad\" href=\"" + baseUrl() + "click/" + creativeId + "\">" + title + "</a></body></html>";
        addAd(adUnitId, provider, "SF", "BANNER", false, () -> new JSONObject().put("crid", creativeId).put("adm", adm)
                .put("baseUrl", baseUrl()).put("responseSize", new JSONObject().put("width", width).put("height", height)));
    }

    /**
     * Adds a full-screen video ad of the given provider to an ad unit (GV, the NDA video render
     * type, as the rewarded and interstitial ads are): its markup is this server's VAST document for
     * the video ad (see {@link #addVideoAd}), with the reward granted after rewardGrantSeconds and
     * the interstitial's close button after the same time.
     */
    public void addFullScreenVideoAd(String adUnitId, String provider, String creativeId, String videoAdId, int rewardGrantSeconds) {
        addAd(adUnitId, provider, "GV", "VIDEO", true, () -> new JSONObject().put("crid", creativeId).put("adm", vast("ad=" + videoAdId))
                .put("rewardedInfo", new JSONObject().put("rewardGrant", rewardGrantSeconds).put("showCloseButton", 1))
                .put("instlInfo", new JSONObject().put("skipAfter", rewardGrantSeconds).put("skipMin", 0)));
    }

    /**
     * Adds an ad of a render type the SDK does not know (a format newer than the app) to an ad unit;
     * the SDK gives up on it and pings its load-error trackers.
     */
    public void addAdOfUnknownFormat(String adUnitId, String provider, String creativeId) {
        addAd(adUnitId, provider, "UNKNOWN_FORMAT", "NATIVE", true, () -> new JSONObject().put("crid", creativeId));
    }

    /** An ad's adInfo, built when the ad is added. */
    private interface AdInfo {
        JSONObject build() throws JSONException;
    }

    /**
     * Adds an ad of the given provider, render and creative type to an ad unit: its adInfo, and
     * (when tracked) event trackers tagged with its creative id.
     */
    private void addAd(String adUnitId, String provider, String renderType, String creativeType, boolean tracked, AdInfo adInfo) {
        try {
            JSONObject info = adInfo.build();
            String creativeId = info.getString("crid");
            JSONObject ad = new JSONObject().put("encrypted", digest(adUnitId + "|" + creativeId))
                    .put("connectionType", "c2s").put("adProviderName", provider)
                    .put("renderType", renderType).put("creativeType", creativeType).put("adInfo", info);
            if (tracked) ad.put("eventTracking", trackers("crid=" + creativeId));
            adUnits.computeIfAbsent(adUnitId, k -> new CopyOnWriteArrayList<>()).add(ad);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A native ad's data as every native ad here starts it: its click link on this server, title and advertiser. */
    private JSONObject nativeData(String creativeId, String title) throws JSONException {
        return new JSONObject().put("link", link(creativeId)).put("title", text(title)).put("sponsor", text("Dictionary"));
    }

    private JSONObject link(String creativeId) throws JSONException {
        return new JSONObject().put("curl", baseUrl() + "click/" + creativeId).put("furl", "").put("trackers", new JSONArray());
    }

    private static JSONObject text(String text) throws JSONException {
        return new JSONObject().put("text", text);
    }

    /** An image of the given size at the given path on this server, as a native ad's media. */
    private JSONObject imageMedia(int width, int height, String path) throws JSONException {
        return new JSONObject().put("type", "image").put("width", width).put("height", height).put("src", baseUrl() + path);
    }

    /** Event trackers on this server, one a tracking event, tagged with the given query. */
    private JSONObject trackers(String tag) throws JSONException {
        JSONObject trackers = new JSONObject();
        for (String key : new String[] {"ackImpressions", "clicks", "attached", "renderedImpressions",
                "viewableImpressions", "loadErrors", "startErrors", "close", "mute"}) {
            trackers.put(key, new JSONArray().put(new JSONObject().put("url", baseUrl() + "ev/" + key + "?" + tag)));
        }
        return trackers;
    }

    /** Forgets an ad unit: its ad calls are answered without ads from then on. */
    public void removeAdUnit(String adUnitId) {
        adUnits.remove(adUnitId);
    }

    /** Forgets a publisher: its init calls are answered with an error from then on. */
    public void removePublisher(String publisherCd) {
        publishers.remove(publisherCd);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        // The body is read as its Content-Encoding says, as a web server does.
        InputStream in = exchange.getRequestBody();
        String body = read("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in);
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
        int status = 200;
        String answer;
        String contentType = "application/json;charset=UTF-8";
        try {
            if (path.equals("/is/v2") && exchange.getRequestMethod().equals("POST")) {
                answer = init(new JSONObject(body)).toString();
            } else if (path.equals("/gfp/v1") && exchange.getRequestMethod().equals("GET")) {
                answer = malformedAdCalls ? "<html>busy</html>" : adCall(query == null ? "" : query).toString();
            } else if (path.equals("/adDebugger/v1") && exchange.getRequestMethod().equals("GET")) {
                String publisherCd = queryParameter(query == null ? "" : query, "publisherCd");
                boolean allowed = debuggerPublishers.contains(publisherCd);
                answer = new JSONObject().put("allowed", allowed).put("ttl", allowed ? 600 : 0).toString();
            } else if (path.equals("/shopping/v1") && exchange.getRequestMethod().equals("GET")) {
                answer = shopping(query == null ? "" : query).toString();
            } else if (path.equals("/vast/v1") && exchange.getRequestMethod().equals("GET")) {
                answer = vast(query == null ? "" : query);
                contentType = "application/xml;charset=UTF-8";
            } else if (path.startsWith("/media/") && exchange.getRequestMethod().equals("GET")) {
                media(exchange, path.substring("/media/".length()));
                return;
            } else if (path.startsWith("/img/") && exchange.getRequestMethod().equals("GET")) {
                byte[] png = image(path);
                if (png == null) {
                    status = 404;
                    answer = "{}";
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(png);
                    }
                    return;
                }
            } else if (path.equals("/_store") && exchange.getRequestMethod().equals("POST")) {
                answer = logCollector(body);
            } else if (path.startsWith("/ev/") && exchange.getRequestMethod().equals("GET")
                    || path.startsWith("/qoe/") && exchange.getRequestMethod().equals("POST")) {
                answer = "";
            } else {
                status = 404;
                answer = "{}";
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The SDK's log collector (crash, error and normal log reports, POST /_store; the SDK is pointed at it with
     * the system property nelo.server): takes one report or an array of them and answers how many it took.
     */
    private String logCollector(String body) throws JSONException {
        int taken = body.trim().startsWith("[") ? new JSONArray(body).length() : new JSONObject(body).length() > 0 ? 1 : 0;
        return new JSONObject().put("taken", taken).toString();
    }

    private JSONObject init(JSONObject request) throws JSONException {
        JSONObject context = request.optJSONObject("context");
        String publisherCd = context == null ? "" : context.optString("publisherCd");
        Map<String, String> providers = publishers.get(publisherCd);
        JSONObject answer = new JSONObject();
        if (providers == null) {
            answer.put("error", new JSONObject().put("code", 4001).put("message", "Unknown publisher " + publisherCd));
            answer.put("nac", "");
            return answer;
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> provider : providers.entrySet()) {
            list.put(new JSONObject().put("type", provider.getKey()).put("initPlaceId", provider.getValue()));
        }
        answer.put("uid", digest(publisherCd).substring(0, 8));
        answer.put("providers", list);
        answer.put("logConfig", new JSONObject().put("crashReportEnable", crashReportPublishers.contains(publisherCd)));
        answer.put("sdkInitLastUpdateMillis", configUpdatedMillis);
        answer.put("invalidRenderTypes", new JSONArray());
        answer.put("nac", digest(publisherCd + "|" + context.optString("deviceModel")));
        return answer;
    }

    private JSONObject adCall(String query) throws JSONException {
        String adUnitId = "";
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("u")) {
                adUnitId = java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        List<JSONObject> ads = adUnits.get(adUnitId);
        // A call for the SDK's disk cache (dc=1) is mediated here, ahead of time: its ads come back server-to-server.
        if (ads != null && ("&" + query + "&").contains("&dc=1&")) {
            List<JSONObject> s2s = new java.util.ArrayList<>();
            for (JSONObject ad : ads) {
                s2s.add(new JSONObject(ad.toString()).put("connectionType", "s2s"));
            }
            ads = s2s;
        }
        JSONObject answer = new JSONObject();
        answer.put("requestId", digest(query));
        answer.put("adUnit", adUnitId);
        answer.put("ads", new JSONArray(ads == null ? List.of() : ads));
        answer.put("randomNumber", Math.abs(query.hashCode() % 100));
        answer.put("eventTracking", trackers("r=" + answer.getString("requestId")));
        return answer;
    }

    // ---- video ads (VAST) ----

    /** The video ads this server holds: ad id to {title, duration in seconds, width, height, bitrate in kbps}. */
    private final Map<String, Object[]> videoAds = new ConcurrentHashMap<>();
    /** The media files it serves under /media/NAME (a test puts a small file here). */
    public final Map<String, byte[]> mediaFiles = new ConcurrentHashMap<>();

    public void addVideoAd(String adId, String title, int durationSeconds, int width, int height, int bitrateKbps) {
        videoAds.put(adId, new Object[] {title, durationSeconds, width, height, bitrateKbps});
    }

    /**
     * GET /vast/v1?ad=AD_ID[&wrap=N]: a VAST 4.0 document for the video ad. With wrap=N above 0 it
     * is a Wrapper whose VASTAdTagURI asks this server again with wrap=N-1, so N wrappers lead to
     * the InLine ad: its title, duration, one progressive MP4 media file on this server
     * (/media/AD_ID.mp4), impression, error, start/quartile/complete trackers and a click-through,
     * all on this server; each wrapper adds its own impression and error URL. An unknown ad gets a
     * document without ads (no fill), with the error URL at its root.
     */
    private String vast(String query) {
        String adId = queryParameter(query, "ad");
        String wrap = queryParameter(query, "wrap");
        int wrappers = wrap.isEmpty() ? 0 : Integer.parseInt(wrap);
        String base = baseUrl();
        String errorUrl = base + "ev/vast-error?ad=" + adId + "&w=" + wrappers + "&code=[ERRORCODE]";
        Object[] ad = videoAds.get(adId);
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"4.0\">");
        if (ad == null) {
            return out.append("<Error><![CDATA[").append(errorUrl).append("]]></Error></VAST>").toString();
        }
        String id = digest(adId + "|" + wrappers).substring(0, 8);
        out.append("<Ad id=\"").append(id).append("\">");
        if (wrappers > 0) {
            out.append("<Wrapper><AdSystem>dict-standin</AdSystem>")
                    .append("<Impression><![CDATA[").append(base + "ev/vast-impression?ad=" + adId + "&w=" + wrappers).append("]]></Impression>")
                    .append("<Error><![CDATA[").append(errorUrl).append("]]></Error>")
                    .append("<VASTAdTagURI><![CDATA[").append(base + "vast/v1?ad=" + adId + "&wrap=" + (wrappers - 1)).append("]]></VASTAdTagURI>")
                    .append("</Wrapper></Ad></VAST>");
            return out.toString();
        }
        int seconds = (Integer) ad[1];
        out.append("<InLine><AdSystem version=\"1\">dict-standin</AdSystem>")
                .append("<AdTitle>").append(xml((String) ad[0])).append("</AdTitle>")
                .append("<Impression><![CDATA[").append(base + "ev/vast-impression?ad=" + adId + "&w=0").append("]]></Impression>")
                .append("<Error><![CDATA[").append(errorUrl).append("]]></Error>")
                .append("<Creatives><Creative id=\"").append(id).append("-c\" sequence=\"1\"><Linear>")
                .append(String.format(java.util.Locale.ROOT, "<Duration>00:00:%02d</Duration>", seconds))
                .append("<TrackingEvents>");
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            out.append("<Tracking event=\"").append(event).append("\"><![CDATA[")
                    .append(base + "ev/vast-" + event + "?ad=" + adId).append("]]></Tracking>");
        }
        out.append("</TrackingEvents>")
                .append("<VideoClicks><ClickThrough><![CDATA[").append(base + "click?ad=" + adId).append("]]></ClickThrough></VideoClicks>")
                .append("<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"").append(ad[2])
                .append("\" height=\"").append(ad[3]).append("\" bitrate=\"").append(ad[4]).append("\"><![CDATA[")
                .append(base + "media/" + adId + ".mp4").append("]]></MediaFile></MediaFiles>")
                .append("</Linear></Creative></Creatives></InLine></Ad></VAST>");
        return out.toString();
    }

    /** GET /media/NAME: the bytes of a media file this server was given, or 404. */
    private void media(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = mediaFiles.get(name);
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * An ad image, /img/WIDTHxHEIGHT/NAME.png: a PNG of that size in one colour computed from the
     * name; null for another path or a size out of 1..2000.
     */
    static byte[] image(String path) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/img/(\\d+)x(\\d+)/([^/]+)\\.png").matcher(path);
        if (!m.matches()) return null;
        int width = Integer.parseInt(m.group(1));
        int height = Integer.parseInt(m.group(2));
        if (width < 1 || height < 1 || width > 2000 || height > 2000) return null;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(digest(m.group(3)).substring(0, 6), 16);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String queryParameter(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < 12; i++) out.append(String.format("%02x", hash[i]));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ad server at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
