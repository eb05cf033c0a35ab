/*
 * Holds one address-book row as plain fields with getters and setters: a contact person, three
 * address lines, city, state and its numeric code, phone, zip, email, and several registration
 * numbers. The class runs no queries and calls nothing. Every text field starts as an empty
 * string, so a fresh object reads as blank rather than null.
 */
package px.accounts.v3.models;

import jakarta.persistence.Table;

/**
 * A ledger's ADDRESS_BOOK row; its id is the ledger's id.
 */
@Table(name = "ADDRESS_BOOK")
public class LedgerAddress {

    private long id;
    /**
     * Kept apart from id, so both numbers must be set when a row is built by hand.
     */
    private long ledgerId;
    /**
     * The setters store whatever they are given, including null, so the empty-string default holds
     * only until a setter overwrites it.
     */
    private String contactPerson = "";
    private String address = "";
    private String address2 = "";
    private String address3 = "";
    private String city = "";
    private String state = "";
    /**
     * An int, unlike the text fields, so an unset value reads as 0 rather than blank.
     */
    private int stateCode;
    private String phoneNo = "";
    private String zip = "";
    private String email = "";
    private String gstn = "";
    /**
     * Spelled panITNo here but panItNo in Ledgers, so copying between the two classes has to pair
     * the accessors by hand.
     */
    private String panITNo = "";
    private String salesTaxNo = "";
    private String cstNo = "";
    private String licenceNo = "";
    /**
     * Starts empty like the other text fields; nothing in this class limits which values it may
     * hold.
     */
    private String gstRegType = "";

    /**
     * This and every accessor below is a direct pass-through, with no trimming, validation or null
     * check.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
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

    public String getPanITNo() {
        return panITNo;
    }

    public void setPanITNo(String panITNo) {
        this.panITNo = panITNo;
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

    public String getGstRegType() {
        return gstRegType;
    }

    public void setGstRegType(String gstRegType) {
        this.gstRegType = gstRegType;
    }
}
