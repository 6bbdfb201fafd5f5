// Stand-in for LitePal's entity base: saves and updates the entity's row in its class's table.
package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {

    /**
     * Inserts the entity as a new row and sets its id to the row's id.
     */
    public boolean save() {
        long rowId = LitePal.getDatabase(getClass()).insert(LitePal.tableName(getClass()), null, toValues());
        if (rowId == -1) {
            return false;
        }
        try {
            Field id = LitePal.idField(getClass());
            id.set(this, id.getType() == int.class ? (Object) (int) rowId : (Object) rowId);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Writes the entity's values into the row with that id; returns the number of rows changed.
     */
    public int update(long id) {
        return LitePal.getDatabase(getClass())
                .update(LitePal.tableName(getClass()), toValues(), "id = ?", new String[]{String.valueOf(id)});
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columnFields(getClass())) {
                Object value = field.get(this);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }
}
