/*
 * Maps a LEDGER_ACCOUNT row that VoucherSave writes and that is read back through
 * VIEW_LEDGER_ACCOUNT. Beside the table's columns it carries groupId, groupName, nature and
 * opening, which GroupSummary fills through the aliases GROUP_ID, GROUP_NAME, NATURE and OPENING.
 * Strings start as "" and isActive as Y.
 */
package px.accounts.v3.models;

import jakarta.persistence.Column;
import jakarta.persistence.Table;

/**
 * One LEDGER_ACCOUNT row; the group summary also carries a group's figures on it.
 */
@Table(name = "LEDGER_ACCOUNT")
public class LedgerAccounts {

    /**
     * VoucherSave keeps a ledger's id when the same voucher is saved again.
     */
    private long id;
    /**
     * The voucher's id; together with VOUCHER_GROUP it picks out a voucher's postings.
     */
    private long slNo;
    private long ledgerId;
    /**
     * The date the statements filter and order by.
     */
    private long longdate;
    @Column(name = "VOUCHER_GROUP")
    private int vchGroup;
    private String voucherType = "";
    private String voucherNo = "";
    /**
     * The name of the ledger on the voucher's other side.
     */
    private String particulars = "";
    private String note = "";
    private double debit;
    private double credit;
    /**
     * Set on party rows only; other postings keep "".
     */
    private String refType = "";
    /**
     * On a posting, Dr when debit is at least credit; GroupSummary sets it from its own balance.
     */
    private String crDr = "";
    /**
     * Signed debit less credit on a posting and in AccountListL; unsigned in GroupSummary, where
     * crDr carries the side.
     */
    private double balance;
    /**
     * Epoch milliseconds from the voucher's refDate for a NEW REF, otherwise 0.
     */
    private long refDueDate;
    private double refPaidTotal;
    @Column(name = "REF_ADJUSTMENT_TOTAL")
    private double refAdjstTotal;
    private String isActive = "Y";
    private long groupId;
    private String groupName = "";
    private String nature = "";
    /**
     * Debit less credit of the rows before the period, as GroupSummary computes it.
     */
    private double opening;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSlNo() {
        return slNo;
    }

    public void setSlNo(long slNo) {
        this.slNo = slNo;
    }

    public long getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    public long getLongdate() {
        return longdate;
    }

    public void setLongdate(long longdate) {
        this.longdate = longdate;
    }

    public int getVchGroup() {
        return vchGroup;
    }

    public void setVchGroup(int vchGroup) {
        this.vchGroup = vchGroup;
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

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getDebit() {
        return debit;
    }

    public void setDebit(double debit) {
        this.debit = debit;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getCrDr() {
        return crDr;
    }

    public void setCrDr(String crDr) {
        this.crDr = crDr;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getRefDueDate() {
        return refDueDate;
    }

    public void setRefDueDate(long refDueDate) {
        this.refDueDate = refDueDate;
    }

    public double getRefPaidTotal() {
        return refPaidTotal;
    }

    public void setRefPaidTotal(double refPaidTotal) {
        this.refPaidTotal = refPaidTotal;
    }

    public double getRefAdjstTotal() {
        return refAdjstTotal;
    }

    public void setRefAdjstTotal(double refAdjstTotal) {
        this.refAdjstTotal = refAdjstTotal;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public double getOpening() {
        return opening;
    }

    public void setOpening(double opening) {
        this.opening = opening;
    }
}
