/*
 * Holds a list of version requirements, with one shared EMPTY instance for tables that have none.
 * Factory.fromTable reads a MessageList and returns EMPTY when it has no items. Otherwise it
 * returns a new set around the table's item list.
 */
package com.meldelix.chess;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RequirementSet {
    public static final Factory FACTORY = new Factory(null);
    public static final RequirementSet EMPTY = new RequirementSet(ListUtils.emptyList());
    public final List<VersionRequirement> requirements;

    public RequirementSet(List<VersionRequirement> requirements) {
        this.requirements = requirements;
    }

    /**
     * The marker argument is ignored; this only delegates to the list constructor.
     */
    public RequirementSet(List list, DefaultConstructorMarker marker) {
        this(list);
    }

    public static final RequirementSet getEmpty() {
        return EMPTY;
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final RequirementSet fromTable(MessageList table) {
            NullChecks.checkParameter(table, "table");
            RequirementSet requirementSet;
            int itemCount = table.getItemCount();
            boolean z = false;
            // Example: 0 items returns the shared EMPTY, so every empty table yields the same
            // instance; 2 items yield a new set over the table's list.
            if (itemCount == 0) {
                z = true;
            }

            if (z) {
                requirementSet = getEmptySet();
            } else {
                List<VersionRequirement> itemList = table.getItemList();
                // The item list is checked for null before it is wrapped.
                NullChecks.checkExpression(itemList, "table.requirementList");
                requirementSet = new RequirementSet(itemList, null);
            }

            return requirementSet;
        }

        public final RequirementSet getEmptySet() {
            return RequirementSet.getEmpty();
        }
    }
}
