/*
 * Reads one ledger's rows from VIEW_LEDGER_ACCOUNT, by date and then by id, and gives each row its
 * own signed balance.
 */
package px.accounts.v3.db.account;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.accounts.v3.models.Accounts;

/**
 * A ledger's active account rows, oldest first.
 */
public class AccountListL {

    public ArrayList<Accounts> getByLedger(long ledgerId) {
        DbList<Accounts> db = new DbList<>(Accounts.class);
        db.setQuery("SELECT * FROM VIEW_LEDGER_ACCOUNT WHERE LEDGER_ID = ? ORDER BY LONGDATE, ID ");
        db.bindParam(ledgerId);
        ArrayList<Accounts> list = db.getAll();
        for (Accounts acc : list) {
            // This is not a running balance: a row crediting 500 gets -500, whatever rows came
            // before it.
            acc.setBalance(acc.getDebit() - acc.getCredit());
        }
        return list;
    }
}
