/*
 * Recognizes text in a single bitmap through an ocr4 recognition manager and converts the
 * resulting layout into TextBlock, TextLine and CharInfo arrays. The object is its own text
 * recognition and processing settings. Languages, thread count and area of interest are stored
 * here, and a change to any of them closes the cached manager through invalidate. recognizeText
 * builds the manager lazily from the current settings, so a change takes effect on the next call.
 * Null arguments and a bad area of interest throw. Failures during recognition go to the
 * callback's onError, and the method then returns null.
 */
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.mitavik.mobile.ocr4.BadLicenseException;
import com.mitavik.mobile.ocr4.RecognitionConfiguration;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrPrebuiltLayoutInfo;
import com.mitavik.mobile.ocr4.layout.MocrTextBlock;
import com.mitavik.mobile.ocr4.layout.MocrTextLine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

class RecognitionCoreAPI implements IRecognitionCoreAPI, IRecognitionCoreAPI.TextRecognitionSettings, IRecognitionCoreAPI.ProcessingSettings {
	private EngineImpl engine;
	private HashSet<RecognitionLanguage> languages;
	private RecognitionManager recognitionManager;
	/**
	 * Zero means one thread per available processor when the manager is built.
	 */
	private int numberOfProcessingThreads = 0;
	/**
	 * A private copy of the caller's Rect, made in setAreaOfInterest, so later edits to the
	 * caller's object do not change it.
	 */
	private Rect areaOfInterest;
	/**
	 * Rebuilt together with the manager so the two stay in step; null means the whole image is
	 * recognized.
	 */
	private MocrImageRegion imageRegion;

	RecognitionCoreAPI(EngineImpl engine) {
		this.engine = engine;
		languages = new HashSet<RecognitionLanguage>(1);
		// English is used until setRecognitionLanguage replaces the set.
		languages.add(RecognitionLanguage.English); // Default
	}
	
	@Override
	public TextBlock[] recognizeText( Bitmap image, final TextRecognitionCallback callback) {
		if (image == null)
			throw new IllegalArgumentException("The 'image' argument is null");
		if (callback == null)
			throw new IllegalArgumentException("The 'callback' argument is null");

		// Runs on every call, even when the cached manager is reused, because a rectangle that is
		// valid for one bitmap can exceed a smaller one.
		checkAreaOfInterest(image.getWidth(), image.getHeight());
		try {
			if (recognitionManager == null) {
				RecognitionConfiguration recognitionConfiguration = new RecognitionConfiguration();
				recognitionConfiguration.setRecognitionLanguages(languages);
				
				recognitionConfiguration.setImageResolution(0);
				recognitionConfiguration.setImageProcessingOptions(2);
				recognitionConfiguration.setRecognitionConfidenceLevel(RecognitionConfiguration.RecognitionConfidenceLevel.LEVEL3);

				recognitionManager = engine.instance().getRecognitionManager(recognitionConfiguration);
				// For example, a value of 0 on a device with 8 processors gives 8 threads, and a
				// value of 4 gives 4.
				recognitionManager.setRecognizerThreadsCount( numberOfProcessingThreads > 0 ? numberOfProcessingThreads : Runtime.getRuntime().availableProcessors() );
				ArrayList<Rect> rects = new ArrayList<Rect>(1);
				if (areaOfInterest == null)
					imageRegion = null;
				else
				{
					rects.add(areaOfInterest);
					imageRegion = new MocrImageRegion(rects);
				}
			}

			final TextRecognitionCallback progressCallback = callback;
			RecognitionManager.RecognitionCallback recognitionCallback = new RecognitionManager.RecognitionCallback() {

				@Override
				public boolean onRecognitionProgress(int progress,
						RecognitionManager.RecognitionWarning warning) {
					// Warning values that the switch does not handle reach the callback as null.
					IRecognitionCoreAPI.Warning w = null;
					switch (warning) {
					case SlowRecognition:
						w = IRecognitionCoreAPI.Warning.RecognitionIsSlow;
						break;
					case ProbablyBadImage:
						w = IRecognitionCoreAPI.Warning.ProbablyLowQualityImage;
						break;
					case ProbablyWrongLanguages:
						w = IRecognitionCoreAPI.Warning.ProbablyWrongLanguage;
						break;
					case SureWrongLanguages:
						w = IRecognitionCoreAPI.Warning.WrongLanguage;
						break;
					case SmallTextSize:
						w = IRecognitionCoreAPI.Warning.TextTooSmall;
						break;
					}
					// The callback's return value is handed back to the manager unchanged.
					return progressCallback.onProgress(progress, w);
				}

				@Override
				public void onRotationTypeDetected(RecognitionManager.RotationType type)
				{
					// Rotation is converted to degrees: counterclockwise gives 90, upside down
					// 180, clockwise 270, and any other type 0.
					int degrees = 0;
					switch (type) {
					case COUNTERCLOCKWISE:
						degrees = 90;
						break;
					case CLOCKWISE:
						degrees = 270;
						break;
					case UPSIDE_DOWN:
						degrees = 180;
						break;
					}
					progressCallback.onTextOrientationDetected(degrees);
				}

				@Override
				public void onPrebuiltWordsInfoReady(MocrPrebuiltLayoutInfo layoutInfo) {
					// nothing to do
				}
			};
			MocrLayout layout = recognitionManager.recognizeText(
					image,
					imageRegion,
					recognitionCallback);
			// A null layout falls through to return null without calling onError.
			if (layout != null) {
				Collection<MocrTextBlock> srcTextBlocks = layout.getTextBlocks();
				TextBlock[] textBlocks = new TextBlock[srcTextBlocks.size()];
				int textBlockIndex = 0;

				for (MocrTextBlock srcTextBlock : srcTextBlocks) {
					Collection<MocrTextLine> srcTextLines = srcTextBlock.getTextLines();
					TextLine[] textLines = new TextLine[srcTextLines.size()];
     				int textLineIndex = 0;

					for (MocrTextLine srcTextLine : srcTextLines) {
						Collection<MocrCharacter> srcCharacters = srcTextLine.getCharacters();
						// Each character appends its text and one CharInfo in the same order, so
						// the line text and the charInfo array follow the same sequence.
						StringBuilder text = new StringBuilder(srcCharacters.size());
						CharInfo[] charInfo = new CharInfo[srcCharacters.size()];
						int charIndex = 0;

						for (MocrCharacter srcChar : srcCharacters) {
							text.append(srcChar.getUnicode());
							Rect rect = srcChar.getRect();
							charInfo[charIndex++] = new CharInfo(
									srcChar.getColor(),
									srcChar.getBgColor(),
									rect,
									rectToQuad(rect),
									srcChar.getAttributes());
						}
 
						Rect rect = srcTextLine.getRect();
						textLines[textLineIndex++] = new TextLine(
								text.toString(),
								rect,
								rectToQuad(rect),
								charInfo);
					}
					TextBlock block = new TextBlock(textLines);
					textBlocks[textBlockIndex++] = block;
				}
				return textBlocks;
			}
		}
		catch (BadLicenseException e ) {
			// License failures are wrapped in the public Engine.LicenseException, so callers never
			// see the ocr4 type.
			callback.onError(new Engine.LicenseException(e.getMessage()));
		}
		catch (Exception e) {
			// Any other failure is reported rather than thrown, and the method then returns null.
			callback.onError(e);
		}
		return null;
	}

