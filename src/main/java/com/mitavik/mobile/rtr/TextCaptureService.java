/*
 * Runs live text capture on camera frames. Each worker loops over NV21 frames, finds text with a
 * recognition manager, can merge results across frames through a shared full-text frame merger,
 * and posts text lines with a stability status to the callback. Setters store their value on the
 * service and call invalidate; a worker compares its saved invalidateCounter with the service's to
 * know when to rebuild its manager. doInvalidate and doOnStop close the merger under the service
 * monitor, and the worker recreates it lazily on its next frame. RenderScript helpers shrink NV21
 * buffers and convert NV21 to RGBA for an output surface.
 */
package com.mitavik.mobile.rtr;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;
import android.view.Surface;

import com.mitavik.mobile.ocr4.BadLicenseException;
import com.mitavik.mobile.ocr4.FrameMergerResult.MergeConfidenceStatus;
import com.mitavik.mobile.ocr4.FullTextFrameMerger;
import com.mitavik.mobile.ocr4.FullTextFrameMergerResult;
import com.mitavik.mobile.ocr4.IRecognitionLanguage;
import com.mitavik.mobile.ocr4.ImageLoadingFailedException;
import com.mitavik.mobile.ocr4.NV21Image;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.UserRecognitionLanguage;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTranslationSegment;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The service is also its own ExtendedSettings, so getExtendedSettings returns this. The settings
 * below are read by worker threads on each frame or whenever a worker rebuilds its manager.
 */
class TextCaptureService extends RecognitionService implements ITextCaptureService, ITextCaptureService.ExtendedSettings {

    /**
     * File extension of patterns files
     */
    private static final String PATTERN_FILE_EXTENSION = ".rom";

    /**
     * Starts as {English} in the constructor, and setRecognitionLanguage replaces it only with a
     * non-empty set, so a manager is never built without a language.
     */
    private HashSet<RecognitionLanguage> languages;

    /**
     * Frame index of the worker that most recently claimed the motion-corrected translation loop;
     * -1 means no claim. It is volatile because one worker writes it and others read it to see
     * that they lost the claim.
     */
    private volatile int token = -1;
    private boolean enableVerticalTextCJK = true;
    private boolean enableFrameMerging = true;
    private boolean enableRecognition = true;
    /**
     * When true, findText calls recognizeText and feeds a layout to the merger; when false, it
     * calls findTextOnVideo and uses text areas.
     */
    private boolean enableDocumentAnalysisToFindText = false;

    /**
     * Shared by all workers and guarded by the service monitor; null means not yet built, or
     * closed by doInvalidate or doOnStop.
     */
    private FullTextFrameMerger merger;
    /**
     * Set together with userLanguages after a successful parse and cleared together with it; both
     * go to createRecognitionManager.
     */
    private String userLanguagesPatternFilename;
    private HashSet<IRecognitionLanguage> userLanguages;

    /**
     * When set, doBeforeStart builds a writer for it, and postOnProcessed calls the callback
     * directly on the worker thread instead of posting through the handler.
     */
    private Surface surface;

    private Nv21ToSurfaceWriter writer;

    /**
     * Passed to the merger when it is built; while non-null, output lines are translation segments
     * rather than recognized lines.
     */
    private String translationDictionaryName;
    /**
     * Does not invalidate; the writer for the new surface is made on the next doBeforeStart.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Created once per service and shared by every resizer and surface writer.
     */
    private RenderScript renderScript;

    TextCaptureService(Context context, EngineImpl engineImpl, IRecognitionService.Callback callback) {
        super(context, engineImpl, callback);
        this.languages = new HashSet<RecognitionLanguage>(1);
        this.languages.add(RecognitionLanguage.English);

        userLanguagesPatternFilename = null;
        userLanguages = null;

        renderScript = RenderScript.create(context);
    }

    @Override
    public void setRecognitionLanguage(Language... languages) {
        // An empty result leaves the previous languages in place, because the exception is thrown
        // before the assignment.
        HashSet<RecognitionLanguage> results = RecognitionCoreAPI.createSetOfRecognitionLanguages(languages);
        if (results.size() == 0) throw new IllegalArgumentException();

        this.languages = results;
        // Workers see the changed counter and rebuild their managers with the new languages.
        invalidate();
    }

    @Override
    public void setTranslationDictionary(String translationDictionary) {
        this.translationDictionaryName = translationDictionary;
        // doInvalidate closes the current merger, so the next frame builds one that uses the new
        // dictionary name.
        invalidate();
    }

