/*
 * Holds one tax row as plain fields with getters and setters: a name, a type and taxability text,
 * four rate components and two flags. TaxUtils keeps a program-wide list of these objects. The
 * class does no arithmetic, so the rate components are stored independently of one another.
 */
package px.accounts.v3.models;

import jakarta.persistence.Table;

/**
 * A tax: GST with its state, central and cess split, or VAT.
 */
@Table(name = "STATUTORY")
public class Statutory {

    private long id;
    private String taxName = "";
    /**
     * Free text that starts empty; nothing in this class checks it against the GST or VAT split.
     */
    private String taxType = "";
    private String taxability = "";
    /**
     * Each component defaults to 0.0, and the class never checks that stateTax plus centralTax
     * matches integratedTax, so callers that rely on that must enforce it themselves.
     */
    private double integratedTax;
    private double stateTax;
    private double centralTax;
    private double cess;
    /**
     * Starts empty, unlike isActive, so an unset row has neither flag value.
     */
    private String isReverseCharge = "";
    /**
     * A new tax carries "Y" until a setter changes it.
     */
    private String isActive = "Y";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getTaxability() {
        return taxability;
    }

    public void setTaxability(String taxability) {
        this.taxability = taxability;
    }

    public double getIntegratedTax() {
        return integratedTax;
    }

    public void setIntegratedTax(double integratedTax) {
        this.integratedTax = integratedTax;
    }

    public double getStateTax() {
        return stateTax;
    }

    public void setStateTax(double stateTax) {
        this.stateTax = stateTax;
    }

    public double getCentralTax() {
        return centralTax;
    }

    public void setCentralTax(double centralTax) {
        this.centralTax = centralTax;
    }

    public double getCess() {
        return cess;
    }

    public void setCess(double cess) {
        this.cess = cess;
    }

    public String getIsReverseCharge() {
        return isReverseCharge;
    }

    public void setIsReverseCharge(String isReverseCharge) {
        this.isReverseCharge = isReverseCharge;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
