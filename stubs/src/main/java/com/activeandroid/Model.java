/* Stand-in for ActiveAndroid's Model class, written for this project from the apps' calls; not the original library. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base class of the stored models. A subclass carries @Table, its stored fields carry @Column,
 * and it needs a no-argument constructor so loaded rows can be built.
 */
public abstract class Model {

    /** The row's Id; null until the model is first saved. */
    Long id;

    public Long getId() {
        return id;
    }

    /**
     * Inserts the model when it has no id yet, otherwise updates its row (inserting it again
     * under the same id if the row is gone). Returns the id.
     */
    public Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.database(table);
        ContentValues values = table.toValues(this);
        if (id != null) {
            int updated = db.update(table.getName(), values, TableInfo.ID + " = ?",
                    new String[] { id.toString() });
            if (updated > 0) {
                return id;
            }
            values.put(TableInfo.ID, id);
        }
        id = db.insertOrThrow(table.getName(), TableInfo.ID, values);
        return id;
    }

    /**
     * Removes the model's row; does nothing for a model that was never saved.
     */
    public void delete() {
        if (id == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.database(table).delete(table.getName(), TableInfo.ID + " = ?",
                new String[] { id.toString() });
    }
}
