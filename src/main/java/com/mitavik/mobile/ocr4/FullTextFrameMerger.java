package com.mitavik.mobile.ocr4;

import android.graphics.Rect;

import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.rtr.IDataCaptureProfileBuilder;

import java.io.IOException;
import java.util.Collection;

/**
 * The merger that joins results of the same text on different frames into a single one.
 * Frames are added with the {@link #addFrame addFrame} methods; the merged result and its status
 * are obtained with {@link #getResult()}.
 */
public class FullTextFrameMerger extends RecognitionContextHolderImpl {

    public enum DataCaptureFieldTag {
        /** Unknown field contents. */
        None,

        /**
         * The last name of the holder in Cyrillic excluding patronymic and stop words.
         */
        Passport_RU_LastName,
        /**
         * The first name of the holder in Cyrillic.
         */
        Passport_RU_FirstName,
        /**
         * The middle name (patronymic) of the holder in Cyrillic.
         */
        Passport_RU_MiddleName,
        /**
         * Holders sex in Russian using Cyrillic alphabet.
         * For instance: "МУЖ.".
         */
        Passport_RU_Sex,
        /**
         * Date of birth in dd.MM.yyyy format.
         */
        Passport_RU_DateOfBirth,
        /**
         * Place of birth in Cyrillic as provided in the passport.
         * For instance: "Г. МОСКВА".
         */
        Passport_RU_PlaceOfBirth,
        /**
         * Passport number consisting of 6 digits without series.
         */
        Passport_RU_Number,
        /**
         * Series of 7th and 8th digits of the passport number.
         */
        Passport_RU_Series,
        /**
         * Date of issue in dd.MM.yyyy format.
         */
        Passport_RU_DateOfIssue,
        /**
         * Issuing department code.
         */
        Passport_RU_DepartmentCode,
        /** Issuing department. */
        Passport_RU_IssuedBy,

        /**
         * International Bank Account Number, case insensitive.
         */
        IBAN,

        /**
         * ISO 3166-1 type, letter 1.
         */
        MRZ_DocumentType,

        /**
         * ISO 3166-1 type, letter 2 if present, or '<' character.
         */
        MRZ_DocumentSubtype,

        /**
         * The issuing country or organisation, in ICAO 9303 three-character code.
         */
        MRZ_IssuingCountry,

        /**
         * The primary identifier, or surname of the holder.
         */
        MRZ_LastName,

        /**
         * The secondary identifier, or given names of holder.
         */
        MRZ_GivenName,

        /**
         * The document number.
         */
        MRZ_DocumentNumber,

        /**
         * The nationality of the holder, in ISO 3166-1 three-character code.
         */
        MRZ_Nationality,

        /**
         * The date of birth in YYMMDD format.
         */
        MRZ_BirthDate,

        /**
         * The sex, letter 1.
         */
        MRZ_Sex,
        /**
         * The expiration date in YYMMDD format.
         */
        MRZ_ExpiryDate,
        /**
         * The personal number.
         */
        MRZ_PersonalNumber,
        /**
         * The additional data.
         */
        MRZ_OptionalData,

        /** Field's last name on the Russian driver license. */
        DriverLicense_RU_New_LastName,
        /** Field's first name on the Russian driver license. */
        DriverLicense_RU_New_GivenName,
        /** Field's birth date on the Russian driver license. */
        DriverLicense_RU_New_BirthDate,
        /** Field's birth place on the Russian driver license. */
        DriverLicense_RU_New_BirthPlace,
        /** Field's issuing date on the Russian driver license. */
        DriverLicense_RU_New_IssuingDate,
        /** Field's expiry date on the Russian driver license. */
        DriverLicense_RU_New_ExpiryDate,
        /** Field's issuing place on the Russian driver license. */
        DriverLicense_RU_New_IssuingPlace,
        /** Field's document number on the Russian driver license. */
        DriverLicense_RU_New_DocumentNumber,
        /** Field's registration place on the Russian driver license. */
        DriverLicense_RU_New_RegistrationPlace,

        /**
         * Custom field.
         */
        Custom
    }

