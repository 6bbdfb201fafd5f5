// Stand-in for LitePal: entity tables over Android's SQLite, one table per class, created on first use.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static SQLiteDatabase database;
    private static final Set<String> createdTables = new HashSet<>();

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    public static FluentQuery where(String conditions, String... args) {
        return new FluentQuery(conditions, args);
    }

    /**
     * Largest value of the column, read as the given type; 0 for a number column of an empty table.
     */
    @SuppressWarnings("unchecked")
    public static <T> T max(Class<?> modelClass, String column, Class<T> type) {
        try (Cursor cursor = getDatabase(modelClass).rawQuery("SELECT MAX(" + column + ") FROM " + tableName(modelClass), null)) {
            cursor.moveToFirst();
            return (T) readValue(cursor, 0, type);
        }
    }

    /**
     * The database with the model's table in it (used by LitePalSupport too).
     */
    public static SQLiteDatabase getDatabase(Class<?> modelClass) {
        String table = tableName(modelClass);
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnFields(modelClass)) {
                Class<?> type = field.getType();
                String sqlType = type == String.class ? "TEXT"
                        : type == float.class || type == Float.class || type == double.class || type == Double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(field.getName()).append(' ').append(sqlType);
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * The stored fields of the model: its own non-static, non-transient fields of a number, boolean or
     * String type, except id.
     */
    public static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            Class<?> type = field.getType();
            boolean storable = type.isPrimitive() && type != char.class && type != byte.class && type != short.class
                    || type == Integer.class || type == Long.class || type == Boolean.class || type == Float.class
                    || type == Double.class || type == String.class;
            if (storable && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The model's id field.
     */
    public static Field idField(Class<?> modelClass) throws NoSuchFieldException {
        Field field = modelClass.getDeclaredField("id");
        field.setAccessible(true);
        return field;
    }

    /**
     * The column's value as the given type; null for a NULL read into a boxed type or String.
     */
    static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index) && !type.isPrimitive()) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }
}
