// Replaces the outside library com.peasx.desktop (conf): the program's settings.
package com.peasx.desktop.conf;

import java.awt.Color;
import java.io.File;

public class Application {

    /** Date text, both shown and typed. */
    public static final String DATE_FORMAT = "dd-MM-yyyy";

    public static final Color FRAME_TRANSPARENT = new Color(240, 240, 240, 80);

    /** The folder that holds the user's settings files, made on first use. */
    public static File settingsDir() {
        File dir = new File(System.getProperty("user.home"), ".px-accounts");
        dir.mkdirs();
        return dir;
    }
}
