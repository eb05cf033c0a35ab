// Replaces the outside library uistyle (table.style): the settings of one table column.
package uistyle.table.style;

public class TableColumnCtrl {

    /**
     * show is "Y" or "N"; fixed columns (the hidden ID) are not offered to the user; -1 as min or
     * max width means no limit.
     */
    public TableColumnCtrl(int col, String title, String show, boolean fixed,
                           int width, int minWidth, int maxWidth) {
        this.col = col;
        this.title = title;
        this.show = show;
        this.fixed = fixed;
        this.width = width;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    private final int col;
    private final String title;
    private final String show;
    private final boolean fixed;
    private final int width;
    private final int minWidth;
    private final int maxWidth;
}
