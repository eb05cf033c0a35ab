/*
 * Builds a month-by-month summary of one ledger for the current financial year: an opening row,
 * then one row per FYMonths month. The opening row sums entries dated before the year start plus
 * every OPP. BALANCE voucher of any date. The transaction query excludes OPP. BALANCE, so those
 * vouchers are not counted twice. Transactions from the year start to now are loaded once and
 * grouped in memory by each month's range. Each month's balance is cumulative from the opening
 * totals.
 */
package px.accounts.v3.db.account;

import com.peasx.desktop.db2.query.DbLoader;
import com.peasx.desktop.db2.query.Result;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.FYMonths;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import px.accounts.v3.models.Accounts;

public class LedgerStmtMonthly {

    public LedgerStmtMonthly(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    /**
     * Returns the opening row plus one row per month. A month later than the current time finds no
     * transactions and repeats the previous running balance.
     */
    public ArrayList<Accounts> getMonthlyStatement() {
        ArrayList<Accounts> list = new ArrayList<>();

        long fyStart = new DateTimes().getFirstMillisOfFY();
        long upToNow = System.currentTimeMillis();

        // 1. Calculate Opening Balance
        Accounts openingSummary = getOpeningSummary(fyStart);
        
        // The opening row holds the sums of every entry dated before the financial year starts and
        // of the opening-balance vouchers, which the months leave out.
        Accounts opRow = new Accounts();
        opRow.setParticulars("Opening Balance");
        opRow.setVoucherType("OPP. BALANCE");
        opRow.setDebit(openingSummary.getDebit());
        opRow.setCredit(openingSummary.getCredit());
        opRow.setBalance(getBalance(opRow.getDebit(), opRow.getCredit()));
        opRow.setCrDr(getCrDr(opRow.getDebit(), opRow.getCredit()));
        list.add(opRow);

        // 2. Fetch all transactions within the FY at once
        ArrayList<Accounts> allTransactions = getAllTransactions(fyStart, upToNow);

        // 3. Get months of the FY
        List<FYMonths.FYDates> fyMonths = new FYMonths().getMonths();

        // Starting from the opening sums makes each month's balance a year-to-date closing
        // position, not the month's net. Opening Dr 1000, then an April debit of 200 and credit of
        // 500, gives 700 Dr.
        double runningDebit = opRow.getDebit();
        double runningCredit = opRow.getCredit();

        for (FYMonths.FYDates month : fyMonths) {
            Accounts monthSummary = new Accounts();
            monthSummary.setParticulars(month.getStrMonth());
            monthSummary.setLongdate(month.getDatFrom());
            monthSummary.setRefDueDate(month.getDatTo()); // Use refDueDate for the end of the period

            double mDebit = 0;
            double mCredit = 0;

            // Every transaction is checked against every month, and both ends of each month's
            // range are inclusive.
            for (Accounts acc : allTransactions) {
                if (acc.getLongdate() >= month.getDatFrom() && acc.getLongdate() <= month.getDatTo()) {
                    mDebit += acc.getDebit();
                    mCredit += acc.getCredit();
                }
            }

            monthSummary.setDebit(mDebit);
            monthSummary.setCredit(mCredit);

            runningDebit += mDebit;
            runningCredit += mCredit;

            monthSummary.setBalance(getBalance(runningDebit, runningCredit));
            monthSummary.setCrDr(getCrDr(runningDebit, runningCredit));

            list.add(monthSummary);
        }

        return list;
    }

    /**
     * The query returns one summary row, and its debit and credit are copied from the first model
     * of the result.
     */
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

    /**
     * Rows come ordered by LONGDATE. Only LONGDATE, DEBIT and CREDIT are selected, so the other
     * fields of each Accounts stay unset.
     */
    private ArrayList<Accounts> getAllTransactions(long fromDate, long toDate) {
        ArrayList<Accounts> list = new ArrayList<>();
        new DbLoader()
                .setQuery(TRANSACTIONS)
                .bindParam(1, ledgerId)
                .bindParam(2, fromDate)
                .bindParam(3, toDate)
                .load(rs -> {
                    Result<Accounts> result = new Result<>(Accounts.class).setResult(rs).build();
                    list.addAll(result.getList());
                });
        return list;
    }

    /**
     * Subtracting the decimal string forms avoids binary error: 0.3 minus 0.1 gives 0.2 exactly. A
     * zero difference reports Dr.
     */
    private String getCrDr(double debit, double credit) {
        BigDecimal bal = new BigDecimal(String.valueOf(debit)).subtract(new BigDecimal(String.valueOf(credit)));
        return bal.compareTo(BigDecimal.ZERO) < 0 ? "Cr" : "Dr";
    }

    /**
     * Returns only the size of the difference, and getCrDr gives the side: debit 100 and credit
     * 250 give 150, with Cr.
     */
    private double getBalance(double debit, double credit) {
        BigDecimal bal = new BigDecimal(String.valueOf(debit)).subtract(new BigDecimal(String.valueOf(credit)));
        return bal.abs().doubleValue();
    }

    /**
     * The OR also pulls in OPP. BALANCE rows dated inside the year, which TRANSACTIONS then
     * excludes.
     */
    private final String OPENING_SUMMARY = "SELECT SUM(DEBIT) AS DEBIT, SUM(CREDIT) AS CREDIT FROM VIEW_LEDGER_ACCOUNT WHERE LEDGER_ID = ? AND (LONGDATE < ? OR VOUCHER_TYPE = 'OPP. BALANCE') ";
    private final String TRANSACTIONS = "SELECT LONGDATE, DEBIT, CREDIT FROM VIEW_LEDGER_ACCOUNT WHERE LEDGER_ID = ? AND (LONGDATE >= ? AND LONGDATE <= ?) AND VOUCHER_TYPE != 'OPP. BALANCE' ORDER BY LONGDATE ASC ";
    private long ledgerId;
}
