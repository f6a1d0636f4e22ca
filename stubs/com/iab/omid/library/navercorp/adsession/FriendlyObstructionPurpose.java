package com.iab.omid.library.navercorp.adsession;

/** Stand-in for the OM SDK's enum of this name (not served): the values the ad SDK names. */
public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
