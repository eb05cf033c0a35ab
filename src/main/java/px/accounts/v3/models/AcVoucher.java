/*
 * Carries one voucher between the forms, VoucherSave and AcVchList. The id, date, type, two
 * ledgers and amounts drive the postings, the ref fields feed the party row, and the name and
 * group fields come only from the view. Strings start as "" so the equals calls VoucherSave makes
 * on a new voucher have a value to compare.
 */
package px.accounts.v3.models;

import jakarta.persistence.Table;

/**
 * A voucher's AC_VOUCHER row; VIEW_AC_VOUCHER adds its ledgers' names and groups and the tax ledger's name.
 */
@Table(name = "AC_VOUCHER")
public class AcVoucher {

    /**
     * Also the SL_NO of every posting; AcVchList.countAndSum puts the voucher count here.
     */
    private long id;
    /**
     * Copied to each posting's longdate, and used for period filters and ordering.
     */
    private long logdate;
    /**
     * Its place in VoucherSave.TYPES plus one becomes the posting's VOUCHER_GROUP, and it decides
     * which sides post and which side is the party.
     */
    private String voucherType = "";
    private String voucherNo = "";
    /**
     * Each side's ledger gets one posting, and its name becomes the other row's particulars; 0
     * posts nothing on that side.
     */
    private long drLedgerId;
    private long crLedgerId;
    /**
     * Posted on both sides for payment, receipt, contra and journal; in a note it is the side
     * without tax, for example 1000 of 1180. countAndSum puts the summed amount here.
     */
    private double amount;
    /**
     * 0 means no tax row.
     */
    private long statutoryLedgerId;
    private double taxPercentage;
    private double taxAmount;
    /**
     * Posted as given on the party's row of a note; VoucherSave does not work it out from amount
     * and tax.
     */
    private double totalAmount;
    /**
     * NEW REF gives the party row a due date parsed from refDate; any value is copied to the party
     * row.
     */
    private String refType = "";
    private String refNo = "";
    /**
     * Text in the application's date format; text that fails to parse leaves the due date at 0.
     */
    private String refDate = "";
    private String instNo = "";
    /**
     * Becomes each posting's note.
     */
    private String narration = "";
    private String isActive = "Y";
    /**
     * Filled from VIEW_AC_VOUCHER; VoucherSave looks ledger names up through LedgerLoader instead
     * of using these.
     */
    private String drLedgerName = "";
    private long drLedgerGroup;
    private String crLedgerName = "";
    /**
     * Matched by AcVchList.filterCrLedgerGroup.
     */
    private long crLedgerGroup;
    private String taxName = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLogdate() {
        return logdate;
    }

    public void setLogdate(long logdate) {
        this.logdate = logdate;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public long getDrLedgerId() {
        return drLedgerId;
    }

    public void setDrLedgerId(long drLedgerId) {
        this.drLedgerId = drLedgerId;
    }

    public long getCrLedgerId() {
        return crLedgerId;
    }

    public void setCrLedgerId(long crLedgerId) {
        this.crLedgerId = crLedgerId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getStatutoryLedgerId() {
        return statutoryLedgerId;
    }

    public void setStatutoryLedgerId(long statutoryLedgerId) {
        this.statutoryLedgerId = statutoryLedgerId;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public String getInstNo() {
        return instNo;
    }

    public void setInstNo(String instNo) {
        this.instNo = instNo;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDrLedgerName() {
        return drLedgerName;
    }

    public void setDrLedgerName(String drLedgerName) {
        this.drLedgerName = drLedgerName;
    }

    public long getDrLedgerGroup() {
        return drLedgerGroup;
    }

    public void setDrLedgerGroup(long drLedgerGroup) {
        this.drLedgerGroup = drLedgerGroup;
    }

    public String getCrLedgerName() {
        return crLedgerName;
    }

    public void setCrLedgerName(String crLedgerName) {
        this.crLedgerName = crLedgerName;
    }

    public long getCrLedgerGroup() {
        return crLedgerGroup;
    }

    public void setCrLedgerGroup(long crLedgerGroup) {
        this.crLedgerGroup = crLedgerGroup;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }
}
