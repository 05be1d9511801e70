/*
 * Maps a fixed set of built-in property names to the names they are mapped to, and derives lookup
 * tables from that map. The static block fills propertyMap with eight entries. It then builds
 * overridesByName by grouping each entry's short name under its mapped name, and collects the
 * qualified names and short names into propertyFqNames and propertyNames. All four tables are
 * built once, when the class is initialized; the getters only return them.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BuiltinSpecialMembers {
    public static final Map<QualifiedName, MappedClass> propertyMap;
    /**
     * Keyed by mapped name; each value lists the short property names mapped to it, e.g. "keySet"
     * holds ["keys"].
     */
    public static final Map<MappedClass, List<MappedClass>> overridesByName;
    public static final Set<QualifiedName> propertyFqNames;
    public static final Set<MappedClass> propertyNames;
    public static final BuiltinSpecialMembers INSTANCE = new BuiltinSpecialMembers();

    public final Map<QualifiedName, MappedClass> getPropertyMap() {
        return propertyMap;
    }

    /**
     * Looks the mapped name up in overridesByName and falls back to ListHelpers.empty() when it
     * has no group, instead of handing back the map's null.
     */
    public final List<MappedClass> getOverridesOf(MappedClass name) {
        List<MappedClass> overrides = overridesByName.get(name);
        if (overrides == null) {
            overrides = ListHelpers.empty();
        }

        return overrides;
    }

    public final Set<QualifiedName> getPropertyFqNames() {
        return propertyFqNames;
    }

    public final Set<MappedClass> getPropertyNames() {
        return propertyNames;
    }

    static {
        // The array length matches the eight entries below; every slot is filled before mapOf
        // reads the array.
        ValuePair[] pairs = new ValuePair[8];
        RawQualifiedName enumName = BuiltinNames.Types.enumType;
        // Enum and CharSequence come as RawQualifiedName and go through childOfRaw; Collection and
        // Map use child.
        pairs[0] = Pairs.create(QualifiedNames.childOfRaw(enumName, "name"), MappedClass.of("name"));
        pairs[1] = Pairs.create(QualifiedNames.childOfRaw(enumName, "ordinal"), MappedClass.of("ordinal"));
        pairs[2] = Pairs.create(QualifiedNames.child(BuiltinNames.Types.collection, "size"), MappedClass.of("size"));
        QualifiedName mapName = BuiltinNames.Types.map;
        pairs[3] = Pairs.create(QualifiedNames.child(mapName, "size"), MappedClass.of("size"));
        pairs[4] = Pairs.create(QualifiedNames.childOfRaw(BuiltinNames.Types.charSequence, "length"), MappedClass.of("length"));
        // Map's keys, values and entries properties map to keySet, values and entrySet.
        pairs[5] = Pairs.create(QualifiedNames.child(mapName, "keys"), MappedClass.of("keySet"));
        pairs[6] = Pairs.create(QualifiedNames.child(mapName, "values"), MappedClass.of("values"));
        pairs[7] = Pairs.create(QualifiedNames.child(mapName, "entries"), MappedClass.of("entrySet"));
        propertyMap = MapUtils.mapOf(pairs);

        // Pair each property's short name with its mapped name.
        List<ValuePair<MappedClass, MappedClass>> shortNamePairs = new ArrayList<>(CollectionSizes.orDefault(propertyMap.entrySet(), 10));
        for (Map.Entry<QualifiedName, MappedClass> entry : propertyMap.entrySet()) {
            shortNamePairs.add(new ValuePair<>(entry.getKey().lastSegment(), entry.getValue()));
        }

        // Group the short names by mapped name.
        Map<MappedClass, List<MappedClass>> grouped = new LinkedHashMap<>();
        for (ValuePair<MappedClass, MappedClass> pair : shortNamePairs) {
            MappedClass key = pair.second();
            List<MappedClass> names = grouped.get(key);
            if (names == null) {
                names = new ArrayList<>();
                grouped.put(key, names);
            }
            names.add(pair.first());
        }

        Map<MappedClass, List<MappedClass>> distinctGroups = new LinkedHashMap<>(CapacityUtils.mapCapacity(grouped.size()));
        for (Map.Entry<MappedClass, List<MappedClass>> entry : grouped.entrySet()) {
            // Collection.size and Map.size both put the short name "size" under the mapped name
            // "size", so that group holds it twice before IterableUtils.distinct is applied.
            distinctGroups.put(entry.getKey(), IterableUtils.distinct(entry.getValue()));
        }
        overridesByName = distinctGroups;

        // This is a key-set view of propertyMap, not a separate copy.
        propertyFqNames = propertyMap.keySet();
        Collection<MappedClass> shortNames = new ArrayList<>(CollectionSizes.orDefault(propertyFqNames, 10));
        for (QualifiedName fqName : propertyFqNames) {
            shortNames.add(fqName.lastSegment());
        }
        // The list holds eight short names, with "size" twice, before IterableUtils.toSet.
        propertyNames = IterableUtils.toSet(shortNames);
    }
}
