package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;

/**
 * The MoveGenerator is used to help obtain valid moves
 * It has a MoveValidator used for caching
 */
public class MoveGenerator
{
    private static final String tag = MoveGenerator.class.getSimpleName();

    /**
     * Last move played, read only by en passant detection. While null, the
     * capture-beside-an-opponent-pawn branch is skipped.
     */
    private WFMove lastMove = null;
    
    /**
     * Move cache. computeMoves reads it first, and records new results only when validation
     * removed nothing from them.
     */
    private final MoveValidator moveCache = new MoveValidator();
    
    /**
     * For each square, true means no piece of that color reaches it. Both maps are rebuilt
     * together, with boardKey.
     */
    private final boolean[][] blackAttacks = new boolean[8][8];
    private final boolean[][] whiteAttacks = new boolean[8][8];
    /**
     * Serialized board the attack maps were built for. It is null until the first build, so the
     * first isAttacked call always builds the maps.
     */
    private String boardKey = null;

    public void setLastMove(WFMove lastMove)
    {
        this.lastMove = lastMove;
    }
    
    public WFMove getLastMove()
    {
        return lastMove;
    }
    
    /**
     * Valid indexes run from 0 to 7 on either axis.
     */
    public static boolean isOnBoard( int position )
    {
        return ( position >= 0 ) && ( position < 8 );
    }

    public static boolean isValidSquare( int row, int column )
    {
        return isOnBoard( row ) && isOnBoard( column );
    }
    
    /**
     * Scans in index order and returns the first king of the color, or null when the board holds
     * none.
     */
    public static ChessPiece findKing( PieceColor color, ChessPiece[][] board )
    {
        for( int row = 0; isOnBoard( row ); ++row )
        {
            for( int column = 0; isOnBoard( column ); ++column )
            {
                if(
                    ( board[row][column] != null ) &&
                    ( board[row][column].getType() == Piece.PieceKind.KING ) &&
                    ( board[row][column].getColor() == color )
                )
                {
                    return board[row][column];
                }
            }
        }
        return null;
    }    
    
    /**
     * True when the square is empty or holds a piece of the given color. Callers pass the opponent
     * color, so false means a piece of the mover's own side stands there.
     */
    private static boolean isEmptyOrOpponent(Square square, ChessPiece[][] board, PieceColor color)
    {
        int row = square.row;
        int column = square.column;

        return ( board[row][column] == null )
                || (board[row][column].getColor() == color);
    }
      
    /**
     * Returns true if no piece of the given color can move to the square
     *
     * @param square the square to test
     * @param board the chess board
     * @param color the color whose pieces are checked against the square
     * @return false if a piece of this color can reach the square
     */
    public boolean isAttacked( Square square, ChessPiece[][] board, PieceColor color )
    {
        // The maps are rebuilt only when the layout differs from the one they describe, so
        // repeated queries on an unchanged board cost one serialization each.
        if( !serializeBoard( board ).equals( boardKey ) )
        {
            updateAttackMap( board );
        }
        
        // The result is read from the given color's map, where true means unreached.
        boolean[][] lookup = ( color == PieceColor.BLACK ? blackAttacks : whiteAttacks );
        
        return lookup[square.row][square.column];
    }
    
    /**
     * Rebuilds both maps from scratch: each square starts as unreached, then every square a
     * piece's moves reach is cleared in that piece's color map.
     */
    private void updateAttackMap( ChessPiece[][] board )
    {
        // every square starts out unreached; reached squares are cleared below
        for ( int row = 0; row < 8; row++ )
        {
            for ( int column = 0; column < 8; column++ )
            {
                whiteAttacks[row][column] = true;
                blackAttacks[row][column] = true;
            }
        }

        for ( int row = 0; row < 8; row++ )
        {
            for ( int column = 0; column < 8; column++ )
            {
                if ( board[row][column]!= null )
                {
                    PieceColor pieceColor = board[row][column].getColor();
                    // Validation is off here because validation calls isAttacked, which would call
                    // back into this method and recurse.
                    ArrayList<Square> possibleAttacks = computeMoves( board[row][column], board, false );
                    for ( Square square : possibleAttacks )
                    {
                        if ( pieceColor == PieceColor.BLACK )
                        {
                            blackAttacks[square.row][square.column] = false;
                        }
                        else
                        {
                            whiteAttacks[square.row][square.column] = false;
                        }
                    }
                }
            }
        }

        // The key is stored last, so it only matches once both maps are complete.
        boardKey = serializeBoard( board );
    }
    
