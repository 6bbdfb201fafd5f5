// Stand-in for LitePal's query built by LitePal.where: conditions with ? placeholders and their values.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;

public class FluentQuery {

    private final String conditions;
    private final String[] args;

    FluentQuery(String conditions, String[] args) {
        this.conditions = conditions;
        this.args = args;
    }

    /**
     * The first row matching the conditions as a model, or null when none matches.
     */
    public <T> T findFirst(Class<T> modelClass) {
        try (Cursor cursor = LitePal.getDatabase(modelClass)
                .query(LitePal.tableName(modelClass), null, conditions, args, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelClass.getDeclaredConstructor().newInstance();
            Field id = LitePal.idField(modelClass);
            id.set(model, LitePal.readValue(cursor, cursor.getColumnIndexOrThrow("id"), id.getType()));
            for (Field field : LitePal.columnFields(modelClass)) {
                field.set(model, LitePal.readValue(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType()));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
