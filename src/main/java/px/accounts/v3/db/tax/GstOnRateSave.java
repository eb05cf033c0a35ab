/*
 * Inserts or updates a GstOnRate through DbUpdater and passes on the count it returns.
 */
package px.accounts.v3.db.tax;

import com.peasx.desktop.db2.query.DbUpdater;

import px.accounts.v3.models.GstOnRate;

/**
 * Writes a GST-on-rate row; each method returns the rows written.
 */
public class GstOnRateSave {

    public int insertRate(GstOnRate rate) {
        return new DbUpdater().insert(rate);
    }

    public int updateRate(GstOnRate rate) {
        return new DbUpdater().update(rate);
    }
}
