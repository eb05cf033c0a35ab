// Replaces the outside library com.peasx.desktop (db2.query): the callback that reads a query's rows.
package com.peasx.desktop.db2.query;

import java.sql.ResultSet;

public interface OnLoad {
    void result(ResultSet rs);
}