    /**
     * Builds a cache key with one symbol per square and "_" for an empty square. It reads
     * board[column][row], the transpose of the rest of the class. Only key equality matters, so
     * the read order just has to be the same on every call.
     */
    private String serializeBoard( ChessPiece[][] board )
    {
        StringBuilder key = new StringBuilder( 64 );
        
        for( int row = 0; row < 8; row++ )
        {
            for( int column = 0; column < 8; column++ )
            {
                ChessPiece piece = board[column][row];
                
                if( piece != null )
                {
                    key.append( piece.getFenSymbol() );
                }
                else
                {
                    key.append( "_" );
                }
            }
        }
        
        return key.toString();
    }
    
    /**
     * Returns true if both squares are in horizontal, vertical, or diagonal alignment
     *
     * @param from one square
     * @param to another square along the vector
     * @return true if both squares are in horizontal, vertical, or diagonal alignment
     */
    private boolean isAligned( Square from, Square to )
    {
        // Example: (2,3) and (5,6) differ by 3 on both axes, so they are diagonally aligned.
        return (( to.row == from.row ) || ( to.column == from.column ) || ( Math.abs( to.row - from.row ) == Math.abs( to.column - from.column ) ) );
    }
        
    
    /**
     * Returns true if, after moving the piece to the square, that square cannot be reached by the given color
     *
     * @param piece the piece to be moved
     * @param to the square to which the piece will move
     * @param board the chess board
     * @param color the opponent color
     * @return true if the destination would be safe
     */
    private boolean isSafeMove( ChessPiece piece, Square to, ChessPiece[][] board, PieceColor color )
    {
        return isSafeMoveTo( piece, to, to, board, color );
    }
    
    /**
     * Returns true if, after moving the piece to the square, the tested square cannot be reached by the given color
     *
     * @param piece the piece to be moved
     * @param to the square to which the piece will move
     * @param from the square to test
     * @param board the chess board
     * @param color the opponent color
     * @return true if the tested square would be safe
     */
    private boolean isSafeMoveTo( ChessPiece piece, Square to, Square from, ChessPiece[][] board, PieceColor color )
    {
        return isSafeAfterMove( piece, to, from, board, color );
    }
    
    /**
     * Makes the move on the board, tests the square and undoes the move again.
     *
     * @param piece the piece to be moved
     * @param to the square to which the piece will move
     * @param from the square to test
     * @param board the chess board
     * @param color the opponent color
     * @return true if after the move the tested square would be safe
     */
    private boolean isSafeAfterMove( ChessPiece piece, Square to, Square from, ChessPiece[][] board, PieceColor color )
    {
        // The trial move is applied through MoveHistory2 and undone after the test, so the query
        // must sit between the two calls. A changed layout gives isAttacked a new key, and it
        // rebuilds its maps.
        MoveHistory2 testBoard = new MoveHistory2( board );
        testBoard.movePiece( piece, to );

        boolean safe = isAttacked( from, board, color );
        // Undone before returning so callers get the board back in its original layout.
        testBoard.undoMove();
        return safe;
    }    
    
