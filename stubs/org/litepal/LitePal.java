// Stand-in for LitePal 2.x's LitePal (library not served): a small ORM over the platform's SQLite.
// The database is named by assets/litepal.xml (<dbname value="..."/>). Each model class gets a
// table named after the class, created on first use from its non-static, non-transient fields of
// type String, int, long, boolean, float or double (boxed too); the field "id" is the row id.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        createdTables.clear();
        LitePal.context = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            database = context.openOrCreateDatabase(dbName() + ".db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * Returns every row in id order; the library's findAll also takes optional ids to fetch only
     * those rows, which this stub does not.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(table(modelClass), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return list;
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Backs LitePalSupport.save(): updates the row with the model's id if there is one, otherwise
     * inserts a row (keeping a positive id) and writes the new row id back into the model.
     */
    public static synchronized boolean save(Object model) {
        Class<?> modelClass = model.getClass();
        String table = table(modelClass);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : columns(modelClass)) {
                if ("id".equals(field.getName())) {
                    idField = field;
                }
                Object value = field.get(model);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                values.put(field.getName(), value == null ? null : value.toString());
            }
            long id = idField == null ? 0 : ((Number) idField.get(model)).longValue();
            if (id <= 0) {
                values.remove("id");
            } else if (getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = getDatabase().insert(table, null, values);
            if (id == -1) {
                return false;
            }
            if (idField != null) {
                idField.set(model, idField.getType() == int.class || idField.getType() == Integer.class
                        ? (Object) (int) id : (Object) id);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot save " + modelClass.getName(), e);
        }
    }

    private static String dbName() {
        try (InputStream in = context.getAssets().open("litepal.xml");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(scanner.next());
            if (m.find()) {
                return m.group(1);
            }
        } catch (Exception ignored) {
            // no litepal.xml: fall back to the default name
        }
        return "litepal";
    }

    /** The model's table, created (or given the model's new columns) on first use. */
    private static String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.US);
        // Tables are created and given new columns on a class's first use in each process, with
        // the version and mapping list of litepal.xml ignored; the library creates and upgrades
        // tables only from those entries.
        if (createdTables.add(modelClass)) {
            SQLiteDatabase db = getDatabase();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
                }
            }
        }
        return table;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only static, transient and synthetic fields are skipped; the library's @Column
                // annotation, with its ignore, unique and default settings, is not read here.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Fields of other types, such as the Date, short, char and byte[] fields the library maps, get
     * no column in this stub and are neither saved nor read.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == long.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
