package com.nhncorp.nelo2.android;

/** Stands in for the NELO2 log SDK's send modes (com.nhncorp.nelo2, not served). */
public enum NeloSendMode {
    ALL, ONLY_WIFI_WITH_FILE_SAVE, ONLY_WIFI_WITHOUT_FILE_SAVE
}