    /**
     * Remove all moves onto squares held by the piece's own side
     *
     * @param piece the piece to be moved
     * @param board the chess board
     * @param color the opponent color
     * @param legalMoves moves to filter; keeps the remaining moves
     * @param illegalMoves destination for the removed moves
     */
    private void removeUnsafeMoves( ChessPiece piece, ChessPiece[][] board, PieceColor color, ArrayList<Square> legalMoves, ArrayList<Square> illegalMoves )
    {
        // Iterates over a copy, because removing from the list being iterated would throw
        // ConcurrentModificationException.
        ArrayList<Square> candidateMoves = (ArrayList) legalMoves.clone();
        // Pawns are skipped; addPawnMoves already limits their forward step to an empty square and
        // their diagonals to opponent pieces.
        if( piece.getType() != Piece.PieceKind.PAWN )
        {
            for( Square square : candidateMoves )
            {
                if( !isEmptyOrOpponent( square, board, color ) )
                {
                    legalMoves.remove( square );
                    illegalMoves.add( square );
                }
            }
        }
    }    
    
    private void filterIllegalMoves( ChessPiece piece, ChessPiece[][] board, PieceColor color, ArrayList<Square> legalMoves )
    {
        // For any other piece, the square to keep unreached is its own king's square, not the
        // destination.
        if ( piece.getType() != Piece.PieceKind.KING )
        {
            Square kingLocation = findKing( piece.getColor(), board ).getPosition();
            // Moves are tested only when the king is currently reached by the opponent, or when
            // the piece lines up with its king and might be pinned. Otherwise every move is kept
            // without trial moves.
            if ( !isAttacked( kingLocation, board, color ) || isAligned( kingLocation, piece.getPosition() ) )
            {
                ArrayList<Square> candidateMoves = (ArrayList) legalMoves.clone();
                for( Square candidate : candidateMoves )
                {
                    if( !isSafeMoveTo( piece, candidate, kingLocation, board, color ) )
                    {
                        legalMoves.remove( candidate );
                    }
                }
            }
        }
        else
        {
            // The king itself moves, so each destination square is what gets tested.
            ArrayList<Square> candidateMoves = (ArrayList) legalMoves.clone();
            for( Square candidate : candidateMoves )
            {
                if( !isSafeMove( piece, candidate, board, color ) )
                {
                    legalMoves.remove( candidate );
                }
            }
        }     
    }
    
    /**
     * Get the square locations to which the piece can move without putting the king in danger,
     * including castling and double-step or en passant pawn moves.
     *
     * @param piece the piece to be moved
     * @param board the chess board
     * @return ArrayList<Square> of all the legal moves
     */
    public ArrayList<Square> getLegalMoves( ChessPiece piece, ChessPiece[][] board )
    {
        // Special moves are added after validation; castling and en passant run their own safety
        // tests.
        ArrayList<Square> legalMoves = getCandidateMoves( piece, board );
        addSpecialMoves( piece, board, legalMoves );
        
        return legalMoves;
    }
    
    /**
     * Get the square locations to which the piece can move without leaving its king in danger.
     * Plain moves and attacks are included.
     *
     * @param piece the piece to be moved
     * @param board the chess board
     * @return ArrayList<Square> of all the legal moves
     */
    public ArrayList<Square> getCandidateMoves( ChessPiece piece, ChessPiece[][] board )
    {
        return computeMoves( piece, board, true );
    }
    
