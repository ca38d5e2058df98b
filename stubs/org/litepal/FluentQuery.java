// Stand-in for LitePal's FluentQuery (not served by any registry): runs the query and fills the
// model's fields by reflection; eager fills List fields from the child table's <owner>_id.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        String selection = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return query(modelClass, selection, args, isEager);
    }

    private static <T> ArrayList<T> query(Class<T> modelClass, String selection, String[] args, boolean isEager) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        ArrayList<T> rows = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table, null, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : modelClass.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (List.class.isAssignableFrom(field.getType())) {
                        if (isEager) {
                            Class<?> child = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                            List<?> children = query(child, table + "_id = ?", new String[]{id}, false);
                            if (!children.isEmpty()) {
                                field.set(row, children);
                            }
                        }
                        continue;
                    }
                    int index = cursor.getColumnIndex(field.getName().toLowerCase(Locale.ROOT));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, read(cursor, index, field.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot fill " + modelClass.getName(), e);
        }
        return rows;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        // Every other type is read as text here, so a float, Date or byte[] field fails to fill,
        // while LitePal reads each of these in its own form.
        return cursor.getString(index);
    }
}
