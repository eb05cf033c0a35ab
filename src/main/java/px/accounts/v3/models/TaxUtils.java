/*
 * Keeps two static lists shared by the whole program and reloads each one from its loader on
 * demand.
 */
package px.accounts.v3.models;

import java.util.ArrayList;

import px.accounts.v3.db.tax.GstOnRateLoadr;
import px.accounts.v3.db.tax.StatutoryList;

/**
 * The tax list and the GST-on-rate list that the program keeps in memory.
 */
public class TaxUtils {

    /**
     * Both lists start empty, so readers see nothing until the matching load method has run.
     */
    public static ArrayList<Statutory> taxList = new ArrayList<>();
    public static ArrayList<GstOnRate> gstOnRates = new ArrayList<>();

    /**
     * Each load method swaps in a new list rather than refilling the old one, so any code still
     * holding the previous reference keeps the old contents.
     */
    public static void loadGstOnRates() {
        gstOnRates = new GstOnRateLoadr().getRateList();
    }

    public static void loadTaxRates() {
        taxList = new StatutoryList().all().get();
    }
}
