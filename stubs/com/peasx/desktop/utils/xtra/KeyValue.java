// Replaces the outside library com.peasx.desktop (utils.xtra): a key and its display text.
package com.peasx.desktop.utils.xtra;

public class KeyValue {

    public KeyValue(long key, String value) {
        this.key = key;
        this.value = value;
    }

    public long getLong() {
        return key;
    }

    public int getNumKey() {
        return (int) key;
    }

    public String getString() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    private final long key;
    private final String value;
}