    /**
     * Get the possible square locations to which the piece can move, including plain moves and attacks.
     *
     * @param piece the piece to evaluate
     * @param board the chess board
     * @param validate if true, the resulting moves list will remove those moves that may put the king in danger
     * @return ArrayList<Square> of all the possible moves
     */    
    public ArrayList<Square> computeMoves( ChessPiece piece, ChessPiece[][] board, boolean validate )
    {
        PieceColor opponentColor = (piece.getColor() == PieceColor.WHITE ? PieceColor.BLACK : PieceColor.WHITE);
        
        // A cached list is reused only if validation removes nothing from it.
        ArrayList<Square> legalMoves = moveCache.getLegalMoves( board, piece );
        if( legalMoves != null )
        {
            int movesBefore = legalMoves.size();
            
            if( validate )
            {
                filterIllegalMoves( piece, board, opponentColor, legalMoves );
            }
            
            //return moves if the move cache was valid
            if( movesBefore == legalMoves.size() )
            {
                // Unvalidated requests also return here, because their size never changes.
                return legalMoves;
            }
        }
        
        // if not, compute moves and add to the move cache
        legalMoves = new ArrayList<Square>();
        // Collected for the cache alongside the legal moves. Pawns fill it in addPawnMoves, other
        // pieces in removeUnsafeMoves.
        ArrayList<Square> illegalMoves = new ArrayList<Square>();
        
        switch( piece.getType() )
        {
            case KING:
                addKingMoves( piece.getPosition(), board, legalMoves );
                break;
            case QUEEN:    
                addQueenMoves( piece.getPosition(), board, legalMoves );
                break;      
            case BISHOP:
                addBishopMoves( piece.getPosition(), board, legalMoves );
                break;
            case KNIGHT:
                addKnightMoves( piece.getPosition(), board, legalMoves );
                break;
            case ROOK:
                addRookMoves( piece.getPosition(), board, legalMoves );
                break;
            case PAWN:
                addPawnMoves( piece, board, legalMoves, illegalMoves );
                break;
        }
        
        if( piece.getType() != Piece.PieceKind.PAWN )
        {
            removeUnsafeMoves( piece, board, opponentColor, legalMoves, illegalMoves );
        }
        
        if( validate )
        {
            int movesBefore = legalMoves.size();
            filterIllegalMoves( piece, board, opponentColor, legalMoves );
            
            //only cache the moves if they were unmodified
            if( movesBefore == legalMoves.size() )
            {
                // Only lists that validation left unmodified are recorded.
                moveCache.recordPieceMoves( board, piece, legalMoves, illegalMoves );
            }
        }
        
        return legalMoves;
    }
    
    /**
     * Walks one direction until the edge or the first occupied square. The occupied square is
     * added whatever its color; own-side squares are removed later in computeMoves. Example: from
     * (0,0) with delta (0,1) and a piece on (0,3), it adds (0,1), (0,2) and (0,3).
     */
    private static void addSlidingMoves( Square position, ChessPiece[][] board, ArrayList<Square> moves, int deltaRow, int deltaColumn )
    {
        int row = position.row;
        int column = position.column;
        
        for( int i = 1; i < 8; ++i )
        {
            int nextRow = row + i * deltaRow;
            int nextColumn = column + i * deltaColumn;
            
            if( !isValidSquare( nextRow, nextColumn ) )
            {
                break;
            }
            
            if( board[nextRow][nextColumn] != null )
            {
                moves.add( new Square( nextRow, nextColumn ) );
                break;
            }
            
            moves.add( new Square( nextRow, nextColumn ) );
        }
        
    }
    
    /**
     * Adds up to 8 neighbouring squares, including occupied ones; computeMoves removes own-side
     * squares, and castling is added separately.
     */
    private void addKingMoves( Square position, ChessPiece[][] board, ArrayList<Square> moves )
    {
        int row = position.row;
        int column = position.column;
        
        for( int r = row - 1; r <= row + 1; ++r )
        {
            if( !isOnBoard( r ) )
            {
                continue;
            }
            
            for( int c = column - 1; c <= column + 1; ++c )
            {
                if( !isOnBoard( c ) )
                {
                    continue;
                }
                
                if( r == row && c == column )
                {
                    continue;
                }
                moves.add( new Square( r, c ) );
            }
        }
    }
    
    private void addQueenMoves( Square position, ChessPiece[][] board, ArrayList<Square> moves )
    {
        addBishopMoves( position, board, moves );
        addRookMoves( position, board, moves );
    }
        
    private static void addBishopMoves( Square position, ChessPiece[][] board, ArrayList<Square> moves )
    {
        addSlidingMoves( position, board, moves, -1, -1 );
        addSlidingMoves( position, board, moves, -1, 1 );
        addSlidingMoves( position, board, moves, 1, -1 );
        addSlidingMoves( position, board, moves, 1, 1 );
    }
    
