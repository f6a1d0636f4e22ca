/*
 * Runs the image side of the OCR flow: camera frames or photos become bitmaps, selected areas are
 * cut out and cached as JPEG files, the files are sent to the recognition endpoint, and the
 * returned JSON is joined into text and translated. processOcrResult reads the raw string stored
 * with setRecOriginalResult, and transOcrResult reads the recResult that processOcrResult writes,
 * so they must run in that order. Network and file failures are caught and printed. Callers see
 * them as an empty string, a null path or bitmap, or an OcrResult field left unchanged.
 */
package com.nhn.android.naverdic.ocr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.naver.api.security.client.MACManager;
import com.naver.api.util.Type;
import com.nhn.android.naverdic.BaseApplication;
import com.nhn.android.naverdic.ocr.models.OcrResult;
import com.nhn.android.naverdic.ocr.views.MaskView;
import com.nhn.android.naverdic.utils.AppConfigUtil;
import com.nhn.android.naverdic.utils.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OCRUtil {
    public static final String OCR_IMG_CACHE_FOLDER = "naverdic_ocr";    // 캐쉬 이미지 저장 폴더
    public static final float OCR_CACHED_IMG_SCALE_RATIO = 0.5F;    // 캐쉬하기 전에 bitmap 이미지 사이즈를 축소할 비율
    private static final String OCR_OPEN_API_URL = "https://openapi.naver.com/v1/image/ocr.json";    //OCR OpenApi Url
    private static final String OCR_OPEN_API_CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String OCR_OPEN_API_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * OCR 분석된 결과(Json)를 String으로 변환한다. ex)블락분석된 내용을 합쳐야 할때
     */
    public static OcrResult processOcrResult(OcrResult ocrResult) {
        String originalResult = ocrResult.getRecOriginalResult();
        // Null or empty raw input leaves recResult untouched.
        if (!TextUtils.isEmpty(originalResult)) {
            try {
                // Expects an "ocrs" array of objects with a "text" string; any other shape throws,
                // and recResult keeps its old value because it is set only after the loop.
                JSONArray resultsArray = new JSONObject(originalResult).getJSONArray("ocrs");
                StringBuilder resultStr = new StringBuilder();
                int arrayLength = resultsArray.length();
                for (int i = 0; i < arrayLength; i++) {
                    String resultItemContent = resultsArray.getJSONObject(i).getString("text");
                    resultStr.append(resultItemContent);

                    // Only Korean pieces get a single space between them, with none after the last
                    // one. Example: pieces "ab" and "cd" give "ab cd" for "ko" but "abcd" for any
                    // other language.
                    if (ocrResult.getOcrLang().equals("ko") && i < arrayLength - 1) {
                        resultStr.append(" ");
                    }
                }
                ocrResult.setRecResult(resultStr.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ocrResult;
    }
    /**
     * OCR 분석된 결과를 요청한 언어로 번역한다.
     */
    public static OcrResult transOcrResult(OcrResult ocrResult) {
        String recResult = ocrResult.getRecResult();
        if (!TextUtils.isEmpty(recResult)) {
            try {
                // Both language codes go through the translator map, so "zh_CN" is sent as "cn",
                // and a code missing from the map is appended as the text null. Uri.encode
                // percent-encodes the recognized text.
                String originalTransUrl = AppConfigUtil.getInstance().getOpenApiGWDomainUrl() + "/naverdicapp/translator/translator" +
                        "?sl=" + OCRTypes.OCR_LANGUAGE_MAPPING_TRANS_API_TYPES.get(ocrResult.getOcrLang()) +
                        "&tl=" + OCRTypes.OCR_LANGUAGE_MAPPING_TRANS_API_TYPES.get(ocrResult.getTransLang()) +
                        "&from=50&query=" + Uri.encode(recResult);

                // MACManager is initialized with the key first, and the URL it rebuilds, not the
                // plain one, is what gets requested.
                MACManager.initialize(Type.KEY, "YOUR_MAC_KEY");
                String rebuiltUrl = MACManager.getEncryptUrl(originalTransUrl);

                URL checkUrl = new URL(rebuiltUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) checkUrl
                        .openConnection();
                // A connect or read taking over 5000 ms throws; the catch below then returns the
                // result without a translation.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                InputStream configInputStream = urlConnection.getInputStream();
                String resultStr = CommonUtil.inputStream2String(configInputStream);
                String transStr = new JSONObject(resultStr).getString("resultData");

                ocrResult.setTransResult(transStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ocrResult;
    }



    /**
     * 찍은 이미지파일을 OCR 서버에 보내서 분석된 결과를 반환한다.
     */
    public static String ocrRecognize(String filePath, String recLang) {

        String ocrResultStr = "";
        HttpClient httpClient;
        try {
            // When CommonUtil.isGreaterThanHoneycomb() is true a default client is used; otherwise
            // the client configured by getNewHttpClient.
            if (CommonUtil.isGreaterThanHoneycomb()) {
                httpClient = new DefaultHttpClient();
            } else {
                httpClient = getNewHttpClient();
            }
            HttpPost httpPost = new HttpPost(OCR_OPEN_API_URL);

            httpPost.setHeader("X-Naver-Client-Id", OCR_OPEN_API_CLIENT_ID);
            httpPost.setHeader("X-Naver-Client-Secret", OCR_OPEN_API_CLIENT_SECRET);

            // UTF-8 multipart body with a "lang" part, mapped from recLang through the OCR API
            // table, and an "image" part sent as image/jpeg.
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
            entity.addPart("lang", new StringBody(OCRTypes.OCR_LANGUAGE_MAPPING_OCR_API_TYPES.get(recLang)));
            entity.addPart("image", new FileBody(new File(filePath), "image/jpeg"));
            httpPost.setEntity(entity);

            // The body is read whatever the HTTP status; it is the raw JSON that processOcrResult
            // later parses.
            HttpResponse response = httpClient.execute(httpPost);
            ocrResultStr = EntityUtils.toString(response.getEntity());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return ocrResultStr;
    }

    /**
     * Builds an HTTP/1.1, UTF-8 client on a thread-safe connection manager, with plain sockets on
     * port 80 and the default SSL factory with browser-compatible hostname checks on 443. If any
     * step throws, a plain DefaultHttpClient is returned, so the result is never null.
     */
    private static HttpClient getNewHttpClient() {
        DefaultHttpClient client;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            client = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * 캐쉬된 이미지를 모두 삭제한다.
     */
    public static void clearRecBitmapCache() {
        // The path must match the one built in cacheRecBitmap, including the "dev" switch to
        // external storage, or a different folder would be deleted than the one written to.
        String cachePath = BaseApplication.getBaseApplication().getCacheDir().getAbsolutePath() + "/" + OCR_IMG_CACHE_FOLDER;
        if (AppConfigUtil.getInstance().getPhase().equals("dev")) {
            cachePath = Environment.getExternalStorageDirectory() + "/" + OCR_IMG_CACHE_FOLDER;
        }
        CommonUtil.deleteDir(new File(cachePath));
    }
    /**
     * 찍은 bitmap 이미지를를 현재 폰의 캐쉬디렉토리에 저장한다
     *
     * @param recBitmap 카메라촬영한 후 저장되는대로 비트맵
     */
    public static String cacheRecBitmap(Bitmap recBitmap, int phoneRotation) {
        String cachePath = BaseApplication.getBaseApplication().getCacheDir().getAbsolutePath() + "/" + OCR_IMG_CACHE_FOLDER;
        if (AppConfigUtil.getInstance().getPhase().equals("dev")) {
            cachePath = Environment.getExternalStorageDirectory() + "/" + OCR_IMG_CACHE_FOLDER;
        }
        File dir = new File(cachePath);
        // The result of mkdirs is not checked; if it fails, opening the stream throws and the
        // method returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String cachedFilePath = cachePath + "/" + System.currentTimeMillis() + ".jpeg";
        File file = new File(cachedFilePath);

        try {
            // Scaling and rotation happen in one createBitmap call. Example: a 4000x3000 bitmap
            // with phoneRotation 90 becomes 2000x1500 after scaling and 1500x2000 after rotating.
            Matrix matrix = new Matrix();
            matrix.postScale(OCR_CACHED_IMG_SCALE_RATIO, OCR_CACHED_IMG_SCALE_RATIO);
            matrix.postRotate(phoneRotation);
            Bitmap resizedBitmap = Bitmap.createBitmap(recBitmap, 0, 0, recBitmap.getWidth(), recBitmap.getHeight(), matrix, false);
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            try {
                // The finally block closes the stream even when compress or flush throws.
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            cachedFilePath = null;
            e.printStackTrace();
        }
        return cachedFilePath;
    }


    /**
     * 비트맵이미지와 분석대상영역을 얻었으면 실질적인 분석대상이미지만 잘라낸다.
     */
    public static Bitmap cutRecArea(RectF recArea, Bitmap originalImg, MaskView containerView) {
        // The ratios turn view coordinates into bitmap pixels. Example: a 1080-pixel-wide bitmap
        // shown in a 540-wide view gives widthRatio 2, so a left edge at 100 becomes pixel 200
        // (the int casts drop fractions).
        float widthRatio = (float) originalImg.getWidth() / containerView.getViewWidth();
        float heightRatio = (float) originalImg.getHeight() / containerView.getViewHeightWithOffset();

        int areaLeft = (int) (recArea.left * widthRatio);
        int areaRight = (int) (recArea.right * widthRatio);
        int areaTop = (int) (recArea.top * heightRatio);
        int areaBottom = (int) (recArea.bottom * heightRatio);

        int originalWidth = originalImg.getWidth();
        int originalHeight = originalImg.getHeight();

        // Only the right and bottom edges are clamped to the bitmap. Left and top must already lie
        // inside it and the area must be non-empty, or createBitmap throws
        // IllegalArgumentException.
        if (areaRight > originalWidth) {
            areaRight = originalWidth;
        }
        if (areaBottom > originalHeight) {
            areaBottom = originalHeight;
        }


        int cuttingWidth = areaRight - areaLeft;
        int cuttingHeight = areaBottom - areaTop;

        Bitmap recAreaBitmap = Bitmap.createBitmap(originalImg, areaLeft, areaTop, cuttingWidth, cuttingHeight);

        return recAreaBitmap;
    }

    /**
     * 분석대상영역들을 각 요청영역별 겹치는 부분을 검사하여 겹친다면 합치고, 차례대로 분석하기 위해서 순서대로 정렬하여 전달한다.
     */
    public static ArrayList<RectF> sortRecArea(ArrayList<RectF> originalArea) {
        // Sorts the caller's list in place by top edge, so the first rectangle of each merged
        // group has the smallest top, and that top never needs updating.
        Collections.sort(originalArea, new Comparator<RectF>() {
            @Override
            public int compare(RectF lhs, RectF rhs) {
                return Float.compare(lhs.top, rhs.top);
            }
        });

        ArrayList<RectF> sortedRecAreaList = new ArrayList<>();
        for (int i = 0; i < originalArea.size(); i++) {
            RectF actualRectF = new RectF();
            RectF rf = originalArea.get(i);
            actualRectF.left = rf.left;
            actualRectF.top = rf.top;
            actualRectF.right = rf.right;
            actualRectF.bottom = rf.bottom;

            // Each later rectangle whose top lies above the current, possibly grown, bottom is
            // merged in and removed from the list. Horizontal position is not checked. Example:
            // spans 0-50, 40-80 and 70-120 merge into one 0-120 area because the bottom grows to
            // 80 before the third is tested.
            for (int j = i + 1; j < originalArea.size(); j++) {
                RectF rectCompare = originalArea.get(j);
                if (rectCompare.top < actualRectF.bottom) {
                    if (rectCompare.left < actualRectF.left) {
                        actualRectF.left = rectCompare.left;
                    }
                    if (rectCompare.right > actualRectF.right) {
                        actualRectF.right = rectCompare.right;
                    }
                    if (rectCompare.bottom > actualRectF.bottom) {
                        actualRectF.bottom = rectCompare.bottom;
                    }

                    // After removal the next rectangle shifts into index j, and stepping j back
                    // makes the loop's increment land on it again.
                    originalArea.remove(j);
                    if (j > 0) {
                        j--;
                    }
                }
            }
            sortedRecAreaList.add(actualRectF);
        }
        return sortedRecAreaList;
    }
    /**
     * 카메라 프리뷰 data(byte[], NV21)를 90도 회전한 bitmap으로 변환시킨다.
     */
    public static Bitmap convertYUV2Bitmap(byte[] bytes, Point size) {
        Bitmap bmp = null;
        try {
            // The bytes must hold one NV21 frame of size.x by size.y, i.e. width*height*3/2 bytes;
            // a 1280x720 frame needs 1382400.
            YuvImage image = new YuvImage(bytes, ImageFormat.NV21, size.x, size.y, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.x, size.y), 80, stream);
                Bitmap bmp1 = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                Matrix m = new Matrix();
                // The fixed 90-degree turn swaps the dimensions, so a 1280x720 frame becomes a
                // 720x1280 bitmap.
                m.postRotate(90);
                bmp = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), m, true);
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bmp;
    }

}
