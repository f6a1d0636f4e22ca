/*
 * Holds every setting for one recognition run: image resolution and processing flags, recognition
 * mode, multi-area search mode and region, barcode type bits, code page, placeholder letter,
 * confidence level and language choices. Public setters store or normalize values, and public
 * getters report them as set. Package-private "Internal" accessors build the effective view for
 * MICR mode: they add the MICR_MODE flag, swap the patterns file, replace user languages with the
 * single MICR language and hide the built-in languages. getAllRecognitionLanguages combines those
 * effective views and rejects having user and built-in languages at once.
 */
package com.mitavik.mobile.ocr4;

import com.mitavik.mobile.ocr4.layout.MocrImageRegion;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public final class RecognitionConfiguration {

	/**
	 * Never negative once set through setImageResolution, which clamps; starts at 0.
	 */
	private int _imageResolution;

	/**
	 * Holds only bits in USER_FLAGS_MASK; MICR_MODE is never stored here and is added on read by
	 * getImageProcessingOptionsInternal.
	 */
	private int _imageProcessingOptions;

	private RecognitionMode _recognitionMode;

	// MOCR group configurations

	private FindMultipleAreasMode _findMode;

	private MocrImageRegion _findTextCustomSearchRegion;

	// Barcode group configurations

	private int _barcodeTypes;

	private boolean _detectBarcodeOrientation;
	
	// Base recognition group configurations

	private CodePage _defaultCodePage;

	private char _unknownLetter;

	private RecognitionConfidenceLevel _confidenceLevel;

	/**
	 * Never null: the constructors and setRecognitionLanguages always leave an EnumSet here,
	 * possibly empty.
	 */
	private Set<RecognitionLanguage> _recognitionLanguages;

	/**
	 * Set together with _userLanguages by setUserRecognitionLanguages; may be null only while the
	 * user set is empty.
	 */
	private String _userPatternsDataFileName;

	private UserRecognitionLanguagesSet _userLanguages;

	/**
	 * When true, the Internal accessors report MICR settings in place of the user and built-in
	 * language settings.
	 */
	private boolean _isMicrModeEnabled;

	private IRecognitionLanguage _micrLanguage;

	/**
	 * disableMicrMode leaves this value in place, so getMicrPatternsDataFileName still returns it
	 * after MICR mode is turned off.
	 */
	private String _micrPatternsDataFileName;

	private int _findTextExtendedOptions;

	/**
	 * Not assigned by the default constructor, so it starts at 0.
	 */
	private int _europeanVerticalRotation;

	public RecognitionConfiguration() {
		_imageResolution                = 0;
		_imageProcessingOptions         = 0;
		_recognitionMode                = RecognitionMode.FULL;

		_findMode                       = FindMultipleAreasMode.FMA_Central;
		_findTextCustomSearchRegion     = null;

		// All 20 barcode type bits set
		_barcodeTypes					= 0xFFFFF;
		_detectBarcodeOrientation		= true;

		_defaultCodePage                = CodePage.UTF8;
		_unknownLetter                  = '^';
		_confidenceLevel                = RecognitionConfidenceLevel.LEVEL3;
		_recognitionLanguages           = EnumSet.of(RecognitionLanguage.English);
		_userPatternsDataFileName       = null;
		_userLanguages                  = new UserRecognitionLanguagesSet();
		_isMicrModeEnabled              = false;
		_micrLanguage                   = null;
		_micrPatternsDataFileName       = null;

		_findTextExtendedOptions = 0;
	}

	/**
	 * Copies field by field; the built-in language set and the user set are duplicated, while
	 * region, MICR language and strings are shared references.
	 */
	public RecognitionConfiguration(RecognitionConfiguration configuration)
	{
		_imageResolution                = configuration._imageResolution;
		_imageProcessingOptions         = configuration._imageProcessingOptions;
		_recognitionMode                = configuration._recognitionMode;

		_findMode                       = configuration._findMode;
		_europeanVerticalRotation		= configuration._europeanVerticalRotation;
		_findTextCustomSearchRegion     = configuration._findTextCustomSearchRegion;

		_barcodeTypes					= configuration._barcodeTypes;
		_detectBarcodeOrientation		= configuration._detectBarcodeOrientation;

		_defaultCodePage                = configuration._defaultCodePage;
		_unknownLetter                  = configuration._unknownLetter;
		_confidenceLevel                = configuration._confidenceLevel;
		// The source set is always an EnumSet, so copyOf works here even when it is empty.
		_recognitionLanguages           = EnumSet.copyOf(configuration._recognitionLanguages);
		_userPatternsDataFileName       = configuration._userPatternsDataFileName;
		_userLanguages                  = (UserRecognitionLanguagesSet)configuration._userLanguages.clone();
		_isMicrModeEnabled              = configuration._isMicrModeEnabled;
		_micrLanguage                   = configuration._micrLanguage;
		_micrPatternsDataFileName       = configuration._micrPatternsDataFileName;

		_findTextExtendedOptions = configuration._findTextExtendedOptions;
	}

	/**
	 * Each constant carries an int identifier, read inside the package through getCodePage.
	 */
	public enum CodePage {
		ARABIC(1256),
		ARABIC_ISO(28596),
		BALTIC_ISO(28594),
		CYRILLIC(1251),
		CYRILLIC_ISO(28595),
		EASTERN_EUROPEAN(1250),
		EASTERN_EUROPEAN_ISO(28592),
		GREEK_ISO(28597),
		HEBREW_ISO(28598),
		JAPAN_SJIS(932),
		LATIN(1252),
		LATIN5_ISO(28599),
		LATIN_ISO(28591),
		TURKISH_ISO(28593),
		US_MSDOS(437),
		UTF8(65001);

		private final int _codePage;

		private CodePage(int codePage) {
			_codePage = codePage;
		}

		final int getCodePage() {
			return _codePage;
		}
	}

	public enum RecognitionMode {
		FAST,
		FULL
	};

	public enum RecognitionConfidenceLevel {
		LEVEL0, LEVEL1, LEVEL2, LEVEL3, LEVEL4
	}
	
	public enum FindMultipleAreasMode {
		FMA_All,
		FMA_Central,
		FMA_OneZone
	}
	
	/**
	 * Bit flags combined with OR; MICR_MODE is package-private and left out of USER_FLAGS_MASK, so
	 * only enableMicrMode can make it appear.
	 */
	public static final class ImageProcessingOptions
	{
		public static final int DEFAULT                        = 0x0;
		public static final int DISABLE_DESKEW                 = 0x1;
		public static final int DETECT_PAGE_ORIENTATION        = 0x2;
		public static final int HAS_CJK                        = 0x10;
		public static final int FIND_ALL_TEXT                  = 0x20;
		public static final int IS_EUROPEAN_WITH_SOME_CJK      = 0x40;
		public static final int PROHIBIT_VERTICAL_CJK_TEXT     = 0x80;
		static final int MICR_MODE                     = 0x100;
		public static final int BUILD_WORDS_INFO               = 0x200;
		public static final int PREBUILD_WORDS_INFO            = 0x400;
		public static final int USE_OLD_BINARIZATION           = 0x800;
		public static final int DETECT_TEXT_COLOR              = 0x1000;
		
		// Flags that callers are allowed to set
		private static final int USER_FLAGS_MASK              = DISABLE_DESKEW
				| DETECT_PAGE_ORIENTATION
				| HAS_CJK
				| FIND_ALL_TEXT
				| IS_EUROPEAN_WITH_SOME_CJK
				| PROHIBIT_VERTICAL_CJK_TEXT
				| BUILD_WORDS_INFO
				| PREBUILD_WORDS_INFO
				| USE_OLD_BINARIZATION
				| DETECT_TEXT_COLOR;
	}

	/**
	 * Bit flags combined with OR; the 20 single-bit types run from 0x1 to 0x80000, so their union
	 * is 0xFFFFF, the constructor default.
	 */
	public static final class BarcodeType {
		/// No barcodes will be recognized.
		public static final int UNRECOGNIZED	= 0x00000000;
		/// CODE 39
		public static final int CODE39			= 0x00000001;
		/// Interleaved 2 of 5
		public static final int INTERLEAVED25	= 0x00000002;
		/// EAN13
		public static final int EAN13			= 0x00000004;
		/// CODE128
		public static final int CODE128			= 0x00000008;
		///	EAN 8
		public static final int EAN8			= 0x00000010;
		/// PDF417
		public static final int PDF417			= 0x00000020;
		/// Codabar
		public static final int CODABAR			= 0x00000040;
		/// UPCE
		public static final int UPCE			= 0x00000080;
		/// Industrial 2 of 5 codes
		public static final int INDUSTRIAL25	= 0x00000100;
		/// IATA 2 of 5 codes
		public static final int IATA25			= 0x00000200;
		/// Matrix 25
		public static final int MATRIX25		= 0x00000400;
		/// CODE93
		public static final int CODE93			= 0x00000800;
		/// Postnet 5 barcode.
		public static final int POSTNET			= 0x00001000;
		/// UCC/EAN128
		public static final int UCC128			= 0x00002000;
		/// Patch
		public static final int PATCH			= 0x00004000;
		/// AZTEC. 2D-barcode
		public static final int AZTEC			= 0x00008000;
		/// Datamatrix. 2D-barcode
		public static final int DATAMATRIX		= 0x00010000;
		/// QR Code. 2D-barcode
		public static final int QRCODE			= 0x00020000;
		/// UPCA
		public static final int UPCA			= 0x00040000;
		/// MAXICODE. 2D-barcode
		public static final int MAXICODE		= 0x00080000;
		
		/// Enables recognition of all supported linear (1D) barcode types.
		public static final int ANY1D			= CODE39 | INTERLEAVED25 | EAN13 |  EAN8 | CODE128
				| CODABAR 	| UPCE | UPCA | INDUSTRIAL25 | IATA25 | MATRIX25 | CODE93 
				| POSTNET  | UCC128  
				| PATCH ;
		/// Enables recognition of supplemental barcodes that can be attached to some types of primary barcodes.
		public static final int ANY1D_WITH_SUPPLEMENT = EAN13 | EAN8 | UPCA | UPCE;
		/// Enables recognition of all supported 2D barcode types.
		public static final int SQUARE2D		= QRCODE | AZTEC | MAXICODE | DATAMATRIX;
	};
	
	// Setters and getters

	public void setImageResolution(int imageResolution) {
		// Negative input becomes 0, for example -5 is stored as 0; other values are kept as given.
		_imageResolution = imageResolution < 0 ? 0 : imageResolution;
	}

	public int getImageResolution() {
		return _imageResolution;
	}

	public void setImageProcessingOptions(int imageProcessingOptions) {
		// Bits outside the mask are dropped silently: 0x103 is stored as 0x3, because 0x100 is
		// MICR_MODE.
		_imageProcessingOptions = imageProcessingOptions & ImageProcessingOptions.USER_FLAGS_MASK;
	}

	public int getImageProcessingOptions() {
		return _imageProcessingOptions;
	}
	
	/**
	 * Effective flags for recognition: stored 0x1 with MICR mode on yields 0x101; with it off the
	 * stored value is returned unchanged.
	 */
	int getImageProcessingOptionsInternal() {
		int imageProcessingOptions = _imageProcessingOptions;
		
		if (_isMicrModeEnabled) {
			imageProcessingOptions |= ImageProcessingOptions.MICR_MODE;
		}
		
		return imageProcessingOptions;
	}

	public void setRecognitionMode(RecognitionMode recognitionMode) {
		_recognitionMode = recognitionMode;
	}

	public RecognitionMode getRecognitionMode() {
		return _recognitionMode;
	}

	public boolean getProhibitVerticalText() {
		return (_imageProcessingOptions & ImageProcessingOptions.PROHIBIT_VERTICAL_CJK_TEXT) != 0;
	}

	/**
	 * Sets or clears only this one bit and keeps all other stored flags.
	 */
	public void setProhibitVerticalText(boolean prohibit) {
		if (prohibit) {
			_imageProcessingOptions |= ImageProcessingOptions.PROHIBIT_VERTICAL_CJK_TEXT;
		} else {
			_imageProcessingOptions &= ~ImageProcessingOptions.PROHIBIT_VERTICAL_CJK_TEXT;
		}
	}
	
	public int getVerticalEuropeanRotation(){
		return _europeanVerticalRotation;
	}
	
	public void setVerticalEuropeanRotation(int newValue){
		_europeanVerticalRotation = newValue;
	}
	
	public int getFindTextExtendedOptions() {
		return _findTextExtendedOptions;
	}
	
	public void setFindTextExtendedOptions(int findTextExtendedOptions) {
		_findTextExtendedOptions = findTextExtendedOptions;
	}
	
	public void setFindMultipleAreasMode(FindMultipleAreasMode findMode) {
		_findMode = findMode;
	}
	
	public FindMultipleAreasMode getFindMultipleAreasMode() {
		return _findMode;
	}
	
	public void setFindTextCustomSearchRegion(MocrImageRegion findTextCustomSeachRegion) {
		_findTextCustomSearchRegion = findTextCustomSeachRegion;
	}
	
	public MocrImageRegion getFindTextCustomSearchRegion() {
		return _findTextCustomSearchRegion;
	}

	/**
	 * No masking here, unlike the processing options: any int, including bits above 0xFFFFF, is
	 * stored as given.
	 */
	public void setBarcodeTypes(int barcodeTypes) { _barcodeTypes = barcodeTypes; }
	public int getBarcodeTypes() { return _barcodeTypes; }

	public void setDetectBarcodeOrientation(boolean detectBarcodeOrientation) { _detectBarcodeOrientation = detectBarcodeOrientation; }
	public boolean getDetectBarcodeOrientation() { return _detectBarcodeOrientation; }

	public void setDefaultCodePage(CodePage defaultCodePage)
	{
		// Explicit check keeps the field non-null so getDefaultCodePage never returns null.
		if (defaultCodePage == null) {
			throw new NullPointerException("defaultCodePage is null.");
		}
		_defaultCodePage = defaultCodePage;
	}

	public CodePage getDefaultCodePage() {
		return _defaultCodePage;
	}
	
	public void setUnknownLetter(char unknownLetter) {
		_unknownLetter = unknownLetter;
	}
	
	public char getUnknownLetter() {
		return _unknownLetter;
	}

	public void setRecognitionConfidenceLevel(RecognitionConfidenceLevel confidenceLevel) {
		_confidenceLevel = confidenceLevel;
	}

	public RecognitionConfidenceLevel getRecognitionConfidenceLevel() {
		return _confidenceLevel;
	}

	public void setRecognitionLanguages(Set<RecognitionLanguage> recognitionLanguages)
	{
		if (recognitionLanguages == null) {
			throw new NullPointerException("recognitionLanguages is null.");
		}
		// EnumSet.copyOf on an empty collection that is not an EnumSet throws
		// IllegalArgumentException, so an empty input takes the noneOf path instead.
		if (recognitionLanguages.size() > 0) {
			_recognitionLanguages = EnumSet.copyOf(recognitionLanguages);
		} else {
			_recognitionLanguages = EnumSet.noneOf(RecognitionLanguage.class);
		}
	}

	public Set<RecognitionLanguage> getRecognitionLanguages() {
		// Returns a copy, so changes by the caller do not reach this configuration.
		return EnumSet.copyOf(_recognitionLanguages);
	}

	Set<RecognitionLanguage> getRecognitionLanguagesInternal() {
		// Returns the stored set itself when MICR mode is off, so changes by the caller do reach
		// this configuration; with MICR mode on it returns a new empty set.
		return _isMicrModeEnabled ? EnumSet.noneOf(RecognitionLanguage.class) : _recognitionLanguages;
	}

	/**
	 * Fields are assigned only after both checks and the full conversion succeed, so a throw,
	 * including one from a null element in the loop, leaves the previous user settings intact.
	 */
	public void setUserRecognitionLanguages(
			String userPatternsDataFileName, Collection<IRecognitionLanguage> userLanguages) throws NullPointerException {
		if (userLanguages == null) {
			throw new NullPointerException("userLanguages is null.");
		}

		// A null file name is allowed only with an empty collection, which clears the user
		// languages.
		if (userPatternsDataFileName == null && !userLanguages.isEmpty()) {
			throw new NullPointerException("userPatternsDataFileName is null while userLanguages is not null.");
		}

		UserRecognitionLanguagesSet userLanguagesSet = new UserRecognitionLanguagesSet();
		for (IRecognitionLanguage language : userLanguages) {
			// Each language is rebuilt as a UserRecognitionLanguage from its id and file name, so
			// the stored set does not hold the caller's objects.
			userLanguagesSet.add(new UserRecognitionLanguage(language.getLanguageId(), language.getFileName()));
		}

		_userPatternsDataFileName = userPatternsDataFileName;
		_userLanguages = userLanguagesSet;
	}

	public String getUserPatternsDataFileName() {
		return _userPatternsDataFileName;
	}

	public Collection<UserRecognitionLanguage> getUserRecognitionLanguages() {
		return _userLanguages.getUserRecognitionLanguageCollection();
	}

	/**
	 * Both arguments are checked before any field changes, so a failing call leaves MICR mode as
	 * it was.
	 */
	public void enableMicrMode(String micrPatternsDataFileName, IRecognitionLanguage micrLanguage) throws NullPointerException {
		if (micrLanguage == null) {
			throw new NullPointerException("micrLanguage is null.");
		}

		if (micrPatternsDataFileName == null) {
			throw new NullPointerException("micrPatternsDataFileName is null.");
		}

		_isMicrModeEnabled = true;
		_micrLanguage = micrLanguage;
		_micrPatternsDataFileName = micrPatternsDataFileName;
	}

	/**
	 * The built-in and user language settings were never touched by enableMicrMode, so they take
	 * effect again as soon as the flag is cleared.
	 */
	public void disableMicrMode() {
		_isMicrModeEnabled = false;
		_micrLanguage = null;
	}

	public boolean isMicrModeEnabled() {
		return _isMicrModeEnabled;
	}

	public IRecognitionLanguage getMicrLanguage() {
		return _micrLanguage;
	}

	public String getMicrPatternsDataFileName() {
		return _micrPatternsDataFileName;
	}

	String getUserPatternsDataFileNameInternal() {
		// With MICR mode on this returns the MICR patterns file even if a user patterns file is
		// set.
		return _isMicrModeEnabled ? _micrPatternsDataFileName : _userPatternsDataFileName;
	}

	/**
	 * In MICR mode a new one-element set is built on each call from the MICR language; otherwise
	 * the stored user set itself is returned.
	 */
	UserRecognitionLanguagesSet getUserRecognitionLanguagesInternal() {
		UserRecognitionLanguagesSet set;

		if (_isMicrModeEnabled) {
			set = new UserRecognitionLanguagesSet();
			set.add(new UserRecognitionLanguage(_micrLanguage.getLanguageId(), _micrLanguage.getFileName()));
		} else {
			set = _userLanguages;
		}

		return set;
	}

	/**
	 * Throws when the effective user set is non-empty while the effective built-in set is not empty.
	 * MICR mode hides the built-in set. The default English set must therefore be cleared with an
	 * empty set before user languages are used.
	 */
	Set<IRecognitionLanguage> getAllRecognitionLanguages() {
		// Examples: the default configuration has no user languages and yields {English}; adding
		// one user language while English is still set throws; with MICR mode on the built-in set
		// reads as empty, so the MICR language alone is returned.
		Set<IRecognitionLanguage> languages = new HashSet<IRecognitionLanguage>();

		UserRecognitionLanguagesSet userLanguages = getUserRecognitionLanguagesInternal();
		if (userLanguages.size() > 0) {
			// We use only user-languages here. Check for case of wrong configuration.
			if (getRecognitionLanguagesInternal().size() != 0) {
				throw new IllegalStateException("Wrong configuration: user-provided languages disable built-in languages.");
			}

			languages.addAll(userLanguages);
		} else {
			// If the built-in set is empty as well, the result is an empty set and no exception is
			// thrown.
			languages.addAll(getRecognitionLanguagesInternal());
		}

		return languages;
	}
}