    @Override
    protected Worker doCreateWorker(int instanceId) {
        return new Worker(instanceId);
    }

    /**
     * Callers must hold the service monitor, as findText does; the merger is shared by all
     * workers. All filter arguments are null, and the document type is None.
     */
    void createMerger() throws BadLicenseException, IOException {
        merger = getEngine().instance().getFullTextFrameMerger(
                null,
                null,
                null,
                null,
                null,
                translationDictionaryName,
                FullTextFrameMerger.DataCaptureDocumentType.None);
    }

    @Override
    protected void doBeforeStart() {
        super.doBeforeStart();

        // width and height come from the base service, so the surface writer matches the frame
        // size of this run.
        if (surface != null) {
            token = -1;
            writer = new Nv21ToSurfaceWriter(surface, width, height);
        }
    }

    @Override
    protected void doOnStop() {
        // The unsynchronized check skips the lock when there is nothing to close; the check inside
        // the lock is needed because a worker may create or close the merger under the same
        // monitor in between.
        if (merger != null) {
            synchronized (this) {
                if (merger != null) {
                    merger.close();
                    merger = null;
                }
            }
        }

        // The writer is released and dropped so the next start with a surface builds a fresh one.
        if (writer != null) {
            writer.release();
            writer = null;
        }
    }

    @Override
    protected void doInvalidate() {
        // Closing here, instead of rebuilding, leaves creation to the worker, which reads the
        // settings current at that time.
        if (merger != null) {
            synchronized (this) {
                if (merger != null) {
                    merger.close();
                    merger = null;
                }
            }
        }
    }

    @Override
    public ExtendedSettings getExtendedSettings() {
        return this;
    }

    @Override
    public boolean isRecognitionEnabled() {
        return enableRecognition;
    }

    @Override
    public void setRecognitionEnabled(boolean enabled) {
        this.enableRecognition = enabled;
    }

    @Override
    public boolean isFrameMergingEnabled() {
        return enableFrameMerging;
    }

    @Override
    public void setFrameMergingEnabled(boolean enabled) {
        this.enableFrameMerging = enabled;
    }

    @Override
    public boolean isCJKVerticalTextEnabled() {
        return enableVerticalTextCJK;
    }

    @Override
    public void setCJKVerticalTextEnabled(boolean enabled) {
        this.enableVerticalTextCJK = enabled;
    }

    @Override
    public void setNamedProperty(String name, Object value) {
        // A null name is rejected before the switch, which would otherwise throw
        // NullPointerException.
        if (name == null) {
            throw new IllegalArgumentException("Argument 'name' is null");
        }

        switch (name) {
            // A null value clears the custom languages; a String is parsed by
            // setCustomRecognitionLanguages; any other type is rejected.
            case "CustomRecognitionLanguages":
                if (value == null) {
                    userLanguagesPatternFilename = null;
                    userLanguages = null;
                } else {
                    if (value instanceof java.lang.String)
                        setCustomRecognitionLanguages((java.lang.String) value);
                    else
                        throw new IllegalArgumentException("'Value' argument should be string for 'languages' property");
                }
                break;
            // A null value resets the flag to false, and a non-Boolean value is ignored without
            // error. findText reads the flag on every frame to choose between document analysis
            // and video text search.
            case "UseDocumentAnalysisToFindText":
                if (value == null) {
                    enableDocumentAnalysisToFindText = false;
                } else {
                    if (value instanceof java.lang.Boolean)
                        enableDocumentAnalysisToFindText = (java.lang.Boolean) value;
                }
                break;
            // Unknown names are handled by the base service, which may support further properties.
            default:
                super.setNamedProperty(name, value);
                break;
        }
    }

