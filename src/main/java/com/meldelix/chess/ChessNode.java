package com.meldelix.chess;

import java.util.Collection;
import java.util.List;

/**
 * A node in a tree of ChessNode children, compared with isSameAs and walked by visitors or
 * mappers.
 */
public interface ChessNode extends Element {
    /**
     * Compares this node with another one.
     * @param other the other node to compare to
     */
    boolean isSameAs(ChessNode other);

    PackageView getSquare(QualifiedName index);

    List<ChessNode> getChildren();

    /**
     * Static helpers for ChessNode, kept inside the interface.
     */
    final class NodeVisitors {
        /**
         * Accept visitor
         * @param visitor the visitor
         * @param data the data passed to the visitor
         * @return the results of visiting with the given data
         */
        public static <R, D> R visit(ChessNode chessnode, NodeVisitor<R, D> visitor, D data) {
            // Only the visitor is checked; chessnode reaches visitNode as given, even when null.
            ParameterChecks.checkNotNull(visitor, "visitor");
            return visitor.visitNode(chessnode, data);
        }

        public static Element getRoot(ChessNode chessnode) {
            return null;
        }
    }

    /**
     * @param mapper the mapper to run
     * @param <T>    the return type of the mapper
     * @return the mapper's return type
     */
    <T> T accept(NodeMapper<T> mapper);

    Collection<QualifiedName> findMatching(QualifiedName matchString, final ExceptionHandler2<? super MappedClass, Boolean> predicate);

    DescriptorHelpers getKind();
}
