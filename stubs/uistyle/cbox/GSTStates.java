// Replaces the outside library uistyle (cbox): a combo box of the Indian GST states.
package uistyle.cbox;

import com.peasx.desktop.utils.xtra.KeyValue;

import javax.swing.JComboBox;

public class GSTStates {

    public GSTStates(JComboBox<KeyValue> combo) {
        this.combo = combo;
    }

    /** Fills the combo with the states as KeyValue(GST state code, name). */
    public void loadStates() {
        combo.removeAllItems();
        for (int i = 0; i < STATES.length; i++)
            if (!STATES[i].isEmpty())
                combo.addItem(new KeyValue(i, STATES[i]));
        combo.addItem(new KeyValue(97, "OTHER TERRITORY"));
    }

    /** The selected state's code, 0 when none is selected. */
    public int getStateCode() {
        KeyValue kv = (KeyValue) combo.getSelectedItem();
        return kv == null ? 0 : kv.getNumKey();
    }

    /** Selects the state of this business: the system property px.state.code, 18 (ASSAM) by default. */
    public void setMyState() {
        int code = Integer.getInteger("px.state.code", 18);
        for (int i = 0; i < combo.getItemCount(); i++)
            if (combo.getItemAt(i).getNumKey() == code)
                combo.setSelectedIndex(i);
    }

    /** Indexed by the GST state code. */
    private static final String[] STATES = {
        "",
        "JAMMU AND KASHMIR", "HIMACHAL PRADESH", "PUNJAB", "CHANDIGARH", "UTTARAKHAND",
        "HARYANA", "DELHI", "RAJASTHAN", "UTTAR PRADESH", "BIHAR",
        "SIKKIM", "ARUNACHAL PRADESH", "NAGALAND", "MANIPUR", "MIZORAM",
        "TRIPURA", "MEGHALAYA", "ASSAM", "WEST BENGAL", "JHARKHAND",
        "ODISHA", "CHHATTISGARH", "MADHYA PRADESH", "GUJARAT", "DAMAN AND DIU",
        "DADRA AND NAGAR HAVELI AND DAMAN AND DIU", "MAHARASHTRA", "ANDHRA PRADESH (OLD)", "KARNATAKA", "GOA",
        "LAKSHADWEEP", "KERALA", "TAMIL NADU", "PUDUCHERRY", "ANDAMAN AND NICOBAR ISLANDS",
        "TELANGANA", "ANDHRA PRADESH", "LADAKH"
    };

    private final JComboBox<KeyValue> combo;
}
