/*
 * Turns camera frames into structured data-capture results. The scheme is set in one of two ways:
 * a scheme id given to the constructor, or a custom one-field profile applied through the nested
 * builder. Either way it fixes the recognition languages, document type and text-finding options.
 * Each worker thread finds text in a frame with its own RecognitionManager, then adds that text to
 * one FullTextFrameMerger shared under the service's lock. It maps the merged text areas to
 * DataField entries of a DataScheme and posts them to the callback through the handler. The merger
 * is built lazily by the first worker that finds it null and is closed on stop or invalidate. A
 * worker rebuilds its RecognitionManager whenever the outer invalidateCounter differs from its own
 * copy.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.mitavik.mobile.ocr4.BadLicenseException;
import com.mitavik.mobile.ocr4.FrameMergerResult.MergeConfidenceStatus;
import com.mitavik.mobile.ocr4.FullTextFrameMerger;
import com.mitavik.mobile.ocr4.FullTextFrameMerger.DataCaptureDocumentType;
import com.mitavik.mobile.ocr4.FullTextFrameMergerResult;
import com.mitavik.mobile.ocr4.NV21Image;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * The service implements ExtendedSettings itself, so getExtendedSettings hands back this same
 * object, and profile changes write straight into its fields.
 */
class DataCaptureService extends RecognitionService implements IDataCaptureService, IDataCaptureService.ExtendedSettings {

    /**
     * Thrown by the constructor for an unrecognised scheme id, and by a worker that starts while
     * no scheme id has been set.
     */
    static class BadSchemeException extends Exception {
        public BadSchemeException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Null until a worker calls createMerger, and set back to null by doOnStop and doInvalidate.
     * Workers test and create it inside synchronized (DataCaptureService.this), and they merge
     * frames under the same lock.
     */
    private FullTextFrameMerger merger;
    /**
     * Null or blank means the service is not configured, and Worker.doWork then refuses to run. It
     * is set by the constructor for a known id or by a successful checkAndApply.
     */
    private String schemeId;
    /**
     * Only checkAndApply sets this. It becomes the display name of the DataScheme built for Custom
     * results.
     */
    private String schemeName;
    /**
     * Handed to the merger at creation. checkAndApply switches it to Custom.
     */
    private DataCaptureDocumentType documentType = DataCaptureDocumentType.None;
    private boolean enableVerticalText = false;
    /**
     * Passed to createRecognitionManager when a worker builds its manager. Passport_RU sets it to
     * 90, and checkAndApply puts it back to 0.
     */
    private int verticalEuropeanRotation = 0;

    /**
     * Stays null when the constructor gets no scheme id, until a profile is applied.
     */
    private HashSet<RecognitionLanguage> languages;
    /**
     * Only the Simple1 scheme fills this and rectsToExtract. For every other scheme, createMerger
     * passes both as null.
     */
    private Collection<MocrCharacter[]> referenceText;
    private Collection<Rect> rectsToExtract;
    /**
     * These custom values are written only by checkAndApply. With a Custom document type, every
     * text area is labelled with this one field id and name.
     */
    private String customFieldId;
    private String customFieldName;
    private String customRegExp;
    private IDataCaptureProfileBuilder.Predicate<String> customOnValidate;

