/*
 * Wraps elements as Session objects. createSession casts the incoming Tag2 to AbstractDelegate, so
 * any other Tag2 type throws ClassCastException, and wraps it in a JavaElementSource. Every source
 * returns the same shared source-file constant, and the single stateless INSTANCE serves all
 * callers.
 */
package com.meldelix.chess;

public final class JavaElementSourceFactory implements SessionFactory2 {

    public static final JavaElementSourceFactory INSTANCE = new JavaElementSourceFactory();

    public static final class JavaElementSource implements Session {

        public final AbstractDelegate javaElement;

        public JavaElementSource(AbstractDelegate javaElement) {
            Intrinsics.f(javaElement, "javaElement");
            this.javaElement = javaElement;
        }

        @Override
        public is1 getSourceFile() {
            is1 sourceFile = is1.a;
            Intrinsics.e(sourceFile, "NO_SOURCE_FILE");
            return sourceFile;
        }

        @Override
        public AbstractDelegate getJavaElement() {
            return this.javaElement;
        }

        @Override
        public String toString() {
            // Prints the nested class's binary name, such as
            // "com.meldelix.chess.JavaElementSourceFactory$JavaElementSource: ", followed by the
            // element.
            return JavaElementSourceFactory.JavaElementSource.class.getName() + ": " + getJavaElement();
        }
    }

    @Override
    public Session createSession(Tag2 element) {
        Intrinsics.f(element, "javaElement");
        return new JavaElementSource((AbstractDelegate) element);
    }
}
