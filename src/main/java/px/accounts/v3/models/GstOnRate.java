/*
 * Maps a GST_ON_RATE row: an item rate with three percentages and an active flag. GstOnRateLoadr
 * lists the active rows in item rate order, and GstOnRateSave writes them.
 */
package px.accounts.v3.models;

import jakarta.persistence.Table;

/**
 * The GST rate of items sold above an item rate.
 */
@Table(name = "GST_ON_RATE")
public class GstOnRate {

    /**
     * The key for getRate and updateRate.
     */
    private long id;
    /**
     * The sort key of the rate list.
     */
    private double itemRate;
    private double igstP;
    private double sgstP;
    private double cgstP;
    /**
     * New rows start active; only rows marked Y appear in getRateList.
     */
    private String isActive = "Y";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getItemRate() {
        return itemRate;
    }

    public void setItemRate(double itemRate) {
        this.itemRate = itemRate;
    }

    public double getIgstP() {
        return igstP;
    }

    public void setIgstP(double igstP) {
        this.igstP = igstP;
    }

    public double getSgstP() {
        return sgstP;
    }

    public void setSgstP(double sgstP) {
        this.sgstP = sgstP;
    }

    public double getCgstP() {
        return cgstP;
    }

    public void setCgstP(double cgstP) {
        this.cgstP = cgstP;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
