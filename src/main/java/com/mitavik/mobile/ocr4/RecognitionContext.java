package com.mitavik.mobile.ocr4;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Keep;
import com.mitavik.mobile.ocr4.layout.MocrBarcode;
import com.mitavik.mobile.ocr4.layout.MocrBusinessCard;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrPrebuiltLayoutInfo;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTranslationSegment;
import com.mitavik.mobile.rtr.IDataCaptureProfileBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Set;

/**
 * A handle to a single entry point to image processing and recognition API.
 * To release the resources, you must call {@code destroyInstance}
 * when you are done using the context.
 */
public final class RecognitionContext {
    /**
     * Upper bound in bytes for one chunk of Bitmap pixels passed to pushFineImageChunk (1048576 =
     * 1 MiB); loadImage(Bitmap) derives the rows per chunk from it.
     */
    private static final int MAX_FINE_IMAGE_CHUNK_SIZE = 1048576;
    /**
     * The pointer to recognition context structure in native code.
     */
    @Keep
    private final long pointerToNativeContext;
    /**
     * Grants access to utilize recognition configuration and recognition data.
     */
    private RecognitionData _recognitionData;
    /**
     * This object should be used in each recognition method.
     * 1. It is set at the beginning of a recognition method.
     * 2. It is passed and used during the recognition process.
     * 3. It is reset at the end of the recognition method.
     */
    private RecognitionManager.RecognitionCallback _callbackObject;
    /**
     * Set per operation by prepareRecognitionData and cleared by resetObjectState; onTimerResult
     * forwards to it only while it is set.
     */
    private RecognitionManagerImpl.TimersListener _timersListener;
    /**
     * This instance of {@code RecognitionConfiguration} should be used in each recognition method.
     * 1. It is set at the beginning of a recognition method.
     * 2. It is passed and used during the recognition process.
     */
    private RecognitionConfiguration _configuration;
    /**
     * To recognize images asynchronously, each {@code RecognitionContext} has internal state
     * that should be checked every time before an operation is executed.
     */
    private ContextState _contextState = ContextState.READY;
    /**
     * Object used to synchronize operations with the {@code _contextState} of this class.
     */
    private final Object _contextStateLock = new Object();
    /**
     * Flag of cancellation.
     */
    private boolean _shouldCancel;

    /**
     * Read by onCustomValidate, which native code calls by name; it is assigned only through
     * setCustomOnValidate.
     */
    IDataCaptureProfileBuilder.Predicate<String> customOnValidate;

    /**
     * Represents whether or not the {@code RecognitionContext} is available for use or not.
     */
    private enum ContextState {
        /**
         * {@code READY} stands for the state when the {@code RecognitionContext} is available
         * to perform any operations.
         */
        READY,
        /**
         * {@code BUSY} indicates a recognition method (such as
         * {@link RecognitionContext#recognizeText(RecognitionConfiguration, Bitmap, RecognitionManager.RecognitionCallback, RecognitionManagerImpl.TimersListener)})
         * is currently being processed.
         */
        BUSY,
        /**
         * {@code DESTROYED} indicates that the {@code RecognitionContext} has been destroyed and
         * thus all its methods should be terminated.
         */
        DESTROYED
    }

    /**
     * Does not create the native context; createInstance does that after construction. Recognition
     * data is taken from the Engine singleton, so the Engine must already exist.
     */
    public RecognitionContext() {
        pointerToNativeContext = 0;
        _recognitionData = Engine.getInstance().getRecognitionData();
        _shouldCancel = false;
    }

    /**
     * Creates context for the whole image processing and recognition operations.
     *
     * @return A recognition context, or null if the native context could not be created.
     */
    public static RecognitionContext createInstance() throws BadLicenseException {
        // License loading needs the native context, so it happens only after
        // tryToInstantiateNativeContext succeeds. If that step fails, null is returned and no
        // license is loaded.
        RecognitionContext _instance = new RecognitionContext();
        if (_instance.tryToInstantiateNativeContext()) {
            try {
                Engine.getInstance().getLicense().loadLicense(_instance);
            } catch (BadLicenseException exception) {
                throw exception;
            }
        } else {
            _instance = null;
        }
        return _instance;
    }

    /**
     * Destroys the context for the whole image processing and recognition operations.
     *
     * @param _instance a recognition context to be destroyed.
     */
    public static void destroyInstance(RecognitionContext _instance) {
        // A null instance is ignored.
        if (_instance != null)
            _instance.destroy();
    }

