// Replaces the outside library com.peasx.desktop (db2.query): the one embedded H2 connection and the field-to-column mapping.
package com.peasx.desktop.db2.query;

import jakarta.persistence.Column;
import jakarta.persistence.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The database is the H2 database of the system property px.db.url, by default a file database
 * in the user's home folder. A model's field fooBar is the column FOO_BAR unless @Column names
 * another; @Table names the model's table.
 */
final class Db {

    static final String DEFAULT_URL = "jdbc:h2:~/px-accounts/accounts";

    private static Connection connection;
    private static String connectedUrl;

    static synchronized Connection get() throws SQLException {
        String url = System.getProperty("px.db.url", DEFAULT_URL);
        if (connection == null || connection.isClosed() || !url.equals(connectedUrl)) {
            connection = DriverManager.getConnection(url, "sa", "");
            connectedUrl = url;
        }
        return connection;
    }

    static PreparedStatement prepare(String sql, List<Object> params) throws SQLException {
        PreparedStatement ps = get().prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
        return ps;
    }

    /** The @Table name of the model or of the class it extends. */
    static String tableOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Table table = c.getAnnotation(Table.class);
            if (table != null) {
                return table.name();
            }
        }
        return columnOf(type.getSimpleName());
    }

    static String columnOf(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && !column.name().isEmpty() ? column.name() : columnOf(field.getName());
    }

    /** fooBar to FOO_BAR, panITNo to PAN_IT_NO. */
    static String columnOf(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                char prev = name.charAt(i - 1);
                boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
                if (!Character.isUpperCase(prev) || nextLower) {
                    sb.append('_');
                }
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /** The model's column fields by column name, the subclass's first. */
    static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> map = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                map.putIfAbsent(columnOf(f), f);
            }
        }
        return map;
    }

    static <T> T newModel(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One model per row; a NULL or absent column leaves the field's default. */
    static <T> ArrayList<T> read(ResultSet rs, Class<T> type) throws SQLException {
        ArrayList<T> list = new ArrayList<>();
        Map<String, Field> fields = fields(type);
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
            T model = newModel(type);
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                Field f = fields.get(meta.getColumnLabel(i).toUpperCase());
                Object value = rs.getObject(i);
                if (f != null && value != null) {
                    set(f, model, value);
                }
            }
            list.add(model);
        }
        return list;
    }

    private static void set(Field f, Object model, Object value) {
        Class<?> t = f.getType();
        try {
            if (t == String.class) {
                f.set(model, value.toString());
            } else if (t == long.class || t == Long.class) {
                f.set(model, ((Number) value).longValue());
            } else if (t == int.class || t == Integer.class) {
                f.set(model, ((Number) value).intValue());
            } else if (t == double.class || t == Double.class) {
                f.set(model, ((Number) value).doubleValue());
            } else if (t == BigDecimal.class) {
                f.set(model, new BigDecimal(value.toString()));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(model, value instanceof Boolean ? value : "Y".equals(value.toString()));
            } else {
                f.set(model, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The model's fields that are columns of its table, with their values. */
    static Map<String, Object> values(Object model) throws SQLException {
        String table = tableOf(model.getClass());
        List<String> columns = new ArrayList<>();
        try (PreparedStatement ps = get().prepareStatement(
                "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ?")) {
            ps.setString(1, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    columns.add(rs.getString(1));
                }
            }
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Field> e : fields(model.getClass()).entrySet()) {
            if (columns.contains(e.getKey())) {
                try {
                    values.put(e.getKey(), e.getValue().get(model));
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return values;
    }

    static int update(String sql, List<Object> params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
