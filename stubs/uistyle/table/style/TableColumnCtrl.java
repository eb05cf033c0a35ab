// Replaces the outside library uistyle (table.style): the settings of one table column.
package uistyle.table.style;

public class TableColumnCtrl {

    /**
     * show is "Y" or "N"; fixed columns (the hidden ID) are not offered to the user; -1 as min or
     * max width means no limit. Nothing reads the settings back, so none is kept.
     */
    public TableColumnCtrl(int col, String title, String show, boolean fixed,
                           int width, int minWidth, int maxWidth) {
    }
}
