/*
 * Fills in the ledger, address, customer and employee forms on a real desktop and presses their
 * save buttons on the event thread. It then checks what the forms report in L_Message, and what
 * LedgerLoader, AcOpener and DbObjects read back. Forms opened for an existing id load in the
 * background, so the tests wait for a loaded field before editing. Names are typed in lower case
 * and read back in upper case, so idOf is given the upper-case form. Each test starts on a fresh
 * database.
 */
package px.accounts.v3ui.account.ledger.entr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.accounts.v3.TestDb.num;
import static px.accounts.v3.Ui.onEdt;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.LedgerAccounts;
import px.accounts.v3.models.LedgerAddress;
import px.accounts.v3.models.Ledgers;

class LedgerFormsTest {

    @BeforeEach
    void setUp() {
        TestDb.fresh();
    }

    /**
     * Every item is compared, and the last one with the key stays selected; a key that is not in
     * the list leaves the selection as it was.
     */
    static void select(JComboBox<KeyValue> combo, long key) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).getLong() == key) {
                combo.setSelectedIndex(i);
            }
        }
    }

    static long idOf(String name) {
        // num returns a double, 0 when no ledger has the name; the cast turns it into the id.
        return (long) num("SELECT ID FROM LEDGER_MASTER WHERE LEDGER_NAME = ?", name);
    }

    @Test
    void createsAndEditsLedgerWithOpeningBalanceAndAddress() {
        Entr_Ledger form = Ui.show(new Entr_Ledger());
        // The group list fills in the background, and selecting before it has items would select
        // nothing.
        Ui.waitFor(() -> form.cboxLedgerGroup.getItemCount() > 0);
        onEdt(() -> {
            form.TF_LedgerName.setText("alpha traders");
            select(form.cboxLedgerGroup, 26);
            form.tf_CreditLimit.setText("5000");
            form.TF_OppBalance.setText("500");
            form.cboxDrCr.setSelectedItem("Cr");
            // The date is typed as dd-MM-yyyy and stored as the first millisecond of that day, as
            // the check against TestDb.day shows.
            form.tf_OppDate.setText("01-04-2024");
            form.cboxGST.setSelectedItem("NO");
            form.cboxLedgerType.setSelectedItem("Discount");
            form.Btn_Save.doClick();
        });
        assertEquals("Ledger created successfully", form.L_Message.getText());
        long id = idOf("ALPHA TRADERS");
        Ledgers saved = new LedgerLoader().getLedger(id);
        // Choosing group 26 stores 2 as the parent group.
        assertEquals(2, saved.getParentGroupId());
        assertEquals(5000, saved.getCreditLimit());
        // YES is stored even though no field for it is set here.
        assertEquals("YES", saved.getShowInSale());
        LedgerAccounts opening = new AcOpener(id).getOpeningRow();
        // 500 with Cr is stored as a credit of 500 on the opening row.
        assertEquals(500, opening.getCredit());
        assertEquals(TestDb.day(java.time.LocalDate.of(2024, 4, 1)), opening.getLongdate());

        // A debtor's group keeps addresses: the address form opens for the new ledger.
        Entr_Address address = Ui.opened(Entr_Address.class).get(0);
        onEdt(() -> {
            address.TF_address.setText("1 MAIN ROAD");
            address.TF_city.setText("AGRA");
            // State 9 is chosen to go with a GSTIN that begins 09.
            select(address.cbxStates, 9);
            address.TF_gstn.setText("09ABCDE1234F1Z5");
            address.cbox_RegType.setSelectedItem("Composition");
            address.btnSave.doClick();
        });
        assertTrue(address.isClosed());
        // The address is read back by the ledger's own id.
        LedgerAddress stored = new DbObjects<>(LedgerAddress.class).loadById(id);
        assertEquals("AGRA", stored.getCity());
        assertEquals(9, stored.getStateCode());
        assertEquals("Composition", stored.getGstRegType());
        // A reopened address form shows the stored registration type.
        assertEquals("Composition", Ui.show(new Entr_Address(id)).cbox_RegType.getSelectedItem());

        Entr_Ledger edit = Ui.show(new Entr_Ledger(id));
        // Waits until the background load has put the stored upper-case name in the field.
        Ui.waitFor(() -> edit.TF_LedgerName.getText().equals("ALPHA TRADERS"));
        // The opening is shown to two decimals, with its side in cboxDrCr.
        assertEquals("500.00", edit.TF_OppBalance.getText());
        assertEquals("Cr", edit.cboxDrCr.getSelectedItem());
        assertEquals(26, ((KeyValue) edit.cboxLedgerGroup.getSelectedItem()).getLong());
        onEdt(() -> {
            edit.TF_LedgerName.setText("Alpha Trading");
            edit.TF_OppBalance.setText("700");
            edit.cboxDrCr.setSelectedItem("Dr");
            // One save both renames the ledger and changes the opening from 500 Cr to 700 Dr.
            edit.Btn_Save.doClick();
        });
        assertEquals("Ledger updated successfully", edit.L_Message.getText());
        Ledgers edited = new LedgerLoader().getLedger(id);
        assertEquals("ALPHA TRADING", edited.getLedgerName());
        // Values not touched in the edit, GST applicable NO and ledger type 1, come through it
        // unchanged.
        assertEquals(List.of("NO", 1), List.of(edited.getGstApplicable(), edited.getLedgerType()));
        // 700 Dr gives an opening balance of +700, debit minus credit.
        assertEquals(700, new AcOpener(id).getOpeningBalance());
        // Saving the ledger form leaves the address saved earlier in place.
        assertEquals("AGRA", new LedgerLoader().getLedger(id).getCity());

        // The cleared form creates a new ledger and leaves the edited one as it was.
        onEdt(() -> {
            edit.TF_LedgerName.setText("gamma");
            edit.Btn_Save.doClick();
        });
        assertEquals("ALPHA TRADING", new LedgerLoader().getLedger(id).getLedgerName());
        // GAMMA's city reads back as an empty string, not null; no address was entered for it.
        assertEquals("", new LedgerLoader().getLedger(idOf("GAMMA")).getCity());
    }

    @Test
    void ledgerFormRefusesMissingNameBadDateAndPrimaryGroup() {
        Entr_Ledger form = Ui.show(new Entr_Ledger());
        Ui.waitFor(() -> form.cboxLedgerGroup.getItemCount() > 0);
        List<String> messages = new ArrayList<>();
        // Each save's message is recorded in order, so one list holds every refusal.
        Runnable save = () -> {
            form.Btn_Save.doClick();
            messages.add(form.L_Message.getText());
        };
        onEdt(() -> {
            // The name is still empty at the first save.
            select(form.cboxLedgerGroup, 26);
            save.run();
            form.TF_LedgerName.setText("BETA");
            // 31 February does not exist.
            form.tf_OppDate.setText("31-02-2024");
            save.run();
            // A real calendar date that the form still refuses as an opening date.
            form.tf_OppDate.setText("31-12-2000");
            save.run();
            form.tf_OppDate.setText("01-04-2024");
            // Group 2, which the first test showed as group 26's parent, is refused as a ledger's
            // group.
            select(form.cboxLedgerGroup, 2);
            save.run();
        });
        assertEquals(List.of("Ledger name cannot be empty", "Invalid ledger opening date", "Invalid ledger opening date",
                "Invalid ledger group"), messages);
        // Nothing was saved: the table holds only the row it had after the schema install.
        assertEquals(1, num("SELECT COUNT(*) FROM LEDGER_MASTER"));
    }

    @Test
    void addressChecksGstinAgainstStateAndType() {
        // TestDb.ledger gives the ledger an address row with an empty registration type, which the
        // refused saves below leave empty.
        long id = TestDb.ledger("ALPHA", 26, 0);
        Entr_Address form = Ui.show(new Entr_Address(id));
        List<String> messages = new ArrayList<>();
        Runnable save = () -> {
            form.btnSave.doClick();
            messages.add(form.L_Message.getText());
        };
        onEdt(() -> {
            select(form.cbxStates, 18);
            // A GSTIN beginning 19 while state 18 is selected.
            form.TF_gstn.setText("19ABCDE1234F1Z5");
            save.run();
            // The number that begins 18, typed in lower case, is still refused.
            form.TF_gstn.setText("18abcde1234f1z5");
            save.run();
            form.TF_gstn.setText("");
            // The type at index 1 is one that needs a GSTIN, going by the message expected.
            form.cbox_RegType.setSelectedIndex(1);
            save.run();
        });
        assertEquals(List.of("Invalid GST No. Check selected state", "Invalid GST No.",
                "Regular/Composition must have a valid GST No."), messages);
        assertEquals("", new DbObjects<>(LedgerAddress.class).loadById(id).getGstRegType());

        // Leaving an empty GSTIN makes the party unregistered, which needs none.
        onEdt(() -> {
            // The binding runs through Ui.press, as if the key were pressed in the focused field.
            Ui.press(form.TF_gstn, KeyEvent.VK_ENTER, 0);
            form.btnSave.doClick();
        });
        assertTrue(form.isClosed());
        assertEquals("Unregistered", new DbObjects<>(LedgerAddress.class).loadById(id).getGstRegType());
    }

    @Test
    void createsCustomer() {
        List<Ledgers> created = new ArrayList<>();
        // created::add collects the ledger that the form passes back after saving.
        Entr_Customer form = Ui.show(new Entr_Customer(created::add));
        onEdt(() -> {
            form.Btn_Save.doClick();
            // Checked inside the same event-thread task, right after the click.
            assertEquals("Customer name cannot be empty.", form.L_Message.getText());
            form.TF_CustName.setText("ravi kumar");
            form.TF_Phone.setText("98765");
            form.TF_City.setText("GUWAHATI");
            form.tf_Gstin.setText("18ABCDE1234F1Z5");
            form.Btn_Save.doClick();
        });
        assertTrue(form.isClosed());
        long id = idOf("RAVI KUMAR");
        assertEquals(id, created.get(0).getId());
        Ledgers saved = new LedgerLoader().getLedger(id);
        assertEquals(26, saved.getChildGroupId());
        // ASSAM is stored although no state was picked; only a city and a GSTIN beginning 18 were
        // entered.
        assertEquals("ASSAM", saved.getState());
        assertEquals("98765", saved.getPhoneNo());
        assertEquals("18ABCDE1234F1Z5", saved.getGstn());
        // The customer gets one LEDGER_ACCOUNT row whose id equals the ledger id, in voucher group
        // 0.
        assertEquals(1, num("SELECT COUNT(*) FROM LEDGER_ACCOUNT WHERE ID = ? AND VOUCHER_GROUP = 0", id));

        // The ledger form edits the customer: GST Applicable loads as NO and the opening date as the
        // start of the year, so SAVE stores an opening.
        Entr_Ledger edit = Ui.show(new Entr_Ledger(id));
        Ui.waitFor(() -> edit.TF_LedgerName.getText().equals("RAVI KUMAR"));
        onEdt(() -> {
            edit.TF_OppBalance.setText("400");
            edit.cboxDrCr.setSelectedItem("Dr");
            edit.Btn_Save.doClick();
        });
        // 400 Dr gives a balance of +400.
        assertEquals(400, new AcOpener(id).getOpeningBalance());
    }

    @Test
    void createsAndEditsEmployee() {
        List<Ledgers> events = new ArrayList<>();
        // events::add records each ledger the form reports; the two saves below give two events.
        SalesPerson form = Ui.show(new SalesPerson(events::add));
        onEdt(() -> {
            form.TF_LedgerName.setText("mohan");
            form.TF_Address.setText("2 HILL ROAD");
            form.TF_Phone.setText("12345");
            form.tf_IncentiveP.setText("2.5");
            form.tf_Target.setText("50000");
            form.btnSave.doClick();
        });
        assertTrue(form.isClosed());
        long id = idOf("MOHAN");
        Ledgers saved = new LedgerLoader().getLedger(id);
        // The form itself stores employees under group 32, since no group was chosen.
        assertEquals(32, saved.getChildGroupId());
        assertEquals(2.5, saved.getIncentiveP());
        assertEquals(50000, saved.getSalesTarget());
        assertEquals("2 HILL ROAD", saved.getAddress());
        // As with customers, one LEDGER_ACCOUNT row shares the ledger's id.
        assertEquals(1, num("SELECT COUNT(*) FROM LEDGER_ACCOUNT WHERE ID = ?", id));
        // An opening of 2000 Dr at the start of the financial year, written outside the form so
        // the edit's effect on it can be seen.
        new AcOpener(id).create(2000, 0, new com.peasx.desktop.utils.xtra.DateTimes().getFirstMillisOfFY());

        SalesPerson edit = Ui.show(new SalesPerson(id, events::add));
        Ui.waitFor(() -> edit.TF_LedgerName.getText().equals("MOHAN"));
        // Once loaded, the target is shown to two decimals.
        assertEquals("50000.00", edit.tf_Target.getText());
        onEdt(() -> {
            edit.tf_Target.setText("60000");
            edit.TF_City.setText("PUNE");
            edit.btnSave.doClick();
        });
        assertTrue(edit.isClosed());
        assertEquals(2, events.size());
        assertEquals(60000, new LedgerLoader().getLedger(id).getSalesTarget());
        assertEquals("PUNE", new LedgerLoader().getLedger(id).getCity());
        // The employee form's save leaves the opening of 2000 untouched.
        assertEquals(2000, new AcOpener(id).getOpeningBalance());
    }
}