    /**
     * Destroys the context.
     */
    private void destroy() {
        // Waits while a recognition is running and sets the cancel flag, so the next progress
        // callback returns 0 and the running operation ends. The wait is released by the notify in
        // resetContextState when that operation finishes. An interrupt is only logged and the loop
        // keeps waiting, so this method never returns while the context is BUSY.
        synchronized (_contextStateLock) {
            while (_contextState == ContextState.BUSY) {
                _shouldCancel = true;
                try {
                    _contextStateLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Set before the native context is freed, so any later call to trySetContextState or
            // resetContextState throws instead of reaching freed native state.
            _contextState = ContextState.DESTROYED;
        }
        // Runs outside the lock. At this point the state is already DESTROYED, so no new operation
        // can start.
        destroyNativeContextInstance();
    }

    /**
     * Tries to set the {@code _contextState} of this {@code RecognitionContext}.
     *
     * @param newContextState a new context state.
     * @throws IllegalStateException if the {@code RecognitionContext} instance is {@code BUSY} or {@code DESTROYED}.
     */
    private void trySetContextState(ContextState newContextState) throws IllegalStateException {
        // Only a READY context can change state. That makes this the acquire step of every guarded
        // operation: a second caller gets IllegalStateException instead of sharing the native
        // context. The notify wakes a destroy() waiting on the lock. That loop re-checks the
        // state, so a wake-up on entering BUSY does no harm.
        synchronized (_contextStateLock) {
            switch (_contextState) {
                case DESTROYED:
                    throw new IllegalStateException("Engine is destroyed.");
                case BUSY:
                    throw new IllegalStateException("Recognition in progress.");
                default:
                    _contextState = newContextState;
                    _contextStateLock.notify();
                    break;
            }
        }
    }

    /**
     * Resets the {@code _contextState} of this {@code RecognitionContext} to {@code READY}.
     *
     * @throws IllegalStateException when the {@code RecognitionContext} is destroyed.
     */
    private void resetContextState() {
        // Called from finally blocks. It throws only if the state became DESTROYED while the
        // operation ran. The notify wakes a destroy() waiting for the context to leave BUSY.
        synchronized (_contextStateLock) {
            if (_contextState == ContextState.DESTROYED)
                throw new IllegalStateException("RecognitionContext is destroyed from another thread.");
            _contextState = ContextState.READY;
            _contextStateLock.notify();
        }
    }

    /**
     * Resets the context state, the callback object and the timers listener.
     */
    private void resetObjectState() {
        // Clearing the callback and timers listener means native callbacks arriving after the
        // operation are ignored by their null checks, and this context keeps no reference to them.
        // _configuration is not cleared and stays set until the next loadConfiguration.
        resetContextState();
        _callbackObject = null;
        _timersListener = null;
    }

    private void setTimersListener(RecognitionManagerImpl.TimersListener timersListener) {
        _timersListener = timersListener;
    }

    /**
     * Called by native code by name; renaming it breaks that lookup.
     */
    @Keep
    private boolean hasTimersListener() {
        return _timersListener != null;
    }

    @Keep
    private void onTimerResult(String timerName, int timeInMilliseconds) {
        if (_timersListener != null) {
            _timersListener.onTimerResult(timerName, timeInMilliseconds);
        }
    }

    private native boolean tryToInstantiateNativeContext();

    private native void destroyNativeContextInstance();

    /**
     * Sets the number of image recognizer threads.
     *
     * @param threadsCount the number of recognizer threads.
     */
    public void setRecognizerThreadsCount(int threadsCount) {
        // The thread count is changed under the BUSY state, so it cannot overlap a running
        // recognition; a concurrent call gets IllegalStateException.
        trySetContextState(ContextState.BUSY);
        try {
            nativeSetRecognizerThreadsCount(threadsCount);
        } finally {
            resetObjectState();
        }
    }

    private native void nativeSetRecognizerThreadsCount(int threadsCount);

    /**
     * Prepares data for recognition process to be executed.
     * Should be called at the beginning of every recognition method.
     */
    private void prepareRecognitionData(RecognitionConfiguration recognitionConfiguration,
                                        Bitmap image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) {
        // The callback is stored before any native call of the operation. The timers listener is
        // set last, so hasTimersListener returns false while the configuration and image are being
        // loaded.
        _callbackObject = callbackObject;

        loadConfiguration(recognitionConfiguration);
        loadImage(image);
        setTimersListener(timersListener);
    }

    /**
     * Prepares data for recognition process to be executed.
     * Should be called at the beginning of every recognition method.
     */
    private void prepareRecognitionData(RecognitionConfiguration recognitionConfiguration,
                                        RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) {
        // For NV21 frames the caller loads the image after this call, because loading needs
        // _configuration for the image resolution.
        _callbackObject = callbackObject;

        loadConfiguration(recognitionConfiguration);
        setTimersListener(timersListener);
    }

    /**
     * Prepares data for recognition process to be executed.
     * Should be called at the beginning of every recognition method.
     */
    private void prepareRecognitionData(RecognitionConfiguration recognitionConfiguration, InputStream imageStream,
                                        ImageLoadingOptions imageLoadingOptions, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws ImageLoadingFailedException {
        _callbackObject = callbackObject;

        loadConfiguration(recognitionConfiguration);
        loadImage(imageStream, imageLoadingOptions);
        setTimersListener(timersListener);
    }

    /**
     * Checks results of the last recognition operation and throws an exception if it failed.
     *
     * @param result result object of the last operation.
     * @throws BadLicenseException when the method failed due to incorrect use of the license.
     * @throws RuntimeException    when something else went wrong.
     */
    private void checkRecognitionResult(Object result) throws BadLicenseException {
        // Native recognition calls return either the result object or a String error message; any
        // String is turned into an exception here. A message containing "License error" becomes
        // BadLicenseException; any other message becomes RuntimeException.
        if (result.getClass() == String.class) {
            String errorMessage = result.toString();
            if (errorMessage.contains("License error"))
                throw new BadLicenseException(errorMessage);
            else
                throw new RuntimeException(errorMessage);
        }
    }

    /**
     * Extracts text from the given image that has been passed as a Bitmap.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    a Bitmap that contains an image that should be recognized.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return a result of the recognition operation.
     * @throws BadLicenseException   when trying to perform operation without a correct license.
     * @throws IllegalStateException when trying to use a non-{@code READY} or a {@code DESTROYED} context.
     * @throws IOException           when there is a problem with reading recognition pattern file(s).
     */
    public MocrLayout recognizeText(RecognitionConfiguration recognitionConfiguration,
                                    Bitmap image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws BadLicenseException, IllegalStateException, IOException {
        // The state is acquired before the try block. If it were inside, a failed acquire would
        // run the finally block and reset another thread's BUSY state to READY. Every guarded
        // method below follows this layout.
        trySetContextState(ContextState.BUSY);
        try {
            // Configuration has to be loaded before the image, because loadImage reads the image
            // resolution from _configuration. Patterns and dictionaries also take _configuration,
            // so they come after it.
            prepareRecognitionData(recognitionConfiguration, image, callbackObject, timersListener);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);

            Object result = nativeRecognizeTextOnImage();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts text from the given image that has been passed as an NV21Image.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    an object that contains an image that should be recognized.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return a result of the recognition operation.
     * @throws BadLicenseException        when trying to perform operation without a correct license.
     * @throws IllegalStateException      when trying to use a non-{@code READY} or a {@code DESTROYED} context.
     * @throws IOException                when there is a problem with reading recognition pattern file(s).
     * @throws ImageLoadingFailedException when there is a problem with loading an image.
     */
    public MocrLayout recognizeText(RecognitionConfiguration recognitionConfiguration,
                                    NV21Image image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        trySetContextState(ContextState.BUSY);
        try {
            // The frame is loaded after the configuration; see prepareRecognitionData.
            prepareRecognitionData(recognitionConfiguration, callbackObject, timersListener);
            loadImage(image);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);

            Object result = nativeRecognizeTextOnImage();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts text from the given image region.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    an object that contains an image that should be recognized.
     * @param imageRegion              if this parameter is not null, it defines the image region to be recognized;
     *                                 otherwise the custom search region of the configuration is used, if any.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return a result of the recognition operation.
     * @throws BadLicenseException        when trying to perform operation without a correct license.
     * @throws IllegalStateException      when trying to use a non-{@code READY} or a {@code DESTROYED} context.
     * @throws IOException                when there is a problem with reading recognition pattern file(s).
     * @throws ImageLoadingFailedException when there is a problem with loading an image.
     */
    public MocrLayout recognizeText(RecognitionConfiguration recognitionConfiguration,
                                    NV21Image image, MocrImageRegion imageRegion, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, callbackObject, timersListener);
            loadImage(image);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);

            Object result;

            // An explicit region takes precedence over the configuration's custom search region.
            // With neither, the whole image is recognized.
            if (imageRegion != null) {
                setImageRegion(imageRegion);
                result = nativeRecognizeTextOnImageRegion();
            } else {
                MocrImageRegion _imageRegion = recognitionConfiguration.getFindTextCustomSearchRegion();
                if (_imageRegion != null) {
                    setImageRegion(_imageRegion);
                    result = nativeRecognizeTextOnImageRegion();
                } else
                    result = nativeRecognizeTextOnImage();
            }

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts text from the given image that has been passed as an InputStream.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param imageStream              an input stream of an image that should be recognized.
     * @param imageLoadingOptions      an options for image loading operation.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return a result of the recognition operation.
     * @throws ImageLoadingFailedException when the image loading fails.
     * @throws BadLicenseException         when trying to perform operation without a correct license.
     * @throws IllegalStateException       when trying to use a context with the state different from {@code READY}, or when a context with the {@code DESTROYED} state is used.
     * @throws IOException                 when there is a problem with reading recognition pattern file(s) data from {@code RecognitionData}.
     */
    public MocrLayout recognizeText(RecognitionConfiguration recognitionConfiguration,
                                    InputStream imageStream, ImageLoadingOptions imageLoadingOptions, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject, timersListener);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);

            Object result = nativeRecognizeTextOnImage();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts text from the given image that has been passed as a Bitmap.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    a Bitmap that contains an image that should be recognized.
     * @param imageRegion              if this parameter is not null, it defines the image region to be recognized.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return a result of the recognition operation.
     * @throws BadLicenseException   when trying to perform operation without a correct license.
     * @throws IllegalStateException when trying to use a non-{@code READY} or a {@code DESTROYED} context.
     * @throws IOException           when there is a problem with reading recognition pattern file(s) data from {@code RecognitionData}.
     */
    public MocrLayout recognizeText(RecognitionConfiguration recognitionConfiguration, Bitmap image,
                                    MocrImageRegion imageRegion, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);

        try {
            prepareRecognitionData(recognitionConfiguration, image, callbackObject, timersListener);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);

            Object result;

            if (imageRegion != null) {
                setImageRegion(imageRegion);
                result = nativeRecognizeTextOnImageRegion();
            } else
                result = nativeRecognizeTextOnImage();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    public MocrLayout recognizeTextRegion(RecognitionConfiguration recognitionConfiguration, Bitmap image, MocrImageRegion imageRegion,
                                          int blockAttributes, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);

        try {
            prepareRecognitionData(recognitionConfiguration, image, callbackObject, timersListener);
            // Region and block attributes are set before patterns and dictionaries are loaded and
            // before the native region recognition call.
            setImageRegion(imageRegion);
            nativeSetBlockAttributes(blockAttributes);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);

            Object result = nativeRecognizeTextRegion();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    public MocrBusinessCard recognizeBusinessCard(RecognitionConfiguration recognitionConfiguration,
                                                  Bitmap image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, image, callbackObject, timersListener);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);
            // Business card recognition also needs keywords, in addition to the patterns and
            // dictionaries used for text.
            _recognitionData.loadKeywords(this, _configuration);

            Object result = nativeRecognizeBusinessCardOnImage();

            checkRecognitionResult(result);
            MocrBusinessCard businessCard = (MocrBusinessCard) result;
            storeContext(businessCard);

            return businessCard;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts data from the given image, that has been passed as an object.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    an object that contains an image that should be recognized.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return Object containing extracted data.
     * @throws BadLicenseException        when trying to perform operation without a correct license.
     * @throws IllegalStateException      when trying to use a non-{@code READY} or a {@code DESTROYED} context.
     * @throws IOException                when there is a problem with reading a pattern file.
     * @throws ImageLoadingFailedException when there is a problem with loading an image.
     */
    public MocrBusinessCard recognizeBusinessCard(RecognitionConfiguration recognitionConfiguration,
                                                  NV21Image image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, callbackObject, timersListener);
            loadImage(image);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);
            _recognitionData.loadKeywords(this, _configuration);

            Object result = nativeRecognizeBusinessCardOnImage();

            checkRecognitionResult(result);
            MocrBusinessCard businessCard = (MocrBusinessCard) result;
            storeContext(businessCard);

            return businessCard;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts business card data from the given image that has been passed as an InputStream.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param imageStream              an input stream of an image that should be recognized.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return Object containing extracted data.
     * @throws ImageLoadingFailedException when the image loading fails.
     * @throws BadLicenseException         when trying to perform operation without a correct license.
     * @throws IllegalStateException       when trying to use a context with the state different from {@code READY}, or when a context with the {@code DESTROYED} state is used.
     * @throws IOException                 When there are problems with reading pattern(s).
     */
    public MocrBusinessCard recognizeBusinessCard(RecognitionConfiguration recognitionConfiguration,
                                                  InputStream imageStream, ImageLoadingOptions imageLoadingOptions, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener)
            throws ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject, timersListener);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);
            _recognitionData.loadKeywords(this, _configuration);