    /**
     * The pairs (1,2) and (2,1), each combined with both signs, give the 8 jumps. From (0,0) only
     * (1,2) and (2,1) stay on the board.
     */
    private void addKnightMoves( Square position, ChessPiece[][] board, ArrayList<Square> moves )
    {
        int row = position.row;
        int column = position.column;

        int[] offsets0 = { 1, 2 };
        int[] offsets1 = { 2, 1 };

        for( int i = 0 ; i < 2 ; ++i )
        {
            if( isOnBoard( row + offsets0[i] ) )
            {
                if( isOnBoard( column + offsets1[i] ) )
                {
                    moves.add( new Square( row + offsets0[i], column + offsets1[i] ) );
                }
                if( isOnBoard( column - offsets1[i] ) )
                {
                    moves.add( new Square( row + offsets0[i], column - offsets1[i] ) );
                }
            }

            if( isOnBoard( row - offsets0[i] ) )
            {
                if( isOnBoard( column + offsets1[i] ) )
                {
                    moves.add( new Square( row - offsets0[i], column + offsets1[i] ) );
                }
                if( isOnBoard( column - offsets1[i] ) )
                {
                    moves.add( new Square( row - offsets0[i], column - offsets1[i] ) );
                }
            }
        }
    }
    
    private void addRookMoves( Square position, ChessPiece[][] board, ArrayList<Square> moves )
    {
        addSlidingMoves( position, board, moves, 0, -1 );
        addSlidingMoves( position, board, moves, 0, 1 );
        addSlidingMoves( position, board, moves, -1, 0 );
        addSlidingMoves( position, board, moves, 1, 0 );
     }
    
    private void addPawnMoves( ChessPiece piece, ChessPiece[][] board, ArrayList<Square> moves, ArrayList<Square> illegalMoves )
    {
        int row = piece.getPosition().row;
        int column = piece.getPosition().column;
           
        // Pawns advance along the column index: white toward lower columns, black toward higher
        // ones.
        int direction = ( piece.getColor() == PieceColor.WHITE ? -1 : 1 );
        
        // With the next column off the board, the pawn gets no moves at all.
        if( isOnBoard( column + direction ) )
        {
            //normal move
            if( board[row][column + direction] == null )
            {
                moves.add( new Square( row, column + direction ) );
            }
            else
            {
                // a blocked square is recorded as an illegal move
                illegalMoves.add( new Square( row, column + direction ) );
            }
            
            //attack move
            if( isOnBoard( row - 1 ) && board[row - 1][column + direction] != null && board[row - 1][column + direction].getColor() != piece.getColor() )
            {
                // A diagonal step is added only onto an opponent piece.
                moves.add( new Square( row - 1, column + direction ) );
            }
            else
            {
                // no capture possible here, so record it as an illegal move
                illegalMoves.add( new Square( row - 1, column + direction ) );
            }
            
            //attack move
            if( isOnBoard( row + 1 ) && board[row + 1][column + direction] != null && board[row + 1][column + direction].getColor() != piece.getColor() )
            {
                moves.add( new Square( row + 1, column + direction ) );
            }
            else
            {
                // no capture possible here, so record it as an illegal move
                illegalMoves.add( new Square( row + 1, column + direction ) );

            }
        }
    }