	@Override
	public void close()
	{
		if (recognitionManager != null) {
			recognitionManager.close();
			recognitionManager = null;
		}
	}
	
	/**
	 * Package-private twin of close, used by the setters to force a rebuild on the next
	 * recognizeText.
	 */
	void invalidate() {
		if (recognitionManager != null) {
			recognitionManager.close();
			recognitionManager = null;
		}
	}

	@Override
	public int getProcessingThreadsCount() {
		return numberOfProcessingThreads;
	}

	@Override
	public void setProcessingThreadsCount(int value) {
		// Accepts 0 to 64 inclusive; setting the current value again keeps the cached manager.
		if (value < 0 || value > 64)
			throw new IllegalArgumentException("EXPECTED threadsCount >= 0 AND threadsCount <= 64");
		if (numberOfProcessingThreads != value) {
			numberOfProcessingThreads = value;
			invalidate();
		}
	}

	@Override
	public ProcessingSettings getProcessingSettings() {
		return this;
	}

	@Override
	public void setRecognitionLanguage(Language... language) {
		HashSet<RecognitionLanguage> languages = createSetOfRecognitionLanguages(language);
		// An empty array is rejected so the manager is never built without languages; duplicate
		// languages collapse in the set. This setter invalidates even when the set is unchanged.
		if (languages.size() == 0) {
			throw new IllegalArgumentException();
		}
		this.languages = languages;
		invalidate();
	}

	@Override
	public void setAreaOfInterest(Rect areaOfInterest) {
		// Invalidates only on a real change: null to a rect, a rect to null, or a rect with
		// different coordinates. An equal rectangle keeps the cached manager.
		if (this.areaOfInterest != null && !this.areaOfInterest.equals(areaOfInterest) || this.areaOfInterest == null && areaOfInterest != null) {
			this.areaOfInterest = areaOfInterest == null ? null : new Rect(areaOfInterest);
			invalidate();
		}
	}

	@Override
	public TextRecognitionSettings getTextRecognitionSettings() {
		return this;
	}
	
	public static HashSet<RecognitionLanguage> createSetOfRecognitionLanguages(
			Language... language) {
		HashSet<RecognitionLanguage> set = new HashSet<RecognitionLanguage>(
			language.length);
		for (Language l : language) {
			switch (l) {
			case Belarusian:
				// The recognition core names this language differently
				set.add(RecognitionLanguage.Byelorussian);
				break;
			default:
				// Other languages are matched by constant name, and valueOf throws
				// IllegalArgumentException if ocr4 has no constant with that name.
				set.add(RecognitionLanguage.valueOf(l.name()));
			}
		}
		return set;
	}
	
	/**
	 * Corners go bottom-left, top-left, top-right, bottom-right. For example, Rect(10,20,30,40)
	 * gives (10,40), (10,20), (30,20), (30,40).
	 */
	private static Point[] rectToQuad( final Rect r ) {
		Point[] q = {
				new Point(r.left, r.bottom),
				new Point(r.left, r.top),
				new Point(r.right,r.top),
				new Point(r.right, r.bottom)
		};
		return q;
	}
	
	private void checkAreaOfInterest(final int width, final int height) {
		// The rectangle must be non-empty and inside the image, and right and bottom may equal the
		// width and height because they are exclusive. On a 640x480 bitmap, Rect(0,0,640,480)
		// passes, while Rect(0,0,641,480) fails, and so does any rectangle with left equal to
		// right.
		if( this.areaOfInterest != null &&
			(this.areaOfInterest.left < 0 ||
			(this.areaOfInterest.left >= this.areaOfInterest.right) ||
			(this.areaOfInterest.right > width) ||
			(this.areaOfInterest.top < 0) ||
			(this.areaOfInterest.top >= this.areaOfInterest.bottom) ||
			(this.areaOfInterest.bottom > height)) )
			throw new IllegalArgumentException("Illegal area of interest");
	}
}
