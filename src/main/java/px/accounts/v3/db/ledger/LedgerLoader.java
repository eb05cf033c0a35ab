/*
 * Loads one ledger by id from VIEW_LEDGER_MASTER and also returns LEDGER_GROUP as CHILD_GROUP_ID,
 * the name that LedgerList and AccountSumary use too.
 */
package px.accounts.v3.db.ledger;

import com.peasx.desktop.db2.query.DbModel;

import px.accounts.v3.models.Ledgers;

/**
 * One ledger with its group and address.
 */
public class LedgerLoader {

    public Ledgers getLedger(long id) {
        DbModel<Ledgers> db = new DbModel<>(Ledgers.class);
        db.setQuery("SELECT V.*, V.LEDGER_GROUP AS CHILD_GROUP_ID FROM VIEW_LEDGER_MASTER V WHERE V.ID = ? ");
        db.bindParam(id);
        return db.get();
    }
}
