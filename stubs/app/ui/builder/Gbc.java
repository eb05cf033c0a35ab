// Replaces the outside library app.ui (builder): grid-bag constraints for one filling cell.
package app.ui.builder;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class Gbc {

    /** Cell 0,0 that takes all the room and fills it. */
    public GridBagConstraints get() {
        return new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    }
}
