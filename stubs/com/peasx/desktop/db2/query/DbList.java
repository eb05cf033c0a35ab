// Replaces the outside library com.peasx.desktop (db2.query): loads a query's rows as models.
package com.peasx.desktop.db2.query;

import java.util.ArrayList;

public class DbList<T> {

    public DbList(Class<T> type) {
        this.type = type;
    }

    public void setQuery(String query) {
        loader.setQuery(query);
    }

    /** Binds the next parameter, in the order of the query's ? marks. */
    public void bindParam(Object value) {
        loader.bindParam(++count, value);
    }

    public ArrayList<T> getAll() {
        ArrayList<T> list = new ArrayList<>();
        loader.load(rs -> list.addAll(new Result<>(type).setResult(rs).build().getList()));
        return list;
    }

    private final Class<T> type;
    private final DbLoader loader = new DbLoader();
    private int count = 0;
}
