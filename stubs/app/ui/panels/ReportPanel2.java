// Replaces the outside library app.ui (panels): report header with search, two value cards and actions.
package app.ui.panels;

public class ReportPanel2 extends ReportBase {

    public ReportPanel2 setSearchPanel(String title, String hint) {
        search(title, hint);
        return this;
    }

    public ReportPanel2 setValuePanel1(String title, String value, String subtitle) {
        report1 = new ValueCard(title, value, subtitle);
        return this;
    }

    public ReportPanel2 setValuePanel2(String title, String value, String subtitle) {
        report2 = new ValueCard(title, value, subtitle);
        return this;
    }

    public ReportPanel2 get() {
        arrange(report1, report2);
        return this;
    }

    public ValueCard getReport1() {
        return report1;
    }

    public ValueCard getReport2() {
        return report2;
    }

    private ValueCard report1;
    private ValueCard report2;
}
