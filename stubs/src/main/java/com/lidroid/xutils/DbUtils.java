// A small working replacement of xUtils' DbUtils for this app: maps an annotated class to a real
// SQLite table (created when missing, from the non-static, non-@Transient fields) and saves, updates,
// deletes and finds rows, every value bound as a parameter.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private static final String TAG = "DbUtils";

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;
    private boolean debug;

    private DbUtils(DaoConfig daoConfig) {
        this.daoConfig = daoConfig;
        database = daoConfig.getContext().openOrCreateDatabase(daoConfig.getDbName(), Context.MODE_PRIVATE, null);
        // Only the version number is written here. On a version change of an existing database,
        // xUtils first calls the configured upgrade listener or drops the tables, so old tables
        // and rows survive in this stub.
        if (database.getVersion() != daoConfig.getDbVersion()) {
            database.setVersion(daoConfig.getDbVersion());
        }
    }

    /**
     * Each call opens a new instance, whereas xUtils' create reuses one instance per database
     * name.
     */
    public static DbUtils create(DaoConfig daoConfig) {
        return new DbUtils(daoConfig);
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    /** When on, every statement's SQL is logged. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    /** Inserts a row; an unset int/long id is left to AUTOINCREMENT and then set on the entity. */
    public void save(Object entity) throws DbException {
        try {
            TableInfo table = tableOf(entity.getClass());
            boolean autoId = table.isAutoIdUnset(entity);
            long rowId = database.insertOrThrow(table.name, null, table.values(entity, !autoId));
            if (autoId) {
                table.setId(entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity when its id is unset, otherwise replaces the row with that id. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        if (table.isAutoIdUnset(entity)) {
            save(entity);
            return;
        }
        try {
            database.replaceOrThrow(table.name, null, table.values(entity, true));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        try {
            delete(table, "\"" + table.idColumn + "\" = ?", new String[] { String.valueOf(table.id.get(entity)) });
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        delete(tableOf(entityType), where.getSql(), where.getArgs());
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(tableOf(entityType), null, null);
    }

    /** The first row the selector finds, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = find(selector, "1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Every row the selector finds; an empty list when none. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // When the class has no table yet, this creates the table and returns an empty list, where
        // xUtils returns null.
        return (List<T>) find(selector, null);
    }

    public void close() {
        database.close();
    }

    private void delete(TableInfo table, String where, String[] args) throws DbException {
        log("DELETE FROM " + table.name + (where == null ? "" : " WHERE " + where));
        try {
            database.delete(table.name, where, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private List<Object> find(Selector selector, String limit) throws DbException {
        TableInfo table = tableOf(selector.getEntityType());
        WhereBuilder where = selector.getWhere();
        log("SELECT * FROM " + table.name + (where == null ? "" : " WHERE " + where.getSql())
                + (selector.getOrderBy() == null ? "" : " ORDER BY " + selector.getOrderBy()));
        List<Object> rows = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = database.query(table.name, null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit);
            while (cursor.moveToNext()) {
                rows.add(table.read(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** The table of the class, created when missing. */
    private TableInfo tableOf(Class<?> type) throws DbException {
        TableInfo table = new TableInfo(type);
        String sql = table.createSql();
        log(sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
        return table;
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    /** The mapping of one class: table name, id field and the other stored fields. */
    private static class TableInfo {
        final Class<?> type;
        final String name;
        Field id;
        String idColumn;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();

        TableInfo(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            name = t != null ? t.name() : type.getSimpleName();
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                f.setAccessible(true);
                Column c = f.getAnnotation(Column.class);
                String column = c != null ? c.column() : f.getName();
                if (f.isAnnotationPresent(Id.class)) {
                    id = f;
                    idColumn = column;
                } else {
                    fields.add(f);
                    columns.add(column);
                }
            }
        }

        boolean isAutoId() {
            Class<?> t = id.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        boolean isAutoIdUnset(Object entity) throws DbException {
            if (!isAutoId()) {
                return false;
            }
            try {
                Object value = id.get(entity);
                return value == null || ((Number) value).longValue() == 0;
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (\"")
                    .append(idColumn).append("\" ")
                    .append(isAutoId() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(id.getType()) + " PRIMARY KEY");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(", \"").append(columns.get(i)).append("\" ").append(sqlType(fields.get(i).getType()));
            }
            return sql.append(")").toString();
        }

        static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            return "TEXT";
        }

        ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            if (withId) {
                put(values, idColumn, id.get(entity));
            }
            for (int i = 0; i < fields.size(); i++) {
                put(values, columns.get(i), fields.get(i).get(entity));
            }
            return values;
        }

        static void put(ContentValues values, String column, Object value) {
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(column, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, value.toString());
            }
        }

        Object read(Cursor cursor) throws Exception {
            Object entity = type.getDeclaredConstructor().newInstance();
            read(cursor, entity, id, idColumn);
            for (int i = 0; i < fields.size(); i++) {
                read(cursor, entity, fields.get(i), columns.get(i));
            }
            return entity;
        }

        static void read(Cursor cursor, Object entity, Field f, String column) throws IllegalAccessException {
            int index = cursor.getColumnIndex(column);
            if (index < 0 || cursor.isNull(index)) {
                return;
            }
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(index));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(index) == 1);
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(index));
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(index));
            } else if (t == String.class) {
                f.set(entity, cursor.getString(index));
            }
        }
    }

    /** Where the database lives: the app's private database of this name, at this version. */
    public static class DaoConfig {
        private final Context context;
        /**
         * This DaoConfig has no setter for the name, so it is always xUtils.db, while xUtils'
         * DaoConfig offers setDbName.
         */
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
