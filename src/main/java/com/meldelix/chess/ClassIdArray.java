/*
 * Value that pairs a class identifier with an array nesting depth. Equality and hashing use both
 * fields, and the string form wraps the class id once per level.
 */
package com.meldelix.chess;

public final class ClassIdArray {
    public final ClassIdentifier classId;
    public final int arrayDepth;

    public ClassIdArray(ClassIdentifier classId, int arrayDepth) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        this.classId = classId;
        this.arrayDepth = arrayDepth;
    }

    public final ClassIdentifier component1() {
        return this.classId;
    }

    public final int component2() {
        return this.arrayDepth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClassIdArray)) {
            return false;
        }
        ClassIdArray other = (ClassIdArray) obj;
        return Intrinsics.areEqual(this.classId, other.classId) && this.arrayDepth == other.arrayDepth;
    }

    public final int getArrayDepth() {
        return this.arrayDepth;
    }

    public final ClassIdentifier getClassId() {
        return this.classId;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination; for example, depth 2 adds 2 to 31 times the class
        // id's hash.
        return (this.classId.hashCode() * 31) + this.arrayDepth;
    }

    @Override
    public String toString() {
        // For depth 2 this prints kotlin/Array<kotlin/Array<X>>, where X is the class id's string
        // form. Depth 0 or a negative depth runs neither loop, so the id prints bare.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.arrayDepth; i++) {
            builder.append("kotlin/Array<");
        }
        builder.append(this.classId);
        for (int i = 0; i < this.arrayDepth; i++) {
            builder.append(">");
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }
}
