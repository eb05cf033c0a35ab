/*
 * Builds each list and statement screen as an anonymous subclass that fills in its key and button
 * hooks. The hooks link the screens into a chain: the lists open statements or entry forms, a
 * statement opens its monthly view or the voucher behind a line, and a monthly row opens the
 * statement for its period. Every hook opens its window through WindowOpener from the screen that
 * fired it.
 */
package px.accounts.v3ui;

import px.accounts.v3.db.acvoucher.VoucherSave;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;
import px.accounts.v3ui.account.ledger.entr.SalesPerson;
import px.accounts.v3ui.account.ledger.ui.LedgerList_CreditLimit;
import px.accounts.v3ui.account.ledger.ui.LedgerList_Employee;
import px.accounts.v3ui.account.ledger.ui.LedgerView_All;
import px.accounts.v3ui.account.ledger.ui.LedgerView_DebtorsNcreditors;
import px.accounts.v3ui.account.lgroup.ui.Group_Summary;
import px.accounts.v3ui.account.lgroup.ui.Ledger_Group_List;
import px.accounts.v3ui.account.stmts.LedgerStatement;
import px.accounts.v3ui.account.stmts.LedgerStatement_Monthly;
import px.accounts.v3ui.account.voucher.entr.Ac_Contra;
import px.accounts.v3ui.account.voucher.entr.Ac_CreditNote;
import px.accounts.v3ui.account.voucher.entr.Ac_DebitNote;
import px.accounts.v3ui.account.voucher.entr.Ac_Journal;
import px.accounts.v3ui.account.voucher.entr.Ac_Payment;
import px.accounts.v3ui.account.voucher.entr.Ac_Receipt;
import px.accounts.v3ui.account.voucher.entr.VoucherEntry;

import uiAction.win.WindowOpener;

/**
 * The concrete forms of the abstract screens, with what their keys and buttons open.
 */
public class Screens {

    public static LedgerView_All ledgerList() {
        return new LedgerView_All() {
            @Override
            public void onEnter(long ledgerId) {
                new WindowOpener(this).Open(statement(ledgerId));
            }
        };
    }

    public static LedgerList_CreditLimit creditLimits() {
        return new LedgerList_CreditLimit() {
            // The body is intentionally empty; the credit-limit list adds no columns here.
            @Override
            public void setColumns() {
            }

            @Override
            public void onEntrKey(long ledgerId) {
                new WindowOpener(this).Open(statement(ledgerId));
            }

            @Override
            public void onCtrlEntrKey(long ledgerId) {
                // Ctrl+Enter opens the ledger form for that id, while plain Enter opens the
                // statement.
                new WindowOpener(this).Open(new Entr_Ledger(ledgerId));
            }
        };
    }

    public static LedgerList_Employee employees() {
        return new LedgerList_Employee() {
            @Override
            public void onEntrKey(long ledgerId) {
                new WindowOpener(this).Open(statement(ledgerId));
            }

            @Override
            public void onCtrlEntrKey(long ledgerId) {
                // Passes the list itself, so the employee form can call back into the screen that
                // opened it.
                new WindowOpener(this).Open(new SalesPerson(ledgerId, this));
            }
        };
    }

    public static LedgerStatement statement(long ledgerId) {
        // Passes 0 for both dates, which selects this month in the overload below.
        return statement(ledgerId, 0, 0);
    }

    /** The statement of a ledger over from..to or, with 0, over this month. */
    public static LedgerStatement statement(long ledgerId, long from, long to) {
        return new LedgerStatement(ledgerId) {
            @Override
            public void setDate() {
                // Only from is tested; when it is 0, to is ignored and the base's own period
                // stands.
                if (from == 0) {
                    super.setDate();
                } else {
                    setPeriod(from, to);
                }
            }

            @Override
            public void openMonthly() {
                new WindowOpener(this).Open(monthly(ledgerId));
            }

            @Override
            public void onEnter(long slNo, int vchGroup) {
                // Group 0 opens the ledger form. Other groups are 1-based positions in
                // VoucherSave.TYPES, so group 1 opens TYPES.get(0) with the line's slNo as the
                // voucher id. A group above the list's size opens nothing.
                if (vchGroup == 0) {
                    new WindowOpener(this).Open(new Entr_Ledger(ledgerId));
                } else if (vchGroup <= VoucherSave.TYPES.size()) {
                    new WindowOpener(this).Open(voucherEntry(VoucherSave.TYPES.get(vchGroup - 1), slNo));
                }
            }
        };
    }

    /** The entry form of a voucher type, for the voucher of that id or, with 0, a new one. */
    public static VoucherEntry voucherEntry(String vchType, long id) {
        // Matches the exact upper-case type text. Anything not listed, such as "DEBIT NOTE" or an
        // unknown string, falls to the debit-note form.
        switch (vchType) {
            case "PAYMENT": return new Ac_Payment(id);
            case "RECEIPT": return new Ac_Receipt(id);
            case "CONTRA": return new Ac_Contra(id);
            case "JOURNAL": return new Ac_Journal(id);
            case "CREDIT NOTE": return new Ac_CreditNote(id);
            default: return new Ac_DebitNote(id);
        }
    }

    public static LedgerStatement_Monthly monthly(long ledgerId) {
        return new LedgerStatement_Monthly(ledgerId) {
            @Override
            public void onEnter(long longDate, long refDueDate) {
                // The monthly row's two values become the statement's from and to; if longDate is
                // 0, the statement falls back to this month.
                new WindowOpener(this).Open(statement(ledgerId, longDate, refDueDate));
            }
        };
    }

    /** There is no statement of a whole group: each hook opens the group's ledgers. */
    public static Group_Summary groupSummary() {
        return new Group_Summary() {
            @Override
            public void onEnter(long groupId) {
                new WindowOpener(this).Open(new GroupLedgers(groupId));
            }

            @Override
            public void onCtrlEnter(long groupId) {
                onEnter(groupId);
            }

            @Override
            public void openMonthly(long groupId) {
                onEnter(groupId);
            }
        };
    }

    public static Ledger_Group_List ledgerGroups() {
        return new Ledger_Group_List() {
            @Override
            public void onEnterPress(long groupId) {
                // Does the same as the group summary's ENTER: it opens GroupLedgers for the group.
                new WindowOpener(this).Open(new GroupLedgers(groupId));
            }
        };
    }

    public static LedgerView_DebtorsNcreditors debtorsNCreditors() {
        return new LedgerView_DebtorsNcreditors() {
            @Override
            public void onEntrKey(long ledgerId) {
                new WindowOpener(this).Open(statement(ledgerId));
            }
        };
    }
}
