/*
 * Room database with one entity, RecognizedResultInfo, at schema version 1; its rows are reached
 * through the recognizedResultDao accessor that Room implements.
 */
package com.nhn.android.naverdic.module.melveza.db.databases;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.recognition.data.RecognizedResultDao;
import app.ocr.result.RecognizedResultInfo;
import androidx.annotation.Nullable;

/**
 * With exportSchema false, Room writes no schema JSON file at build time.
 */
@Database ( entities = {RecognizedResultInfo.class}, version = 1, exportSchema = false)
        public abstract class MelveZaDatabase extends RoomDatabase {
    @Nullable
    public abstract RecognizedResultDao recognizedResultDao();
}
