/*
 * Adapts the RecognitionManager interface to the context object returned by the inherited
 * getContext(), and every public call is forwarded there. Each call that takes an image, stream or
 * frame also receives the configuration fixed at construction. The recognition, barcode and
 * text-search calls also pass the current TimersListener, while the motion and frame-quality calls
 * do not. The only method with its own logic is calculateFieldQuadrangle, which flattens Points
 * into an int array for a native call and rebuilds Points from what comes back.
 */
package com.mitavik.mobile.ocr4;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.mitavik.mobile.ocr4.layout.MocrBarcode;
import com.mitavik.mobile.ocr4.layout.MocrBusinessCard;
import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;

import java.io.IOException;
import java.io.InputStream;

final class RecognitionManagerImpl extends RecognitionContextHolderImpl implements RecognitionManager {
    /**
     * Set once and passed as the first argument to every image-taking call on the context, so
     * every operation of this manager uses the same configuration. getRecognitionConfiguration
     * returns this same reference.
     */
    private final RecognitionConfiguration _recognitionConfiguration;
    /**
     * Null until setTimersListener is called. It is read at each forwarding call rather than
     * captured, so replacing or clearing it takes effect from the next call.
     */
    private TimersListener _timersListener;

    /**
     * Stores the reference without copying it, so the caller and this manager share one
     * configuration object.
     */
    public RecognitionManagerImpl(RecognitionConfiguration recognitionConfiguration)
            throws BadLicenseException {
        _recognitionConfiguration = recognitionConfiguration;
    }

    /**
     * Passing null turns timing callbacks off for later calls, but a call already in progress
     * keeps the listener it was given.
     */
    public void setTimersListener(TimersListener listener) {
        _timersListener = listener;
    }

    @Override
    public RecognitionConfiguration getRecognitionConfiguration() {
        return _recognitionConfiguration;
    }

    @Override
    public void setRecognizerThreadsCount(int threadsCount) throws IllegalStateException {
        getContext().setRecognizerThreadsCount(threadsCount);
    }

    @Override
    public MocrLayout recognizeText(Bitmap image, RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeText(_recognitionConfiguration, image, callbackObject, _timersListener);
    }

    /**
     * Differs from the Bitmap overload only in the image type handed to the context, and it also
     * declares ImageLoadingFailedException.
     */
    @Override
    public MocrLayout recognizeText(NV21Image image, RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        return getContext().recognizeText(_recognitionConfiguration, image, callbackObject, _timersListener);
    }

    /**
     * The region object goes between the image and the callback, and the same configuration and
     * listener are added as in the whole-image form.
     */
    @Override
    public MocrLayout recognizeText(
            Bitmap image,
            MocrImageRegion imageRegion,
            RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeText(_recognitionConfiguration, image, imageRegion, callbackObject,
                _timersListener);
    }

    @Override
    public MocrLayout recognizeText(
            NV21Image image,
            MocrImageRegion imageRegion,
            RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        return getContext().recognizeText(_recognitionConfiguration, image, imageRegion, callbackObject,
                _timersListener);
    }

