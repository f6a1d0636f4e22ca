// Stand-in for the on-device OCR engine's recognition languages (part of the engine's Java layer,
// absent from the tree and not served). Only the languages the app names.
package com.mitavik.mobile.rtr;

public enum Language {
	Albanian,
	ChineseSimplified,
	Czech,
	Dutch,
	English,
	French,
	German,
	Hungarian,
	Indonesian,
	Italian,
	Japanese,
	Korean,
	Latin,
	Polish,
	Portuguese,
	Romanian,
	Spanish,
	Swahili,
	Swedish,
	Turkish
}