            Object result = nativeRecognizeBusinessCardOnImage();

            checkRecognitionResult(result);
            MocrBusinessCard businessCard = (MocrBusinessCard) result;
            storeContext(businessCard);

            return businessCard;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts barcode data from the image.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    a Bitmap that contains an image of a barcode.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return Object containing barcode data.
     */
    public MocrBarcode recognizeBarcode(RecognitionConfiguration recognitionConfiguration,
                                        Bitmap image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            // Barcode recognition loads no patterns or dictionaries.
            prepareRecognitionData(recognitionConfiguration, image, callbackObject, timersListener);

            Object result = nativeRecognizeBarcodeOnImage();

            checkRecognitionResult(result);
            return (MocrBarcode) result;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts barcodes data from the image.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    a Bitmap that contains an image of a barcode.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return Object containing barcode data.
     */
    public MocrLayout extractBarcodes(RecognitionConfiguration recognitionConfiguration,
                                      Bitmap image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, image, callbackObject, timersListener);

            Object result = nativeExtractBarcodesOnImage();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts barcodes data from the image.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param image                    an object that contains an image that should be recognized.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return Object containing barcode data.
     * @throws BadLicenseException        when trying to perform operation without a correct license.
     * @throws IllegalStateException      when trying to use a non-{@code READY} or a {@code DESTROYED} context.
     * @throws IOException                when there is a problem with reading a pattern file.
     * @throws ImageLoadingFailedException when there is a problem with loading an image.
     */
    public MocrLayout extractBarcodes(RecognitionConfiguration recognitionConfiguration,
                                      NV21Image image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, callbackObject, timersListener);
            loadImage(image);

            Object result = nativeExtractBarcodesOnImage();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Extracts barcodes data from the image.
     *
     * @param recognitionConfiguration a configuration of the recognition process.
     * @param imageStream              an input stream of an image that should be recognized.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return Object containing barcode data.
     * @throws ImageLoadingFailedException when the image loading fails.
     * @throws BadLicenseException         when trying to perform operation without a correct license.
     * @throws IllegalStateException       when trying to use a context with the state different from {@code READY}, or when a context with the {@code DESTROYED} state is used.
     * @throws IOException                 When there are problems with reading pattern(s).
     */
    public MocrLayout extractBarcodes(RecognitionConfiguration recognitionConfiguration,
                                      InputStream imageStream, ImageLoadingOptions imageLoadingOptions, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject, timersListener);

            Object result = nativeExtractBarcodesOnImage();

            checkRecognitionResult(result);
            MocrLayout layout = (MocrLayout) result;
            storeContext(layout);

            return layout;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Finds text on the given image that has been passed as a Bitmap.
     *
     * @param recognitionConfiguration a configuration of the process.
     * @param image                    a Bitmap that contains an image that should be found in.
     * @param callbackObject           a callback object used to track recognition progress or to cancel the recognition.
     * @param timersListener           used for benchmarks.
     * @return Object containing found data.
     */
    public MocrTextAreasOnPhoto findTextOnPhoto(RecognitionConfiguration recognitionConfiguration,
                                                Bitmap image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, image, callbackObject, timersListener);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);
            _recognitionData.loadFindTextData(this, _configuration);

