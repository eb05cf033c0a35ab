/*
 * Holds one ledger as plain fields with getters and setters. Besides its own columns it carries a
 * group name and nature, debit, credit, CR/DR and balance totals, and a copy of the address
 * fields, so one object can fill a whole list row. GroupLedgers reads the id, name, group name and
 * totals from it. Text fields start empty, numbers start at zero, and the active and GST flags
 * start as "Y" and "NO".
 */
package px.accounts.v3.models;

import jakarta.persistence.Column;
import jakarta.persistence.Table;

/**
 * A ledger: its LEDGER_MASTER row, with its group, address and account totals as the lists load them.
 */
@Table(name = "LEDGER_MASTER")
public class Ledgers {

    /**
     * Shown as text in the first table column of GroupLedgers and read back from there when a
     * statement is opened.
     */
    private long id;
    private String ledgerName = "";
    private String ledgerAlias = "";
    /**
     * Two separate group ids; the class does not link either one to groupName.
     */
    private long parentGroupId;
    private long childGroupId;
    /**
     * Stored as raw longs; the class does not convert or check them.
     */
    private long createOn;
    private long modifyOn;
    /**
     * A new ledger carries "Y" until a setter changes it.
     */
    private String isActive = "Y";
    private String inventoryValue = "";
    /**
     * An int that is 0 until set; the class gives no meaning to its values.
     */
    private int ledgerType;
    /**
     * The only text flag with a non-empty default, "NO".
     */
    private String gstApplicable = "NO";
    private String costCenter = "";
    /**
     * These numeric fields default to 0.0, so a ledger built in code has no rate, limit or target
     * until one is set.
     */
    private double taxRate;
    private double interestRate;
    private double creditLimit;
    private String maintainOutstanding = "";
    private String showInSale = "";
    private double salesTarget;
    /**
     * The field name differs from the column, so the column is named explicitly.
     */
    @Column(name = "INCENTIVE_PERCENTAGE")
    private double incentiveP;
    /**
     * GroupLedgers prints this through Decimals.get2 in its BALANCE column.
     */
    private double balance;
    private String nature = "";
    /**
     * GroupLedgers puts this into the header text of its window, once for each row it adds.
     */
    private String groupName = "";
    /**
     * Printed in the DEBIT and CREDIT columns of GroupLedgers; nothing here keeps them consistent
     * with balance.
     */
    private double debit;
    private double credit;
    /**
     * Shown as-is in the CR/DR column, so whatever text the loader stores is what the user sees.
     */
    private String crdr = "";
    private double opening;
    /**
     * These address fields repeat those of LedgerAddress but are separate copies; changing one
     * object does not change the other.
     */
    private String address = "";
    private String address2 = "";
    private String address3 = "";
    private String city = "";
    private String state = "";
    private int stateCode;
    private String zip = "";
    private String phoneNo = "";
    private String email = "";
    private String gstn = "";
    /**
     * Spelled panItNo here but panITNo in LedgerAddress.
     */
    private String panItNo = "";
    private String salesTaxNo = "";
    private String cstNo = "";
    private String licenceNo = "";
    /**
     * Plain longs with no conversion; their accessors keep the lower-case letter after get and
     * set.
     */
    private long bDay;
    private long aDay;

    /**
     * This and every accessor below is a direct pass-through, with no validation or null check.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getLedgerAlias() {
        return ledgerAlias;
    }

    public void setLedgerAlias(String ledgerAlias) {
        this.ledgerAlias = ledgerAlias;
    }

    public long getParentGroupId() {
        return parentGroupId;
    }

    public void setParentGroupId(long parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public long getChildGroupId() {
        return childGroupId;
    }

    public void setChildGroupId(long childGroupId) {
        this.childGroupId = childGroupId;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public long getModifyOn() {
        return modifyOn;
    }

    public void setModifyOn(long modifyOn) {
        this.modifyOn = modifyOn;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getInventoryValue() {
        return inventoryValue;
    }

    public void setInventoryValue(String inventoryValue) {
        this.inventoryValue = inventoryValue;
    }

    public int getLedgerType() {
        return ledgerType;
    }

    public void setLedgerType(int ledgerType) {
        this.ledgerType = ledgerType;
    }

    public String getGstApplicable() {
        return gstApplicable;
    }

    public void setGstApplicable(String gstApplicable) {
        this.gstApplicable = gstApplicable;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getMaintainOutstanding() {
        return maintainOutstanding;
    }

    public void setMaintainOutstanding(String maintainOutstanding) {
        this.maintainOutstanding = maintainOutstanding;
    }

    public String getShowInSale() {
        return showInSale;
    }

    public void setShowInSale(String showInSale) {
        this.showInSale = showInSale;
    }

    public double getSalesTarget() {
        return salesTarget;
    }

    public void setSalesTarget(double salesTarget) {
        this.salesTarget = salesTarget;
    }

    public double getIncentiveP() {
        return incentiveP;
    }

    public void setIncentiveP(double incentiveP) {
        this.incentiveP = incentiveP;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getCrdr() {
        return crdr;
    }

    public void setCrdr(String crdr) {
        this.crdr = crdr;
    }

    public double getOpening() {
        return opening;
    }

    public void setOpening(double opening) {
        this.opening = opening;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGstn() {
        return gstn;
    }

    public void setGstn(String gstn) {
        this.gstn = gstn;
    }

    public String getPanItNo() {
        return panItNo;
    }

    public void setPanItNo(String panItNo) {
        this.panItNo = panItNo;
    }

    public String getSalesTaxNo() {
        return salesTaxNo;
    }

    public void setSalesTaxNo(String salesTaxNo) {
        this.salesTaxNo = salesTaxNo;
    }

    public String getCstNo() {
        return cstNo;
    }

    public void setCstNo(String cstNo) {
        this.cstNo = cstNo;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public long getbDay() {
        return bDay;
    }

    public void setbDay(long bDay) {
        this.bDay = bDay;
    }

    public long getaDay() {
        return aDay;
    }

    public void setaDay(long aDay) {
        this.aDay = aDay;
    }
}
