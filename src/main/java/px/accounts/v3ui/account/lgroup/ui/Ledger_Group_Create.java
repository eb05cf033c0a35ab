/*
 * Edits the existing ledger group whose id is given to the constructor. The form is built first,
 * then ENTER moves and SAVE are wired, then loadGroup reads the group and all primary groups in a
 * SwingWorker and fills the fields when it is done. The parents list and the parent combo share
 * one order, so a combo index picks the matching LedgerGroups entry. save writes the edited fields
 * back into the loaded group and updates its row.
 */
package px.accounts.v3ui.account.lgroup.ui;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;

import px.accounts.v3.db.lgroup.GroupListLoader;
import px.accounts.v3.models.LedgerGroups;

import uiAction.focus.CBox;
import uiAction.focus.TField;

/**
 * Form to edit a ledger group: its name, its parent (a primary group), nature and whether its
 * ledgers carry an address. SAVE writes the LEDGER_GROUP row and closes the form.
 */
public class Ledger_Group_Create extends JInternalFrame {

    /**
     * initComponents must run first, since setActions and loadGroup use the controls it creates;
     * the fields stay empty until the worker finishes.
     */
    public Ledger_Group_Create(long id) {
        this.id = id;
        initComponents();
        setActions();
        loadGroup();
    }

    private void setActions() {
        new TField(TF_GroupName).moveTo(cboxParent);
        // A group takes its parent's nature, as a ledger takes its group's in Entr_Ledger.
        new CBox(cboxParent).moveTo(cboxNature,
                () -> cboxNature.setSelectedItem(parents.get(cboxParent.getSelectedIndex()).getNature()));
        new CBox(cboxNature).moveTo(cboxHasAddress);
        new CBox(cboxHasAddress).moveTo(Btn_Save);
        new BtnAction(Btn_Save).onAction(() -> save());
    }

    /**
     * The group and the primary groups (parent 0) are read off the event thread; done() fills the
     * parent combo in the order of parents, then shows the group.
     */
    private void loadGroup() {
        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Runs on the worker thread; group stays the blank LedgerGroups until this line
                // replaces it.
                group = new DbObjects<>(LedgerGroups.class).loadById(id);
                for (LedgerGroups g : new GroupListLoader().all().get()) {
                    // Only top-level groups (parent id 0) are offered, so a group can only be
                    // placed under a primary group.
                    if (g.getParentId() == 0) {
                        parents.add(g);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                // done() runs on the event thread after doInBackground, so it sees what the worker
                // stored in parents and group.
                for (LedgerGroups g : parents) {
                    cboxParent.addItem(new KeyValue(g.getId(), g.getGroupName()));
                    // Selects the item just added when it is the group's current parent, so the
                    // combo opens on the saved parent.
                    if (g.getId() == group.getParentId()) {
                        cboxParent.setSelectedIndex(cboxParent.getItemCount() - 1);
                    }
                }
                TF_GroupName.setText(group.getGroupName());
                // These select by text; a stored value not among the combo's strings leaves the
                // selection unchanged.
                cboxNature.setSelectedItem(group.getNature());
                cboxHasAddress.setSelectedItem(group.getHasAddress());
            }
        };
        task.execute();
    }

    private void initComponents() {
        rootPanel = new RootPanel().size(760, 220, new Gbc().get()).header("UPDATE LEDGER GROUP", true).withFooter().get();
        rootPanel.setCloseAction(this);

        TF_GroupName = new TextField().textType();
        cboxParent = new ComboBox<KeyValue>();
        cboxNature = new ComboBox<String>(new String[] { "ASSET", "LIABILITY", "INCOME", "EXPENSES" });
        cboxHasAddress = new ComboBox<String>(new String[] { "YES", "NO" });
        Btn_Save = new Button().text("SAVE").bordered();
        L_Message = new Label("ENTER = MOVE TO NEXT").size16().bold();

        var card = new Card().bg();
        new LayoutBuilder(card, "insets 10, gap 2, wrap 4, aligny center", "[180][grow][180][grow]", "[][][]")
                .addFieldSpan3(" Group Name", TF_GroupName)
                .addField(" Parent Group", cboxParent)
                .addField(" Nature", cboxNature)
                .addField(" Ledgers have address ?", cboxHasAddress);

        new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(L_Message, "growx").addComponent(Btn_Save, "");
        new LayoutBuilder(rootPanel.getConentPane(), "fillx, insets 0, flowy, aligny center", "[]", "[]")
                .addComponent(card, "growx");

        setContentPane(rootPanel);
        pack();
    }

    /** The name is stored in upper case; an empty one is refused. */
    private void save() {
        String name = TF_GroupName.getText().trim();
        if (name.isEmpty()) {
            showMessage(true, "Group name cannot be empty");
            TF_GroupName.grabFocus();
            return;
        }
        // e.g. "Local debtors" is stored as "LOCAL DEBTORS".
        group.setGroupName(name.toUpperCase());
        // The key is the id of the parents entry at the same index.
        group.setParentId(cboxParent.selected().getLong());
        group.setNature(cboxNature.selected());
        group.setHasAddress(cboxHasAddress.selected());
        // The form closes only when at least one row was updated; otherwise it stays open with the
        // entered values and no message.
        if (new DbUpdater().update(group) > 0) {
            doDefaultCloseAction();
        }
    }

    private void showMessage(boolean isErr, String txt) {
        L_Message.setForeground(isErr ? Color.RED : Color.BLACK);
        L_Message.setText(txt);
    }

    long id;
    /**
     * Starts blank and is replaced by the loaded group; save writes into whichever object is held
     * at that moment.
     */
    LedgerGroups group = new LedgerGroups();
    /**
     * Filled off the event thread, then read in done() and by the parent combo's focus action.
     */
    ArrayList<LedgerGroups> parents = new ArrayList<>();

    RootPanel rootPanel;
    Label L_Message;
    TextField TF_GroupName;
    ComboBox<KeyValue> cboxParent;
    ComboBox<String> cboxNature;
    ComboBox<String> cboxHasAddress;
    Button Btn_Save;
}