    /**
     * Parses a newline-separated setting. The first line names a patterns file ending in ".rom";
     * each later line is "name:id" or "name:id:NoDictionary". For example,
     * "custom.rom\nA:5\nB:7:NoDictionary" gives pattern name "custom" and languages (5, "A") and
     * (7, null).
     */
    private void setCustomRecognitionLanguages(String nativeFormattedSetting) {
        // String.split drops trailing empty strings, so a trailing newline does not add an empty
        // language line.
        String[] languagesList = nativeFormattedSetting.split("\\n");
        // At least one language line is needed after the patterns file line.
        if (languagesList.length < 2)
            throw new IllegalArgumentException("Wrong language config: no language selected or rom file presented");

        String patternFilename = languagesList[0];
        if (!patternFilename.endsWith(PATTERN_FILE_EXTENSION))
            throw new IllegalArgumentException("Wrong patterns file name");

        // Strips the extension, so "custom.rom" becomes "custom".
        patternFilename = patternFilename.substring(0, patternFilename.length() - PATTERN_FILE_EXTENSION.length());
        HashSet<IRecognitionLanguage> languages = new HashSet<IRecognitionLanguage>();
        Set<Integer> languageIds = new HashSet<Integer>();
        for (int i = 1; i < languagesList.length; i++) {
            final String line = languagesList[i];
            // Trailing empty fields are dropped, so "A:5:" splits into two parts and is read as a
            // plain "name:id" line.
            String[] parts = line.split(":");
            if (parts.length < 2 || parts.length > 3)
                throw new IllegalArgumentException(String.format("Wrong numbers of tokens in language described in line %d", i));

            Integer id;
            try {
                // A non-numeric id, or one out of int range, is reported as
                // IllegalArgumentException instead of NumberFormatException.
                id = Integer.valueOf(parts[1]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(String.format("Wrong language id described in line %d", i));
            }

            boolean noDictionary = false;
            // A third field is accepted only when it is exactly "NoDictionary"; it makes the
            // second argument of UserRecognitionLanguage null instead of the name.
            if (parts.length == 3) {
                if (!parts[2].equals("NoDictionary"))
                    throw new IllegalArgumentException(String.format("Wrong language description in line %d", i));

                noDictionary = true;
            }

            // Duplicates are found by id alone; two lines with different names but the same id are
            // rejected.
            if (languageIds.contains(id))
                throw new IllegalArgumentException("Duplicate language ids");
            languageIds.add(id);

            languages.add(new UserRecognitionLanguage(id, noDictionary ? null : parts[0]));
        }

        // Fields are assigned only after every line has parsed, so bad input leaves the earlier
        // configuration in effect.
        this.userLanguagesPatternFilename = patternFilename;
        this.userLanguages = languages;
        invalidate();
    }

    /**
     * Each worker keeps its own copy of the invalidation counter, so it can tell when its
     * recognition manager is out of date, plus key-frame tracking state that is guarded by the
     * worker's own monitor.
     */
    class Worker extends RecognitionService.Worker {

        /**
         * True only while getNextKeyFrame is waiting for or handling a buffer; the finally block
         * there resets it.
         */
        private boolean isWaitingKeyFrame = false;

        /**
         * Running total of the average shifts folded in by calculateKeyFrameTransform.
         */
        private int dX = 0;
        private int dY = 0;

        /**
         * Quadrangle vertices of the key frame's text areas, four per area, in createSnapshot
         * order.
         */
        private Point[] keyPoints;
        /**
         * Latest vertices of the same area set as keyPoints, matched to them index by index.
         */
        private Point[] lastPoints;
        private int keyHash;
        /**
         * Starts at 0, and findText builds the manager on its first pass anyway because manager is
         * null.
         */
        private int invalidateCounter = 0;

        Worker(int instanceId) {
            super(instanceId);
        }

        @Override
        protected void doWork() throws Exception {
            // The flag is read once per doWork call, so changing it does not switch a loop that is
            // already running.
            if (enableRecognition)
                findText();
            else
                saveVideoFrames();
        }

        private void findText() throws BadLicenseException {
            RecognitionManager manager = null;
            try {
                while (true) {
                    try {
                        checkIsInterrupted();

                        // Rebuilds on the first pass, or when a setting changed the service
                        // counter; the old manager is closed first, so only one is open per
                        // worker.
                        if (manager == null || invalidateCounter != TextCaptureService.this.invalidateCounter) {
                            if (manager != null)
                                manager.close();

                            manager = createRecognitionManager(languages, userLanguagesPatternFilename, userLanguages, enableVerticalTextCJK, 0, findTextExtendedOptions, enableDocumentAnalysisToFindText);
                            invalidateCounter = TextCaptureService.this.invalidateCounter;
                        }

                        // The merger is created lazily under the service monitor. doInvalidate
                        // closes it, so the next frame rebuilds it with the current dictionary
                        // name. A merger that cannot be read (e.g. its dictionary) is reported and
                        // ends the loop, as a licence failure does.
                        if (enableFrameMerging && merger == null) {
                            // Double-checked under the service monitor, because several workers
                            // may find the merger null at the same moment.
                            synchronized (TextCaptureService.this) {
                                if (merger == null) {
                                    try {
                                        createMerger();
                                    } catch (IOException e) {
                                        // An unreadable merger ends the loop; the finally block
                                        // below still closes the manager.
                                        postOnError(e);
                                        break;
                                    }
                                }
                            }
                        }

                        NV21Image image = getNextImage();
                        checkIsInterrupted();

                        // The small-text query is made only when currentImageId is set, since its
                        // result is used only for debug info.
                        final boolean isSmallTextSizeModeEnabled = currentImageId != null ? manager.isSearchSmallTextModeEnabled() : false;

                        final RecognitionService.Worker.RecognitionCallback recognitionCallback = new RecognitionService.Worker.RecognitionCallback();

                        MocrTextAreasOnPhoto areas = null;
                        MocrLayout pages = null;
                        if (enableDocumentAnalysisToFindText)
                            pages = manager.recognizeText(image, null, recognitionCallback);
                        else
                            areas = manager.findTextOnVideo(image, false, recognitionCallback);

                        MocrTextAreasOnPhoto mergedAreas = null;
                        MergeConfidenceStatus status = null;
                        String prevImageId = "";

                        try {
                            checkIsInterrupted();

                            // The merger and prevImageId are shared by all workers, so adding the
                            // frame and reading the merged result happen atomically under the
                            // service monitor.
                            synchronized (TextCaptureService.this) {
                                // A frame recognized with settings that are now out of date is
                                // discarded. The continue still runs the finally block, so debug
                                // info is attached with a null status and null merged areas.
                                if (invalidateCounter == TextCaptureService.this.invalidateCounter) {
                                    prevImageId = TextCaptureService.this.prevImageId;
                                    TextCaptureService.this.prevImageId = currentImageId;

                                    // With merging off, the raw areas are passed through with
                                    // status Tentative. When document analysis is on, areas is
                                    // null, so the frame is reported as NotReady below.
                                    if (merger != null) {
                                        if (pages != null) {
                                            merger.addFrame(pages, 0);
                                        } else {
                                            merger.addFrame(areas, 0);
                                        }
                                        FullTextFrameMergerResult result = merger.getResultAsAreasOnPhoto();
                                        mergedAreas = result.getAreasOnPhoto();
                                        status = result.getStatus();

                                    } else {
                                        mergedAreas = areas;
                                        status = MergeConfidenceStatus.MCS_Tentative;
                                    }

                                } else {
                                    continue;
                                }
                            }

                        } finally {
                            // Runs even on discard or exception, so every frame with a debug id
                            // gets its debug info.
                            if (currentImageId != null)
                                attachDebugInfo(isSmallTextSizeModeEnabled, areas, prevImageId, status, mergedAreas);
                        }

                        checkIsInterrupted();

                        // A merger result with no areas is reported as NotReady rather than as an
                        // empty line array.
                        if (mergedAreas != null && mergedAreas.getTextAreas() != null) {
                            // All lines if no translation dictionary, translation segments otherwise
                            TextLine[] filteredLines;
                            // The field is read without the lock, so a dictionary change between
                            // frames can switch the output format before the merger is rebuilt.
                            if (translationDictionaryName == null) {
                                // One TextLine per merged area, with null char info because no
                                // per-character colors are taken here.
                                filteredLines = new TextLine[mergedAreas.getTextAreas().size()];

                                int i = 0;
                                for (MocrTextAreaOnPhoto textArea : mergedAreas.getTextAreas()) {
                                    Point[] quadPoints = new Point[4];
                                    for (int j = 0; j < 4; j++) quadPoints[j] = new Point(textArea.getQuadrangleVertex(j));

                                    filteredLines[i++] = new TextLine(
                                            textArea.getText(),
                                            quadPoints,
                                            null); // Char info
                                }

                            } else {
                                // Parse translations for lines
                                int segmentsCount = 0;
                                // Segments are counted first so the array is sized exactly; an
                                // area with no segments adds no lines.
                                for (MocrTextAreaOnPhoto area : mergedAreas.getTextAreas()) {
                                    segmentsCount += area.getTranslationSegments().size();
                                }

                                filteredLines = new TextLine[segmentsCount];

                                int i = 0;
                                for (MocrTextAreaOnPhoto area : mergedAreas.getTextAreas()) {
                                    for (MocrTranslationSegment segment : area.getTranslationSegments()) {
                                        Point[] quadPoints = new Point[4];
                                        for (int j = 0; j < 4; j++) {
                                            Point corner = segment.getQuadrangleVertex(j);
                                            quadPoints[j] = new Point(corner.x, corner.y);
                                        }

                                        // Create translation char list
                                        String translation = segment.getTranslation().toUpperCase();
                                        // Segment colors come from the engine in BGR order and are
                                        // converted to opaque Android ARGB.
                                        int fillColor = BGR2ARGB(segment.getTextColor());
                                        int bgColor = BGR2ARGB(segment.getBackgroundColor());

                                        CharInfo[] charInfoArray = new CharInfo[translation.length()];
                                        for (int j = 0; j < charInfoArray.length; j++) {
                                            charInfoArray[j] = new CharInfo(fillColor, bgColor, null);
                                        }

                                        // Add translation
                                        filteredLines[i++] = new TextLine(
                                                translation, quadPoints, charInfoArray);
                                    }
                                }
                            }
                            // The warning comes from the recognition callback that the manager
                            // filled during this frame.
                            postOnProcessed(filteredLines, status, recognitionCallback.Warning);

                        } else {
                            postOnProcessed(null, MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
                        }

                    } catch (InterruptedException e) {
                        // Rethrown so the outer catch ends the loop quietly and the finally block
                        // closes the manager.
                        throw e;
                    } catch (BadLicenseException e) {
                        // A licence failure is reported as an engine LicenseException and ends the
                        // loop, since later frames would fail the same way.
                        postOnError(new Engine.LicenseException(e.getMessage()));
                        break;
                    } catch (Exception e) {

                        // Other errors are reported and the loop moves on to the next frame; if
                        // the thread was interrupted, the loop ends without reporting.
                        if (!isInterrupted()) {
                            postOnError(e);
                        } else {
                            break;
                        }
                    }
                }

            } catch (InterruptedException e) {

            } finally {
                // Closes whichever manager is current when the loop ends for any reason.
                if (manager != null) {
                    manager.close();
                }
            }
        }

        /**
         * Variant that finds text on the full frame, then tracks it on a half-size copy with
         * motion correction, repeating correction while this worker holds the token. Output
         * vertices are multiplied by zoom back into full-frame coordinates.
         */
        private void findTextTranslationScenario() throws BadLicenseException {
            RecognitionManager manager = null;

            final int zoom = 2;
            Nv21Resizer resizer = null;

            try {
                while (true) {
                    try {
                        if (manager == null || invalidateCounter != TextCaptureService.this.invalidateCounter) {
                            // A new resizer is made with the manager, so it uses the width and
                            // height of the current run.
                            resizer = new Nv21Resizer(width, height, zoom);
                            if (manager != null)
                                manager.close();

                            manager = createRecognitionManager(languages, userLanguagesPatternFilename, userLanguages, enableVerticalTextCJK,
                                    0, findTextExtendedOptions, false);
                            invalidateCounter = TextCaptureService.this.invalidateCounter;
                        }

                        Log.v("FRAME", "WAIT IMAGE");
                        NV21Image image = getNextImage();
                        Log.v("FRAME", "START " + Integer.toString(index));
                        final RecognitionService.Worker.RecognitionCallback recognitionCallback = new RecognitionService.Worker.RecognitionCallback();
                        MocrTextAreasOnPhoto areas = manager.findTextOnVideo(image, false, recognitionCallback);

                        // Drops the frame if settings changed during detection, since the areas
                        // came from a manager that is now out of date.
                        if (invalidateCounter != TextCaptureService.this.invalidateCounter)
                            continue;

                        if (areas == null || areas.getTextAreas() == null) {
                            postOnProcessed(null, MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
                            continue;
                        }

                        manager.detectColorsInTextAreas(areas);

                        NV21Image resizedImage = null;
                        // Areas are rescaled for the half-size image that motion correction works
                        // on.
                        areas.scaleTextAreas(1, zoom, 0, 0);

                        {
                            // The resizer returns its own reused buffer, so resizedImage shares
                            // memory with the next resize call.
                            ByteBuffer buffer = resizer.resize(image.buffer);
                            saveImageBufferNV21(width / zoom, height / zoom, orientation, areaOfInterest, buffer);
                            resizedImage = new NV21Image(buffer, width / zoom, height / zoom, orientation);
                        }

                        boolean first = true;
                        // The first pass always runs; later passes continue while token still
                        // equals this worker's index, so another worker that claims the token ends
                        // this loop.
                        while (first || token == index) {
                            Point[] snapshot = createSnapshot(areas);

                            // Failed correction is reported as NotReady and ends tracking for this
                            // frame.
                            boolean result = manager.performMotionCorrectionWithContext(image, resizedImage, areas, false, zoom);
                            if (!result) {
                                Log.v("FRAME", "CORRECTION FAILED");
                                postOnProcessed(null, MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
                                break;
                            }

                            // Take a new reference when some vertex moved by more than 3 pixels
                            if (calculateMaxSqrShift(snapshot, createSnapshot(areas)) > 9) {
                                manager.performMotionCorrectionSetCurrentFrameAsNewReference();
                            }

                            // Later passes pass null for the resized image.
                            resizedImage = null;

                            // The first successful correction claims the token for this worker's
                            // index.
                            if (first) {
                                TextCaptureService.this.token = index;
                                first = false;
                            } else if (TextCaptureService.this.token != index) {
                                break;
                            }

                            if (invalidateCounter != TextCaptureService.this.invalidateCounter)
                                break;

                            TextLine[] filteredLines;

                            if (translationDictionaryName == null) {
                                filteredLines = new TextLine[areas.getTextAreas().size()];

                                int i = 0;
                                for (MocrTextAreaOnPhoto textArea : areas.getTextAreas()) {
                                    Point[] quadPoints = new Point[4];
                                    for (int j = 0; j < 4; j++) {
                                        Point corner = textArea.getQuadrangleVertex(j);
                                        // Multiplying by zoom 2 turns a vertex at (100, 40) into
                                        // (200, 80).
                                        quadPoints[j] = new Point(corner.x * zoom, corner.y * zoom);
                                    }

                                    // In this variant, per-character colors come from the
                                    // recognized characters of each line.
                                    Collection<MocrCharacter> characters = textArea.getTextLine().getCharacters();
                                    CharInfo[] chars = new CharInfo[characters.size()];

                                    int k = 0;
                                    for (MocrCharacter character : characters) {
                                        chars[k++] = new CharInfo(
                                                BGR2ARGB(character.getColor()),
                                                BGR2ARGB(character.getBgColor()),
                                                null);
                                    }

                                    filteredLines[i++] = new TextLine(
                                            textArea.getText(),
                                            quadPoints,
                                            chars);
                                }

                            } else {
                                // Parse translations for lines
                                int segmentsCount = 0;
                                for (MocrTextAreaOnPhoto area : areas.getTextAreas()) {
                                    segmentsCount += area.getTranslationSegments().size();
                                }

                                filteredLines = new TextLine[segmentsCount];

                                int i = 0;
                                for (MocrTextAreaOnPhoto area : areas.getTextAreas()) {
                                    for (MocrTranslationSegment segment : area.getTranslationSegments()) {
                                        Point[] quadPoints = new Point[4];
                                        for (int j = 0; j < 4; j++) {
                                            Point corner = segment.getQuadrangleVertex(j);
                                            quadPoints[j] = new Point(corner.x * zoom, corner.y * zoom);
                                        }

                                        // Create translation char list
                                        String translation = segment.getTranslation();
                                        int fillColor = BGR2ARGB(segment.getTextColor());
                                        int bgColor = BGR2ARGB(segment.getBackgroundColor());

                                        CharInfo[] charInfoArray = new CharInfo[translation.length()];
                                        for (int j = 0; j < charInfoArray.length; j++) {
                                            charInfoArray[j] = new CharInfo(fillColor, bgColor, null);
                                        }

                                        // Add translation
                                        filteredLines[i++] = new TextLine(
                                                translation, quadPoints, charInfoArray);
                                    }
                                }
                            }

                            // Converts the writer's current YUV allocation to RGBA and pushes it
                            // to the surface.
                            writer.copyToSurface();
                        }

                    } catch (InterruptedException e) {
                        // Interruption ends the loop, and the finally block closes the manager.
                        break;

                    } catch (Exception e) {
                        postOnError(e);
                    }
                }

            } finally {
                manager.close();
            }
        }

        /**
         * Keeps taking frames while recognition is off, posting NotReady for each, at most once
         * every 300 ms; for example, if fetching and posting take 120 ms, the loop sleeps for 180
         * ms.
         */
        public void saveVideoFrames() {

            while (true) {
                try {
                    long start = System.currentTimeMillis();
                    getNextImage();
                    postOnProcessed(null, MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
                    long delay = 300L;
                    long diff = System.currentTimeMillis() - start;
                    if (diff < delay) {
                        sleep(delay - diff);
                    }

                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    postOnError(e);
                }
            }
        }

        /**
         * Takes the next buffer and shrinks it by the resizer, whose scale must equal the scale
         * argument so the image dimensions match the buffer.
         */
        private NV21Image getNextImage(Nv21Resizer resizer, int scale)
                throws InterruptedException, ImageLoadingFailedException {
            ByteBuffer buffer = getNextBuffer(true);
            buffer = resizer.resize(buffer);

            saveImageBufferNV21(width / scale, height / scale, orientation, areaOfInterest, buffer);
            return new NV21Image(buffer, width / scale, height / scale, orientation);
        }

        private NV21Image getNextKeyFrame() throws InterruptedException, ImageLoadingFailedException {
            // The flag is set before the wait, and the finally block clears it even if the wait is
            // interrupted or loading fails.
            isWaitingKeyFrame = true;
            try {
                ByteBuffer buffer = getNextBuffer(false);
                saveImageBufferNV21(width, height, orientation, areaOfInterest, buffer);
                return new NV21Image(buffer, width, height, orientation);

            } finally {
                isWaitingKeyFrame = false;
            }
        }

        /**
         * Four vertices per area in iteration order, so snapshots of the same area set line up
         * index by index for the shift calculations.
         */
        private Point[] createSnapshot(MocrTextAreasOnPhoto area) {
            Point[] result = new Point[area.getTextAreas().size() * 4];

            int i = 0;
            for (MocrTextAreaOnPhoto textArea : area.getTextAreas()) {
                for (int j = 0; j < 4; j++) {
                    result[i++] = new Point(textArea.getQuadrangleVertex(j));
                }
            }

            return result;
        }

        /**
         * Acts only when a key snapshot exists. The same area hash refreshes the latest points; a
         * different hash folds the accumulated shift into dX and dY, then takes the new areas as
         * the key.
         */
        public void updateKey(MocrTextAreasOnPhoto area) {
            synchronized (this) {
                if (keyPoints != null) {
                    if (area.hashCode() == keyHash) {
                        lastPoints = createSnapshot(area);
                        Log.v("FRAME", "UPDATE " + lastPoints[0].toString());

                    } else {
                        calculateKeyFrameTransform();

                        keyPoints = createSnapshot(area);
                        keyHash = area.hashCode();

                        Log.v("FRAME", "UPDATE (!) " + keyPoints[0].toString());
                    }
                }
            }
        }

        /**
         * Average vertex displacement with integer division, which truncates toward zero. For
         * example, src (0,0),(10,0) and dst (3,1),(12,2) give (5/2, 3/2) = (2, 1). src must not be
         * empty, and dst must be at least as long.
         */
        private Point calculateShift(Point[] src, Point[] dst) {
            int dX = 0, dY = 0;
            for (int i = 0; i < src.length; i++) {
                Point a, b;
                a = src[i];
                b = dst[i];

                dX += b.x - a.x;
                dY += b.y - a.y;
            }

            dX /= src.length;
            dY /= src.length;

            return new Point(dX, dY);
        }

        /**
         * Returns the largest squared vertex displacement, so no square root is needed; comparing
         * it with 9 tests for a shift of more than 3 pixels.
         */
        private int calculateMaxSqrShift(Point[] src, Point[] dst) {
            int max = 0;
            for (int i = 0; i < src.length; i++) {
                Point a, b;
                a = src[i];
                b = dst[i];

                int dX = b.x - a.x;
                int dY = b.y - a.y;
                int sqd = (dX * dX) + (dY * dY);
                if (sqd > max)
                    max = sqd;
            }

            return max;
        }

        /**
         * Adds the average key-to-last shift to the running dX and dY, then clears both snapshots
         * so a new key can be set.
         */
        private void calculateKeyFrameTransform() {
            synchronized (this) {
                Point d = null;
                if (keyPoints != null && lastPoints != null) {
                    if (keyPoints.length > 0)
                        d = calculateShift(keyPoints, lastPoints);

                    Log.v("FRAME CORRECTED", String.format("dx=%d dy=%d", d.x, d.y));
                }

                if (d != null) {
                    dX += d.x;
                    dY += d.y;
                }

                keyPoints = null;
                lastPoints = null;
            }
        }

        /**
         * The engine packs red in the low byte and blue in bits 16 to 23. For example, 0x00FF8000
         * gives r=0x00, g=0x80, b=0xFF and returns opaque 0xFF0080FF.
         */
        private int BGR2ARGB(int color) {
            int r = (color & 0xff);
            int g = ((color >> 8) & 0xff);
            int b = ((color >> 16) & 0xff);
            int a = 255;
            return Color.argb(a, r, g, b);
        }

        /**
         * Maps the engine status and warning to public types and calls the callback. Only
         * SmallTextSize becomes a warning; any other value gives null.
         */
        private void postOnProcessed(final TextLine[] lines, final MergeConfidenceStatus status, final RecognitionManager.RecognitionWarning warning) {
            if (callback != null) {
                final ITextCaptureService.Callback typedCallback = (ITextCaptureService.Callback) callback;
                Warning convertedWarning = null;
                if (warning != null) {
                    switch (warning) {
                        case SmallTextSize:
                            convertedWarning = Warning.TextTooSmall;
                            break;
                    }
                }
                final Warning runnableWarning = convertedWarning;
                // Relies on ResultStabilityStatus listing its values in the same order as
                // MergeConfidenceStatus; status must be non-null.
                final ResultStabilityStatus stability = ResultStabilityStatus.values()[status.ordinal()];
                // With an output surface, the callback runs on the worker thread, in step with the
                // frame; otherwise it is posted to the handler thread.
                if (surface != null)
                    typedCallback.onFrameProcessed(lines, stability, runnableWarning);
                else
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            typedCallback.onFrameProcessed(lines, stability, runnableWarning);
                        }
                    });
            }
        }
    }

    /**
     * Shrinks NV21 frames by an integer scale with the RenderScript bicubic resize intrinsic; with
     * scale 1, no script is made and resize only copies bytes.
     */
    private class Nv21Resizer {
        private ScriptIntrinsicResize scriptIntrinsicResize;

        private Allocation yuvAllocation;
        private Allocation resizedYuvAllocation;
        private ByteBuffer buffer;

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        Nv21Resizer(int w, int h, int scale) {
            if (scale > 1) {
                scriptIntrinsicResize = ScriptIntrinsicResize.create(renderScript);

                yuvAllocation = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.YUV(renderScript))
                        .setX(w).setY(h).setYuvFormat(ImageFormat.NV21).create(), Allocation.USAGE_SCRIPT);

                resizedYuvAllocation = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.YUV(renderScript))
                        .setX(w / scale).setY(h / scale).setYuvFormat(ImageFormat.NV21).create(), Allocation.USAGE_SCRIPT);

                scriptIntrinsicResize.setInput(yuvAllocation);
            }

