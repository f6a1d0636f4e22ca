package com.iab.omid.library.navercorp.adsession.media;

/** Stand-in for the OM SDK's enum of this name (not served): the values the ad SDK names. */
public enum PlayerState {
    NORMAL, FULLSCREEN
}
