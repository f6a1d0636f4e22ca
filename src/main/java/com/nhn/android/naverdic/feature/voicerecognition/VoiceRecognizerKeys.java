/*
 * Records VoiceRecognitionViewModel by fully qualified name, in a string the class annotation
 * marks as an identifier, plus a field whose type KeepFieldType preserves.
 */
package com.nhn.android.naverdic.feature.voicerecognition;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VoiceRecognizerKeys {
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionViewModel";

    @KeepFieldType
    public static VoiceRecognitionViewModel viewModel;
}
