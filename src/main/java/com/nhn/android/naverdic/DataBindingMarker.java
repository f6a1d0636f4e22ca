package com.nhn.android.naverdic;

import androidx.databinding.BindingBuildInfo;

/**
 * Marker class carrying the data binding annotation.
 */
@BindingBuildInfo
public class DataBindingMarker {

}
