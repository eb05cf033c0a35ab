/*
 * Wraps one ledger given at construction. create and updateLedgerNAddress write the master row and
 * then, only if that wrote something, the address row kept under the ledger's own id; update
 * writes the master row alone.
 */
package px.accounts.v3.db.ledger;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import px.accounts.v3.models.LedgerAddress;
import px.accounts.v3.models.Ledgers;

/**
 * Writes a ledger's master row and, from the address fields it carries, its address row. Each
 * method returns the rows written.
 */
public class LedgerSave {

    public LedgerSave(Ledgers ledger) {
        this.ledger = ledger;
    }

    public int create() {
        int rows = new DbUpdater().insert(ledger);
        // A failed insert returns its count without touching the address.
        return rows > 0 ? rows + saveAddress() : rows;
    }

    public int update() {
        return new DbUpdater().update(ledger);
    }

    public int updateLedgerNAddress() {
        int rows = update();
        return rows > 0 ? rows + saveAddress() : rows;
    }

    /** Keeps what the address form stored beside the fields the ledger carries. */
    private int saveAddress() {
        // The address row's id is the ledger id, so loading and saving by it keeps one address row
        // per ledger.
        LedgerAddress address = new DbObjects<>(LedgerAddress.class).loadById(ledger.getId());
        address.setId(ledger.getId());
        address.setLedgerId(ledger.getId());
        address.setAddress(ledger.getAddress());
        address.setCity(ledger.getCity());
        address.setPhoneNo(ledger.getPhoneNo());
        address.setState(ledger.getState());
        address.setStateCode(ledger.getStateCode());
        address.setGstn(ledger.getGstn());
        address.setZip(ledger.getZip());
        address.setEmail(ledger.getEmail());
        address.setPanITNo(ledger.getPanItNo());
        address.setSalesTaxNo(ledger.getSalesTaxNo());
        address.setCstNo(ledger.getCstNo());
        address.setLicenceNo(ledger.getLicenceNo());
        // The count from this save is added to the master row's count.
        return new DbUpdater().save(address);
    }

    private final Ledgers ledger;
}
