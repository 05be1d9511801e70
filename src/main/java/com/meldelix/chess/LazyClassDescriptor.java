/*
 * Describes an annotation-like element by its fqName, taking its source, its first argument as
 * superType and its final flag from an optional JavaAnnotation. The type comes from a
 * BuiltInDefaultTypeProvider wrapped in the storage manager's lazy value, and getType reads it
 * through LazyValues with the property reference in PROPERTIES. With no JavaAnnotation, source is
 * NO_SOURCE, superType is null and isFinal is false. getAllValueArguments returns
 * MapUtils.emptyMap() whatever the annotation holds.
 */
package com.meldelix.chess;

import java.util.Collection;
import java.util.Map;

// Its type is resolved lazily from the built-in class with this fqName.
public class LazyClassDescriptor implements AnnotationInfo, Dismissible {
    public final FqName fqName;
    public final SourceElement source;
    public final LazyValue type;
    public final AnnotationArgument superType;
    public final boolean isFinal;
    /**
     * Holds one property reference, for "type", handed to LazyValues.getValue on each read of the
     * type.
     */
    public static final KProperty<Object>[] PROPERTIES = new KProperty[]{(ReflectionSupport.property(new ReceiverlessPropertyReference(ReflectionSupport.classOf(LazyClassDescriptor.class),
            "type", "getType()Lorg/jetbrains/kotlin/types/SimpleType;")))};

    public LazyClassDescriptor(ResolverContext c, JavaAnnotation javaClass, FqName fqName) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        this.fqName = fqName;
        SourceElement resolvedSource;
        // The source factory runs only for a non-null javaClass, and a null result from it also
        // falls back to NO_SOURCE.
        if (javaClass == null || (resolvedSource = c.getComponents().getSourceElementFactory().source(javaClass)) == null) {
            resolvedSource = SourceElement.NO_SOURCE;
            Intrinsics.checkNotNullExpressionValue(resolvedSource, "NO_SOURCE");
        }
        this.source = resolvedSource;
        // Handing over this from the constructor works because the provider reads only fqName,
        // assigned above, and only when invoked.
        this.type = c.getStorageManager().createLazyValue(new BuiltInDefaultTypeProvider(c, this));
        Collection<AnnotationArgument> arguments;
        AnnotationArgument firstArgument;
        // A null argument collection is treated like a missing annotation; otherwise firstOrNull
        // picks the argument kept as superType.
        if (javaClass != null && (arguments = javaClass.getArguments()) != null) {
            firstArgument = CollectionsKt.firstOrNull(arguments);
        } else {
            firstArgument = null;
        }
        this.superType = firstArgument;
        this.isFinal = javaClass != null && javaClass.isFinal();
    }

    public final AnnotationArgument getSuperType() {
        return this.superType;
    }

    @Override
    public FqName getFqName() {
        return this.fqName;
    }

    @Override
    public SourceElement getSource() {
        return this.source;
    }

    @Override
    public CacheValue getType() {
        return (CacheValue) LazyValues.getValue(this.type, this, PROPERTIES[0]);
    }

    @Override
    public boolean isActive() {
        // Reports the annotation's final flag, so it is false whenever no JavaAnnotation was
        // given.
        return this.isFinal;
    }

    @Override
    public Map<MappedClass, ConstantValue<?>> getAllValueArguments() {
        return MapUtils.emptyMap();
    }
}
