// Replaces the outside library com.peasx.desktop (db2.query): loads a query's first row as a model.
package com.peasx.desktop.db2.query;

public class DbModel<T> extends DbList<T> {

    public DbModel(Class<T> type) {
        super(type);
        this.type = type;
    }

    /** The first row, or a new empty model when none matches. */
    public T get() {
        var list = getAll();
        return list.isEmpty() ? Db.newModel(type) : list.get(0);
    }

    private final Class<T> type;
}
