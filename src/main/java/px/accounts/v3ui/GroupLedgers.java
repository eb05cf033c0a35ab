/*
 * Shows the ledgers of one group in a table, with each ledger's id, name, debit, credit, CR/DR
 * text and balance. Rows come from LedgerList.getByGroup. Pressing ENTER reads the id from the
 * selected row and opens that ledger's statement through Screens.statement.
 */
package px.accounts.v3ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Label;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import javax.swing.JInternalFrame;

import px.accounts.v3.db.ledger.LedgerList;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

/**
 * The ledgers of one group; ENTER opens the selected ledger's statement.
 */
public class GroupLedgers extends JInternalFrame {

    public GroupLedgers(long groupId) {
        RootPanelFS root = new RootPanelFS().header("LEDGERS OF GROUP").withFooter().get();
        root.setCloseAction(this);
        setContentPane(root);

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        // Column 0 holds the ledger id as text; the ENTER action reads it back with getLong(0), so
        // it must stay first.
        cols.add(new TableColumnCtrl(0, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(1, "LEDGER NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(2, "DEBIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(3, "CREDIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(4, "CR/DR", "Y", false, 50, 50, 50));
        cols.add(new TableColumnCtrl(5, "BALANCE", "Y", false, 120, 120, 120));
        TablePanel tblPanel = new TablePanel().setTable("GroupLedgers", cols).get();
        // Right-aligns the DEBIT, CREDIT and BALANCE columns; the indexes must follow the column
        // order above.
        tblPanel.getTblStyle().setCellRight(new int[] { 2, 3, 5 });

        new LayoutBuilder(root.getConentPane(), "insets 0, fill", "[grow]", "[grow]").addComponent(tblPanel, "grow, push");
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12", "[grow]", "[]")
                .addComponent(new Label("ENTER = STATEMENT").size16(), "aligny center");

        // Every row resets the header to its own group name, so the header shows the last row's
        // group. With no ledgers, the header stays "LEDGERS OF GROUP".
        for (Ledgers ledger : new LedgerList().getByGroup(groupId).get()) {
            root.setHeaderText("LEDGERS OF " + ledger.getGroupName());
            // The amounts go in as the strings Decimals.get2 returns, so the table sorts and shows
            // text, not numbers.
            tblPanel.getTblModel().addRow(new Object[] { String.valueOf(ledger.getId()), ledger.getLedgerName(),
                    Decimals.get2(ledger.getDebit()), Decimals.get2(ledger.getCredit()), ledger.getCrdr(), Decimals.get2(ledger.getBalance()) });
        }
        // ENTER acts on the selected row, so the opened statement follows whichever row is
        // selected at that moment.
        new TableKeysAction(tblPanel.getTable())
                .onENTER(() -> new WindowOpener(this).Open(Screens.statement(tblPanel.getTblStyle().getLong(0))));
    }
}
