/*
 * Checks that AcOpener keeps a single opening row per ledger. Also checks how StatementLoader
 * splits a ledger's rows into opening, period and closing figures. Each test starts on a fresh
 * database with one ledger, ALPHA, in group 26.
 */
package px.accounts.v3.db.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.accounts.v3.TestDb.entry;
import static px.accounts.v3.TestDb.num;

import com.peasx.desktop.db2.query.DbUpdater;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.models.Accounts;
import px.accounts.v3.models.LedgerAccounts;

class AccountRulesTest {

    /**
     * Set anew by setUp before each test.
     */
    long ledger;

    @BeforeEach
    void setUp() {
        TestDb.fresh();
        ledger = TestDb.ledger("ALPHA", 26, 0);
    }

    @Test
    void openerKeepsOneOpeningRowPerLedger() {
        // A stray opening row keyed apart from its ledger is cleared; the system CASH row stays.
        LedgerAccounts stray = new LedgerAccounts();
        // Only the id and the ledger are set, so every other field of this row differs from an
        // opening row.
        stray.setId(5000);
        stray.setLedgerId(ledger);
        new DbUpdater().insert(stray);

        AcOpener opener = new AcOpener(ledger);
        // create takes a debit, a credit and a date. The balance is debit − credit, so 0 − 500
        // gives −500, marked Cr.
        opener.create(0, 500, 1000L);
        LedgerAccounts row = opener.getOpeningRow();
        assertEquals(ledger, row.getLedgerId());
        assertEquals("OPP. BALANCE", row.getVoucherType());
        assertEquals("Cr", row.getCrDr());
        assertEquals(-500, row.getBalance());
        assertEquals(1000L, row.getLongdate());
        assertEquals(-500, opener.getOpeningBalance());
        assertEquals(0, num("SELECT COUNT(*) FROM LEDGER_ACCOUNT WHERE ID = 5000"));
        assertEquals(1, num("SELECT COUNT(*) FROM LEDGER_ACCOUNT WHERE ID = 1"));

        // Saving again replaces the row: a debit gives Dr.
        new AcOpener(ledger).create(250, 0, 2000L);
        assertEquals(1, num("SELECT COUNT(*) FROM LEDGER_ACCOUNT WHERE LEDGER_ID = ?", ledger));
        // The first opener now returns the replacement, so its getters do not hold on to an
        // earlier read.
        assertEquals("Dr", opener.getOpeningRow().getCrDr());
        assertEquals(250, opener.getOpeningBalance());
    }

    @Test
    void statementSplitsOpeningPeriodAndClosing() {
        // The bounds are inclusive: rows dated exactly from and to fall in the period, while rows
        // at from − 1 and to + 1 do not.
        long from = 10_000, to = 20_000;
        // An opening of 1000 Dr at from − 5000, plus a credit of 300 just before from, gives an
        // opening of 1000 − 300 = 700 Dr.
        new AcOpener(ledger).create(1000, 0, from - 5000);
        entry(ledger, from - 1, 0, 300);
        entry(ledger, from, 200, 0);
        entry(ledger, to, 0, 1500);
        entry(ledger, to + 1, 999, 0);
        // Marked inactive below, so its 777 must appear in neither the rows nor the totals.
        long inactive = entry(ledger, from + 1, 777, 0);
        new DbUpdater().setQuery("UPDATE LEDGER_ACCOUNT SET IS_ACTIVE = 'N' WHERE ID = ?").bindParam(inactive).execute();

        StatementLoader loader = new StatementLoader(ledger);
        // The first result is discarded; only the figures of the second load are checked.
        loader.getLedgerStatement(from, to);
        ArrayList<Accounts> rows = loader.getLedgerStatement(from, to);

        // The opening line plus the two rows inside the period.
        assertEquals(3, rows.size());
        assertEquals("Opening Balance", rows.get(0).getParticulars());
        assertEquals(700, rows.get(0).getBalance());
        assertEquals("Dr", rows.get(0).getCrDr());
        assertEquals(1000, loader.getOpeningSummary().getDebit());
        assertEquals(300, loader.getOpeningSummary().getCredit());
        // Running balances carry the opening; a second load does not add to the period totals.
        assertEquals(900, rows.get(1).getBalance());
        assertEquals("Dr", rows.get(1).getCrDr());
        // 900 − 1500 = −600, shown as 600 Cr: balances appear as magnitudes, with the side given
        // by CrDr.
        assertEquals(600, rows.get(2).getBalance());
        assertEquals("Cr", rows.get(2).getCrDr());
        assertEquals(200, loader.getPeriodDebit());
        assertEquals(1500, loader.getPeriodCredit());
        assertEquals(600, loader.getClosingBalance());
        assertEquals("Cr", loader.getClosingCrDr());
    }
}
