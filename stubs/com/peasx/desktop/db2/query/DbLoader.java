// Replaces the outside library com.peasx.desktop (db2.query): runs a query and hands its rows on.
package com.peasx.desktop.db2.query;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbLoader {

    public DbLoader setQuery(String query) {
        this.query = query;
        return this;
    }

    /** Binds the parameter at the given 1-based position. */
    public DbLoader bindParam(int index, Object value) {
        while (params.size() < index) {
            params.add(null);
        }
        params.set(index - 1, value);
        return this;
    }

    public void load(OnLoad onLoad) {
        try (PreparedStatement ps = Db.prepare(query, params); ResultSet rs = ps.executeQuery()) {
            onLoad.result(rs);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first column of the first row, 0 when there is none. */
    public double getSum() {
        double[] sum = { 0 };
        load(rs -> {
            try {
                if (rs.next()) {
                    sum[0] = rs.getDouble(1);
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        });
        return sum[0];
    }

    private String query;
    private final List<Object> params = new ArrayList<>();
}
