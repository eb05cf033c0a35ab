/*
 * Checks that LedgerDelete refuses a ledger that has voucher rows and removes every row of a
 * ledger that has none.
 */
package px.accounts.v3.db.ledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.accounts.v3.TestDb.num;

import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.db.account.AcOpener;

class LedgerDeleteTest {

    @Test
    void refusesLedgerWithTransactionsAndRemovesOneWithout() {
        TestDb.fresh();
        long used = TestDb.ledger("USED", 26, 0);
        long unused = TestDb.ledger("UNUSED", 26, 0);
        new AcOpener(used).create(100, 0, 1);
        new AcOpener(unused).create(100, 0, 1);
        TestDb.entry(used, 2, 50, 0);
        // Adds up a ledger's master, address and account rows. TestDb.ledger writes one address
        // row, so USED has 1 + 1 + 2 = 4.
        String rows = "SELECT (SELECT COUNT(*) FROM LEDGER_MASTER WHERE ID = ?) + (SELECT COUNT(*) FROM ADDRESS_BOOK WHERE LEDGER_ID = ?)"
                + " + (SELECT COUNT(*) FROM LEDGER_ACCOUNT WHERE LEDGER_ID = ?)";

        // −1 signals the refusal, and all four rows remain.
        assertEquals(-1, new LedgerDelete().delete(used));
        assertEquals(4, num(rows, used, used, used));

        // The master, address and opening rows go.
        assertEquals(3, new LedgerDelete().delete(unused));
        assertEquals(0, num(rows, unused, unused, unused));
    }
}
