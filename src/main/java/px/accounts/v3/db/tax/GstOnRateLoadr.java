/*
 * Lists the active GST_ON_RATE rows in ascending item rate, and loads one row by id.
 */
package px.accounts.v3.db.tax;

import com.peasx.desktop.db2.query.DbList;
import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.accounts.v3.models.GstOnRate;

/**
 * The GST rates by item rate.
 */
public class GstOnRateLoadr {

    public ArrayList<GstOnRate> getRateList() {
        DbList<GstOnRate> db = new DbList<>(GstOnRate.class);
        db.setQuery("SELECT * FROM GST_ON_RATE WHERE IS_ACTIVE = 'Y' ORDER BY ITEM_RATE ");
        return db.getAll();
    }

    public GstOnRate getRate(long id) {
        // Unlike the list, no IS_ACTIVE condition is added here.
        return new DbObjects<>(GstOnRate.class).loadById(id);
    }
}
