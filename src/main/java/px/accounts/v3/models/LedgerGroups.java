/*
 * Holds one ledger-group row as plain fields with getters and setters. Two fields carry explicit
 * column names, and the parent group's name sits beside the parent id. Text fields start empty,
 * and the active flag starts as "Y".
 */
package px.accounts.v3.models;

import jakarta.persistence.Column;
import jakarta.persistence.Table;

/**
 * A ledger group; VIEW_LEDGER_GROUP adds its parent's name.
 */
@Table(name = "LEDGER_GROUP")
public class LedgerGroups {

    private long id;
    /**
     * The field name differs from the column, so the column is named explicitly.
     */
    @Column(name = "GROUP_NAME")
    private String groupName = "";
    private long parentId;
    /**
     * Filled only where the row is read with the parent's name beside it; a group built in code
     * keeps the empty default until set.
     */
    @Column(name = "PARENT_GROUP_NAME")
    private String parentGroupName = "";
    private String nature = "";
    /**
     * A free string flag that starts empty; nothing here restricts it to particular values.
     */
    private String hasAddress = "";
    /**
     * A new group carries "Y" until a setter changes it.
     */
    private String isActive = "Y";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentGroupName() {
        return parentGroupName;
    }

    public void setParentGroupName(String parentGroupName) {
        this.parentGroupName = parentGroupName;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getHasAddress() {
        return hasAddress;
    }

    public void setHasAddress(String hasAddress) {
        this.hasAddress = hasAddress;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
