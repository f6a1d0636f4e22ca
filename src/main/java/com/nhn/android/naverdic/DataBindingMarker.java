package com.nhn.android.naverdic;

import androidx.databinding.e_2;

/**
 * Marker class carrying the data binding annotation.
 */
@e_2
public class DataBindingMarker {

}
