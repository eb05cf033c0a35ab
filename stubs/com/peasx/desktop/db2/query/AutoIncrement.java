// Replaces the outside library com.peasx.desktop (db2.query): new ids from a database sequence.
package com.peasx.desktop.db2.query;

/**
 * Ids come from a sequence kept in the database, so they stay unique across restarts. They start
 * at 1000: lower ids mark system rows.
 */
public class AutoIncrement {

    public static AutoIncrement get() {
        return new AutoIncrement();
    }

    public long getId() {
        new DbUpdater().setQuery("CREATE SEQUENCE IF NOT EXISTS PX_ID_SEQ START WITH 1000").execute();
        return (long) new DbLoader().setQuery("SELECT NEXT VALUE FOR PX_ID_SEQ").getSum();
    }
}
