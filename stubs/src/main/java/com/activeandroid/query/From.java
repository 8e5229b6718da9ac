/* Stand-in for ActiveAndroid's From query part, written for this project from the apps' calls; not the original library. */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A query on one model's table. Arguments of where are bound as SQL parameters, never put into
 * the SQL text; a Boolean binds as 1/0 and a Date as its milliseconds.
 */
public class From {

    private final Class<? extends Model> type;
    private String where;
    private final List<Object> whereArgs = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    /**
     * Keeps the rows matching the clause, whose ? placeholders take args in order.
     */
    public From where(String clause, Object... args) {
        where = clause;
        if (args != null) {
            Collections.addAll(whereArgs, args);
        }
        return this;
    }

    /**
     * Orders the rows by the given SQL ordering, e.g. "date DESC".
     */
    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) TableInfo.query(type, where, whereArgs.toArray(), orderBy, null);
    }

    /**
     * The first matching row, or null when no row matches.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<Model> rows = TableInfo.query(type, where, whereArgs.toArray(), orderBy, "1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }
}