    private ArrayList<Square> addSpecialMoves( ChessPiece piece, ChessPiece[][] board, ArrayList<Square> moves )
    {
        PieceColor opponentColor = (piece.getColor() == PieceColor.WHITE ? PieceColor.BLACK : PieceColor.WHITE);
        
        switch( piece.getType() )
        {
            case KING:
                addCastlingMoves( piece, board, moves, opponentColor );
                break;
            case PAWN:
                addEnPassantMoves( piece, board, moves, opponentColor );
                break;
        }
        
        return moves;
    }

    
    private void addCastlingMoves( ChessPiece piece, ChessPiece[][] board, ArrayList<Square> moves, PieceColor opponentColor )
    {
        // the king may only castle if it has not moved yet
        if( piece.hasMoved() )
        {
            return;
        }
        
        if( isAttacked( piece.getPosition(), board, opponentColor ) )
        {
            int column = piece.getPosition().column;
            // The rooks are looked up at first index 7 and 0, on the king's column.
            ChessPiece kingSideRook = board[7][column];
            ChessPiece queenSideRook = board[0][column];
            
            if( kingSideRook != null && !kingSideRook.hasMoved() )
            {
                if( ( board[5][column] == null ) && ( board[6][column] == null ) )
                {
                    // The king's passing square and landing square must both stay unreached after
                    // a trial move there.
                    if( ( isSafeMove( piece, new Square( 5, column ), board, opponentColor ) ) && ( isSafeMove( piece, new Square( 6, column ), board, opponentColor ) ) )
                    {
                        moves.add( new Square( 6, column ) );
                    }
                }
            }
            
            if( queenSideRook != null && !queenSideRook.hasMoved() )
            {
                // Three squares must be empty, but only 3 and 2 are tested for safety because the
                // king never passes square 1.
                if( ( board[3][column] == null ) && ( board[2][column] == null ) && ( board[1][column] == null ) )
                {
                    if( ( isSafeMove( piece, new Square( 3, column ), board, opponentColor ) ) && ( isSafeMove( piece, new Square( 2, column ), board, opponentColor ) ) )
                    {
                        moves.add( new Square( 2, column ) );
                    }
                }
            }
        }
    }
    
    /**
     * Adds the two-step first move of a pawn, or an en passant capture right after an opponent
     * pawn's two-step advance.
     */
    private void addEnPassantMoves( ChessPiece piece, ChessPiece[][] board, ArrayList<Square> moves, PieceColor opponentColor )
    {
        int direction = ( piece.getColor() == PieceColor.WHITE ? -1 : 1 );
        Square enPassantSquare = null;

        // An unmoved pawn may advance two squares only if both squares ahead are empty.
        if( !piece.hasMoved() &&
                ( board[piece.getPosition().row][piece.getPosition().column + direction * 1] == null ) &&
                (board[piece.getPosition().row][piece.getPosition().column + direction * 2] == null ) )
        {
            enPassantSquare = new Square( piece.getPosition().row, piece.getPosition().column + direction * 2 );
        }
        else if( lastMove != null && (piece.getPosition().column == ( piece.getColor() == PieceColor.WHITE ? 3 : 4 ) ) )
        {                 
            // The last move's X is the first board index and its Y the second.
            ChessPiece lastPiece = board[lastMove.getX2()][lastMove.getY2()];
            if( lastPiece != null )
            {    
                if( lastPiece.getType() == Piece.PieceKind.PAWN && lastPiece.getColor() == opponentColor )
                {                  
                   // The opponent pawn must have advanced two squares along the column axis.
                   if( Math.abs( lastMove.getY2() - lastMove.getY1() ) == 2 )
                   {
                       if( lastMove.getY2() == piece.getPosition().column )
                       {
                           // It must have landed beside this pawn, one index away on the first
                           // axis.
                           if( ( lastMove.getX2() == piece.getPosition().row - 1 ) ||
                               ( lastMove.getX2() == piece.getPosition().row + 1) )
                            {
                                // The target is the square the opponent pawn skipped. Example: a
                                // white pawn (direction -1) at column 3, opponent landing at
                                // (4,3), gives target (4,2).
                                enPassantSquare = new Square( lastMove.getX2(), lastMove.getY2() + direction * 1 );
                            }
                       }
                   }
                }
            }
            else
            {
                //if lastPiece is null, something is corrupt in game state...
                Crashlytics.logException( new IllegalStateException(String.format( "Invalid last move? No piece moving from (%d, %d) to (%d, %d)", lastMove.getX1(), lastMove.getY1(), lastMove.getX2(), lastMove.getY2() ) ) );
            }
        }
        
        if( enPassantSquare != null)
        {
            // Added only if the own king's square stays unreached after the trial move.
            if( isSafeMoveTo( piece, enPassantSquare, findKing( piece.getColor(), board ).getPosition(), board, opponentColor ) )
            {
                moves.add( enPassantSquare );
            }
        }
    }
}
