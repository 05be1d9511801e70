/*
 * Plain holder for one recorded move: the moving and captured pieces, the from and to squares, a
 * piece kind and two flags, linked to its MoveHistory2.
 */
package com.meldelix.chess;

class MoveRecord2
{
    final MoveHistory2 owner;
    public Square fromSquare;
    public Square toSquare;
    public ChessPiece capturedPiece;
    public ChessPiece movingPiece;
    public Piece.PieceKind pieceType;
    public boolean wasMoved;
    public boolean isChained;

    public MoveRecord2(	MoveHistory2 owner,
                        ChessPiece piece,
                        ChessPiece capturedPiece,
                        Square fromSquare,
                        Square toSquare,
                        Piece.PieceKind pieceType,
                        boolean wasMoved,
                        boolean isChained)
    {
        // Stores every argument by reference without copying, so later changes to these ChessPiece
        // or Square objects show through the record.
        this.owner = owner;
        this.movingPiece = piece;
        this.capturedPiece = capturedPiece;
        this.fromSquare = fromSquare;
        this.toSquare = toSquare;
        this.pieceType = pieceType;
        this.wasMoved = wasMoved;
        this.isChained = isChained;
    }
}
