// Replaces the outside library com.peasx.desktop (db2.query): writes models and runs statements.
package com.peasx.desktop.db2.query;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbUpdater {

    /** Inserts or updates the model's row by ID. */
    public int save(Object model) {
        return write(model, "MERGE INTO %s (%s) KEY (ID) VALUES (%s)", false);
    }

    /** Inserts the model's row; a zero ID is left to the database. */
    public int insert(Object model) {
        return write(model, "INSERT INTO %s (%s) VALUES (%s)", true);
    }

    /** Updates the model's row by ID. */
    public int update(Object model) {
        try {
            Map<String, Object> values = Db.values(model);
            List<Object> params = new ArrayList<>();
            List<String> sets = new ArrayList<>();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (!e.getKey().equals("ID")) {
                    sets.add(e.getKey() + " = ?");
                    params.add(e.getValue());
                }
            }
            params.add(values.get("ID"));
            return Db.update("UPDATE " + Db.tableOf(model.getClass()) + " SET " + String.join(", ", sets)
                    + " WHERE ID = ?", params);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Sets the given columns on the rows that match every column of where. */
    public int update(String table, Map<String, Object> cols, Map<String, Object> where) {
        List<Object> params = new ArrayList<>(cols.values());
        params.addAll(where.values());
        return Db.update("UPDATE " + table + " SET " + String.join(" = ?, ", cols.keySet()) + " = ? WHERE "
                + String.join(" = ? AND ", where.keySet()) + " = ?", params);
    }

    public DbUpdater setQuery(String query) {
        this.query = query;
        return this;
    }

    /** Binds the next parameter of the query, in the order of its ? marks. */
    public DbUpdater bindParam(Object value) {
        params.add(value);
        return this;
    }

    public int execute() {
        return Db.update(query, params);
    }

    private int write(Object model, String sql, boolean zeroIdToDb) {
        try {
            Map<String, Object> values = Db.values(model);
            if (zeroIdToDb && ((Number) values.get("ID")).longValue() == 0) {
                values.remove("ID");
            }
            String marks = String.join(", ", java.util.Collections.nCopies(values.size(), "?"));
            return Db.update(String.format(sql, Db.tableOf(model.getClass()), String.join(", ", values.keySet()), marks),
                    new ArrayList<>(values.values()));
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private String query;
    private final List<Object> params = new ArrayList<>();
}