            // createBitmap is always false for photos; only findTextOnVideo lets the caller
            // choose.
            Object result = nativeFindTextOnImage(false);

            checkRecognitionResult(result);
            MocrTextAreasOnPhoto textAreas = (MocrTextAreasOnPhoto) result;
            storeContext(textAreas);

            return textAreas;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Finds text on the given image that has been passed as an object.
     *
     * @param recognitionConfiguration a configuration of the process.
     * @param image                    an object that contains an image that should be found in.
     * @param callbackObject           a callback object used to track process progress or to cancel it.
     * @param timersListener           used for benchmarks.
     * @return Object containing found data.
     */
    public MocrTextAreasOnPhoto findTextOnVideo(RecognitionConfiguration recognitionConfiguration,
                                                NV21Image image, boolean createBitmap, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, callbackObject, timersListener);
            loadImage(image);
            _recognitionData.loadPatterns(this, _configuration);
            _recognitionData.loadDictionaries(this, _configuration);
            _recognitionData.loadFindTextData(this, _configuration);

            Object result = nativeFindTextOnImage(createBitmap);

            checkRecognitionResult(result);
            MocrTextAreasOnPhoto textAreas = (MocrTextAreasOnPhoto) result;
            storeContext(textAreas);

            return textAreas;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Runs without acquiring the BUSY state.
     */
    public void detectColorsInTextAreas(MocrTextAreasOnPhoto textAreas) {
        nativeDetectColorsInTextAreas(textAreas);
    }

    private native void nativeDetectColorsInTextAreas(MocrTextAreasOnPhoto textAreas);

    public boolean isSearchSmallTextModeEnabled() {
        return nativeIsSearchSmallTextModeEnabled();
    }

    private native boolean nativeIsSearchSmallTextModeEnabled();

    /**
     * Checks for text on the given video frame.
     *
     * @param recognitionConfiguration a configuration of the process.
     * @param image                    an object that contains an image that should be found in.
     * @param callbackObject           a callback object used to track process progress or to cancel it.
     * @param timersListener           used for benchmarks.
     * @return a rectangle returned by the native code.
     */
    public Rect hasTextOnVideo(RecognitionConfiguration recognitionConfiguration,
                               NV21Image image, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws BadLicenseException, IllegalStateException, IOException, ImageLoadingFailedException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, callbackObject, timersListener);
            loadImage(image);
            // Only find-text data is loaded; this check uses no patterns or dictionaries.
            _recognitionData.loadFindTextData(this, _configuration);

            Object result = nativeHasTextOnImage();

