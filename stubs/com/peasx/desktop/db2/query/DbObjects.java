// Replaces the outside library com.peasx.desktop (db2.query): loads a model by its ID.
package com.peasx.desktop.db2.query;

public class DbObjects<T> {

    public DbObjects(Class<T> type) {
        this.type = type;
    }

    /** The row of that ID in the model's table, or a new empty model when none matches. */
    public T loadById(long id) {
        DbModel<T> db = new DbModel<>(type);
        db.setQuery("SELECT * FROM " + Db.tableOf(type) + " WHERE ID = ?");
        db.bindParam(id);
        return db.get();
    }

    private final Class<T> type;
}
