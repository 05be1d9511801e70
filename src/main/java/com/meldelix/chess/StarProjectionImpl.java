/*
 * Describes a star projection over one type parameter: it reports itself as a star projection with
 * out variance, returns itself from refine, and supplies its type lazily. That type is
 * StarProjectionTypes.starProjectionType of the stored parameter, computed on the first getType or
 * getDefaultBound call through a delegate built by LazyFactory with LazyMode.PUBLICATION.
 */
package com.meldelix.chess;

public final class StarProjectionImpl extends AbstractTypeProjection {
    public final TypeParameterInfo typeParameter;
    public final LazyValue defaultBound$delegate;

    public StarProjectionImpl(TypeParameterInfo typeParameter) {
        this.typeParameter = typeParameter;
        final class DefaultBoundInitializer extends LambdaBase<FlexibleType> implements Function0<FlexibleType> {
            public DefaultBoundInitializer() {
                super(0);
            }

            @Override
            public final FlexibleType invoke() {
                return StarProjectionTypes.starProjectionType(StarProjectionImpl.getTypeParameter(StarProjectionImpl.this));
            }
        }
        this.defaultBound$delegate = LazyFactory.create(LazyMode.PUBLICATION, new DefaultBoundInitializer());
    }

    /**
     * Static accessor through which the inner initializer reads the stored parameter.
     */
    public static final TypeParameterInfo getTypeParameter(StarProjectionImpl ys) {
        return ys.typeParameter;
    }

    @Override
    public TypeArgumentProjection refine(TypeRefiner kotlinTypeRefiner) {
        return this;
    }

    @Override
    public boolean isStarProjection() {
        return true;
    }

    @Override
    public TypeVariance getProjectionKind() {
        return TypeVariance.OUT_VARIANCE;
    }

    @Override
    public FlexibleType getType() {
        return getDefaultBound();
    }

    public final FlexibleType getDefaultBound() {
        return (FlexibleType) this.defaultBound$delegate.getValue();
    }
}
