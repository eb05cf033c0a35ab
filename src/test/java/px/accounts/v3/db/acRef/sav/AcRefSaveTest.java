/*
 * Checks that AcRefSave keeps the reference totals on LEDGER_ACCOUNT rows in step as references
 * are inserted and deleted. The data are one bill of 900 and two payments of 300 and 200 on the
 * same party.
 */
package px.accounts.v3.db.acRef.sav;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.accounts.v3.TestDb.num;

import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.models.AcRef;

class AcRefSaveTest {

    /**
     * Each voucher serial and its row come from one entry id, because TestDb.entry sets a row's
     * serial number to its own id.
     */
    static AcRef ref(long vchSlNo, long vchRow, long billSlNo, long billRow, double amount) {
        AcRef ref = new AcRef();
        ref.setAcVchId(vchSlNo);
        ref.setAcIdVch(vchRow);
        ref.setRefVchId(billSlNo);
        ref.setAcIdRef(billRow);
        ref.setAdjustedA(amount);
        return ref;
    }

    @Test
    void totalsFollowInsertAndDelete() {
        TestDb.fresh();
        long party = TestDb.ledger("ALPHA", 26, 0);
        long bill = TestDb.entry(party, 1, 900, 0);
        long pay1 = TestDb.entry(party, 2, 0, 300);
        long pay2 = TestDb.entry(party, 3, 0, 200);
        String paid = "SELECT REF_PAID_TOTAL FROM LEDGER_ACCOUNT WHERE ID = ?";
        String adjusted = "SELECT REF_ADJUSTMENT_TOTAL FROM LEDGER_ACCOUNT WHERE ID = ?";

        AcRefSave save = new AcRefSave();
        AcRef first = ref(pay1, pay1, bill, bill, 300);
        AcRef second = ref(pay2, pay2, bill, bill, 200);
        assertEquals(1, save.insert(first));
        assertEquals(1, save.insert(second));
        // Inserted references are expected to get ids from 1000 up, each one distinct.
        assertTrue(first.getId() >= 1000);
        assertNotEquals(first.getId(), second.getId());

        // The totals are rebuilt from the active references, so a repeat leaves them as they are.
        save.addPendingRef(bill, bill);
        save.addPendingRef(bill, bill);
        save.addAdjustedRef(pay1, pay1);
        // 500 is 300 + 200; had the second addPendingRef added again, the bill would show 1000.
        assertEquals(500, num(paid, bill));
        assertEquals(300, num(adjusted, pay1));

        // Delete reports 3 changed rows and takes the 300 back off: 500 − 300 leaves 200 paid, and
        // the payment's adjusted total falls to 0.
        assertEquals(3, save.delete(first));
        assertEquals(200, num(paid, bill));
        assertEquals(0, num(adjusted, pay1));
        assertEquals(0, num("SELECT COUNT(*) FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND ID = ?", first.getId()));

        // An unknown reference changes nothing.
        assertEquals(0, save.delete(ref(pay2, pay2, bill, bill, 0)));
        // The ref passed above matched the second reference's vouchers but had never been through
        // insert. Delete found nothing to remove, so the paid total stays at 200.
        assertEquals(200, num(paid, bill));
    }
}