    /**
     * The constructor sends these to native code as ordinals, and FrameMergerResult reads them
     * back the same way. Reordering or inserting constants changes the meaning of existing codes.
     */
    public enum DataCaptureDocumentType
    {
        /** None. */
        None,
        /** Predefined document: fields by index. */
        FieldsByIndex,
        /** Predefined document: Passport of citizen or resident of Russian Federation. */
        Passport_RU,
        /** Predefined document: Top part of the passport of the citizen or resident of the Russian Federation. */
        Passport_RU_Top,
        /** Predefined document: Bottom part of the passport of the citizen or resident of the Russian Federation. */
        Passport_RU_Bottom,
        /** Predefined document: International Bank Account Number. */
        IBAN,
        /** Predefined document: Machine-Readable Zone. */
        MRZ,
        /** Predefined document: New driver license of the citizen or resident of the Russian Federation */
        DriverLicense_RU_New,
        /** Custom document. */
        Custom
    }

    /**
     * Does no setup of its own beyond the superclass constructor.
     */
    FullTextFrameMerger() throws BadLicenseException
    {
    }

    /**
     * Creates the native merger. Null collections are passed to native code as null arrays. A
     * non-null translationDictionaryName loads the dictionary from the Engine, which is passed by
     * pointer. A null dataCaptureDocumentType throws when its ordinal is taken.
     */
    FullTextFrameMerger(
            Rect areaOfInterest, Collection< MocrCharacter[] > referenceText, Collection< Rect > rectsToExtract,
            String regexpText, IDataCaptureProfileBuilder.Predicate<String> onValidate, String translationDictionaryName, DataCaptureDocumentType dataCaptureDocumentType) throws BadLicenseException, IOException {
        // Any exception, including a NullPointerException from a null document type, closes the
        // holder before being rethrown. This way a partly built context does not stay open.
        try {
            MocrCharacter refTextArray[][] = null;
            if( referenceText != null ) {
                // A zero-length prototype array makes toArray return an array of the collection's
                // exact size.
                refTextArray = referenceText.toArray(new MocrCharacter [0][]);
            }
            Rect extractedRects[] = null;
            if( rectsToExtract != null ) {
                extractedRects = rectsToExtract.toArray( new Rect[0] );
            }

            DataArray translationDictionaryDataArray = null;
            try {
                if (null != translationDictionaryName) {
                    //Obtain data, if any.
                    translationDictionaryDataArray = Engine.getInstance().getTranslationDictionaryData(translationDictionaryName);
                }
                // Native code only receives a flag saying whether a validator exists. The
                // predicate itself is stored separately on the next call.
                getContext().nativeCreateFullTextFrameMergerWithParams(areaOfInterest, refTextArray, extractedRects, regexpText,
                        onValidate != null ? true : false,
                        translationDictionaryDataArray != null ? translationDictionaryDataArray.getPointerToNativeArray() : 0,
                        dataCaptureDocumentType.ordinal());
                getContext().setCustomOnValidate(onValidate);
            }
            finally
            {
                // The dictionary buffer is freed once the native call returns or fails. It is
                // released before the exception handler closes the holder.
                if (translationDictionaryDataArray != null) {
                    translationDictionaryDataArray.free();
                }
            }
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    /**
     * Adds result of recognition of the frame obtained from the fragment of an image.
     *
     * @param textAreas
     *          Recognized text frame.
     * @param userFrameId
     *          User's frame data associated with this text frame.
     */
    public void addFrame( MocrTextAreasOnPhoto textAreas, int userFrameId )
    {
        // Hands the frame and its user frame id to the native merger in the current context.
        getContext().nativeFullTextFrameMergerAddTextAreas(textAreas, userFrameId);
    }

    /**
     * Adds result of recognition of the frame obtained from the fragment of an image.
     *
     * @param layout
     *          Recognized text frame.
     * @param userFrameId
     *          User's frame data associated with this text frame.
     */
    public void addFrame( MocrLayout layout, int userFrameId )
    {
        // Same as the text-areas overload, but for a layout.
        getContext().nativeFullTextFrameMergerAddLayout(layout, userFrameId);
    }

    /**
     * Gets merged text frame and its merging status information.
     *
     * @return merged text fields and its current merging status.
     */
    public FullTextFrameMergerResult getResult(){
        // The returned object comes from native code. Its getters return null while the status is
        // MCS_NotReady.
        return getContext().nativeFullTextFrameMergerGetResult();
    }

    /**
     * Gets merged text frame as areas on photo and its merging status information.
     *
     * @return merged text areas and its current merging status.
     */
    public FullTextFrameMergerResult getResultAsAreasOnPhoto() throws BadLicenseException {
        // Unlike getResult, this can throw BadLicenseException.
        return getContext().fullTextFrameMergerGetResultAsAreasOnPhoto();
    }
}
