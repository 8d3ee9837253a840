// Stand-in for LitePal 3.x's LitePal (org.litepal:core), on Android's own SQLite: one database
// (litepal.db) whose tables follow the model classes, created the first time a class is used:
// a column per plain field (String, int, long, boolean, float, double) and "id" as the row id.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sTables = new HashSet<>();

    /** Called once from the Application, as LitePal asks. */
    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
        if (sHelper != null) sHelper.close();
        sHelper = null;
        sTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            if (sContext == null) throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            sHelper = new SQLiteOpenHelper(sContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** A query whose first argument is the where clause and the rest its "?" values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                Class<?> t = f.getType();
                // Only these six types become columns in this stub; LitePal also maps other field
                // types, such as Date, short and char.
                if (t == String.class || t == int.class || t == long.class || t == boolean.class
                        || t == float.class || t == double.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** The database, with the class's table created if this is its first use. */
    public static synchronized SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        String name = tableName(modelClass);
        if (sTables.add(name)) {
            // Because of IF NOT EXISTS, a table made in an earlier run stays as it was, so a field
            // added to the class later gets no column in this stub. LitePal instead alters its
            // tables when the version in litepal.xml rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                if (f.getName().equalsIgnoreCase("id")) continue;
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                        : t == float.class || t == double.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                if (f.getName().equalsIgnoreCase("id")) continue;
                Object v = f.get(model);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public static <T> T read(Cursor cursor, Class<T> modelClass) throws ReflectiveOperationException {
        T model = modelClass.getDeclaredConstructor().newInstance();
        for (Field f : columns(modelClass)) {
            int i = cursor.getColumnIndex(f.getName().equalsIgnoreCase("id") ? "id" : f.getName());
            if (i < 0 || cursor.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == String.class) f.set(model, cursor.getString(i));
            else if (t == int.class) f.setInt(model, cursor.getInt(i));
            else if (t == long.class) f.setLong(model, cursor.getLong(i));
            else if (t == boolean.class) f.setBoolean(model, cursor.getInt(i) != 0);
            else if (t == float.class) f.setFloat(model, cursor.getFloat(i));
            else f.setDouble(model, cursor.getDouble(i));
        }
        if (model instanceof org.litepal.crud.LitePalSupport) {
            ((org.litepal.crud.LitePalSupport) model).assignBaseObjId(cursor.getLong(cursor.getColumnIndex("id")));
        }
        return model;
    }
}
