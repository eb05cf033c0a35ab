/*
 * Maps an AC_VOUCHER_REFS row; the @Column names bind the fields whose names differ from their
 * columns, and a new object starts active.
 */
package px.accounts.v3.models;

import jakarta.persistence.Column;
import jakarta.persistence.Table;

/**
 * One adjustment of a voucher's account row against a reference's row.
 */
@Table(name = "AC_VOUCHER_REFS")
public class AcRef {

    private long id;
    /**
     * VoucherSave.delete looks up this column and REFVCH_ID using a voucher id.
     */
    @Column(name = "ACVCH_ID")
    private long acVchId;
    @Column(name = "REFVCH_ID")
    private long refVchId;
    @Column(name = "AC_ID_VCH")
    private long acIdVch;
    @Column(name = "AC_ID_REF")
    private long acIdRef;
    private long ledgerId;
    private double adjustedA;
    /**
     * Only rows still marked Y are found by VoucherSave.delete and passed to AcRefSave.
     */
    private String isActive = "Y";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAcVchId() {
        return acVchId;
    }

    public void setAcVchId(long acVchId) {
        this.acVchId = acVchId;
    }

    public long getRefVchId() {
        return refVchId;
    }

    public void setRefVchId(long refVchId) {
        this.refVchId = refVchId;
    }

    public long getAcIdVch() {
        return acIdVch;
    }

    public void setAcIdVch(long acIdVch) {
        this.acIdVch = acIdVch;
    }

    public long getAcIdRef() {
        return acIdRef;
    }

    public void setAcIdRef(long acIdRef) {
        this.acIdRef = acIdRef;
    }

    public long getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    public double getAdjustedA() {
        return adjustedA;
    }

    public void setAdjustedA(double adjustedA) {
        this.adjustedA = adjustedA;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
