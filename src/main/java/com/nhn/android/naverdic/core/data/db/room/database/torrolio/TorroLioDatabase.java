package com.nhn.android.naverdic.core.data.db.room.database.torrolio;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.torrolio.TorroLioDao;
import app.dict.torrolio.TorroLioEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Version 1 without schema export; changing TorroLioEntity needs a version bump and a migration.
 */
@Database(entities = {TorroLioEntity.class}, version = 1, exportSchema = false)
public abstract class TorroLioDatabase extends RoomDatabase {
    @NotNull
    public abstract TorroLioDao getTorroLioDao();
}
