/*
 * Creates a separate in-memory database for each test and writes the ledger and voucher rows the
 * tests start from. fresh() must run first, because num, ledger and entry all use whichever
 * database px.db.url names after that call. ledger() and entry() give back ids that other tests
 * pass on as ledger ids, voucher serials and reference ids. day() gives the epoch millis that
 * entry() stores and the screen tests compare against.
 */
package px.accounts.v3;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbLoader;
import com.peasx.desktop.db2.query.DbUpdater;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicInteger;

import px.accounts.v3.db.ledger.LedgerSave;
import px.accounts.v3.models.LedgerAccounts;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3.schema.SchemaInstaller;

/**
 * Points the program at a new in-memory database with the schema installed, and writes the rows
 * that tests start from.
 */
public class TestDb {

    /**
     * Numbers the databases test1, test2 and so on, so each fresh() call gets an empty one.
     * DB_CLOSE_DELAY=-1 is the H2 setting that keeps an in-memory database alive after its last
     * connection closes.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static void fresh() {
        System.setProperty("px.db.url", "jdbc:h2:mem:test" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        SchemaInstaller.install();
    }

    /** The first column of the first row, 0 when there is none. */
    public static double num(String sql, Object... params) {
        DbLoader loader = new DbLoader().setQuery(sql);
        // JDBC parameters count from 1, so params[0] binds the first ?.
        for (int i = 0; i < params.length; i++) {
            loader.bindParam(i + 1, params[i]);
        }
        return loader.getSum();
    }

    /** A new ledger in the group, with an empty address; its id. */
    public static long ledger(String name, long groupId, double creditLimit) {
        Ledgers l = new Ledgers();
        // The id is taken before create, so the value returned is the one stored.
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName(name);
        l.setChildGroupId(groupId);
        l.setCreditLimit(creditLimit);
        new LedgerSave(l).create();
        return l.getId();
    }

    /** A voucher's row in the ledger (voucher group 1); its id. */
    public static long entry(long ledgerId, long date, double debit, double credit) {
        LedgerAccounts a = new LedgerAccounts();
        a.setId(AutoIncrement.get().getId());
        // The serial number equals the row id, which is why callers can pass one entry id as both
        // a voucher serial and its row.
        a.setSlNo(a.getId());
        a.setLedgerId(ledgerId);
        a.setLongdate(date);
        a.setVchGroup(1);
        a.setVoucherType("SALE");
        a.setDebit(debit);
        a.setCredit(credit);
        new DbUpdater().insert(a);
        return a.getId();
    }

    /** The first millisecond of the day. */
    public static long day(LocalDate date) {
        // Midnight in the system zone, the same zone the tests use to turn millis back into dates.
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
