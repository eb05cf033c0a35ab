/*
 * Exercises the tax screens: TaxSetup for saving and editing taxes, GST_OnRateList with its
 * GST_OnRates form for rate slabs, and ListOfTaxes for search. Input goes through type, which
 * fires key-release listeners so the forms recompute dependent fields. Results are read from the
 * STATUTORY and GST_ON_RATE tables through num and DbObjects. They are also read from the TaxUtils
 * lists that the forms refresh after saving.
 */
package px.accounts.v3ui.account.taxes.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.accounts.v3.TestDb.num;
import static px.accounts.v3.Ui.onEdt;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.models.GstOnRate;
import px.accounts.v3.models.Statutory;
import px.accounts.v3.models.TaxUtils;

class TaxesTest {

    @BeforeEach
    void setUp() {
        TestDb.fresh();
    }

    /** Types the text, then releases a key as the typing would. */
    static void type(JTextField field, String text) {
        field.setText(text);
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        }
    }

    static Statutory tax(String name) {
        // Looks the tax up by its stored upper-cased name and loads the whole row by id.
        long id = (long) num("SELECT ID FROM STATUTORY WHERE TAX_NAME = ?", name);
        return new DbObjects<>(Statutory.class).loadById(id);
    }

    @Test
    void taxSetupSavesGstSplitAndEditsIt() {
        TaxSetup form = Ui.show(new TaxSetup());
        onEdt(() -> {
            form.TF_TaxName.setText("gst 18");
            // Typing the integrated rate splits it in half: 18 gives 9.00 state and 9.00 central.
            type(form.TF_ITax, "18");
            form.TF_Reverse.setText("Y");
            assertEquals("9.00", form.TF_STax.getText());
            assertEquals("9.00", form.TF_CTax.getText());
            form.BtnSave.doClick();
        });
        assertEquals("Date saved Successfully", form.L_Message.getText());
        assertEquals("", form.TF_TaxName.getText());
        Statutory saved = tax("GST 18");
        assertEquals(List.of("GST", "Taxable", 18.0, 9.0, 9.0, "Y"), List.of(saved.getTaxType(), saved.getTaxability(),
                saved.getIntegratedTax(), saved.getStateTax(), saved.getCentralTax(), saved.getIsReverseCharge()));
        // The shared tax list is refreshed by the save and holds exactly the one tax.
        assertEquals(1, TaxUtils.taxList.size());

        TaxSetup edit = Ui.show(new TaxSetup(saved.getId()));
        assertEquals("GST 18", edit.TF_TaxName.getText());
        // A loaded rate shows as a plain double, 18.0, not in the 18.00 form used while typing.
        assertEquals("18.0", edit.TF_ITax.getText());
        onEdt(() -> {
            // Retyping 12 recomputes the halves to 6, while the reverse-charge flag keeps its
            // saved Y.
            type(edit.TF_ITax, "12");
            edit.BtnSave.doClick();
        });
        assertTrue(edit.isClosed());
        assertEquals(6, tax("GST 18").getStateTax());
        assertEquals("Y", tax("GST 18").getIsReverseCharge());
        // The edit updates the row in place, so there is still one tax.
        assertEquals(1, num("SELECT COUNT(*) FROM STATUTORY"));
    }

    @Test
    void taxSetupChecksTaxability() {
        TaxSetup form = Ui.show(new TaxSetup());
        List<String> messages = new ArrayList<>();
        // Each save records the message it leaves, so the whole run of outcomes is asserted at
        // once.
        Runnable save = () -> {
            form.BtnSave.doClick();
            messages.add(form.L_Message.getText());
        };
        onEdt(() -> {
            // The first two saves are refused for the missing name and rate, and Nil Rated is
            // refused while either the rate or the cess is above zero.
            save.run();
            form.TF_TaxName.setText("gst 0");
            save.run();
            form.CBox_Taxability.setSelectedItem("Nil Rated");
            type(form.TF_ITax, "5");
            save.run();
            type(form.TF_ITax, "0");
            form.TF_Cess.setText("1");
            save.run();
            // A cleared rate counts as 0.
            form.TF_Cess.setText("");
            save.run();
            // Under VAT only the rate counts: the GST parts are stored as 0.
            form.CBox_TaxType.setSelectedItem("VAT");
            form.TF_TaxName.setText("vat exempt");
            form.CBox_Taxability.setSelectedItem("Exempted");
            form.TF_Reverse.setText("Y");
            save.run();
        });
        assertEquals(List.of("Tax name can not be empty.", "Undefined tax percentage.", "Tax exempted or nil rated.",
                "Tax exempted or nil rated.", "Date saved Successfully", "Date saved Successfully"), messages);
        Statutory vat = tax("VAT EXEMPT");
        // The exempted VAT tax keeps cess and state tax at 0 and stores reverse charge as N
        // despite the typed Y.
        assertEquals(List.of("VAT", "Exempted", 0.0, 0.0, "N"),
                List.of(vat.getTaxType(), vat.getTaxability(), vat.getCess(), vat.getStateTax(), vat.getIsReverseCharge()));
        assertEquals(2, num("SELECT COUNT(*) FROM STATUTORY"));
    }

    @Test
    void gstOnRateListAddsAndEditsRates() {
        GST_OnRateList list = Ui.show(new GST_OnRateList());
        onEdt(() -> list.btnAddRate.doClick());
        GST_OnRates add = Ui.opened(GST_OnRates.class).get(0);
        onEdt(() -> {
            add.tf_ItemRate.setText("1000");
            // The first save has no GST percentage and stores nothing: after both saves
            // GST_ON_RATE holds one row.
            add.Btn_Save.doClick();
            add.tf_GstP.setText("12");
            add.Btn_Save.doClick();
        });
        assertEquals(1, num("SELECT COUNT(*) FROM GST_ON_RATE"));
        Ui.waitFor(() -> list.table.getRowCount() == 1);
        // A slab shows as ">" and the item rate as a double; 12% splits into 6% SGST and 6% CGST.
        assertEquals(">1000.0", list.tModel.getValueAt(0, 2));
        assertEquals("12.00", list.tModel.getValueAt(0, 3));
        long id = Long.parseLong((String) list.tModel.getValueAt(0, 0));
        GstOnRate rate = new DbObjects<>(GstOnRate.class).loadById(id);
        assertEquals(List.of(12.0, 6.0, 6.0), List.of(rate.getIgstP(), rate.getSgstP(), rate.getCgstP()));
        // The cached slab list fills after the save, so it is awaited rather than read at once.
        Ui.waitFor(() -> TaxUtils.gstOnRates.size() == 1);

        onEdt(() -> {
            list.table.setRowSelectionInterval(0, 0);
            Ui.press(list.table, KeyEvent.VK_ENTER, 0);
        });
        // Both forms are among the opened windows; the edit form is told apart by isEditMode.
        GST_OnRates edit = Ui.opened(GST_OnRates.class).stream().filter(f -> f.isEditMode).findFirst().get();
        assertEquals("1000.00", edit.tf_ItemRate.getText());
        onEdt(() -> {
            edit.tf_GstP.setText("18");
            edit.Btn_Save.doClick();
        });
        assertTrue(edit.isClosed());
        Ui.waitFor(() -> "18.00".equals(list.tModel.getValueAt(0, 3)));
        assertEquals(9, new DbObjects<>(GstOnRate.class).loadById(id).getSgstP());
    }

    @Test
    void listOfTaxesLoadsSearchesAndOpensATax() {
        for (String name : new String[] { "GST 18", "GST 5", "VAT 4" }) {
            Statutory st = new Statutory();
            st.setTaxName(name);
            // The type is the name's first three letters and the integrated rate the number after
            // the space: "VAT 4" gives VAT and 4.0.
            st.setTaxType(name.substring(0, 3));
            st.setIntegratedTax(Double.parseDouble(name.substring(4)));
            new DbUpdater().insert(st);
        }
        ListOfTaxes list = Ui.show(new ListOfTaxes());
        Ui.waitFor(() -> list.table.getRowCount() == 3);
        assertEquals("3", list.L_TotalItems.getText());
        assertEquals("GST 18", list.tModel.getValueAt(0, 1));
        assertEquals("18.00", list.tModel.getValueAt(0, 3));

        // The search "gst" matches the upper-case names, leaving the two GST taxes, and filters at
        // once with no wait.
        onEdt(() -> type(list.rptPanel.getSearchField(), "gst"));
        assertEquals(2, list.table.getRowCount());
        onEdt(() -> {
            // Row 1 of the filtered view is GST 5, which ENTER opens in TaxSetup.
            list.table.setRowSelectionInterval(1, 1);
            Ui.press(list.table, KeyEvent.VK_ENTER, 0);
        });
        assertEquals("GST 5", Ui.opened(TaxSetup.class).get(0).TF_TaxName.getText());
    }
}
