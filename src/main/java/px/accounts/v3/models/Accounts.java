package px.accounts.v3.models;

/**
 * The same LEDGER_ACCOUNT row as LedgerAccounts, under the name the statements use.
 */
public class Accounts extends LedgerAccounts {
}