    /**
     * A null or blank schemeId is accepted and leaves schemeId and languages null, so a profile
     * must be applied through configureDataCaptureProfile before the service can work. A non-blank
     * id must exactly match one of the five names below, or BadSchemeException is thrown. Matching
     * is case-sensitive and untrimmed, so "mrz" or " MRZ" is rejected.
     */
    DataCaptureService(Context context, EngineImpl engine, String schemeId, IRecognitionService.Callback callback) throws BadSchemeException {
        super(context, engine, callback);
        if (schemeId != null && schemeId.trim().length() > 0) {
            languages = new HashSet<RecognitionLanguage>();
            if (schemeId.equals("Passport_RU")) {
                this.schemeId = schemeId;
                languages.add(RecognitionLanguage.Passport_RU);
                languages.add(RecognitionLanguage.Passport_RU_RegExp);
                languages.add(RecognitionLanguage.Passport_RU_Numbers);
                enableVerticalText = true;
                documentType = DataCaptureDocumentType.Passport_RU;
                verticalEuropeanRotation = 90;
                // findTextExtendedOptions is a field of RecognitionService. It is handed unchanged
                // to createRecognitionManager when a worker builds its manager.
                findTextExtendedOptions = 95;
            } else if (schemeId.equals("IBAN")) {
                this.schemeId = schemeId;
                languages.add(RecognitionLanguage.English);
                documentType = DataCaptureDocumentType.IBAN;
            } else if (schemeId.equals("MRZ")) {
                this.schemeId = schemeId;
                findTextExtendedOptions = 18;
                languages.add(RecognitionLanguage.MRZ);
                documentType = DataCaptureDocumentType.MRZ;
            } else if (schemeId.equals("DriverLicense_RU")) {
                this.schemeId = schemeId;
                languages.add(RecognitionLanguage.Russian);
                languages.add(RecognitionLanguage.English);
                findTextExtendedOptions = 26;
                documentType = DataCaptureDocumentType.DriverLicense_RU_New;
            } else if (schemeId.equals("Simple1")) {
                // Simple1 describes its page by position. It gives five reference words, each an
                // array of characters with a rectangle and a code point, plus two rectangles to
                // extract. The merger then reports the FieldsByIndex type, and the worker labels
                // areas FIELD_1, FIELD_2 and so on in order.
                documentType = DataCaptureDocumentType.FieldsByIndex;
                this.schemeId = schemeId;
                languages = new HashSet<RecognitionLanguage>();
                languages.add(RecognitionLanguage.English);

                referenceText = new ArrayList<MocrCharacter[]>(5);

                // VP
                MocrCharacter[] characterArray = new MocrCharacter[2];
                characterArray[0] = new MocrCharacter();
                // Letters of one word sit side by side: V spans 275 to 293 on the first coordinate
                // and P starts at 293, with both sharing 389 to 408 on the other axis.
                characterArray[0].setRect(275, 389, 293, 408);
                characterArray[0].setUnicode('V');
                characterArray[1] = new MocrCharacter();
                characterArray[1].setRect(293, 389, 308, 408);
                characterArray[1].setUnicode('P');
                referenceText.add(characterArray);

                // p.
                characterArray = new MocrCharacter[2];
                characterArray[0] = new MocrCharacter();
                characterArray[0].setRect(245, 438, 256, 453);
                characterArray[0].setUnicode('p');
                characterArray[1] = new MocrCharacter();
                // The period is a small 4 by 4 box that ends where p's own box ends on the second
                // axis, at 450 against 453.
                characterArray[1].setRect(256, 446, 260, 450);
                characterArray[1].setUnicode('.');
                referenceText.add(characterArray);

                // 1810
                characterArray = new MocrCharacter[4];
                characterArray[0] = new MocrCharacter();
                characterArray[0].setRect(306, 488, 313, 502);
                characterArray[0].setUnicode('1');
                characterArray[1] = new MocrCharacter();
                characterArray[1].setRect(315, 488, 326, 503);
                characterArray[1].setUnicode('8');
                characterArray[2] = new MocrCharacter();
                characterArray[2].setRect(326, 488, 333, 502);
                characterArray[2].setUnicode('1');
                characterArray[3] = new MocrCharacter();
                characterArray[3].setRect(336, 487, 346, 502);
                characterArray[3].setUnicode('0');
                referenceText.add(characterArray);

                // San
                characterArray = new MocrCharacter[3];
                characterArray[0] = new MocrCharacter();
                characterArray[0].setRect(342, 508, 354, 524);
                characterArray[0].setUnicode('S');
                characterArray[1] = new MocrCharacter();
                characterArray[1].setRect(354, 512, 364, 524);
                characterArray[1].setUnicode('a');
                characterArray[2] = new MocrCharacter();
                characterArray[2].setRect(364, 512, 374, 523);
                characterArray[2].setUnicode('n');
                referenceText.add(characterArray);

                // CA
                characterArray = new MocrCharacter[2];
                characterArray[0] = new MocrCharacter();
                characterArray[0].setRect(441, 508, 454, 523);
                characterArray[0].setUnicode('C');
                characterArray[1] = new MocrCharacter();
                characterArray[1].setRect(454, 508, 466, 523);
                characterArray[1].setUnicode('A');
                referenceText.add(characterArray);

                rectsToExtract = new ArrayList<Rect>(2);
                // android.graphics.Rect takes left, top, right, bottom. This region is 370 wide
                // and 40 high; the next one is 180 wide and 25 high.
                rectsToExtract.add(new Rect(240, 300, 610, 340));
                rectsToExtract.add(new Rect(340, 460, 520, 485));
            } else {
                // The languages set made just above is dropped with the object, because the
                // constructor does not return.
                throw new BadSchemeException("Unknown scheme name");
            }
        }
    }

    /**
     * Reads areaOfInterest, the reference text, the extraction rects, the custom regular
     * expression and validator, and documentType at the moment it runs. A profile applied after
     * the merger exists therefore reaches the merger only once stop or invalidate has closed it
     * and a worker builds a new one. Workers call this only while holding the service lock.
     */
    void createMerger() throws BadLicenseException, IOException {
        merger = getEngine().instance().getFullTextFrameMerger(areaOfInterest, referenceText, rectsToExtract,
                customRegExp, customOnValidate, null, documentType);
    }

