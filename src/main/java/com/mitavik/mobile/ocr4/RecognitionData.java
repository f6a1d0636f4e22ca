/*
 * Caches native data arrays for recognition patterns, the text-finding model, dictionaries and
 * keywords, and hands their native pointers to a RecognitionContext. Each load method works out
 * which data the configuration's languages need, fetches from the Engine only what is not already
 * cached, and then passes the pointers to one of the context's native setters. A false result from
 * a setter becomes an OutOfMemoryError. The caches live in this instance rather than in a context,
 * so later calls reuse them; each cache has its own lock, and destroy frees them all.
 */
package com.mitavik.mobile.ocr4;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecognitionData
{
    /**
     * Each lock guards one cache below, so loading one kind of data does not wait on a lock held
     * for another kind.
     */
    private final Object _patternsLock = new Object();
    private final Object _findTextLock = new Object();
    private final Object _dictionariesLock = new Object();
    private final Object _keywordsLock = new Object();
    private final Map<Engine.RecognitionPatterns, DataArray> _patternsData = new EnumMap<Engine.RecognitionPatterns, DataArray>(Engine.RecognitionPatterns.class);    
    private final Map<IRecognitionLanguage, DataArray> _dictionariesData = new HashMap<IRecognitionLanguage, DataArray>();
    private final Map<IRecognitionLanguage, DataArray> _keywordsData = new HashMap<IRecognitionLanguage, DataArray>();
    /**
     * User patterns come from a file named by the configuration; _lastUserPatternFilename records
     * which file is held so that a different name triggers a reload.
     */
    private DataArray _userPatternsData = null;
    /**
     * Text-finding pattern data is fetched once under the name "FindText" and kept until destroy.
     */
    private DataArray _adaBoostPatternData = null;
    private String _lastUserPatternFilename = null;

    /**
     * Pattern needs are OR-ed over all recognition languages, so a single Korean language among
     * several is enough to request Korean-specific patterns. The chosen pointers go to
     * nativeSetPatterns in five slots, and any slot not needed stays 0.
     */
    public void loadPatterns(final RecognitionContext context, final RecognitionConfiguration configuration)
        throws IOException
    {
        boolean needEuropeanPatterns = false;
        boolean needCjkPatterns = false;
        boolean needKoreanSpecificPatterns = false;
        boolean needKoreanHanjaPatterns = false;
        boolean needMRZPatterns = false;
        boolean needPassportRuPatterns = false;
        for (RecognitionLanguage language : configuration.getRecognitionLanguagesInternal()) {
            needEuropeanPatterns |= language.needEuropeanPatterns();
            needCjkPatterns |= language.needCjkPatterns();
            needKoreanSpecificPatterns |= language.needKoreanSpecificPatterns();
            needKoreanHanjaPatterns |= language.needKoreanHanjaPatterns();
            needMRZPatterns |= language.needMRZPatterns();
            needPassportRuPatterns |= language.needPassportRuPatterns();
        }
        boolean needAdditionalPatterns = needMRZPatterns || needPassportRuPatterns;

        // User patterns are wanted whenever any user language is configured. Under the lock they
        // are swapped when the configured file name differs from the loaded one, and the old
        // native array is freed first.
        UserRecognitionLanguagesSet userLanguages = configuration.getUserRecognitionLanguagesInternal();
        boolean needUserPatterns = !userLanguages.isEmpty();
        if (needUserPatterns) {
            synchronized (_patternsLock) {
                String filename = configuration.getUserPatternsDataFileNameInternal();
                if (filename == null)
                    throw new IllegalStateException("Unknown user patterns name");
                if (_userPatternsData == null || !filename.equals(_lastUserPatternFilename)) {
                    if (_userPatternsData != null)
                        _userPatternsData.free();
                    _userPatternsData = Engine.getInstance().getPatternsData(filename);
                    _lastUserPatternFilename = filename;
                }
            }
        }

        needAdditionalPatterns = needAdditionalPatterns || needUserPatterns;
        // Do not use european patterns if additional pattern(s) loaded
        needEuropeanPatterns = needEuropeanPatterns && !needAdditionalPatterns;
        // This throws when the language list is empty or holds only Undefined and no user language
        // is set, since neither slot could then be filled.
        if( !needEuropeanPatterns && !needAdditionalPatterns )
            throw new IllegalStateException( "European or user patterns should be loaded." );
        
        Map<Engine.RecognitionPatterns, Boolean> needPatterns = new EnumMap<Engine.RecognitionPatterns, Boolean>(Engine.RecognitionPatterns.class);
        needPatterns.put(Engine.RecognitionPatterns.EUROPEAN, needEuropeanPatterns);
        needPatterns.put(Engine.RecognitionPatterns.CJK, needCjkPatterns);
        needPatterns.put(Engine.RecognitionPatterns.KOREAN_SPECIFIC, needKoreanSpecificPatterns);
        needPatterns.put(Engine.RecognitionPatterns.MRZ, needMRZPatterns);
        needPatterns.put(Engine.RecognitionPatterns.PASSPORT_RU, needPassportRuPatterns);
        // Hanja patterns are loaded separately only when CJK patterns are not needed.
        needKoreanHanjaPatterns = needKoreanHanjaPatterns && !needCjkPatterns;
        // For example, KoreanHanja alone loads the Hanja set, but KoreanHanja together with
        // Japanese loads only the CJK set, because Japanese sets needCjkPatterns.
        needPatterns.put(Engine.RecognitionPatterns.KOREAN_HANJA, needKoreanHanjaPatterns);

        long nativeEuropeanPatternsDataArray = 0;
        long nativeCjkPatternsDataArray = 0;
        long nativeKoreanSpecificPatternsDataArray = 0;
        long nativeKoreanHanjaPatternsDataArray = 0;
        long nativeUserPatternsDataArray = 0;

        synchronized (_patternsLock) {
            Engine.RecognitionPatterns[] patternTypes = Engine.RecognitionPatterns.values();
            // Missing kinds are fetched from the Engine and cached. Kinds already cached stay in
            // the map even when this call does not need them, so a later call can reuse them.
            for (Engine.RecognitionPatterns patternType : patternTypes) {
                Boolean needPattern = needPatterns.get(patternType);
                DataArray data = _patternsData.get(patternType);
                if (needPattern && data == null)
                    _patternsData.put(patternType, Engine.getInstance().getPatternsData(patternType));
                else if (!needPattern && data != null) {
                }
            }

            // Pointers are read while holding the same lock that destroy takes before freeing
            // these arrays.
            if (needEuropeanPatterns)
                nativeEuropeanPatternsDataArray = _patternsData.get(Engine.RecognitionPatterns.EUROPEAN).getPointerToNativeArray();
            if (needCjkPatterns)
                nativeCjkPatternsDataArray = _patternsData.get(Engine.RecognitionPatterns.CJK).getPointerToNativeArray();
            if (needKoreanSpecificPatterns)
                nativeKoreanSpecificPatternsDataArray = _patternsData.get(Engine.RecognitionPatterns.KOREAN_SPECIFIC).getPointerToNativeArray();
            if (needKoreanHanjaPatterns)
                nativeKoreanHanjaPatternsDataArray = _patternsData.get(Engine.RecognitionPatterns.KOREAN_HANJA).getPointerToNativeArray();
            if (needUserPatterns)
                nativeUserPatternsDataArray = _userPatternsData.getPointerToNativeArray();
            // The fifth slot is shared by user, MRZ and Russian passport patterns, so only one of
            // them may fill it. MRZ plus any user language throws here, and MRZ plus a passport
            // language throws at the next check once the MRZ pointer fills the slot.
            if (needMRZPatterns) {
                if (nativeUserPatternsDataArray != 0)
                    throw new IllegalArgumentException("User patterns can't be used with MRZ");
                nativeUserPatternsDataArray = _patternsData.get(Engine.RecognitionPatterns.MRZ).getPointerToNativeArray();
            }
            if (needPassportRuPatterns) {
                if (nativeUserPatternsDataArray != 0)
                    throw new IllegalArgumentException("User patterns can't be used with PassportRu");
                nativeUserPatternsDataArray = _patternsData.get(Engine.RecognitionPatterns.PASSPORT_RU).getPointerToNativeArray();
            }
            if (nativeUserPatternsDataArray != 0)
                nativeEuropeanPatternsDataArray = 0;
        }

        // A false result from the native side is reported as OutOfMemoryError rather than as a
        // checked exception.
        if (!context.nativeSetPatterns(
                nativeEuropeanPatternsDataArray,
                nativeCjkPatternsDataArray,
                nativeKoreanSpecificPatternsDataArray,
                nativeKoreanHanjaPatternsDataArray,
                nativeUserPatternsDataArray)) {
            throw new OutOfMemoryError();
        }
    }

    /**
     * The FindText data does not depend on the configuration. It is fetched on the first call, and
     * its pointer is passed on every call with 0 as the second argument.
     */
    public void loadFindTextData(final RecognitionContext context, final RecognitionConfiguration configuration)
            throws IOException
    {
        boolean needToUpdateData = false;
        long nativeFindTextPatternsDataArray;
        synchronized (_findTextLock) {
            if (_adaBoostPatternData == null) {
                _adaBoostPatternData = Engine.getInstance().getPatternsData("FindText");
                needToUpdateData = true;
            }
            nativeFindTextPatternsDataArray = _adaBoostPatternData.getPointerToNativeArray();
        }
        context.nativeSetFindTextPatterns(nativeFindTextPatternsDataArray, 0);
    }
    
    
    /**
     * Dictionaries are chosen from getAllRecognitionLanguages, while keywords use
     * getRecognitionLanguages. The dictionary loader also expands language groups into their
     * member languages.
     */
    public void loadDictionaries(final RecognitionContext context, final RecognitionConfiguration configuration)
        throws IOException
    {
        dictionariesDataLoader.load(context, 
                _dictionariesLock, 
                _dictionariesData,
                configuration.getAllRecognitionLanguages());
    }

    public void loadKeywords(final RecognitionContext context, final RecognitionConfiguration configuration)
        throws IOException
    {
        // The list is copied into a HashSet because load works on sets, so any duplicates
        // collapse.
        keywordsDataLoader.load(context, _keywordsLock, _keywordsData, new HashSet<IRecognitionLanguage>(configuration.getRecognitionLanguages()));
    }
    
    /**
     * Frees every cached native array and empties each cache under its own lock.
     * _lastUserPatternFilename is kept, but because _userPatternsData is null the next
     * loadPatterns reloads the user file anyway.
     */
    public void destroy() {
        synchronized (_patternsLock) {
        	for( DataArray dataArray : _patternsData.values() )
        		dataArray.free();
            _patternsData.clear();
            if (_userPatternsData != null)
                _userPatternsData.free();
            _userPatternsData = null;
        }
        synchronized (_findTextLock) {
            if( _adaBoostPatternData != null )
                _adaBoostPatternData.free();
            _adaBoostPatternData = null;
        }
        synchronized (_dictionariesLock) {
        	for( DataArray dataArray : _dictionariesData.values() )
        		dataArray.free();
        	_dictionariesData.clear();
        }
        synchronized (_keywordsLock) {
        	for( DataArray dataArray : _keywordsData.values() )
        		dataArray.free();
        	_keywordsData.clear();
        }
    }
    

    /**
     * Holds the shared cache-and-publish logic. Subclasses say which languages carry data, how to
     * fetch a DataArray and which native setter receives the pointers. mapLanguagesSet lets a
     * subclass rewrite the requested set; by default the set is used unchanged.
     */
    private abstract static class RecognitionDataLoader {
        public Set<IRecognitionLanguage> mapLanguagesSet(Set<IRecognitionLanguage> languages) {
            return languages;
        }

        public abstract boolean nativeSetDataArrays(RecognitionContext context, long[] nativeDataArrays);
        public abstract boolean hasData(IRecognitionLanguage language);
        public abstract DataArray getDataArray(IRecognitionLanguage language) throws IOException;

        /**
         * The array sent to the context covers only requested languages that have data, so it can
         * be shorter than the set or empty. Cached arrays for languages not requested now stay in
         * the map and are skipped, not freed. Pointer order follows the map's iteration order,
         * which a HashMap does not fix.
         */
        final void load(final RecognitionContext context, 
                final Object dataLock, 
                final Map<IRecognitionLanguage, DataArray> dataArrays, 
                Set<IRecognitionLanguage> recognitionLanguages)
            throws IOException
        {
            final Set<IRecognitionLanguage> set = mapLanguagesSet(recognitionLanguages);
            List<Long> requiredDataArrays = new ArrayList<Long>();

            Set<IRecognitionLanguage> languagesToLoadData = new HashSet<IRecognitionLanguage>(set);
            synchronized (dataLock) {
                // filter already loaded
                for (IRecognitionLanguage language : dataArrays.keySet()) {
                    if (languagesToLoadData.contains(language))
                        languagesToLoadData.remove(language);
                }

                // load data
                for (IRecognitionLanguage language  : languagesToLoadData) {
                    // Languages without data are never put in the map, so hasData is checked for
                    // them again on every call.
                    if (hasData(language)) {
                        DataArray dataArray = getDataArray(language);
                        dataArrays.put(language, dataArray);
                    }
                }

                // collect required data arrays
                for (IRecognitionLanguage language : dataArrays.keySet()) {
                    if (set.contains(language))
                        requiredDataArrays.add(dataArrays.get(language).getPointerToNativeArray());
                }
            }

            // The boxed pointers are copied into a long array outside the lock, since only their
            // values are needed from here on.
            long[] nativeDataArrays = new long[requiredDataArrays.size()];
            int index = 0;
            for (Long pointer : requiredDataArrays)
                nativeDataArrays[index++] = pointer;

            if (!nativeSetDataArrays(context, nativeDataArrays))
                throw new OutOfMemoryError();
        }
    }
    
    /**
     * In the dictionary loader, a language group in the set is replaced by its dictionary
     * languages; for example, {Mixed, German} becomes {English, Russian, German}. The cast means
     * any group must be a RecognitionLanguage, or a ClassCastException follows.
     */
    private final RecognitionData.RecognitionDataLoader dictionariesDataLoader = new RecognitionDataLoader() {
        public Set<IRecognitionLanguage> mapLanguagesSet(Set<IRecognitionLanguage> languages) {
            Set<IRecognitionLanguage> mappedLanguages = new HashSet<IRecognitionLanguage>(languages);
            for (IRecognitionLanguage language : languages) {
                if (language.isLanguagesGroup()) {
                    mappedLanguages.remove(language);
                    RecognitionLanguage[] dictionaryLanguagesGroup = RecognitionLanguage.getDictionaryLanguagesForGroup((RecognitionLanguage)language);
                    for (RecognitionLanguage dictionaryLanguage : dictionaryLanguagesGroup)
                        mappedLanguages.add(dictionaryLanguage);
                }
            }
            return mappedLanguages;
        }

        public boolean nativeSetDataArrays(RecognitionContext context, long[] nativeDataArrays) {
            return context.nativeSetDictionaries(nativeDataArrays);
        };

        public boolean hasData(IRecognitionLanguage language) {
            return language.hasDictionary();
        };

        public DataArray getDataArray(IRecognitionLanguage language) throws IOException {
            return Engine.getInstance().getDictionaryData(language);
        }
    };

    /**
     * The keywords loader keeps the default mapping, so groups are looked up as themselves. The
     * cast requires each language that reports keywords to be a RecognitionLanguage.
     */
    private final RecognitionData.RecognitionDataLoader keywordsDataLoader = new RecognitionDataLoader() {
        public boolean nativeSetDataArrays(RecognitionContext context, long[] nativeDataArrays) {
            return context.nativeSetKeywords(nativeDataArrays);
        };

        public boolean hasData(IRecognitionLanguage language) {
            return language.hasKeywords();
        };

        public DataArray getDataArray(IRecognitionLanguage language) throws IOException {
            return Engine.getInstance().getKeywordsData((RecognitionLanguage)language);
        }
    };
}
