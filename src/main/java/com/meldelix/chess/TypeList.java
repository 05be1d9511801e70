/*
 * Wraps a type table's list of types, replacing each type at or after the first flagged index with
 * a flagged copy; get reads by position.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

public final class TypeList {
    public final List<TypeProto> types;

    public TypeList(TypeTableProto typeTable) {
        List<TypeProto> list = typeTable.getTypeList();
        if (typeTable.hasFirstFlaggedIndex()) {
            int firstFlagged = typeTable.getFirstFlaggedIndex();
            Iterable<TypeProto> originalTypes = typeTable.getTypeList();
            ArrayList<TypeProto> flaggedTypes = new ArrayList<>(IterableUtils.sizeOrDefault(originalTypes, 10));
            int index = 0;
            for (TypeProto type : originalTypes) {
                int next = index + 1;
                // Reached only if the counter wraps past Integer.MAX_VALUE; ListUtils is then
                // asked to raise the overflow.
                if (index < 0) {
                    ListUtils.throwIndexOverflow();
                }
                // Types from the first flagged index on are rebuilt with the flag set.
                if (index >= firstFlagged) {
                    type = type.toBuilder().setFlag(true).build();
                }
                flaggedTypes.add(type);
                index = next;
            }
            // For first flagged index 2 and four types, entries 0 and 1 stay as given while 2 and
            // 3 become flagged copies; with no index the table's own list is kept.
            list = flaggedTypes;
        }
        types = list;
    }

    public final TypeProto get(int index) {
        return types.get(index);
    }
}