    @Override
    protected Worker doCreateWorker(int threadIndex) {
        return new Worker(threadIndex);
    }

    @Override
    protected void doOnStop() {
        if (merger != null) {
            merger.close();
            merger = null;
        }
    }

    @Override
    protected void doInvalidate() {
        if (merger != null) {
            merger.close();
            merger = null;
        }
    }

    @Override
    public IDataCaptureService.ExtendedSettings getExtendedSettings() {
        return this;
    }

    @Override
    public IDataCaptureProfileBuilder configureDataCaptureProfile() {
        return new DataCaptureProfileBuilder();
    }

    /**
     * Collects schemes and their fields in public lists. checkAndApply reads those lists directly
     * and then copies the one allowed scheme and field into the outer service's fields.
     */
    class DataCaptureProfileBuilder implements IDataCaptureProfileBuilder {

        class FieldBuilder implements IFieldBuilder {

            public String Id;
            public String Name;
            public String RegExp;
            public Predicate<String> OnValidate;

            /**
             * Validation runs only from SchemeBuilder.check. Beyond ProfileCheckException,
             * Pattern.compile throws the unchecked PatternSyntaxException for bad syntax, so a
             * malformed expression such as "(" fails here too.
             */
            public void check() throws ProfileCheckException {
                checkId(Id);
                // Because setRegEx trims, an expression of only spaces arrives here empty and is
                // rejected, just as a missing one is.
                if (RegExp == null || RegExp.length() == 0) {
                    throw new ProfileCheckException("Only fields matched by regular expressions are currently supported.");
                }
                Pattern.compile(RegExp); // Check RegExp syntax
            }

            public FieldBuilder(String id) {
                // The id is kept as given. addField only rejected null or empty, and the
                // identifier rules are applied later by check.
                this.Id = id;
            }

            @Override
            public IFieldBuilder setName(String name) {
                // Names are checked and trimmed as soon as they are set. Ids, by contrast, wait
                // for check.
                if (name == null || name.trim().length() == 0) {
                    throw new IllegalArgumentException("Not a valid name.");
                }
                this.Name = name.trim();
                return this;
            }

            @Override
            public IFieldBuilder setRegEx(String regEx) {
                // Null is stored as null, and check later reports it as a missing expression.
                this.RegExp = (regEx != null)? regEx.trim() : null;
                return this;
            }

            @Override
            public IFieldBuilder setOnValidate(Predicate<String> onValidate) {
                // Null is allowed and stored as is; the merger then receives a null validator.
                this.OnValidate = onValidate;
                return this;
            }
        }

        class SchemeBuilder implements ISchemeBuilder {
            public String Id;
            public String Name;
            public ArrayList<FieldBuilder> Fields = new ArrayList<FieldBuilder>();

            public SchemeBuilder(String id) {
                this.Id = id;
            }

            /**
             * Exactly one field is accepted. With no addField call the scheme is "empty", and with
             * two calls it fails the one-field rule before any field is checked.
             */
            public void check() throws ProfileCheckException {
                checkId(Id);
                if (Fields.size() == 0) {
                    throw new ProfileCheckException(String.format("Scheme %s is empty.", Id));
                }
                if (Fields.size() != 1) {
                    throw new ProfileCheckException(String.format("Scheme %s. Only one field per scheme is currently supported.", Id));
                }
                for (FieldBuilder field : Fields) {
                    field.check();
                }
            }

            /**
             * Returns the most recently added field. With an empty list, ArrayList.get(-1) throws,
             * so checkAndApply calls it only after check has ensured there is one field.
             */
            private FieldBuilder getField() { return Fields.get(Fields.size() - 1); }

            @Override
            public ISchemeBuilder setName(String name) {
                if (name == null || name.trim().length() == 0) {
                    throw new IllegalArgumentException("Not a valid name");
                }
                this.Name = name.trim();
                return this;
            }

            @Override
            public IFieldBuilder addField(String id) {
                // Unlike addScheme, the field id is not trimmed. An id like " total" passes this
                // test but later fails checkId, because a space cannot start a Java identifier.
                if (id == null || id.length() == 0) {
                    throw new IllegalArgumentException("Not a valid field id.");
                }
                Fields.add(new FieldBuilder(id));
                // Returns the new field's builder so setName, setRegEx and setOnValidate can be
                // chained on it.
                return getField();
            }
        }

        public ArrayList<SchemeBuilder> Schemes = new ArrayList<SchemeBuilder>();
        /**
         * Stays null unless setRecognitionLanguage succeeds, and checkAndApply then falls back to
         * English.
         */
        public HashSet<RecognitionLanguage> RecognitionLanguages;

        private SchemeBuilder getScheme() { return Schemes.get(Schemes.size() - 1); }

