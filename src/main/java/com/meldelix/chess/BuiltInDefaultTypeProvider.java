/*
 * Zero-argument supplier for a LazyClassDescriptor's type: it finds the built-in class with the
 * descriptor's fqName in the context module's built-ins and returns that class's default type.
 */
package com.meldelix.chess;

public final class BuiltInDefaultTypeProvider extends Lambda<CacheValue> implements Callback<CacheValue> {
    public final ResolverContext context;
    public final LazyClassDescriptor lazyDescriptor;

    public BuiltInDefaultTypeProvider(ResolverContext context, LazyClassDescriptor lazyDescriptor) {
        super(0);
        this.context = context;
        this.lazyDescriptor = lazyDescriptor;
    }

    @Override
    public final CacheValue invoke() {
        // The descriptor is read only here, not in the constructor, so LazyClassDescriptor can
        // hand itself over before its own constructor has finished.
        CacheValue defaultType = this.context.getModule().getBuiltIns().getBuiltInClassByFqName(this.lazyDescriptor.getFqName()).getDefaultType();
        Intrinsics.checkNotNullExpressionValue(defaultType, "c.module.builtIns.getBui\u2026qName(fqName).defaultType");
        return defaultType;
    }
}
