// Replaces the outside library com.peasx.desktop (db2.query): maps a result set's rows to models.
package com.peasx.desktop.db2.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Result<T> {

    public Result(Class<T> type) {
        this.type = type;
    }

    public Result<T> setResult(ResultSet rs) {
        this.rs = rs;
        return this;
    }

    public Result<T> build() {
        try {
            list = Db.read(rs, type);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The first row's model, or a new empty one when there are no rows. */
    public T getModel() {
        return list.isEmpty() ? Db.newModel(type) : list.get(0);
    }

    public ArrayList<T> getList() {
        return list;
    }

    private final Class<T> type;
    private ResultSet rs;
    private ArrayList<T> list = new ArrayList<>();
}
