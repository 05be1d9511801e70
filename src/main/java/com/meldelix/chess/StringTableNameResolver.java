/*
 * Builds a name resolver from a string-table message and a string array. Static helpers check the
 * arguments and turn the message's index list into a set and its record list into checked records,
 * all before the superclass constructor receives them.
 */
package com.meldelix.chess;

import java.util.List;
import java.util.Set;

public final class StringTableNameResolver extends AbstractNameResolver {
    /**
     * Kept after super so callers can still reach the source message.
     */
    public final StringTableProtos.StringTable types;

    public StringTableNameResolver(StringTableProtos.StringTable types, String[] strings)
    {

        // the checks and conversions run in static helpers so they happen before the superclass constructor
        super(strings(types, strings), typeSet(types), RecordMapper.check(recordList(types)));

        this.types = types;
    }

    /**
     * Runs both null checks before the array is passed on unchanged.
     */
    private static String[] strings(StringTableProtos.StringTable types, String[] strings) {

        NullChecks.checkNotNullParameter(types, "types");
        NullChecks.checkNotNullParameter(strings, "strings");
        return strings;
    }

    /**
     * An empty index list gives SetFactory.emptySet(); otherwise the list becomes a set, so
     * duplicate indices collapse into one.
     */
    private static Set typeSet(StringTableProtos.StringTable types) {

        List<Integer> list = types.getIndexList();
        Set typeSet;
        if (list.isEmpty()) {

            typeSet = SetFactory.emptySet();
        } else {

            NullChecks.checkNotNullExpressionValue(list, "_init_$lambda$0");
            typeSet = ListConversions.toSet(list);
        }
        return typeSet;
    }

    private static List<StringTableProtos.StringTable.Record> recordList(StringTableProtos.StringTable types) {

        List<StringTableProtos.StringTable.Record> list = types.getRecordList();
        NullChecks.checkNotNullExpressionValue(list, "types.recordList");
        return list;
    }
}