        /**
         * Accepts ids shaped like Java identifiers. "Field_1" and "$x" pass. "1Field" fails on its
         * first character, and "my-field" fails at index 2 on '-'. An empty id starts out false
         * and skips the loop. Since this method declares no throws clause, ProfileCheckException
         * must be unchecked.
         */
        private void checkId(String id) {
            boolean result = id.length() > 0;
            for (int i = 0; i < id.length(); i++) {
                if (i == 0) {
                    if (!Character.isJavaIdentifierStart(id.charAt(i))) {
                        result = false;
                        break;
                    }
                } else {
                    if (!Character.isJavaIdentifierPart(id.charAt(i))) {
                        result = false;
                        break;
                    }
                }
            }
            if (!result) {
                throw new ProfileCheckException(String.format("Not a valid id: %s.", id));
            }
        }

        @Override
        public IDataCaptureProfileBuilder setRecognitionLanguage(Language... languages) {
            // An empty resulting set is refused with an IllegalArgumentException that carries no
            // message. A successful call replaces any earlier language choice rather than adding
            // to it.
            HashSet<RecognitionLanguage> recognitionLanguages = RecognitionCoreAPI.createSetOfRecognitionLanguages(languages);
            if (recognitionLanguages.size() == 0) {
                throw new IllegalArgumentException();
            }
            RecognitionLanguages = recognitionLanguages;
            return this;
        }

        @Override
        public ISchemeBuilder addScheme(String id) {
            if (id == null || id.trim().length() == 0) {
                throw new IllegalArgumentException(String.format("Scheme Id: %s is empty.", id));
            }
            // The id is stored trimmed, so "  Invoice " becomes "Invoice" before checkId sees it.
            Schemes.add(new SchemeBuilder(id.trim()));
            return getScheme();
        }

        @Override
        public void checkAndApply() throws ProfileCheckException {
            if (Schemes.size() == 0) {
                throw new ProfileCheckException("Profile is empty.");
            }
            if (Schemes.size() != 1) {
                throw new ProfileCheckException("Only one scheme per profile is currently supported.");
            }
            for (SchemeBuilder scheme : Schemes) {
                scheme.check();
            }
            // READY TO APPLY
            documentType = DataCaptureDocumentType.Custom;
            // After the checks there is exactly one scheme with one field, so the last-added ones
            // are the only ones.
            SchemeBuilder scheme = getScheme();
            schemeId = scheme.Id;
            // A missing name falls back to the id. For example, addScheme("Invoice") without
            // setName gives schemeName "Invoice".
            if (scheme.Name != null && scheme.Name.length() > 0) {
                schemeName = scheme.Name;
            } else {
                schemeName = scheme.Id;
            }
            // Without an explicit language choice, custom profiles recognise English only.
            if (RecognitionLanguages != null && RecognitionLanguages.size() > 0) {
                languages = RecognitionLanguages;
            } else {
                languages = new HashSet<RecognitionLanguage>();
                languages.add(RecognitionLanguage.English);
            }
            FieldBuilder field = scheme.getField();
            customFieldId = field.Id;
            if (field.Name != null && field.Name.length() > 0) {
                customFieldName = field.Name;
            } else {
                customFieldName = field.Id;
            }
            // These reach recognition only through createMerger, so they apply from the next
            // merger a worker builds.
            customRegExp = field.RegExp;
            customOnValidate = field.OnValidate;
            verticalEuropeanRotation = 0;
            // Both zeroed values are read when a worker next builds its RecognitionManager, which
            // happens on the first pass or after the invalidate counter changes.
            findTextExtendedOptions = 0;
        }
    }

    /**
     * Each worker runs until interrupted. It owns one RecognitionManager and closes it on exit,
     * while sharing the service's merger and configuration with the other workers.
     */
    class Worker extends RecognitionService.Worker {

        /**
         * The invalidate count this worker's RecognitionManager was built under. Any difference
         * from the service's count forces a rebuild, and also discards a frame at the merge step.
         */
        private int invalidateCounter = 0;
        /**
         * Every text area and every field quadrangle has four vertices.
         */
        private static final int QUADRANGLE_SIZE = 4;

        Worker(int index) {
            super(index);
        }

        @Override
        protected void doWork() throws Exception {
            // A service built without a scheme id and never given a profile fails here rather than
            // running recognition.
            if (schemeId == null || schemeId.trim().length() == 0) {
                throw new BadSchemeException("Scheme not configured");
            }
            dataCapture();
        }

