/*
 * Drives the ledger group list and its edit form. The list is loaded with group 32 selected, and
 * keys are fired through the table's ENTER bindings. Saved changes are checked in the reloaded
 * list and in the stored groups read by GroupListLoader. CTRL+ENTER opens the edit form and plain
 * ENTER opens the group's ledgers. Saving a blank name is refused and leaves the stored row as it
 * was.
 */
package px.accounts.v3ui.account.lgroup.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.lgroup.GroupListLoader;
import px.accounts.v3.models.LedgerGroups;
import px.accounts.v3ui.GroupLedgers;
import px.accounts.v3ui.Screens;

class Ledger_Group_CreateTest {

    @BeforeEach
    void setUp() {
        TestDb.fresh();
    }

    /** The list once loaded, with the row of group 32 (EMPLOYEES) selected. */
    private Ledger_Group_List listAt32() {
        Ledger_Group_List list = Ui.show(Screens.ledgerGroups());
        Ui.waitFor(() -> list.tablePnl.getTblModel().getRowCount() > 0);
        Ui.onEdt(() -> {
            JXTable table = list.tablePnl.getTable();
            // Finds the row by the id in column 0, so the test does not depend on where group 32
            // sorts.
            for (int r = 0; r < table.getRowCount(); r++) {
                if (list.tablePnl.getTblStyle().getLong(r, 0) == 32) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
        return list;
    }

    private void press(Ledger_Group_List list, int modifiers) {
        JXTable table = list.tablePnl.getTable();
        // The modifiers pick the binding: 0 for ENTER, CTRL_DOWN_MASK for CTRL+ENTER; the action
        // then runs on the event thread with no focus needed.
        Object key = table.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, modifiers));
        Ui.onEdt(() -> table.getActionMap().get(key).actionPerformed(new ActionEvent(table, 0, "")));
    }

    /** A cell of group 32's row in the list's model, null while the list reloads. */
    private Object cell32(Ledger_Group_List list, int col) {
        var model = list.tablePnl.getTblModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            // Compares as text, so the match holds whether the model keeps the id as a number or a
            // string.
            if (String.valueOf(model.getValueAt(r, 0)).equals("32")) {
                return model.getValueAt(r, col);
            }
        }
        return null;
    }

    private LedgerGroups stored32() {
        // Reads the group from storage, so asserts see what was saved rather than what a form
        // shows.
        return new GroupListLoader().all().get().stream().filter(g -> g.getId() == 32).findFirst().get();
    }

    @Test
    void editedGroupShowsInTheListAfterViewAll() {
        Ledger_Group_List list = listAt32();
        press(list, InputEvent.CTRL_DOWN_MASK);
        List<Ledger_Group_Create> forms = Ui.opened(Ledger_Group_Create.class);
        assertEquals(1, forms.size());
        Ledger_Group_Create form = forms.get(0);
        // The form fills its fields after opening, so the name is awaited before the parent is
        // read.
        Ui.waitFor(() -> form.TF_GroupName.getText().equals("EMPLOYEES"));
        assertEquals("EXPENSES", form.cboxParent.selected().getString());

        Ui.onEdt(() -> {
            form.TF_GroupName.setText("staff");
            // Parent index 2 is the entry that lists back as CURRENT LIABILITIES; the name typed
            // as "staff" is stored as STAFF.
            form.cboxParent.setSelectedIndex(2);
            form.cboxNature.setSelectedItem("LIABILITY");
            form.cboxHasAddress.setSelectedItem("YES");
            form.Btn_Save.doClick();
        });
        assertTrue(form.isClosed());

        // The edit is checked only after btnAll reloads the list; the wait covers that load.
        Ui.onEdt(list.btnAll::doClick);
        Ui.waitFor(() -> "STAFF".equals(cell32(list, 2)));
        assertEquals("CURRENT LIABILITIES", cell32(list, 3));
        assertEquals("LIABILITY", cell32(list, 4));
        assertEquals("YES", stored32().getHasAddress());
    }

    @Test
    void enterOpensTheGroupsLedgers() {
        press(listAt32(), 0);
        assertEquals(1, Ui.opened(GroupLedgers.class).size());
    }

    @Test
    void emptyNameIsRefused() {
        Ledger_Group_Create form = Ui.show(new Ledger_Group_Create(32));
        Ui.waitFor(() -> form.TF_GroupName.getText().equals("EMPLOYEES"));
        Ui.onEdt(() -> {
            // A name of spaces alone counts as empty.
            form.TF_GroupName.setText("  ");
            form.Btn_Save.doClick();
        });
        assertEquals("Group name cannot be empty", form.L_Message.getText());
        assertEquals(Color.RED, form.L_Message.getForeground());
        assertFalse(form.isClosed());
        assertEquals("EMPLOYEES", stored32().getGroupName());
    }
}
