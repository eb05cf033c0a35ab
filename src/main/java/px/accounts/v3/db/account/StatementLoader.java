/*
 * Produces a running statement of one ledger over a date range: an opening row summing every entry
 * dated before fromDate, then every row in the range in date order, each marked with its
 * cumulative balance and side. getLedgerStatement also stores the opening summary, the period
 * totals and the closing totals in fields. The getters report the last call and hold meaningful
 * values only after it has run. Opening-balance vouchers get no special handling here and count
 * wherever their date falls.
 */
package px.accounts.v3.db.account;

import com.peasx.desktop.db2.query.DbLoader;
import com.peasx.desktop.db2.query.OnLoad;
import com.peasx.desktop.db2.query.Result;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;

import px.accounts.v3.models.Accounts;

public class StatementLoader {

    public StatementLoader(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    /**
     * The loaded transaction objects are changed in place: their balance and side are overwritten
     * with running values.
     */
    public ArrayList<Accounts> getLedgerStatement(long fromDate, long toDate) {

        openingSummary = getOpeningSummary(fromDate);

        ArrayList<Accounts> transactions = getTransactions(fromDate, toDate);

        Accounts opRow = new Accounts();
        opRow.setParticulars("Opening Balance");
        opRow.setVoucherType("OPP. BALANCE");
        opRow.setDebit(openingSummary.getDebit());
        opRow.setCredit(openingSummary.getCredit());
        opRow.setBalance(getBalance(openingSummary.getDebit(), openingSummary.getCredit()));
        opRow.setCrDr(getCrDr(openingSummary.getDebit(), openingSummary.getCredit()));

        double runningDebit = openingSummary.getDebit();
        double runningCredit = openingSummary.getCredit();
        // Resetting here stops a second call on the same instance from adding to the previous
        // period totals.
        periodDebit = 0;
        periodCredit = 0;
        for (Accounts acc : transactions) {

            // Running totals include the opening amounts, but period totals do not. Opening Dr
            // 1000 and one credit of 300 give a row balance of 700 Dr and a period credit of 300.
            runningDebit += acc.getDebit();
            runningCredit += acc.getCredit();

            periodDebit+= acc.getDebit();
            periodCredit += acc.getCredit();

            acc.setBalance(getBalance(runningDebit, runningCredit));
            acc.setCrDr(getCrDr(runningDebit, runningCredit));

        }

        // With an empty range, the closing totals equal the opening totals.
        closingDebit = runningDebit;
        closingCredit = runningCredit;

        ArrayList<Accounts> resultList = new ArrayList<>();
        resultList.add(opRow);
        resultList.addAll(transactions);

        return resultList;
    }

    private Accounts getOpeningSummary(long fromDate) {
        Accounts summary = new Accounts();
        new DbLoader()
                .setQuery(OPENING_SUMMARY)
                .bindParam(1, ledgerId)
                .bindParam(2, fromDate)
                .load(rs -> {
                    Result<Accounts> result = new Result<>(Accounts.class).setResult(rs).build();
                    summary.setDebit(result.getModel().getDebit());
                    summary.setCredit(result.getModel().getCredit());
                });

        return summary;
    }

    private ArrayList<Accounts> getTransactions(long fromDate, long toDate) {
        ArrayList<Accounts> list = new ArrayList<>();
        new DbLoader()
                .setQuery(TRANSACTIONS)
                .bindParam(1, ledgerId)
                .bindParam(2, fromDate)
                .bindParam(3, toDate)
                .load(new OnLoad() {
                    @Override
                    public void result(ResultSet rs) {
                        Result<Accounts> result = new Result<>(Accounts.class).setResult(rs).build();
                        list.addAll(result.getList());
                    }
                });
        return list;
    }

    /**
     * Returns null until getLedgerStatement has run.
     */
    public Accounts getOpeningSummary() {
        return openingSummary;
    }

    public double getPeriodDebit() {
        return periodDebit;
    }

    public double getPeriodCredit() {
        return periodCredit;
    }

    /**
     * Before any statement is built, the closing fields are 0, so this gives 0.0 and
     * getClosingCrDr gives Dr.
     */
    public double getClosingBalance() {
        return getBalance(closingDebit, closingCredit);
    }

    public String getClosingCrDr() {
        return getCrDr(closingDebit, closingCredit);

    }

    public String getCrDr(double debit, double credit) {
        BigDecimal bal = new BigDecimal(String.valueOf(debit)).subtract(new BigDecimal(String.valueOf(credit)));

        return bal.compareTo(BigDecimal.ZERO) < 0 ? "Cr" : "Dr";
    }
    public double getBalance(double debit, double credit) {
        BigDecimal bal = new BigDecimal(String.valueOf(debit)).subtract(new BigDecimal(String.valueOf(credit)));

        return bal.abs().doubleValue();
    }

    /**
     * The strict less-than puts a row dated exactly fromDate in the transaction list, not in the
     * opening sum.
     */
    private final String OPENING_SUMMARY = "SELECT SUM(DEBIT) AS DEBIT, SUM(CREDIT) AS CREDIT FROM VIEW_LEDGER_ACCOUNT WHERE LEDGER_ID = ? AND LONGDATE < ? ";
    /**
     * SELECT * fills every column of each returned Accounts, unlike the monthly query.
     */
    private final String TRANSACTIONS = "SELECT * FROM VIEW_LEDGER_ACCOUNT WHERE LEDGER_ID = ? AND (LONGDATE >= ? AND LONGDATE <= ?) ORDER BY LONGDATE ASC ";
    private long ledgerId;

    private Accounts openingSummary;
    // Period summaries
    private double periodDebit;
    private double periodCredit;

    // Closing position
    private double closingDebit;
    private double closingCredit;
}
