// Replaces the outside library app.ui (panels): report header with search, one value card and actions.
package app.ui.panels;

public class ReportPanel1 extends ReportBase {

    public ReportPanel1 setSearchPanel(String title, String hint) {
        search(title, hint);
        return this;
    }

    public ReportPanel1 setValuePanel(String title, String value) {
        report = new ValueCard(title, value, " ");
        return this;
    }

    public ReportPanel1 get() {
        arrange(report);
        return this;
    }

    public ValueCard getReportPnl() {
        return report;
    }

    public void setValue(String value) {
        report.setValue(value);
    }

    public String getValue() {
        return report.getValue();
    }

    private ValueCard report;
}
