/*
 * Wraps a reflected Field as a FieldInfo and answers enum-constant and type queries straight from
 * that field. It always reports that it is not an inner class. getType turns the field's generic
 * type into a ReflectedType through the shared factory.
 */
package com.meldelix.chess;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public final class FieldElement extends ReflectedMember implements FieldInfo {

    public final Field member;

    public FieldElement(Field member) {
        // A null field fails here, at construction, rather than on a later call.
        Intrinsics.checkNotNullParameter(member, "member");
        this.member = member;
    }

    @Override
    public boolean isEnumConstant() {
        return getField().isEnumConstant();
    }

    @Override
    public boolean isInnerClass() {
        return false;
    }

    @Override
    public Field getField() {
        return member;
    }

    @Override
    public ReflectedType getType() {
        ReflectedType.Factory typeFactory = ReflectedType.factory;
        Type genericType = getField().getGenericType();
        Intrinsics.checkNotNullExpressionValue(genericType, "member.genericType");
        return typeFactory.create(genericType);
    }
}