            // NV21 uses 12 bits per pixel, so 1280x720 at scale 2 gives 1280*720*12/8/2/2 = 345600
            // bytes.
            final int buffer_size = w * h * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 / scale / scale;
            buffer = ByteBuffer.allocateDirect(buffer_size);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        ByteBuffer resize(ByteBuffer src) {
            if (scriptIntrinsicResize != null) {
                // Loads the full-size NV21 bytes into the input allocation that the script reads.
                yuvAllocation.copyFrom(src.array());

                scriptIntrinsicResize.forEach_bicubic(resizedYuvAllocation);

                resizedYuvAllocation.copyTo(buffer.array());
            } else {
                // Copies as many bytes as the output buffer holds, which at scale 1 is the whole
                // frame.
                System.arraycopy(src.array(), 0, buffer.array(), 0, buffer.array().length);
            }
            return buffer;
        }
    }

    /**
     * Converts NV21 frames to RGBA on a surface. copyFrom loads bytes into the YUV allocation, and
     * copyToSurface runs the conversion into an IO output allocation bound to the surface.
     */
    class Nv21ToSurfaceWriter {

        private Allocation yuvAllocation;
        private Allocation rgbaAllocation;
        private ScriptIntrinsicYuvToRGB scriptIntrinsicYuvToRGB;
        private Surface surface;

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        Nv21ToSurfaceWriter(Surface surface, int w, int h) {
            yuvAllocation = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.YUV(renderScript))
                    .setX(w).setY(h).setYuvFormat(ImageFormat.NV21).create(), Allocation.USAGE_SCRIPT);

            // USAGE_IO_OUTPUT is what allows setSurface and ioSend on this allocation.
            rgbaAllocation = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                    .setX(w).setY(h).create(), Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT | Allocation.USAGE_IO_OUTPUT);

            rgbaAllocation.setSurface(surface);

            scriptIntrinsicYuvToRGB = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicYuvToRGB.setInput(yuvAllocation);
            this.surface = surface;
        }

        void copyFrom(ByteBuffer src, int w, int h, boolean flipHorizontally) {
            yuvAllocation.copyFrom(src.array());
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        void copyToSurface() {
            scriptIntrinsicYuvToRGB.forEach(rgbaAllocation);
            // ioSend hands the converted RGBA frame to the bound surface.
            rgbaAllocation.ioSend();
        }

        /**
         * Destroys the RGBA allocation, which detaches output from the surface.
         */
        void release() {
            rgbaAllocation.destroy();
        }
    }
}