        /**
         * Each pass does the same steps: check for interruption, ensure a current manager and a
         * merger, take the next image and find its text, merge under the lock, attach debug info,
         * build fields, and post them. Interruption, a licence failure, or an IOException while
         * building the merger ends the loop. Any other exception is reported and the loop moves on
         * to the next frame.
         */
        private void dataCapture() throws BadLicenseException {
            RecognitionManager rm = null;
            try {
                while (true) {
                    try {
                        checkIsInterrupted();

                        // The first pass builds a manager because none exists yet. Later passes
                        // rebuild it only after an invalidate, and the old manager is closed
                        // first.
                        if (rm == null || DataCaptureService.this.invalidateCounter != invalidateCounter)
                        {
                            if (rm != null) {
                                rm.close();
                            }
                            // The manager is built from the languages, vertical-text flag,
                            // rotation and options current at this moment. Settings changed later
                            // take effect only on the next rebuild.
                            rm = createRecognitionManager(languages, null, null, enableVerticalText, verticalEuropeanRotation, findTextExtendedOptions, false);
                            invalidateCounter = DataCaptureService.this.invalidateCounter;
                        }

                        // COMPLETE MERGER INITIALIZATION
                        // A merger that cannot be read is reported and ends the loop, as a licence
                        // failure does.
                        if (merger == null) {
                            synchronized (DataCaptureService.this) { // Merger must be created only once
                                // This second null test, made inside the lock, stops a worker that
                                // waited on the lock from building a second merger after another
                                // thread has already built one.
                                if (merger == null) {
                                    try {
                                        createMerger();
                                    } catch (IOException e) {
                                        postOnError(e);
                                        break;
                                    }
                                }
                            }
                        }

                        // GET NEXT IMAGE
                        NV21Image nv21Image = getNextImage();

                        // FIND TEXT
                        checkIsInterrupted();
                        // Small-text mode is only queried when a debug image id is set, because
                        // only attachDebugInfo uses the value.
                        boolean isSearchSmallTextModeEnabled = false;
                        if (currentImageId != null) {
                            isSearchSmallTextModeEnabled = rm.isSearchSmallTextModeEnabled();
                        }
                        // Collects the warning raised during this text search, which is later
                        // passed to the frame callback.
                        RecognitionCallback callback = new RecognitionCallback();
                        // Text finding runs outside the lock, so workers search their frames in
                        // parallel and only the merge step is serialised.
                        MocrTextAreasOnPhoto newFrame = rm.findTextOnVideo(nv21Image, false, callback);

                        // These stay at their defaults when the frame is dropped, and the finally
                        // block still passes them to attachDebugInfo.
                        String prevImageIdTmp = "";
                        MocrTextAreasOnPhoto resultTmp = null;
                        MergeConfidenceStatus statusTmp = null;
                        DataCaptureDocumentType sourceDocumentTypeTmp;
                        try {
                            // MERGE TEXTS
                            checkIsInterrupted();
                            synchronized (DataCaptureService.this) { // Merging must be done sequentially
                                // A frame found with a manager built before an invalidate is
                                // dropped. The continue still runs the finally block, and the next
                                // pass rebuilds the manager.
                                if (DataCaptureService.this.invalidateCounter != invalidateCounter) {
                                    continue;
                                }

                                // The image-id swap happens under the lock, so consecutive merged
                                // frames record a consistent previous id.
                                prevImageIdTmp = prevImageId;
                                prevImageId = currentImageId;

                                if (merger != null) {
                                    // The frame is added first, and then the whole merged state is
                                    // read back together with its confidence status and the
                                    // document type it was matched as.
                                    merger.addFrame(newFrame, 0); // Perform frame merging
                                    FullTextFrameMergerResult mergerResult = merger.getResultAsAreasOnPhoto();
                                    resultTmp = mergerResult.getAreasOnPhoto();
                                    statusTmp = mergerResult.getStatus();
                                    sourceDocumentTypeTmp = mergerResult.getDataCaptureDocumentType();
                                } else {
                                    // The merger can be null here if stop or invalidate closed it
                                    // after the check above. The raw frame is then passed on as
                                    // Tentative with type None, which yields unlabelled fields and
                                    // no scheme.
                                    resultTmp = newFrame;
                                    statusTmp = MergeConfidenceStatus.MCS_Tentative;
                                    sourceDocumentTypeTmp = DataCaptureDocumentType.None;
                                }

                            }
                        } finally {
                            // ATTACH DEBUG INFO (IF AN IMAGE ID IS SET)
                            if (currentImageId != null) {
                                // Running in finally means debug info is attached even when
                                // merging throws or the frame is dropped by continue.
                                attachDebugInfo(isSearchSmallTextModeEnabled, newFrame, prevImageIdTmp, statusTmp, resultTmp);
                            }
                        }

                        final MocrTextAreasOnPhoto result = resultTmp;
                        final MergeConfidenceStatus status = statusTmp;
                        final DataCaptureDocumentType sourceDocumentType = sourceDocumentTypeTmp;

                        checkIsInterrupted();

                        // DISPATCH FRAME PROCESSED EVENT
                        if (result != null && result.getTextAreas() != null) {
                            // HAS RESULT
                            DataScheme scheme = null;
                            // Capacity is one entry per area. Areas can merge or be dropped, so
                            // the final count may be lower.
                            ArrayList<DataField> fields = new ArrayList<DataField>(result.getTextAreas().size());
                            // Counts every area in order, including dropped ones, and gives the
                            // FIELD_n numbering.
                            int index = 0;
                            Point[] quadrangle;
                            for (MocrTextAreaOnPhoto area : result.getTextAreas()) {
                                quadrangle = new Point[QUADRANGLE_SIZE];
                                for (int i = 0; i < QUADRANGLE_SIZE; i++) {
                                    // android.graphics.Point's copy constructor is used, so each
                                    // field holds its own vertices rather than the area's objects.
                                    quadrangle[i] = new Point(area.getQuadrangleVertex(i));
                                }
                                if (sourceDocumentType == DataCaptureDocumentType.None) {
                                    // With type None there is no scheme; every area becomes a
                                    // field with a null id and name, and scheme stays null when
                                    // posted.
                                    fields.add(new DataField(null, null, area.getText(), quadrangle, new TextLine[] { new TextLine(area.getText(), quadrangle, null) }));
                                } else if (sourceDocumentType == DataCaptureDocumentType.FieldsByIndex) {
                                    if (scheme == null) {
                                        scheme = new DataScheme(schemeId, schemeId);
                                    }
                                    // Numbering starts at one. The third area, for instance,
                                    // becomes id "FIELD_3" with name "FIELD 3", and the scheme
                                    // uses schemeId as both id and name.
                                    String fieldId = String.format("FIELD_%d", index + 1);
                                    String fieldName = String.format("FIELD %d", index + 1);
                                    fields.add(new DataField(fieldId, fieldName, area.getText(), quadrangle, new TextLine[] { new TextLine(area.getText(), quadrangle, null) }));
                                } else if (sourceDocumentType == DataCaptureDocumentType.Custom ) {
                                    if (scheme == null) {
                                        // Every area receives the same custom id and name, and the
                                        // fields are not joined. Several matching areas therefore
                                        // produce several fields that share one Id.
                                        scheme = new DataScheme(schemeId, schemeName);
                                    }
                                    String fieldId = customFieldId;
                                    String fieldName = customFieldName;
                                    fields.add(new DataField(fieldId, fieldName, area.getText(), quadrangle, new TextLine[] { new TextLine(area.getText(), quadrangle, null) }));
                                } else  {

                                    // The scheme comes from the type the merger reports, not from
                                    // the configured one. Both passport page types are handled by
                                    // the passport field mapping below.
                                    if (scheme == null) {
                                        switch (sourceDocumentType) {
                                            case Passport_RU: scheme = new DataScheme("Passport_RU", "Паспорт гражданина РФ"); break;
                                            case Passport_RU_Top: scheme = new DataScheme("Passport_RU_Top", "Паспорт гражданина РФ: страница 2"); break;
                                            case Passport_RU_Bottom: scheme = new DataScheme("Passport_RU_Bottom", "Паспорт гражданина РФ: страница 3"); break;
                                            case IBAN: scheme = new DataScheme("IBAN", "IBAN"); break;
                                            case MRZ: scheme = new DataScheme("MRZ", "MRZ of passport"); break;
                                            case DriverLicense_RU_New: scheme = new DataScheme("DriverLicense_RU", "Водительское удостоверение РФ"); break;
                                            default: throw new IllegalArgumentException("Scheme not expected");
                                        }
                                    }
                                    // A null fieldId drops the area, as happens for unknown
                                    // passport or IBAN tags. An unknown MRZ or driver licence tag
                                    // throws instead, and the outer catch reports it and skips the
                                    // frame.
                                    String fieldId = null;
                                    String fieldName = null;
                                    switch (sourceDocumentType) {
                                        case Passport_RU:
                                        case Passport_RU_Top:
                                        case Passport_RU_Bottom:
                                            switch (area.getDataCaptureFieldTag()) {
                                                case Passport_RU_LastName: fieldId = "LastName"; fieldName = "Фамилия"; break;
                                                case Passport_RU_FirstName: fieldId = "FirstName"; fieldName = "Имя"; break;
                                                case Passport_RU_MiddleName: fieldId = "MiddleName"; fieldName = "Отчество"; break;
                                                case Passport_RU_Sex: fieldId = "Sex"; fieldName = "Пол"; break;
                                                case Passport_RU_DateOfBirth: fieldId = "DateOfBirth"; fieldName = "Дата рождения"; break;
                                                // Series falls through to Number, so both areas join
                                                // into the single "Number" field.
                                                case Passport_RU_Series:
                                                case Passport_RU_Number: fieldId = "Number"; fieldName = "Номер паспорта"; break;
                                                case Passport_RU_IssuedBy: fieldId = "IssuedBy"; fieldName = "Паспорт выдан"; break;
                                                case Passport_RU_DateOfIssue: fieldId = "DateOfIssue"; fieldName = "Дата выдачи"; break;
                                                case Passport_RU_DepartmentCode: fieldId = "DepartmentCode"; fieldName = "Код подразделения"; break;
                                                case Passport_RU_PlaceOfBirth: fieldId = "PlaceOfBirth"; fieldName = "Место рождения"; break;
                                                default: break;
                                            }
                                            break;
                                        case IBAN:
                                            switch (area.getDataCaptureFieldTag()) {
                                                case IBAN: fieldId = "IBAN"; fieldName = "IBAN"; break;
                                                default: break;
                                            }
                                            break;
                                        case MRZ:
                                            switch (area.getDataCaptureFieldTag()) {
                                                case MRZ_DocumentType: fieldId = "DocumentType"; fieldName = "Document Type"; break;
                                                case MRZ_DocumentSubtype: fieldId = "DocumentSubtype"; fieldName = "Document Subtype"; break;
                                                case MRZ_IssuingCountry: fieldId = "IssuingCountry"; fieldName = "Issuing Country"; break;
                                                case MRZ_LastName: fieldId = "LastName"; fieldName = "Last Name"; break;
                                                case MRZ_GivenName: fieldId = "FirstName"; fieldName = "First Name"; break;
                                                case MRZ_DocumentNumber: fieldId = "Number"; fieldName = "Number"; break;
                                                case MRZ_Nationality: fieldId = "Nationality"; fieldName = "Nationality"; break;
                                                case MRZ_BirthDate: fieldId = "DateOfBirth"; fieldName = "Birth Date"; break;
                                                case MRZ_Sex: fieldId = "Sex"; fieldName = "Sex"; break;
                                                case MRZ_ExpiryDate: fieldId = "DateOfExpiry"; fieldName = "Expiry Date"; break;
                                                case MRZ_PersonalNumber: fieldId = "PersonalNumber"; fieldName = "Personal Number"; break;
                                                case MRZ_OptionalData: fieldId = "OptionalData"; fieldName = "Optional Data"; break;
                                                default: throw new IllegalArgumentException();
                                            }
                                            break;
                                        case DriverLicense_RU_New:
                                            switch (area.getDataCaptureFieldTag()) {
                                                case DriverLicense_RU_New_BirthDate: fieldId = "DateOfBirth"; fieldName = "Дата рождения"; break;
                                                case DriverLicense_RU_New_BirthPlace: fieldId = "PlaceOfBirth"; fieldName = "Место рождения"; break;
                                                case DriverLicense_RU_New_DocumentNumber: fieldId = "Number"; fieldName = "Номер документа"; break;
                                                case DriverLicense_RU_New_ExpiryDate: fieldId = "DateOfExpiry"; fieldName = "Дата истечения срока действия"; break;
                                                case DriverLicense_RU_New_GivenName: fieldId = "FirstNameMiddleName"; fieldName = "Имя и отчество"; break;
                                                case DriverLicense_RU_New_IssuingDate: fieldId = "DateOfIssue"; fieldName = "Дата выдачи"; break;
                                                case DriverLicense_RU_New_IssuingPlace: fieldId = "IssuedBy"; fieldName = "Выдан"; break;
                                                case DriverLicense_RU_New_LastName: fieldId = "LastName"; fieldName = "Фамилия"; break;
                                                case DriverLicense_RU_New_RegistrationPlace: fieldId = "RegionOfResidence"; fieldName = "Место жительства"; break;
                                                default: throw new IllegalArgumentException();
                                            }
                                            break;
                                        // None is handled before this branch, so this case is not
                                        // reached from it.
                                        case None:
                                            break;
                                        default: throw new IllegalArgumentException();
                                    } // switch (sourceDocumentType)

                                    // Areas with the same id join one field. The texts are joined
                                    // with a space, so "A" then "B" gives "A B", and each area
                                    // adds its own TextLine to Components.
                                    if (fieldId != null) {
                                        // Tracks the position of the match so fields.set can
                                        // replace that field in place.
                                        int foundIndex = 0;
                                        DataField foundField = null;
                                        for (DataField field : fields) {
                                            // Every field added in this branch has a non-null Id,
                                            // because only document types that set ids reach this
                                            // point.
                                            if (field.Id.equals(fieldId)) {
                                                foundField = field;
                                                break;
                                            }
                                            foundIndex++;
                                        }
                                        if (foundField == null) {
                                            fields.add(new DataField(fieldId, fieldName, normalizeText(fieldId, area.getText()), quadrangle, new TextLine[] { new TextLine(area.getText(), quadrangle, null) }));
                                        } else {
                                            TextLine[] textLines = new TextLine[foundField.Components.length + 1];
                                            System.arraycopy(foundField.Components, 0, textLines, 0, foundField.Components.length);
                                            textLines[foundField.Components.length] = new TextLine(area.getText(), quadrangle, null);
                                            // The quadrangle stored here is only that of the
                                            // latest area. Fields with several lines get their
                                            // quadrangle recomputed below.
                                            fields.set(foundIndex, new DataField(fieldId, fieldName, normalizeText(fieldId, foundField.Text + " " + area.getText()), quadrangle, textLines));
                                        }
                                    }

                                }
                                index++;
                            }
                            DataField[] fieldsArray = new DataField[fields.size()];
                            fields.toArray(fieldsArray);

                            // RECALCULATE QUADRANGLE FOR FIELDS WITH SEVERAL ROWS
                            for (int i = 0; i < fieldsArray.length; i++) {
                                // Fields with several lines gather four vertices per line; for
                                // example, two lines give eight points. calculateFieldQuadrangle
                                // turns them into one quadrangle for the whole field, while Text
                                // and Components are kept.
                                if (fieldsArray[i].Components.length > 1) {
                                    Point[] points = new Point[QUADRANGLE_SIZE * fieldsArray[i].Components.length];
                                    index = 0;
                                    for (TextLine component : fieldsArray[i].Components) {
                                        for (int k = 0; k < QUADRANGLE_SIZE; k++) {
                                            points[index++] = component.Quadrangle[k];
                                        }
                                    }

                                    fieldsArray[i] = new DataField(fieldsArray[i].Id, fieldsArray[i].Name, fieldsArray[i].Text,
                                            rm.calculateFieldQuadrangle(points), fieldsArray[i].Components);
                                }
                            }

                            // The scheme is null for type None. The warning comes from this
                            // frame's text search, and the status from the merger.
                            postOnProcessed(scheme, fieldsArray, status, callback.Warning);
                        } else {
                            // NO RESULT
                            postOnProcessed(null, null, MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
                        }
                    } catch (InterruptedException e) {
                        // Interruption only ends the loop; the finally block below closes the
                        // manager.
                        break;
                    } catch (BadLicenseException e) {
                        // Licence failures are reported as Engine.LicenseException and stop this
                        // worker for good.
                        postOnError(new Engine.LicenseException(e.getMessage()));
                        break;
                    } catch (Exception e) {
                        // An exception thrown while the thread is being interrupted ends the loop
                        // quietly. Otherwise it is reported and the next frame is tried.
                        if (isInterrupted()) {
                            break;
                        } else {
                            postOnError(e);
                        }
                    }
                }
            } finally {
                // Closing here covers every way out of the loop, so the worker never leaves its
                // manager open.
                if (rm != null) {
                    rm.close();
                }
            }
        }

        /**
         * Only DateOfBirth text is changed: all spaces are removed, so "AB CD" becomes "ABCD".
         * Other fields are returned as is.
         */
        private String normalizeText(String fieldId, String text) {
            if (fieldId == "DateOfBirth") {
                return text.replaceAll(" ", "");
            }
            return text;
        }

        private void postOnProcessed(final DataScheme scheme,
                                     final DataField[] fields,
                                     final MergeConfidenceStatus status,
                                     final RecognitionManager.RecognitionWarning warning) {
            // With no callback nothing is posted. The cast requires the callback given at
            // construction to be an IDataCaptureService.Callback.
            if (DataCaptureService.this.callback != null) {

                final IDataCaptureService.Callback callbackListener = (IDataCaptureService.Callback) DataCaptureService.this.callback;
                
                IRecognitionService.Warning argWarning = null;
                if (warning != null) {
                    // Only SmallTextSize maps to a warning. NoWarning and any other value leave
                    // argWarning null.
                    switch (warning) {
                    case SmallTextSize:
                        argWarning = IRecognitionService.Warning.TextTooSmall;
                        break;
                    }
                }
                
                // The status is mapped by ordinal, so the two enums must list their constants in
                // the same order. Status is never null here, because frames dropped before merging
                // do not reach this call.
                final IRecognitionService.ResultStabilityStatus argStatus = IRecognitionService.ResultStabilityStatus.values()[status.ordinal()];
                final DataScheme argScheme = scheme;
                final DataField[] argFields = fields;
                final IRecognitionService.Warning argWarning2 = argWarning;
                
                // The callback runs on the handler's thread, not the worker's, using only the
                // final copies captured above.
                handler.post(new Runnable() {
                    public void run() {
                        callbackListener.onFrameProcessed(argScheme, argFields, argStatus, argWarning2);
                    }
                });
            }
        }    
    }
}
