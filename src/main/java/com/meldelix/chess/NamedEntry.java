/*
 * Mutable record of a name, a label and a count.
 */
package com.meldelix.chess;

public class NamedEntry {
    public String name;
    public String label;
    public int count;

    public NamedEntry(String name, String label, int count) {
        this.name = name;
        this.label = label;
        this.count = count;
    }

    @Override
    public String toString() {
        // Tab-separated, e.g. name a, label b, count 3 gives a, tab, b, tab, 3.
        return this.name + '\t' + this.label + '\t' + this.count;
    }

    public boolean matchesName(NamedEntry ne) {
        // Case-insensitive on the name only; a null ne gives false.
        return ne != null && ne.name.equalsIgnoreCase(this.name);
    }
}
