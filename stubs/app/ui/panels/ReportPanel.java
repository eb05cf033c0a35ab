// Replaces the outside library app.ui (panels): report header with search, date period, value card and actions.
package app.ui.panels;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;

import com.peasx.desktop.conf.Application;

import java.awt.Color;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXDatePicker;

public class ReportPanel extends ReportBase {

    /** frame is the report's own frame; this stand-in needs nothing from it. */
    public ReportPanel(JInternalFrame frame) {
        pkrFrom.setFormats(Application.DATE_FORMAT);
        pkrTo.setFormats(Application.DATE_FORMAT);
        setPeriod();
    }

    public ReportPanel setSearchPanel(String title, String hint) {
        search(title, hint);
        return this;
    }

    public ReportPanel setValuePanel(String value, String title) {
        report = new ValueCard(title, value, " ");
        return this;
    }

    public ReportPanel build() {
        Card dates = new Card().bg().bordered();
        new LayoutBuilder(dates, "insets 6 12 6 12, gap 8 2", "[][]", "[][]")
                .addComponent(new Label("FROM").size14().foreground(Color.DARK_GRAY), "")
                .addComponent(new Label("TO").size14().foreground(Color.DARK_GRAY), "wrap")
                .addComponent(pkrFrom, "")
                .addComponent(pkrTo, "")
                .addComponent(btnLoad, "");
        arrange(dates, report);
        return this;
    }

    /** First millisecond of the from-date and last millisecond of the to-date. */
    public long[] getPeriod() {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate from = pkrFrom.getDate().toInstant().atZone(zone).toLocalDate();
        LocalDate to = pkrTo.getDate().toInstant().atZone(zone).toLocalDate();
        return new long[]{from.atStartOfDay(zone).toInstant().toEpochMilli(),
            to.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1};
    }

    public void setPeriod(long[] period) {
        pkrFrom.setDate(new Date(period[0]));
        pkrTo.setDate(new Date(period[1]));
    }

    /** The first day of this month to today. */
    public void setPeriod() {
        LocalDate today = LocalDate.now();
        ZoneId zone = ZoneId.systemDefault();
        setPeriod(new long[]{today.withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli(),
            today.atStartOfDay(zone).toInstant().toEpochMilli()});
    }

    public void setValueText(String value) {
        report.setValue(value);
    }

    public JXDatePicker getPkrFrom() {
        return pkrFrom;
    }

    public JXDatePicker getPkrTo() {
        return pkrTo;
    }

    public Button getBtnload() {
        return btnLoad;
    }

    private final JXDatePicker pkrFrom = new JXDatePicker();
    private final JXDatePicker pkrTo = new JXDatePicker();
    private final Button btnLoad = new Button().text("LOAD BY DATE").bordered();
    private ValueCard report;
}
