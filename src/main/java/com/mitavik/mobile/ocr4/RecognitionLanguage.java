/*
 * Enumerates recognition languages and special modes such as digits, MRZ and Russian passport,
 * with per-language data flags, and answers which pattern sets, dictionary and keyword files each
 * needs. The constructor chosen for each constant sets the flags: no arguments gives neither
 * dictionary nor keywords, a single boolean gives keywords only when true, and a file name gives a
 * dictionary under that name. The pattern predicates feed RecognitionData.loadPatterns, and the
 * group methods feed its dictionary loading.
 */
package com.mitavik.mobile.ocr4;

import java.util.EnumSet;
import java.util.Set;

public enum RecognitionLanguage implements IRecognitionLanguage {

    Undefined,
    Afrikaans,
    Albanian,
    Basque,
    Breton,
    Bulgarian("Bulgar", false),
    Byelorussian,
    Catalan,
    Chechen,
    CrimeanTatar,
    Croatian,
    Czech("Czech", true),
    Danish("Danish", true),
    Dutch("Dutch", true),
    DutchBelgian("Flemmish", false),
    English("English", true),
    Estonian("Eston", true),
    Fijian,
    Finnish("Finnish", true),
    French("French", true),
    German("German", true),
    GermanNewSpelling("GermanNS", false),
    Greek("Greek", true),
    Hawaiian,
    Hungarian,
    Icelandic,
    Indonesian("Indones", true),
    Irish,
    Italian("Italian", true),
    Kabardian,
    Latin,
    Latvian,
    Lithuanian,
    Macedonian,
    Malay,
    Maori,
    Mixed,
    Moldavian,
    Mongol,
    Norwegian,
    NorwegianBokmal("NorwBok", true),
    NorwegianNynorsk("NorwNyn", true),
    Ossetic,
    Polish("Polish", true),
    Portuguese("Portug", true),
    PortugueseBrazilian("Brazil", true),
    Provencal,
    RhaetoRomanic,
    Romanian,
    Russian("Russian", true),
    Samoan,
    Serbian,
    Slovak,
    Slovenian,
    Spanish("Spanish", true),
    Swahili,
    Swedish("Swedish", true),
    Tagalog,
    Tatar,
    Turkish("Turkish", true),
    Ukrainian("Ukrain", true),
    Welsh,
    Digits,
    WestEuropean("WestEuropean", true),
    ChineseSimplified(true),
    ChineseTraditional(true),
    Japanese(true),
    Korean(true),
    KoreanHangul(false),
    KoreanHanja(false),
    MRZ,
    Passport_RU("Passport_RU", false),
    Passport_RU_RegExp,
    Passport_RU_Numbers("Passport_RU_Numbers", false);
   
    public boolean isLanguagesGroup() {
        return LanguagesGroups.contains(this);
    }

    /**
     * Mixed maps to English and Russian, and Norwegian maps to its Bokmal and Nynorsk variants,
     * which carry dictionaries while Norwegian itself does not. Any other language, WestEuropean
     * included, maps to itself.
     */
    public static RecognitionLanguage[] getDictionaryLanguagesForGroup(RecognitionLanguage languagesGroup) {
        switch (languagesGroup) {
            case Mixed:
                return new RecognitionLanguage[] {
                    RecognitionLanguage.English,
                    RecognitionLanguage.Russian,
                };
            case WestEuropean:
                return new RecognitionLanguage[] {
                    languagesGroup,
                };
            case Norwegian:
                return new RecognitionLanguage[] {
                    RecognitionLanguage.NorwegianBokmal,
                    RecognitionLanguage.NorwegianNynorsk,    
                };
                
            default:
                return new RecognitionLanguage[] {
                    languagesGroup
                };
        }
    }

    public boolean isCjk() {
        return CjkLanguages.contains(this);
    }
    
    public boolean isKorean() {
        return KoreanLanguages.contains(this);
    }
    
    /**
     * This is true for every constant except Undefined, including the CJK, MRZ and passport modes;
     * RecognitionData drops European patterns itself when additional patterns are needed.
     */
    public boolean needEuropeanPatterns() {
        return this != Undefined;
    }
    
    public boolean needKoreanSpecificPatterns() {
        return this.isKorean();
    }
    
    /**
     * KoreanHanja is CJK but is excluded here so that it gets its own Hanja set, while Korean and
     * KoreanHangul still request the CJK set.
     */
    public boolean needCjkPatterns() {
        return this.isCjk() && this != KoreanHanja;
    }
    
    public boolean needKoreanHanjaPatterns() {
        return this == KoreanHanja;
    }
    
    public boolean needMRZPatterns() {
        return this == MRZ;
    }
    
    public boolean needPassportRuPatterns() {
        return (this == Passport_RU || this == Passport_RU_RegExp || this == Passport_RU_Numbers);
    }

    /**
     * Ids follow declaration order, so English, the sixteenth constant, gets 15, and inserting or
     * reordering constants changes the id of every later language. The special modes use fixed ids
     * instead, and MRZ and Passport_RU share 1024.
     */
    public int getLanguageId() {
        switch( this ) {
        case MRZ:
        case Passport_RU:
            return 1024;
        case Passport_RU_RegExp:
            return 1025;
        case Passport_RU_Numbers:
            return 1026;
        default:
            return ordinal();
        }
    }

    @Override
    public boolean hasDictionary() {
        return hasDictionary;
    }

    @Override
    public boolean hasKeywords() {
        return hasKeywords;
    }
    
    RecognitionLanguage() {
        hasDictionary = false;
        hasKeywords = false;
        this.fileName = name();
    }
    
    RecognitionLanguage(boolean hasKeywords)    {
        hasDictionary = false;
        this.hasKeywords = hasKeywords;
        this.fileName = name();
    }

    /**
     * Only this form sets hasDictionary, so a language has a dictionary exactly when it is
     * declared with a file name; getFileName then returns that name instead of name().
     */
    RecognitionLanguage( String fileName, boolean hasKeywords ) {
    	hasDictionary = true;
        this.hasKeywords = hasKeywords;
        this.fileName = fileName;
    }
    
    private boolean hasDictionary;
    private boolean hasKeywords;
    private String fileName;

    @Override
    public String getFileName() {
        return fileName;
    }

	/**
	 * These static sets are initialised only after every constant has been constructed, so the
	 * constructors must not read them; the predicates above read them only later.
	 */
	private static final Set<RecognitionLanguage> CjkLanguages = EnumSet.of(
	        RecognitionLanguage.ChineseSimplified,
	        RecognitionLanguage.ChineseTraditional,
	        RecognitionLanguage.Japanese,
	        RecognitionLanguage.Korean,
	        RecognitionLanguage.KoreanHanja,
	        RecognitionLanguage.KoreanHangul);

	private static final Set<RecognitionLanguage> KoreanLanguages = EnumSet.of(
			RecognitionLanguage.Korean,
			RecognitionLanguage.KoreanHanja,
			RecognitionLanguage.KoreanHangul);

    /**
     * Membership here, tested through isLanguagesGroup, is what makes the dictionary loader
     * replace a language with the result of getDictionaryLanguagesForGroup.
     */
    private static final Set<RecognitionLanguage> LanguagesGroups = EnumSet.of(
        RecognitionLanguage.Mixed,
        RecognitionLanguage.Norwegian,
        RecognitionLanguage.WestEuropean
    );
}
