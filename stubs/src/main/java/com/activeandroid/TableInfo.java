/* Stand-in for ActiveAndroid's table mapping, written for this project from the apps' calls; not the original library. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How a Model subclass maps to its table: the table name from @Table and one column per @Column
 * field, plus the "Id" primary key. Only query(...) is meant for use outside this library.
 */
public final class TableInfo {

    static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> tables = new ConcurrentHashMap<>();

    private final Class<? extends Model> type;
    private final String name;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        this.type = type;
        this.name = table.name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                sqlType(field.getType());
                field.setAccessible(true);
                if (!columns.containsKey(column.name())) {
                    columns.put(column.name(), field);
                }
            }
        }
    }

    static TableInfo of(Class<? extends Model> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tables.put(type, info);
        }
        return info;
    }

    /**
     * Loads the rows of the given model's table that match the where clause (null for all), with
     * its arguments bound as parameters, in the given order (null for none), at most limit rows
     * (null for no limit).
     */
    public static List<Model> query(Class<? extends Model> type, String where, Object[] whereArgs,
            String orderBy, String limit) {
        TableInfo table = of(type);
        Cursor cursor = ActiveAndroid.database(table).query(table.name, null, where,
                toSqlArgs(whereArgs), null, null, orderBy, limit);
        List<Model> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                models.add(table.load(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    String getName() {
        return name;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(", ").append(column.getKey()).append(' ')
                    .append(sqlType(column.getValue().getType()));
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            String key = column.getKey();
            Object value = get(column.getValue(), model);
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof String) {
                values.put(key, (String) value);
            } else if (value instanceof Date) {
                values.put(key, ((Date) value).getTime());
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Boolean) {
                values.put(key, ((Boolean) value) ? 1 : 0);
            }
        }
        return values;
    }

    private Model load(Cursor cursor) {
        // Each loaded row becomes a new instance here. ActiveAndroid's own query first looks the
        // Id up in its entity cache and reuses the instance it already holds.
        Model model = newInstance();
        model.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            int index = cursor.getColumnIndex(column.getKey());
            if (index < 0) {
                continue;
            }
            Field field = column.getValue();
            Class<?> fieldType = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                value = null;
            } else if (fieldType == String.class) {
                value = cursor.getString(index);
            } else if (fieldType == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (fieldType == Integer.class) {
                value = cursor.getInt(index);
            } else if (fieldType == Long.class) {
                value = cursor.getLong(index);
            } else {
                value = cursor.getInt(index) != 0;
            }
            set(field, model, value);
        }
        return model;
    }

    private Model newInstance() {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName()
                    + " (it needs a no-argument constructor)", e);
        }
    }

    private static Object get(Field field, Model model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Model model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlType(Class<?> fieldType) {
        if (fieldType == String.class) {
            return "TEXT";
        }
        if (fieldType == Date.class || fieldType == Integer.class || fieldType == Long.class
                || fieldType == Boolean.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + fieldType.getName());
    }

    /**
     * Query arguments as SQLite selection strings: a Boolean as 1/0, a Date as its
     * milliseconds. Compared with an INTEGER column, SQLite reads the string
     * as a number.
     */
    private static String[] toSqlArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] sqlArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                throw new IllegalArgumentException("Argument " + (i + 1)
                        + " is null; compare with IS NULL in the clause instead");
            } else if (arg instanceof Boolean) {
                sqlArgs[i] = ((Boolean) arg) ? "1" : "0";
            } else if (arg instanceof Date) {
                sqlArgs[i] = Long.toString(((Date) arg).getTime());
            } else {
                sqlArgs[i] = arg.toString();
            }
        }
        return sqlArgs;
    }
}
