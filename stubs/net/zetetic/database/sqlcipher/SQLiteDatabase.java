package net.zetetic.database.sqlcipher;

import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import java.io.File;

/**
 * Stands in for SQLCipher for Android's database (net.zetetic:sqlcipher-android, whose native code
 * is built for devices only): the members VeltaTorDatabase calls, over the platform SQLite. The
 * password is not used, so a pack is a plain SQLite file here.
 */
public final class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler, Object databaseHook) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), factory,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, errorHandler));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public void releaseReference() {
        db.releaseReference();
    }
}