            checkRecognitionResult(result);
            return (Rect) result;
        } finally {
            resetObjectState();
        }
    }

    /**
     * Performs motion correction of the given text areas between the current and the reference frame.
     *
     * @param recognitionConfiguration a configuration of the process.
     * @param currentFrame             current frame.
     * @param prevFrame                previous frame.
     * @param areas                    previously recognized text areas.
     * @param returnStillTextOnly      boolean.
     * @return Boolean.
     */
    public Boolean performMotionCorrection(RecognitionConfiguration recognitionConfiguration,
                                           NV21Image currentFrame, NV21Image prevFrame, MocrTextAreasOnPhoto areas, boolean returnStillTextOnly) throws BadLicenseException, IllegalStateException, ImageLoadingFailedException {
        // The motion methods do not change _contextState, so they are not serialized against the
        // guarded recognition methods. currentFrame.buffer must be array-backed and writable,
        // because ByteBuffer.arrayOffset throws otherwise.
        boolean currentFrameLoaded = loadCurrentVideoFrame(
                currentFrame.buffer,
                currentFrame.buffer.arrayOffset(),
                currentFrame.width,
                currentFrame.height,
                currentFrame.orientation,
                recognitionConfiguration.getImageResolution()
        );
        // && binds tighter than ||. The condition fails when the current frame does not load, or
        // when a previous frame is given and does not load. Because of short-circuiting, the
        // reference frame is only loaded after the current frame succeeded. With a null prevFrame
        // no reference frame is loaded here.
        if (!currentFrameLoaded || (prevFrame != null) && !loadReferenceVideoFrame(
                prevFrame.buffer,
                prevFrame.buffer.arrayOffset(),
                prevFrame.width,
                prevFrame.height,
                prevFrame.orientation,
                recognitionConfiguration.getImageResolution()
        )) {
            throw new ImageLoadingFailedException("Loading nv21 image failed");
        }
        Object result = nativePerformMotionCorrection(areas, returnStillTextOnly);
        checkRecognitionResult(result);
        return (Boolean) result;
    }

    /**
     * Performs motion correction of the given text areas between the current and the reference frame.
     *
     * @param recognitionConfiguration a configuration of the process.
     * @param currentFrame             current frame.
     * @param prevFrame                previous frame.
     * @param areas                    previously recognized text areas.
     * @param returnStillTextOnly      boolean.
     * @return Boolean.
     */
    public Boolean performMotionCorrectionWithContext(RecognitionConfiguration recognitionConfiguration,
                                                      NV21Image currentFrame, NV21Image prevFrame, MocrTextAreasOnPhoto areas, boolean returnStillTextOnly, int deviceId) throws BadLicenseException, IllegalStateException, ImageLoadingFailedException {
        boolean currentFrameLoaded = loadCurrentVideoFrame(
                currentFrame.buffer,
                currentFrame.buffer.arrayOffset(),
                currentFrame.width,
                currentFrame.height,
                currentFrame.orientation,
                recognitionConfiguration.getImageResolution()
        );
        if (!currentFrameLoaded || (prevFrame != null) && !loadReferenceVideoFrame(
                prevFrame.buffer,
                prevFrame.buffer.arrayOffset(),
                prevFrame.width,
                prevFrame.height,
                prevFrame.orientation,
                recognitionConfiguration.getImageResolution()
        )) {
            throw new ImageLoadingFailedException("Loading nv21 image failed");
        }
        Object result = nativePerformMotionCorrectionWithContext(areas, returnStillTextOnly, deviceId);
        checkRecognitionResult(result);
        return (Boolean) result;
    }

    /**
     * Neither this nor performMotionCorrectionFreeContext acquires the BUSY state.
     */
    public void performMotionCorrectionSetCurrentFrameAsNewReference() {
        nativePerformMotionCorrectionSetCurrentFrameAsNewReference();
    }

    public void performMotionCorrectionFreeContext() {
        nativePerformMotionCorrectionFreeContext();
    }

    public Point performFastMotionEstimation(RecognitionConfiguration recognitionConfiguration,
                                             NV21Image currentFrame, NV21Image prevFrame) throws BadLicenseException, IllegalStateException, ImageLoadingFailedException {
        boolean currentFrameLoaded = loadCurrentVideoFrame(
                currentFrame.buffer,
                currentFrame.buffer.arrayOffset(),
                currentFrame.width,
                currentFrame.height,
                currentFrame.orientation,
                recognitionConfiguration.getImageResolution()
        );
        if (!currentFrameLoaded || (prevFrame != null) && !loadReferenceVideoFrame(
                prevFrame.buffer,
                prevFrame.buffer.arrayOffset(),
                prevFrame.width,
                prevFrame.height,
                prevFrame.orientation,
                recognitionConfiguration.getImageResolution()
        )) {
            throw new ImageLoadingFailedException("Loading nv21 image failed");
        }
        // The shift is packed into one int: x in the upper 16 bits, y in the lower 16 bits, both offset by 16383
        int result = nativeFastMotionEstimation();
        // The mask is needed after the shift because >> is arithmetic and copies the sign bit into
        // the upper bits. For example, result 0x40003FFF gives x field 0x4000 = 16384 and y field
        // 0x3FFF = 16383, so the shift is (1, 0). Each field in 0..65535 maps to -16383..49152.
        int resultX = ((result >> 16) & 0xffff) - 16383;
        int resultY = (result & 0xffff) - 16383;
        return new Point(resultX, resultY);
    }

    public FullTextFrameMergerResult fullTextFrameMergerGetResultAsAreasOnPhoto() throws BadLicenseException {
        Object result = nativeFullTextFrameMergerGetResultAsAreasOnPhoto();
        checkRecognitionResult(result);
        // The context is attached to the areas inside the merger result, not to the result object
        // itself.
        if (result != null)
            storeContext(((FullTextFrameMergerResult) result)._areas);
        return (FullTextFrameMergerResult) result;
    }

    public int estimateFrameQuality(RecognitionConfiguration recognitionConfiguration,
                                    NV21Image currentFrame, int halfFixedSize, int stageSize, Rect textRect) {
        // Flattened in left, top, right, bottom order.
        int[] rectCoords = new int[4];
        rectCoords[0] = textRect.left;
        rectCoords[1] = textRect.top;
        rectCoords[2] = textRect.right;
        rectCoords[3] = textRect.bottom;
        return nativeEstimateFrameQuality(currentFrame, recognitionConfiguration.getImageResolution(),
                halfFixedSize, stageSize, rectCoords);
    }

    public MocrBarcode recognizeBarcode(RecognitionConfiguration recognitionConfiguration,
                                        InputStream imageStream, ImageLoadingOptions imageLoadingOptions, RecognitionManager.RecognitionCallback callbackObject, RecognitionManagerImpl.TimersListener timersListener) throws ImageLoadingFailedException, BadLicenseException, IllegalStateException, IOException {
        trySetContextState(ContextState.BUSY);
        try {
            prepareRecognitionData(recognitionConfiguration, imageStream, imageLoadingOptions, callbackObject, timersListener);
            Object result = nativeRecognizeBarcodeOnImage();

            checkRecognitionResult(result);
            return (MocrBarcode) result;
        } finally {
            resetObjectState();
        }
    }

    private native Object nativeRecognizeBarcodeOnImage();

    public void scaleTextAreas(MocrTextAreasOnPhoto areas, int nominator, int denominator, int dx, int dy) {
        for (MocrTextAreaOnPhoto area : areas.getTextAreas()) {
            for (int i = 0; i < 4; i++) {
                Point p = area.getQuadrangleVertex(i);
                // Multiplication comes before division so integer precision is kept; the quotient
                // truncates toward zero. For example, x = 101 with 2/3 and dx = 5 gives 202 / 3 =
                // 67, plus 5 = 72. p.x * nominator must fit in an int. The same parameters are
                // then passed to the native side so its copy of the areas is scaled in the same
                // way.
                area.setQuadrangleVertex(
                        i,
                        p.x * nominator / denominator + dx,
                        p.y * nominator / denominator + dy
                );
            }
            // Translation segment quadrangles get the same transform as their area so they stay
            // aligned with it.
            for (MocrTranslationSegment translationSegment : area.getTranslationSegments())
                for (int i = 0; i < 4; i++) {
                    Point p = translationSegment.getQuadrangleVertex(i);
                    translationSegment.setQuadrangleVertex(
                            i,
                            p.x * nominator / denominator + dx,
                            p.y * nominator / denominator + dy
                    );
                }
        }
        nativeScaleTextAreas(areas, nominator, denominator, dx, dy);
    }

    /**
     * A helper method to get an array of recognition language ids.
     *
     * @return an array of all recognition language ids.
     */
    private int[] getRecognitionLanguagesIds() {
        // Array order follows the set's iteration order.
        Set<IRecognitionLanguage> languages = _configuration.getAllRecognitionLanguages();

        int[] languageIds = new int[languages.size()];

        int index = 0;
        for (IRecognitionLanguage language : languages) {
            languageIds[index++] = language.getLanguageId();
        }

        return languageIds;
    }

    /**
     * Stores the given configuration in the {@code RecognitionContext} to use during the recognition.
     * The configuration is needed to create patterns and dictionaries for the recognition engine.
     *
     * @param recognitionConfiguration a new configuration to be used by the current {@code RecognitionContext}
     */
    private void loadConfiguration(RecognitionConfiguration recognitionConfiguration) {
        _configuration = recognitionConfiguration;

        nativeSetImageProcessingOptions(_configuration.getImageProcessingOptionsInternal());

        // Enum values are passed as ordinals. Reordering RecognitionMode,
        // RecognitionConfidenceLevel or FindMultipleAreasMode constants changes what the native
        // side receives.
        nativeSetRecognitionMode(_configuration.getRecognitionMode().ordinal());
        nativeSetBarcodeTypes(_configuration.getBarcodeTypes(), _configuration.getDetectBarcodeOrientation());
        nativeSetDefaultCodePage(_configuration.getDefaultCodePage().getCodePage());
        nativeSetUnknownLetter(_configuration.getUnknownLetter());
        nativeSetConfidenceLevel(_configuration.getRecognitionConfidenceLevel().ordinal());

        // Stays null when the configuration has no custom search region or the region has no
        // rects, so the native side gets null rather than an empty array.
        int[] rectCoords = null;
        MocrImageRegion findTextCustomSearchRegion = _configuration.getFindTextCustomSearchRegion();
        if (findTextCustomSearchRegion != null) {
            Collection<Rect> rects = findTextCustomSearchRegion.getRects();
            int rectCount = rects.size();
            if (rectCount > 0) {
                // Four ints per rect in left, top, right, bottom order; two rects give an
                // 8-element array.
                rectCoords = new int[rectCount * 4];
                int index = 0;
                for (Rect rect : rects) {
                    rectCoords[index++] = rect.left;
                    rectCoords[index++] = rect.top;
                    rectCoords[index++] = rect.right;
                    rectCoords[index++] = rect.bottom;
                }
            }
        }
        boolean prohibitVerticalText = _configuration.getProhibitVerticalText();

        nativeSetFineFindTextParams(
                _configuration.getFindMultipleAreasMode().ordinal(),
                prohibitVerticalText,
                _configuration.getVerticalEuropeanRotation(),
                rectCoords,
                _configuration.getFindTextExtendedOptions()
        );

        int[] languages = getRecognitionLanguagesIds();
        // A false return from the native side is reported as OutOfMemoryError. Languages are set
        // last, after all other options have been passed.
        if (!nativeSetLanguages(languages)) {
            throw new OutOfMemoryError("Memory allocation failed in nativeSetLanguages() method.");
        }
    }

    /**
     * Passes the rectangles of the given image region to the native code.
     *
     * @param imageRegion an image region to be passed to the native code.
     */
    private void setImageRegion(MocrImageRegion imageRegion) {
        Collection<Rect> rects = imageRegion.getRects();
        // Unlike loadConfiguration, an empty region yields a zero-length array here, not null.
        // Layout is four ints per rect: left, top, right, bottom.
        int[] rectCoords = new int[rects.size() * 4];
        int index = 0;
        for (Rect rect : rects) {
            rectCoords[index++] = rect.left;
            rectCoords[index++] = rect.top;
            rectCoords[index++] = rect.right;
            rectCoords[index++] = rect.bottom;
        }
        nativeSetImageRegion(rectCoords);
    }

    /**
     * Reads a pattern file into a string and returns it.
     *
     * @param patternStream an open stream of a pattern file.
     * @return a string containing the contents of the file.
     */
    private String readPatternFile(InputStream patternStream) {
        // Reads the stream as UTF-8 in 3245-char blocks until read returns 0 or -1. On IOException
        // the text read so far is returned. The stream is not closed here, so closing it remains
        // the caller's job.
        char[] buffer = new char[3245];
        String readString = "";
        try {
            Reader reader = new InputStreamReader(patternStream, "UTF-8");
            int read;
            while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
                readString += String.copyValueOf(buffer, 0, read);
            }
        } catch (IOException e) {
            // returns what has been read so far
        }
        return readString;
    }

    /**
     * Passes the pixels of the given Bitmap to the native code in chunks.
     *
     * @param image an image to be passed to the native code.
     * @throws IllegalArgumentException when the native code rejects a chunk of pixels.
     * @throws OutOfMemoryError         when the native image could not be initialized.
     */
    private void loadImage(Bitmap image) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // initFineImage receives the full size before any chunk is pushed; chunks are then
        // appended top to bottom.
        if (!initFineImage(imageWidth, imageHeight, _configuration.getImageResolution()))
            throw new OutOfMemoryError("Memory allocation failed in initFineImage() method.");

        // push pixel data to native image object by chunks
        int rowSize = imageWidth * 4;
        // rowSize is in bytes, 4 per ARGB int pixel, so each chunk holds at most 1 MiB of pixels.
        // For example, width 1000 gives rowSize 4000 and 262 rows per chunk, a buffer of 262000
        // ints. Width 4000 gives 16000 bytes per row and 65 rows.
        int maxRowsPerChunk = MAX_FINE_IMAGE_CHUNK_SIZE / rowSize;
        int[] pixels = new int[imageWidth * maxRowsPerChunk];
        for (int y = 0; y < imageHeight; ) {
            // The last chunk may hold fewer rows. The pixels array is reused, and only its first
            // rowsInChunk * imageWidth entries are filled for that chunk.
            int rowsInChunk = Math.min(imageHeight - y, maxRowsPerChunk);
            // Stride equals imageWidth, so rows are packed back to back from index 0 with no
            // padding between them.
            image.getPixels(pixels, 0, imageWidth, 0, y, imageWidth, rowsInChunk);
            if (!pushFineImageChunk(rowsInChunk, pixels))
                throw new IllegalArgumentException("Illegal argument was passed to pushFineImageChunk() method.");

            y += rowsInChunk;
        }
    }

    private native boolean initFineImage(int width, int height, int imageResolution);

    private native boolean pushFineImageChunk(int rowsInChunk, int[] pixels);

    private native int nativeEstimateFrameQuality(NV21Image nv21Image,
                                                  int imageResolution, int halfFixedSize, int stageSize, int[] textRectCoords);

    /**
     * Loads an image InputStream to the native code.
     *
     * @param imageStream      an InputStream of an image to be processed.
     * @param imageLoadingFlags flags to control image loading process(see {@code ImageLoadingFlags} for more).
     * @throws OutOfNativeMemoryException when starting loading an image and there is not enough memory to process the image.
     */
    private native void nativeLoadImage(InputStream imageStream, int left, int top, int right, int bottom,
                                        int imageLoadingFlags, int imageResolution, boolean useOriginalImageResolution) throws OutOfNativeMemoryException;

    private void loadImage(InputStream imageStream, ImageLoadingOptions imageLoadingOptions) throws ImageLoadingFailedException {
        // A null crop rect is replaced by a Rect whose four fields are 0, so the native call
        // always gets four ints.
        Rect cropRect = imageLoadingOptions.getCropRect();
        if (cropRect == null)
            cropRect = new Rect(); // left, top, right and bottom fields are all initialized to 0

        try {
            nativeLoadImage(
                    imageStream,
                    cropRect.left,
                    cropRect.top,
                    cropRect.right,
                    cropRect.bottom,
                    imageLoadingOptions.getFlags(),
                    _configuration.getImageResolution(),
                    imageLoadingOptions.shouldUseOriginalImageResolution()
            );
        } catch (OutOfNativeMemoryException exception) {
            // The native out-of-memory exception is rethrown as ImageLoadingFailedException with
            // the same message, so callers see a single failure type for image loading.
            throw new ImageLoadingFailedException(exception.getMessage());
        }
    }

    /**
     * Loads the given NV21 video frame into the native code.
     *
     * @param image an image to be passed to the native code.
     * @throws ImageLoadingFailedException when the video frame could not be loaded.
     */
    private void loadImage(NV21Image image) throws ImageLoadingFailedException {
        // image.buffer must be array-backed and writable, because ByteBuffer.arrayOffset throws
        // otherwise. The offset is passed because the frame data may not start at index 0 of the
        // backing array.
        if (!loadVideoFrame(
                image.buffer,
                image.buffer.arrayOffset(),
                image.width,
                image.height,
                image.orientation,
                _configuration.getImageResolution()
        )) {
            throw new ImageLoadingFailedException("Loading nv21 video frame failed");
        }
    }

    private native boolean loadVideoFrame(
            ByteBuffer data, int offset, int width, int height, int orientation, int imageResolution);

    private native boolean loadCurrentVideoFrame(
            ByteBuffer data, int offset, int width, int height, int orientation, int imageResolution);

    private native boolean loadReferenceVideoFrame(
            ByteBuffer data, int offset, int width, int height, int orientation, int imageResolution);

    /**
     * Initiates character recognition on the image.
     *
     * @return the recognized layout as {@code MocrLayout} class object, or an error message string.
     */
    private native Object nativeRecognizeTextOnImage();

    /**
     * Initiates character recognition on the image region.
     *
     * @return the recognized layout as {@code MocrLayout} class object, or an error message string.
     */
    private native Object nativeRecognizeTextOnImageRegion();

    /**
     * Initiates selected blocks recognition on the image.
     *
     * @return the recognized layout as {@code MocrLayout} class object, or an error message string.
     */
    private native Object nativeRecognizeTextRegion();

    private native Object nativeRecognizeBusinessCardOnImage();

    private native Object nativeExtractBarcodesOnImage();

    /**
     * Initiates text finding on the image.
     *
     * @return the found text areas as {@code MocrTextAreasOnPhoto} class object, or an error message string.
     */
    private native Object nativeFindTextOnImage(boolean createBitmap);

    private native Object nativePerformMotionCorrection(MocrTextAreasOnPhoto areas, boolean returnStillTextOnly);

    private native Object nativePerformMotionCorrectionWithContext(MocrTextAreasOnPhoto areas, boolean returnStillTextOnly, int deviceID);

    private native void nativePerformMotionCorrectionSetCurrentFrameAsNewReference();

    private native void nativePerformMotionCorrectionFreeContext();

    private native int nativeFastMotionEstimation();

    native FullTextFrameMergerResult nativeFullTextFrameMergerGetResultAsAreasOnPhoto();

    /**
     * Checks for text on the loaded image.
     *
     * @return a {@code Rect} class object, or an error message string.
     */
    private native Object nativeHasTextOnImage();
    /**
     * Initiates text translation.
     */
    private native Object nativeTranslateText(String text);

    private native boolean nativeSetLanguages(int[] languages);

    private native void nativeSetImageProcessingOptions(int imageProcessingOptions);

    private native void nativeSetRecognitionMode(int recognitionMode);

    private native void nativeSetBarcodeTypes(int barcodeTypes, boolean detectBarcodeOrientation);

    private native void nativeSetDefaultCodePage(int codePage);

    private native void nativeSetUnknownLetter(char unknownLetter);

    private native void nativeSetConfidenceLevel(int recognitionConfidenceLevel);

    private native void nativeSetFineFindTextParams(int findMultipleAreasMode, boolean prohibitVerticalText,
                                                    int verticalEuropeanRotation, int[] rectCoords, int options);

    private native void nativeSetBlockAttributes(int blockAttributes);

    private native void nativeSetImageRegion(int[] coords);

    native void nativeScaleTextAreas(MocrTextAreasOnPhoto areas, int nominator, int denominator, int dx, int dy);

    native boolean nativeSetPatterns(long stringPatterns, long stringPatternsWithWordBreaks,
                                     long exPatterns, long superExPatterns, long crossContaminatedPatterns);

    native boolean nativeSetFindTextPatterns(long stringFindTextPatterns, long exFindTextPatterns);

    native boolean nativeSetDictionaries(long[] dictPointers);

    native boolean nativeSetKeywords(long[] keywordsPointers);

    /**
     * Stores the context in the result object, so that it is available to the method user.
     */
    private void storeContext(NativeObject result) {
        // Gives the result object a reference to this context; a null result is skipped.
        if (result != null) {
            result.setRecognitionContext(this);
        }
    }

    /**
     * Callback for native.
     *
     * @param percent progress percentage of current recognition process.
     * @return 1 to continue the recognition process, 0 to stop it.
     */
    @Keep
    private int onRecognitionProgress(int percent, int warningId) {
        // The cancel flag is read under the same lock that destroy() writes it under. Once set it
        // is never cleared, so every later call returns 0.
        synchronized (_contextStateLock) {
            if (_shouldCancel) {
                return 0;
            }
        }
        // The callback's boolean is inverted for the native side: true from the callback means
        // stop (returns 0), false means continue (returns 1). warningId is used as an ordinal of
        // RecognitionWarning, so the native ids must keep matching that enum's order. An
        // out-of-range id throws ArrayIndexOutOfBoundsException.
        if (_callbackObject != null)
            return _callbackObject.onRecognitionProgress(
                    percent, RecognitionManager.RecognitionWarning.values()[warningId]) ? 0 : 1;
        else
            return 1;
    }

    @Keep
    private void onPrebuiltWordsInfoReady(MocrPrebuiltLayoutInfo prebuiltLayoutInfo) {
        if (_callbackObject != null)
            _callbackObject.onPrebuiltWordsInfoReady(prebuiltLayoutInfo);
    }

    @Keep
    void onRotationTypeDetected(int rotationTypeOrdinal) {
        // rotationTypeOrdinal indexes RotationType.values(), so reordering that enum changes which
        // value the native side reports.
        if (_callbackObject != null)
            _callbackObject.onRotationTypeDetected(RecognitionManager.RotationType.values()[rotationTypeOrdinal]);
    }

    @Keep
    boolean onCustomValidate(String txt) {
        // customOnValidate must be set through setCustomOnValidate before native code calls this;
        // with a null predicate this throws NullPointerException.
        return customOnValidate.test(txt);
    }

    native void nativeFullTextFrameMergerAddTextAreas(MocrTextAreasOnPhoto areas, int scale);

    native void nativeFullTextFrameMergerAddLayout(MocrLayout layout, int scale);

    native FullTextFrameMergerResult nativeFullTextFrameMergerGetResult();

    native void nativeCreateFullTextFrameMergerWithParams(Rect rect, MocrCharacter[][] chars,
                                                          Rect[] rects, String patternFile, boolean isUnlimited, long eofPatterns, int timeout);

    native void nativeBusinessCardFrameMergerAddFrame(MocrBusinessCard businessCard);

    native BusinessCardFrameMergerResult nativeBusinessCardFrameMergerGetResult();

    native void nativeCalculateFieldQuadrangle(int[] rectCoords, int[] quadrangleCoords);

    native void nativeFreeObject(NativeObject nativeObject);

    /**
     * Must be set before a native operation that calls onCustomValidate.
     */
    public void setCustomOnValidate(IDataCaptureProfileBuilder.Predicate<String> customOnValidate) {
        this.customOnValidate = customOnValidate;
    }
}
