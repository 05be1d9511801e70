/*
 * Abstract container of Position2 values, shaped either as a Single keyed value or a Multi list of
 * key/value pairs, that map converts into a container of the same shape holding another value
 * type.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

public abstract class Transformable<Type extends Position2> {
    /**
     * Returns a new instance holding the results of calling `transform` on each value.
     */
    public final <Other extends Position2> Transformable<Other> map(ExceptionHandler2<? super Type, ? extends Other> transform) {
        Transformable<Other> result;
        if (this instanceof Single) {
            Single single = (Single) this;
            result = new Single<>(single.getKey(), (Other) transform.invoke((Type) single.getValue()));
        } else {
            if (!(this instanceof Multi)) {
                throw new UnsupportedTransformable();
            }
            List<MeasurePolicyPair<MappedClass, Type>> entries = entries();
            List<MeasurePolicyPair<MappedClass, Other>> mapped = new ArrayList<>(CollectionSizes.sizeOrDefault(entries, 10));
            for (MeasurePolicyPair<MappedClass, Type> entry : entries) {
                mapped.add(Pairs.of(entry.getFirst(), transform.invoke(entry.getSecond())));
            }
            result = new Multi<>(mapped);
        }
        return result;
    }

    /**
     * Returns the entries held by this instance.
     */
    public abstract List<MeasurePolicyPair<MappedClass, Type>> entries();
}