    /**
     * blockAttributes comes last in this method's signature but is passed ahead of callbackObject
     * in the context call, so keep that order when editing either side.
     */
    @Override
    public MocrLayout recognizeTextRegion(
            Bitmap image,
            MocrImageRegion imageRegion,
            RecognitionCallback callbackObject, int blockAttributes)
            throws BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeTextRegion(_recognitionConfiguration, image, imageRegion, blockAttributes, callbackObject,
                _timersListener);
    }

    /**
     * The open stream and loading options go to the context, which does the decoding. This wrapper
     * neither reads nor closes the stream.
     */
    @Override
    public MocrLayout recognizeText(InputStream imageStream, ImageLoadingOptions imageLoadingOptions,
                                    RecognitionCallback callbackObject)
            throws ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeText(_recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject,
                _timersListener);
    }

    @Override
    public MocrBusinessCard recognizeBusinessCard(Bitmap image,
                                                  RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeBusinessCard(_recognitionConfiguration, image, callbackObject, _timersListener);
    }

    @Override
    public MocrBusinessCard recognizeBusinessCard(NV21Image image,
                                                  RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        return getContext().recognizeBusinessCard(_recognitionConfiguration, image, callbackObject, _timersListener);
    }

    @Override
    public MocrBusinessCard recognizeBusinessCard(InputStream imageStream,
                                                  ImageLoadingOptions imageLoadingOptions,
                                                  RecognitionCallback callbackObject)
            throws ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeBusinessCard(_recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject,
                _timersListener);
    }

    /**
     * Returns a single MocrBarcode, whereas extractBarcodes on the same inputs returns a whole
     * MocrLayout. This class has no NV21 overload of recognizeBarcode.
     */
    @Override
    public MocrBarcode recognizeBarcode(Bitmap image, RecognitionCallback callbackObject) throws BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeBarcode(_recognitionConfiguration, image, callbackObject, _timersListener);
    }

    @Override
    public MocrBarcode recognizeBarcode(InputStream imageStream, ImageLoadingOptions imageLoadingOptions, RecognitionCallback callbackObject) throws
            ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        return getContext().recognizeBarcode(_recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject,
                _timersListener);
    }

    @Override
    public MocrLayout extractBarcodes(Bitmap image, RecognitionCallback callbackObject) throws BadLicenseException,
            IllegalStateException, IOException {
        return getContext().extractBarcodes(_recognitionConfiguration, image, callbackObject,
                _timersListener);
    }

    @Override
    public MocrLayout extractBarcodes(NV21Image image, RecognitionCallback callbackObject) throws BadLicenseException,
            IllegalStateException, IOException, ImageLoadingFailedException {
        return getContext().extractBarcodes(_recognitionConfiguration, image, callbackObject,
                _timersListener);
    }

    @Override
    public MocrLayout extractBarcodes(InputStream imageStream, ImageLoadingOptions imageLoadingOptions,
                                      RecognitionCallback callbackObject) throws
            ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        return getContext().extractBarcodes(_recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject,
                _timersListener);
    }

    @Override
    public MocrTextAreasOnPhoto findTextOnPhoto(Bitmap image, RecognitionCallback callbackObject) throws BadLicenseException, IllegalStateException,
            IOException {
        MocrTextAreasOnPhoto textAreas = getContext().findTextOnPhoto(_recognitionConfiguration, image, callbackObject, _timersListener);
        return textAreas;
    }

    @Override
    public boolean isSearchSmallTextModeEnabled()
    {
        return getContext().isSearchSmallTextModeEnabled();
    }

    /**
     * forDrawing is forwarded unchanged. The result has the same MocrTextAreasOnPhoto type as for
     * still photos, so it can be passed to detectColorsInTextAreas or performMotionCorrection.
     */
    @Override
    public MocrTextAreasOnPhoto findTextOnVideo(NV21Image image, boolean forDrawing, RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        MocrTextAreasOnPhoto textAreas = getContext().findTextOnVideo(_recognitionConfiguration, image, forDrawing, callbackObject, _timersListener);
        return textAreas;
    }


    /**
     * Takes no configuration or callback and returns nothing, so any detected colors can reach the
     * caller only through the textAreas object it passes in.
     */
    @Override
    public void detectColorsInTextAreas(MocrTextAreasOnPhoto textAreas) {
        getContext()
                .detectColorsInTextAreas(textAreas);
    }

    /**
     * Returns the context's Rect as is, with no conversion or null check here.
     */
    @Override
    public android.graphics.Rect hasTextOnVideo(NV21Image image, RecognitionCallback callbackObject)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        android.graphics.Rect result = getContext().hasTextOnVideo(_recognitionConfiguration, image, callbackObject, _timersListener);
        return result;
    }

    /**
     * Unlike the recognition calls, this passes no callback or timers listener. The boxed Boolean
     * is passed through unchanged, so a null from the context reaches the caller.
     */
    @Override
    public Boolean performMotionCorrection(
            NV21Image currentFrame,
            NV21Image referenceFrame,
            MocrTextAreasOnPhoto textAreas,
            boolean forDrawing)
            throws BadLicenseException, IllegalStateException, ImageLoadingFailedException
    {
        return getContext()
                .performMotionCorrection(
                        _recognitionConfiguration,
                        currentFrame,
                        referenceFrame,
                        textAreas,
                        forDrawing);
    }

    /**
     * Same forwarding as performMotionCorrection, plus a quality value passed through unchanged.
     */
    @Override
    public Boolean performMotionCorrectionWithContext(
            NV21Image currentFrame,
            NV21Image referenceFrame,
            MocrTextAreasOnPhoto textAreas,
            boolean forDrawing,
            int quality)
            throws BadLicenseException, IllegalStateException, ImageLoadingFailedException
    {
        return getContext()
                .performMotionCorrectionWithContext(
                        _recognitionConfiguration,
                        currentFrame,
                        referenceFrame,
                        textAreas,
                        forDrawing,
                        quality);
    }

    /**
     * Takes no arguments and returns nothing, so it can only act on state held by the context
     * object.
     */
    @Override
    public void performMotionCorrectionSetCurrentFrameAsNewReference()
    {
        getContext()
                .performMotionCorrectionSetCurrentFrameAsNewReference();
    }

    /**
     * Like the call above, it works only on state inside the context, and nothing in this class
     * tracks whether that state exists.
     */
    @Override
    public void performMotionCorrectionFreeContext()
    {
        getContext()
                .performMotionCorrectionFreeContext();
    }

    /**
     * Only the two frames and the configuration go to the context, and the returned Point is
     * passed through unchanged.
     */
    @Override
    public Point performFastMotionEstimation(
            NV21Image currentFrame,
            NV21Image referenceFrame)
            throws BadLicenseException, IllegalStateException, ImageLoadingFailedException
    {
        return getContext()
                .performFastMotionEstimation(
                        _recognitionConfiguration,
                        currentFrame,
                        referenceFrame);
    }

    /**
     * phFrameArea, phNumChars and textRect are forwarded unchanged together with the
     * configuration. The int result comes straight from the context.
     */
    @Override
    public int estimateFrameQuality(NV21Image frame, int phFrameArea, int phNumChars, android.graphics.Rect textRect)
            throws IllegalStateException, ImageLoadingFailedException {
        return getContext().estimateFrameQuality(_recognitionConfiguration, frame, phFrameArea, phNumChars, textRect);
    }

    // Calculates quadrangle containing given quadrangles.
    // Input: quads = (q1, q2, q3, q4) * n
    @Override
    public Point[] calculateFieldQuadrangle(Point[] quads) {
        // Each quadrangle is four consecutive points, so 8 points (two quadrangles) pass and 6
        // points throw IllegalArgumentException. A null array fails earlier with
        // NullPointerException on length, and an empty array passes this check.
        if (quads.length % FIELD_QUADRANDLE_SIZE != 0)
            throw new IllegalArgumentException();

        // Copy quads to the array
        int[] pointsData = new int[quads.length * 2];
        int idx;
        // Interleaves coordinates as x0, y0, x1, y1 and so on. Two quadrangles (8 points) give 16
        // ints, with point 5 at indices 10 and 11. A null element throws NullPointerException
        // here.
        for (idx = 0; idx < quads.length; ++idx) {
            pointsData[idx * 2 + 0] = quads[idx].x;
            pointsData[idx * 2 + 1] = quads[idx].y;
        }

        // Calculate field quadrangle
        int[] resultData = new int[8];
        // resultData is pre-sized to 8 ints and filled in place by the native call. The number of
        // input points reaches it only through the length of pointsData.
        getContext().nativeCalculateFieldQuadrangle(pointsData, resultData);

        // Copy calculation to the result array
        Point[] result = new Point[4];
        // Reads the 8 ints back as four (x, y) pairs in the same interleaved layout, so
        // resultData[6] and resultData[7] become result[3].
        for (idx = 0; idx < 4; ++idx) {
            result[idx] = new Point(resultData[idx * 2], resultData[idx * 2 + 1]);
        }

        return result;
    }

    /**
     * Points per quadrangle, used only for the length check in calculateFieldQuadrangle.
     */
    private static final int FIELD_QUADRANDLE_SIZE = 4;

    /**
     * This class never invokes the listener itself; it only hands it to the context with each
     * recognition call, so when and on which thread it fires is decided there.
     */
    interface TimersListener {
        void onTimerResult(String timerName, int microSecRes);
    }
}
