// Replaces the outside library com.peasx.desktop (utils.xtra): one choice of a filter dialog.
package com.peasx.desktop.utils.xtra;

public class FilterKey {

    public FilterKey(long key, String name, boolean active) {
        this.key = key;
        this.name = name;
        this.active = active;
    }

    public Long getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private final long key;
    private final String name;
    private boolean active;
}
