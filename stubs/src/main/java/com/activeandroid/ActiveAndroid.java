/* Stand-in for ActiveAndroid's ActiveAndroid class, written for this project from the apps' calls; not the original library. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the SQLite database that holds the apps' models, in the app's database folder. Each
 * model's table is created the first time that model is used.
 */
public final class ActiveAndroid {

    static final String DATABASE_NAME = "activeandroid.db";

    private static SQLiteDatabase database;
    private static final Set<String> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens (creating it if needed) the database; call once, before any model is used. A second
     * call closes the database opened by the first and opens it again for the given context.
     */
    public static synchronized void initialize(Context context) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        createdTables.clear();
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * The open database, with the table of the given model created if it did not exist yet.
     */
    static synchronized SQLiteDatabase database(TableInfo table) {
        if (database == null || !database.isOpen()) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        if (!createdTables.contains(table.getName())) {
            database.execSQL(table.createTableSql());
            createdTables.add(table.getName());
        }
        return database;
    }
}
