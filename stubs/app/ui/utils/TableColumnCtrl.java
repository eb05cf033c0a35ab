// Replaces the outside library app.ui (utils): how one table column starts out.
package app.ui.utils;

public class TableColumnCtrl {

    /**
     * shown is "Y" or "N". A locked column keeps that choice and is left out of the
     * TableColumnController list. Widths of -1 leave that bound free.
     */
    public TableColumnCtrl(int index, String title, String shown, boolean locked, int width, int minWidth, int maxWidth) {
        this.index = index;
        this.title = title;
        this.shown = shown;
        this.locked = locked;
        this.width = width;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    public final int index;
    public final String title;
    public final String shown;
    public final boolean locked;
    public final int width;
    public final int minWidth;
    public final int maxWidth;
}
