/*
 * Turns camera frames into OCR requests and handles what comes back. NV21 preview frames become
 * rotated bitmaps, a user-selected area is cropped from view coordinates, and a downscaled image
 * plus a mask are cached as PNGs under a timestamp prefix. Those files are uploaded as multipart
 * to the OCR endpoint, the returned text pieces are joined, and the joined text is sent for
 * translation. ocrRecognize expects the bare prefix returned by cacheRecBitmap and appends the
 * suffixes itself. processOcrResult must run before transOcrResult, because translation reads the
 * recognized text that parsing stores.
 */
package com.nhn.android.naverdic.module.ocr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.naver.api.security.client.MACManager;
import com.naver.api.util.Type;
import com.nhn.android.naverdic.baselibrary.util.BaseEnvConfig;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.NclickSender;
import com.nhn.android.naverdic.baselibrary.util.ServerConfig;
import com.nhn.android.naverdic.module.ocr.models.OcrResult;
import com.nhn.android.naverdic.module.ocr.views.MaskView;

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

    public static final String SHARED_PRE_NAME_NAVER_DIC_APP = "naverdicapp";

    /**
     * Folder name used by both cacheRecBitmap and clearRecBitmapCache. It sits under the app cache
     * dir, or under external storage in the "dev" phase.
     */
    private static final String OCR_IMG_CACHE_FOLDER = "naverdic_ocr";
    /**
     * Default endpoint only; ocrRecognize lets the system property "ocr.openapi.url" override it.
     */
    private static final String OCR_OPEN_API_URL = "https://openapi.naver.com/v1/image/ocr.json";

    /**
     * Applied to both axes before caching, so a 1000x800 bitmap is stored as 500x400 (before
     * rotation).
     */
    public static final float OCR_CACHED_IMG_SCALE_RATIO = 0.5f;
    private static final String OCR_OPEN_API_CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String OCR_OPEN_API_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * Both suffixes are appended to the same timestamp prefix here and again in ocrRecognize, so
     * the two places must agree.
     */
    private static final String OCR_CACHED_IMG_SUFFIX = ".png";
    private static final String OCR_CACHED_IMG_MASK_SUFFIX = "_mask.png";
    /**
     * Fraction of each side left outside the mask rectangle; for a width of 500 the mask spans x
     * from 25 to 475.
     */
    private static final float EXTRA_BOUNDARY_SCOPE = 0.05f;

    /**
     * Reads the "ocrs" array from the raw JSON and concatenates each item's "text". If the raw
     * result is empty or parsing fails, recResult is left as it was; the same object is returned
     * either way.
     */
    public static OcrResult processOcrResult(OcrResult ocrResult) {
        String originalResult = ocrResult.getRecOriginalResult();

        if (!TextUtils.isEmpty(originalResult)) {
            try {
                // STEP1. json -> org.json 파싱
                JSONObject object = new JSONObject(originalResult);
                JSONArray resultsArray = object.getJSONArray("ocrs");
                StringBuilder resultStr = new StringBuilder();

                int arrayLength = resultsArray.length();
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject resultOBJ = resultsArray.getJSONObject(i);
                    String resultItemContent = resultOBJ.getString("text");
                    resultStr.append(resultItemContent);

                    // 한국어가 아닌경우 intendation 사용안함
                    if (ocrResult.getOcrLang().equals("ko") && i < arrayLength-1) {
                        resultStr.append(" ");
                    }
                }

                // Set only after the whole array parsed, so a malformed item leaves recResult
                // unchanged rather than partial.
                ocrResult.setRecResult(resultStr.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ocrResult;
    }

    /**
     * Builds the translator GET URL from the mapped source and target language codes and the
     * URL-encoded recognized text. It signs the URL, then stores the response's "resultData" as
     * the translation. Any exception leaves transResult unchanged.
     */
    public static OcrResult transOcrResult(OcrResult ocrResult) {
        String recResult = ocrResult.getRecResult();
        if (!TextUtils.isEmpty(recResult)) {
            try {
                String originalTransUrl = ServerConfig.INSTANCE.apisBaseUrl() + "/naverdicapp/translator/translator?sl=" + OCRTypes.OCR_LANGUAGE_MAPPING_TRANS_API_TYPES.get(ocrResult.getOcrLang()) +
                        "&tl=" + OCRTypes.OCR_LANGUAGE_MAPPING_TRANS_API_TYPES.get(ocrResult.getTransLang()) +
                        "&from=50&query=" + Uri.encode(recResult);

                // OpenAPI GW 연동
                MACManager.initialize(Type.KEY, "YOUR_OPEN_API_GW_KEY");
                // The request goes to the signed URL, not to originalTransUrl.
                String rebuiltUrl = MACManager.getEncryptUrl(originalTransUrl);

                URL checkUrl = new URL(rebuiltUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) checkUrl.openConnection();
                // Connect and read each wait at most 5 seconds; a timeout throws and lands in the
                // catch below.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);

                InputStream configInputStream = urlConnection.getInputStream();
                String resultStr = BaseUtil.INSTANCE.readStreamToString(configInputStream);
                JSONObject object = new JSONObject(resultStr);
                String transStr = object.getString("resultData");
                ocrResult.setTransResult(transStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ocrResult;
    }

    /**
     * filePath is the extensionless prefix from cacheRecBitmap. The method posts the "lang",
     * "image" and optional "mask" parts and returns the raw response body. On any exception it
     * returns "", which makes processOcrResult skip parsing.
     */
    public static String ocrRecognize(String filePath, String recLang, boolean isNeedMask) {
        String ocrResultStr = "";
        try {
            HttpClient httpClient;

            // Older platforms get a client with an explicit scheme registry
            if (BaseUtil.INSTANCE.isSupportedSdk()) {
                httpClient = new DefaultHttpClient();
            } else {
                httpClient = getNewHttpClient();
            }

            HttpPost httpPost = new HttpPost(System.getProperty("ocr.openapi.url", OCR_OPEN_API_URL));
            httpPost.setHeader("X-Naver-Client-Id", OCR_OPEN_API_CLIENT_ID);
            httpPost.setHeader("X-Naver-Client-Secret", OCR_OPEN_API_CLIENT_SECRET);

            // A null boundary lets the library generate one; UTF-8 governs how the string parts
            // are encoded.
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE, null,
                    Charset.forName("UTF-8"));

            // recLang is the app's language key, translated here to the OCR API's own code.
            entity.addPart("lang", new StringBody(OCRTypes.OCR_LANGUAGE_MAPPING_OCR_API_TYPES.get(recLang)));

            entity.addPart("image", new FileBody((new File(filePath + OCR_CACHED_IMG_SUFFIX)),
                    "image/png"));

            // The mask file is only attached on request; cacheRecBitmap always writes it alongside
            // the image.
            if (isNeedMask) {
                entity.addPart("mask", new FileBody((new File(filePath + OCR_CACHED_IMG_MASK_SUFFIX)),
                        "image/png"));
            }

            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost);
            ocrResultStr = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ocrResultStr;
    }

    /**
     * Builds a client with HTTP/1.1 and UTF-8 content charset, plus a registry mapping "http" to
     * port 80 and "https" to 443 with the default SSL factory. A thread-safe connection manager
     * shares that registry. If any step throws, a default client is returned instead.
     */
    private static HttpClient getNewHttpClient() {
        DefaultHttpClient httpClient;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            httpClient = new DefaultHttpClient(ccm, params);
            return httpClient;
        } catch (Exception e) {
        }

        return new DefaultHttpClient();
    }

    /**
     * Resolves the folder exactly as cacheRecBitmap does, including the dev-phase switch, and
     * deletes it with everything inside.
     */
    public static void clearRecBitmapCache(Context context) {
        String cachePath = context.getApplicationContext().getCacheDir().getAbsolutePath() + "/" + OCR_IMG_CACHE_FOLDER;
        if (BaseEnvConfig.getInstance().getPhase().equals("dev")) {
            cachePath = Environment.getExternalStorageDirectory() + "/" + OCR_IMG_CACHE_FOLDER;
        }

        kotlin.io.FilesKt.deleteRecursively(new File(cachePath));
    }

    /**
     * Scales and rotates the bitmap, then writes it and a matching mask as PNGs. Returns the
     * shared path prefix, or null if any step failed.
     */
    public static String cacheRecBitmap(Context context, Bitmap recBitmap, int phoneRotation) {
        String cachePath = context.getApplicationContext().getCacheDir().getAbsolutePath() + "/" + OCR_IMG_CACHE_FOLDER;
        if (BaseEnvConfig.getInstance().getPhase().equals("dev")) {
            cachePath = Environment.getExternalStorageDirectory() + "/" + OCR_IMG_CACHE_FOLDER;
        }

        File tempImgFolder = new File(cachePath);
        if (!tempImgFolder.exists()) {
            tempImgFolder.mkdirs();
        }

        // The current time in milliseconds names both files, so the image and mask differ only by
        // suffix.
        String cachedFilePathPrefix = cachePath + "/" + System.currentTimeMillis();
        String cachedFilePath = cachedFilePathPrefix + OCR_CACHED_IMG_SUFFIX;
        String cachedMaskFilePath = cachedFilePathPrefix + OCR_CACHED_IMG_MASK_SUFFIX;

        File tempImgFile = new File(cachedFilePath);
        try {
            Matrix matrix = new Matrix();
            // Scaling is applied before rotation. With phoneRotation 90, a 1000x800 input becomes
            // 500x400 and then 400x500.
            matrix.postScale(OCR_CACHED_IMG_SCALE_RATIO, OCR_CACHED_IMG_SCALE_RATIO);
            matrix.postRotate(phoneRotation);
            Bitmap resizedBitmap = Bitmap.createBitmap(recBitmap, 0, 0, recBitmap.getWidth(), recBitmap.getHeight(), matrix, false);

            // The mask is sized from the already rotated and scaled bitmap, so its dimensions
            // match the uploaded image.
            Bitmap maskBitmap = createMaskBitmap(resizedBitmap.getWidth(), resizedBitmap.getHeight());

            try (FileOutputStream maskFileOutputStream = new FileOutputStream(cachedMaskFilePath)) {
                maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, maskFileOutputStream);
                maskFileOutputStream.flush();
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(tempImgFile)) {
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            // Null tells the caller there is no usable prefix to hand to ocrRecognize.
            cachedFilePathPrefix = null;
            e.printStackTrace();
        }

        return cachedFilePathPrefix;
    }

    /**
     * Returns a transparent ARGB bitmap with an opaque black rectangle inset by
     * EXTRA_BOUNDARY_SCOPE on every side. For 500x400 the rectangle runs from (25,20) to
     * (475,380).
     */
    private static Bitmap createMaskBitmap(int width, int height) {
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAlpha(255);

        canvas.drawRect(width * EXTRA_BOUNDARY_SCOPE, height * EXTRA_BOUNDARY_SCOPE,
                width * (1 - EXTRA_BOUNDARY_SCOPE), height * (1 - EXTRA_BOUNDARY_SCOPE), paint);

        return maskBitmap;
    }

    /**
     * Maps a rectangle from view coordinates to bitmap pixels using per-axis ratios. For example,
     * a 1080-wide bitmap in a 540-wide view gives ratio 2, so left 100 becomes 200. The vertical
     * ratio uses the view height including its offset.
     */
    public static Bitmap cutRecArea(RectF recArea, Bitmap originalImg, MaskView containerView) {
        float widthRatio = (float) originalImg.getWidth() / (float) containerView.getViewWidth();
        float heightRatio = (float) originalImg.getHeight() / (float) containerView.getViewHeightWithOffset();

        int areaLeft = (int) (recArea.left * widthRatio);
        int areaRight = (int) (recArea.right * widthRatio);
        int areaTop = (int) (recArea.top * heightRatio);
        int areaBottom = (int) (recArea.bottom * heightRatio);

        int originalWidth = originalImg.getWidth();
        int originalHeight = originalImg.getHeight();

        // Right and bottom are clamped to the bitmap size, so a selection touching the view edge
        // does not ask createBitmap for pixels past the image.
        if (areaRight > originalWidth) {
            areaRight = originalWidth;
        }

        if (areaBottom > originalHeight) {
            areaBottom = originalHeight;
        }

        int cuttingWidth = areaRight - areaLeft;
        int cuttingHeight = areaBottom - areaTop;

        return Bitmap.createBitmap(originalImg, areaLeft, areaTop, cuttingWidth, cuttingHeight);
    }

    /**
     * Sorts the input list in place by top, then merges each rectangle with every later one whose
     * top lies above its growing bottom, producing one bounding box per line band. Merged entries
     * are removed from the caller's list. For example, A(0..10), B(5..20) and C(25..30) by
     * top..bottom yield A∪B spanning 0..20, then C.
     */
    public static ArrayList<RectF> sortRecArea(ArrayList<RectF> originalArea) {
        Collections.sort(originalArea, new Comparator<RectF>() {
            @Override
            public int compare(RectF lhs, RectF rhs) {
                return Float.compare(lhs.top, rhs.top);
            }
        });

        ArrayList<RectF> sortedRecAreaList = new ArrayList<RectF>();
        for (int i = 0; i < originalArea.size(); i++) {
            // A fresh RectF is built so growing the union does not alter the caller's rectangle.
            RectF actualRectF = new RectF();
            RectF rf = originalArea.get(i);
            actualRectF.left = rf.left;
            actualRectF.top = rf.top;
            actualRectF.right = rf.right;
            actualRectF.bottom = rf.bottom;

            int startCompareIndex = i + 1;
            for (int j = startCompareIndex; j < originalArea.size(); j++) {
                RectF rectCompare = originalArea.get(j);

                // Only vertical overlap is tested, so a box anywhere horizontally in the same band
                // is absorbed. Because bottom keeps growing, chains of overlapping boxes merge
                // into one.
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

                    // After removal, stepping j back makes the element that shifted into slot j
                    // the next one examined.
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
     * Encodes the NV21 frame to JPEG at quality 80, decodes it, and rotates it 90 degrees with
     * filtering, so width and height swap: a 1280x720 frame becomes 720x1280. Returns null if any
     * step throws.
     */
    public static Bitmap convertYUV2Bitmap(byte[] bytes, Point size) {
        Bitmap bitmap = null;
        try {
            YuvImage image = new YuvImage(bytes, ImageFormat.NV21, size.x, size.y, null);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.x, size.y), 80, stream);

            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Forwards the click name to the shared NclickSender instance.
     */
    public static void nClickRequest(Context context, String clickName) {
        NclickSender.getInstance().send(clickName);
    }

    /**
     * Compares the long and short sides, so orientation does not matter. For 4000x3000 with a
     * request of 1000x750, the halves are 2000x1500. Sample size 1 passes and becomes 2, 2 passes
     * (1000>=1000, 750>=750) and becomes 4, and 4 fails, so the result is 4 and decoding gives
     * 1000x750.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqLongSide, int reqShortSide) {
        // Raw height and width of image
        int bmpLongSide = options.outWidth ;
        int bmpShortSide = options.outHeight;

        // For portrait images the sides are swapped so bmpLongSide always holds the larger
        // dimension.
        if (options.outHeight > options.outWidth) {
            bmpLongSide = options.outHeight;
            bmpShortSide = options.outWidth;
        }

        int inSampleSize = 1;

        // An image already within both limits keeps a sample size of 1.
        if (bmpLongSide > reqLongSide || bmpShortSide > reqShortSide) {
            int halfBmpLongSide = bmpLongSide / 2;
            int halfBmpShortSide = bmpShortSide / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfBmpLongSide / inSampleSize) >= reqLongSide
                    && (halfBmpShortSide / inSampleSize) >= reqShortSide) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
