/*
 * Chooses a move for one side with a fixed-depth negamax search on a board copy, paired with a
 * second searcher for the other side that points back to this one. nextMove copies the board and
 * fills the shared static piece lists. searchTarget tries each legal move through evaluateMove,
 * which plays it on MoveHistory2, asks the opponent for its best reply one ply shallower, negates
 * that score and undoes the move. At the last ply, evaluateBoard's weighted heuristics score the
 * position. The best result is applied to the board controller and returned.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class MoveSearcher implements AiOpponent {
    private static final String LOG_TAG = MoveSearcher.class.getSimpleName();
    /**
     * These weights are static and not final, and initialize rewrites three of them, so a change
     * here reaches every MoveSearcher, the opponent included.
     */
    private static int MOBILITY_WEIGHT = 2;
    private static int MATERIAL_WEIGHT = 100;
    private static int CENTER_WEIGHT = 5;
    private static int ADVANCE_BONUS = 10;
    private static int DIAGONAL_BONUS = 15;
    private static int ATTACK_WEIGHT = 5;
    private static int ATTACKED_BONUS = 20;
    private static int DEVELOPMENT_BONUS = 20;
    private static int SPECIAL_MOVE_BONUS = 10;
    private static int OPEN_FILE_BONUS = 30;
    private static int PAWN_STRUCTURE_WEIGHT = 20;


    /**
     * Each side's pieces from the board copy, sorted by value. Being static, the opponent searcher
     * reads the same lists through currentPieces. collectPieces fills them in nextMove, and they
     * are cleared after the search.
     */
    private static ArrayList<Piece> whiteMoves = new ArrayList<Piece>();
    private static ArrayList<Piece> blackMoves = new ArrayList<Piece>();

    /**
     * Null in the opponent searcher, which turns off the game-ended check in searchTarget.
     */
    private ChessBoardController board;
    private Piece.Side color;
    private int depth;
    private ChessMoveGenerator moveRules;
    private Comparator<Piece> pieceComparator;
    private SquareComparator squareComparator;
    private Random random;
    /**
     * The searcher for the other color. evaluateMove hands each reply ply to it, and its own
     * opponent is this instance, so the two alternate down the tree.
     */
    private final MoveSearcher opponent;

    /**
     * The opponent is built first, and its initialize sets the shared weights for depth 0. This
     * initialize then runs and overwrites them, so the outer depth decides the weights both sides
     * use.
     */
    public MoveSearcher(ChessBoardController board, Piece.Side color, ChessMoveGenerator moveRules, int depth) {

        // Instance of the opponent for evaluating the replies to a move
        opponent = new MoveSearcher(
                board,
                color == Piece.Side.WHITE ? Piece.Side.BLACK : Piece.Side.WHITE,
                moveRules,
                this);

        initialize(board, color, moveRules, depth);
    }

    private MoveSearcher(ChessBoardController board, Piece.Side color, ChessMoveGenerator moveRules, MoveSearcher opponent) {
        this.opponent = opponent;

        initialize(board, color, moveRules, 0);
        // Cleared after initialize, because initialize assigns the board.
        this.board = null; // This is the opponent so it does not check the board controller
    }

    @Override
    public Piece.Side getSide() {
        return color;
    }

    private void initialize(ChessBoardController board, Piece.Side color, ChessMoveGenerator moveRules, int depth) {
        this.board = board;
        this.color = color;
        this.depth = depth;
        this.moveRules = moveRules;

        // Depth 1 is the only depth that raises the attack terms and lowers material. For example,
        // a queen whose attack flag is clear loses 10*30=300 here instead of 10*5=50.
        if (this.depth == 1) {
            ATTACK_WEIGHT = 30;
            ATTACKED_BONUS = 120;
            MATERIAL_WEIGHT = 80;
        } else {
            ATTACK_WEIGHT = 5;
            ATTACKED_BONUS = 20;
            MATERIAL_WEIGHT = 100;
        }

        pieceComparator = new PieceValueComparator(this);
        random = new Random();
        squareComparator = new SquareComparator(this);
    }

    /**
     * Reads board[j][i], column first, matching pieceAt's [x][y]. It appends without clearing, so
     * the lists must be empty on entry. PieceValueComparator sorts the cheapest pieces to the
     * front.
     */
    private void collectPieces(Piece[][] board) {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                Piece p = board[j][i];
                if (p != null) {
                    if (p.getColor() == Piece.Side.WHITE) {
                        whiteMoves.add(p);
                    } else {
                        blackMoves.add(p);
                    }
                }
            }
        }

        Collections.sort(whiteMoves, pieceComparator);
        Collections.sort(blackMoves, pieceComparator);
    }

    @Override
    public WFMove nextMove() {
        // The search plays moves only on this copy; the live controller is touched only after the
        // best move is chosen.
        Piece[][] boardState = board.copyBoard();
        collectPieces(boardState);

        MoveHistory2 moveHistory = new MoveHistory2(boardState);
        // pick the move with the highest score

        SearchResult bestResult = searchBest(moveHistory, this.depth, null);
        whiteMoves.clear();
        blackMoves.clear();
        // The chosen move reaches the controller here as a piece selection and a target square.
        board.selectPiece(bestResult.piece);
        board.setTargetSquare(bestResult.to, false);
        moveHistory.undoAll();

        return toWFMove(bestResult);
    }

    private SearchResult searchBest(MoveHistory2 moveHistory, int depth, WFMove previousMove) {
        // Uses 999999 as the bound. That is far above the mate score of 99999, so the root only
        // cuts off on a score above it.
        return searchWindow(moveHistory, depth, previousMove, 999999);
    }

    private SearchResult searchWindow(MoveHistory2 moveHistory, int depth, WFMove previousMove, int maxValue) {
        return searchTarget(moveHistory, depth, previousMove, maxValue, null);
    }

    /**
     * When to is set, only moves whose target is that same GridPosition object are tried;
     * evaluateMove uses this for recaptures. The first move scoring above maxValue is returned at
     * once as a cutoff. Otherwise the result is a random pick among the moves tied for the best
     * score, and depth 0 returns an empty result scoring 0.
     */
    private SearchResult searchTarget(MoveHistory2 moveHistory, int depth, WFMove previousMove, int maxValue, GridPosition to) {
        // If the game has ended just return an empty SearchResult.
        if (board != null && board.isGameEnded()) {
            return new SearchResult();
        }

        SearchResult best = new SearchResult();
        // Starts below the mate score of -99999, so even a move that runs into mate is kept when
        // it is the only one.
        int bestValue = -999999;
        if (depth > 0) {
            Piece[][] boardState = moveHistory.getBoard();
            ArrayList<SearchResult> topSearchResults = new ArrayList<SearchResult>();
            for (Piece p : currentPieces()) {
                // Pieces stay in the shared lists for the whole search, so one whose recorded
                // square now holds a different object or nothing is skipped.
                if (isNotOwnPiece(p, boardState)) {
                    continue;
                }
                ArrayList<GridPosition> moves = moveRules.getLegalMoves(p, boardState);
                // The comparator reads pieces from this board, so it is set before sorting.
                // Targets holding the most valuable pieces are tried first.
                squareComparator.setBoard(boardState);
                Collections.sort(moves, squareComparator);
                for (GridPosition move : moves) {
                    if (to != null && move != to) {
                        continue;
                    }
                    // Every promotion is tried as a queen only; -1 marks a move that does not
                    // promote.
                    int promotion = ChessBoardController.isPromotionMove(p, move) ?
                            queenValue() : -1;
                    SearchResult sr = new SearchResult(p, p.getPosition(), move, promotion);
                    // bestValue is passed as the bound, so the opponent stops at its first reply
                    // above -bestValue. Example: with bestValue 50 the opponent searches with
                    // bound -50. A reply scoring -40 returns at once, and this move scores 40,
                    // which cannot replace 50.
                    evaluateMove(sr, moveHistory, depth, previousMove, bestValue);

                    // A score above maxValue means the caller one ply up already holds a better
                    // alternative, so the remaining moves need no search.
                    if (sr.score > maxValue) {
                        return sr;
                    } else if (sr.score > bestValue) {
                        bestValue = sr.score;
                        topSearchResults.clear();
                        topSearchResults.add(sr);
                    } else if (sr.score == bestValue) {
                        topSearchResults.add(sr);
                    }
                }
            }
            // In the case the collection is empty this was a mate or a stalemate
            if (topSearchResults.isEmpty()) {
                // No legal move was found. If this side's king is safe from the opponent, it is
                // stalemate with score 0; otherwise it is checkmate with score -99999. With no
                // king on the list, end stays NORMAL and the score is 0.
                best = new SearchResult();
                GameEndType end = GameEndType.NORMAL;
                for (Piece p : currentPieces()) {
                    if (p.getKind() == Piece.PieceKind.KING) {
                        end = moveRules.isSafeFrom(p.getPosition(), boardState, opponent.getSide()) ?
                                GameEndType.DRAW : GameEndType.CHECKMATE;
                        break;
                    }
                }
                // Set the score of the losing side to -99999 to indicate it is the end of the game.
                if (end == GameEndType.CHECKMATE) {
                    best.score = -99999;
                } else {
                    best.score = 0;
                }
            } else {
                // Randomly pick from the remaining search result values
                int index = random.nextInt(topSearchResults.size());
                best = topSearchResults.get(index);
            }
        }

        return best;
    }

    private ArrayList<Piece> currentPieces() {
        return color == Piece.Side.WHITE ? whiteMoves : blackMoves;
    }

    /**
     * The captured piece must be read before the move is played. previousMove is saved so it can
     * be restored on moveRules before undoMove, leaving the rules as they were for the next
     * sibling move.
     */
    private void evaluateMove(SearchResult sr, MoveHistory2 moveHistory, int depth, WFMove previousMove, int maxValue) {

        Piece.PieceKind promotionType = Piece.kindFromCode(sr.promotion);
        Piece[][] boardState = moveHistory.getBoard();
        Piece capture = pieceAt(boardState, sr.to);
        if (previousMove == null) {
            previousMove = moveRules.getLastMove();
        }
        moveHistory.makeMovePromoting(sr.piece, sr.to, promotionType);
        WFMove lastMove = toWFMove(sr);
        moveRules.setLastMove(lastMove);
        boardState = moveHistory.getBoard();

        // At the last ply, a quiet move is scored statically. A capture lets the opponent search
        // only recaptures onto that square at depth 1, and those recaptures recurse the same way,
        // so an exchange on one square is followed to its end. If there is no recapture, the board
        // is scored statically.
        if (depth == 1) {
            if (capture == null) {
                sr.score = evaluateBoard(boardState);
            } else {

                SearchResult captureResult = opponent.searchTarget(moveHistory, 1, lastMove, -maxValue, capture.getPosition());
                if (captureResult.piece != null) {
                    sr.score = -captureResult.score;
                } else {
                    sr.score = evaluateBoard(boardState);
                }
            }
        } else {
            // Get the result from the opponents point of view and negate it.
            SearchResult result = opponent.searchWindow(moveHistory, depth - 1, lastMove, -maxValue);
            // The reply score is from the opponent's side, so negating it gives this side's view.
            sr.score = -result.score;
        }
        moveRules.setLastMove(previousMove);
        moveHistory.undoMove();
        // Added after scoring, so the bonus counts for the side that castles and is not folded
        // into the negated reply.
        if (ChessBoardController.isCastlingMove(sr.from, sr.to, sr.piece)) {
            sr.score += SPECIAL_MOVE_BONUS;
        }
    }

    /**
     * Sums a score for every piece, adding it for this searcher's color and subtracting it for the
     * other, so a positive value favors color. Example: a rook on a column with no pawn gets 5*100
     * material, 20 development and 30 open-file points before the attack and mobility terms.
     */
    private int evaluateBoard(Piece[][] boardState) {
        int size = boardState.length;
        int value = 0;
        for (int i = 0; i < size; i++) {
            for (Piece p : boardState[i]) {
                if (p == null) {
                    continue;
                }
                Piece.Side att = p.getColor() == Piece.Side.WHITE ? Piece.Side.BLACK : Piece.Side.WHITE;
                int pieceScore = 0;
                pieceScore += PieceValues.pieceValue(p) * MATERIAL_WEIGHT;
                // && binds tighter than ||, so every rook gets the bonus whether moved or not,
                // other pieces only once moved, and the king never.
                if (p.isMoved() && p.getKind() != Piece.PieceKind.KING || p.getKind() == Piece.PieceKind.ROOK) {
                    pieceScore += DEVELOPMENT_BONUS;
                }

                switch (p.getKind()) {
                    case ROOK:
                        pieceScore += openFileBonus(p.getPosition(), boardState);
                        break;

                    case BISHOP:
                        pieceScore += diagonalBonus(p.getPosition());
                        break;

                    case KNIGHT:
                        pieceScore += centerScore(p.getPosition());
                        break;

                    case PAWN:
                        pieceScore += developmentScore(p);
                        pieceScore += pawnStructureScore(p, boardState);
                        break;

                    case QUEEN:
                    case KING:
                    default:
                        break;
                }
                // If a piece is attacked and not defended this should be lowered in score
                boolean defended = !moveRules.isSafeFrom(p.getPosition(), boardState, p.getColor());
                boolean attacked = moveRules.isSafeFrom(p.getPosition(), boardState, att);
                pieceScore += attackScore(p, boardState, defended, attacked);
                pieceScore += mobilityScore(p, boardState);
                if (p.getColor() == color) {
                    value += pieceScore;
                } else {
                    value -= pieceScore;
                }
            }
        }
        return value;
    }

    /**
     * Package-private so SquareComparator can use it; it indexes [x][y] with no bounds check.
     */
    Piece pieceAt(Piece[][] board, GridPosition position) {
        return board[position.x][position.y];
    }

    /**
     * Scans all eight squares of the rook's x column; any pawn of either color removes the
     * 30-point bonus.
     */
    private int openFileBonus(GridPosition p, Piece[][] boardState) {
        int bonus = 0;
        boolean open = true;
        for (int i = 0; i < 8; i++) {
            if (boardState[p.x][i] != null && boardState[p.x][i].getKind() == Piece.PieceKind.PAWN) {
                open = false;
                break;
            }
        }
        if (open) {
            bonus = OPEN_FILE_BONUS;
        }
        return bonus;
    }

    /**
     * Example: a knight with 8 generated moves adds 8*2=16.
     */
    private int mobilityScore(Piece p, Piece[][] boardState) {
        return moveRules.generateMoves(p, boardState, false).size() * MOBILITY_WEIGHT;
    }

    /**
     * When the flag is set, each square the piece can reach adds the enemy piece's value times
     * ATTACK_WEIGHT, or ATTACKED_BONUS for an own piece other than the king. When it is clear, the
     * piece loses its own value times ATTACK_WEIGHT.
     */
    private int attackScore(Piece p, Piece[][] boardState, boolean defended, boolean attacked) {
        int score = 0;
        // if this piece is not attacked subtract its weighted value,
        // otherwise score the pieces it can reach
        if (attacked) {
            for (GridPosition s : moveRules.generateMoves(p, boardState, false)) {
                Piece attackedPiece = pieceAt(boardState, s);
                if (attackedPiece != null && attackedPiece.getColor() != p.getColor() && attacked) {
                    score += PieceValues.pieceValue(attackedPiece) * ATTACK_WEIGHT;
                    continue;
                }

                // reaching a piece of its own color other than the king
                if ((attackedPiece != null && attackedPiece.getKind() != Piece.PieceKind.KING) && attacked) {
                    score += ATTACKED_BONUS;
                }
            }
        } else {
            score -= PieceValues.pieceValue(p) * ATTACK_WEIGHT;
        }
        return score;
    }

    /**
     * This heuristic discourages doubled up pawns and encourages
     * pawn structures that are resistant to being broken by
     * opponent's moves.
     *
     * @return The integer score for this piece's structure
     */
    private int pawnStructureScore(Piece p, Piece[][] boardState) {
        final int blackPiecePositionX = 0;
        final int whitePiecePositionX = 8;
        // First check to see if this is a doubled pawn
        int score = 0;
        // doubledPawns
        for (int i = p.getPosition().y + 1; i < 8; i++) {
            Piece pstructure = boardState[p.getPosition().x][i];
            if (pstructure != null) {
                if (pstructure.getColor() == p.getColor() && pstructure.getKind() == Piece.PieceKind.PAWN) {
                    // Each same-colored pawn further along y on this column costs 25. Two pawns on
                    // one column therefore cost 25 once, counted from the pawn with the lower y.
                    score -= 25;
                }
            }
        }

        // If this is pawn structure is not being attacked by an opponents pawn increase
        // the score. 'Closer' pawns will be weighted higher, but 'far' pawns will be valued
        // as well
        boolean structureNotAttacked = true;
        int startX = p.getPosition().y;
        // endX is 8 for black and 0 for white. The scan covers rows from min to max of y and endX,
        // exclusive, on this column and both neighbors, clamped to 0..7.
        int endX = p.getColor() == Piece.Side.BLACK ? whitePiecePositionX : blackPiecePositionX;
        // look for pawns that can attack this piece
        for (int i = p.getPosition().x - 1; i <= p.getPosition().x + 1; i++) {
            if (i < 0 || i > 7) {
                continue;
            }
            for (int j = Math.min(startX, endX); j < Math.max(startX, endX); j++) {
                Piece attacker = boardState[i][j];
                if (attacker != null) {
                    if (attacker.getKind() == Piece.PieceKind.PAWN) {
                        if (attacker.getColor() != p.getColor()) {
                            // This pawn can be attacked
                            structureNotAttacked = false;
                            break;
                        }
                    }
                }
            }
            // Attacking pawn has been found, break out immediately
            if (!structureNotAttacked) {
                break;
            }
        }
        if (structureNotAttacked) {
            // Example: a white pawn at y=6 with no enemy pawn in rows 0..5 nearby has distance 6
            // and gains (8-6)*20=40.
            int distance = endX - startX;
            if (distance < 0) {
                distance *= -1;
            }
            score += (8 - distance) * PAWN_STRUCTURE_WEIGHT;
        }
        return score;
    }

    private int diagonalBonus(GridPosition p) {
        int score = 0;
        // inverse equals y when x==y and 7-y otherwise. The bonus therefore goes to a bishop on
        // either long diagonal, x==y or x+y==7, for example (2,5).
        int inverse = p.x == p.y ? p.y : 7 - p.y;
        if (p.x == inverse) {
            score = DIAGONAL_BONUS;
        }
        return score;
    }

    private int centerScore(GridPosition p) {
        // Each axis maps 0..7 to 0,1,2,3,3,2,1,0. For example, y=3 gives -1, then 1, then 3, and
        // y=7 gives 3+1=4, then 0. A knight on one of the four central squares scores (3+3)*5=30,
        // and one in a corner scores 0.
        int distanceX = p.y - 4;
        distanceX = 4 - (distanceX < 0 ? distanceX * -1 : distanceX + 1);
        int distanceY = p.x - 4;
        distanceY = distanceY < 0 ? distanceY * -1 : distanceY + 1;
        distanceY = 4 - distanceY;

        return (distanceX + distanceY) * CENTER_WEIGHT;
    }

    private int developmentScore(Piece p) {
        int value = 0;
        int direction = p.getColor() == Piece.Side.WHITE ? -1 : 1;

        if (p.getPosition().x > 2 && p.getPosition().x < 5) {
            if (p.getPosition().y + direction > 3 &&
                    p.getPosition().y + direction < 4) {
                value += ADVANCE_BONUS;
            }
            // A pawn on x 3 or 4 that also stands on y 3 or 4 gains ADVANCE_BONUS.
            if (p.getPosition().y > 2 && p.getPosition().y < 5) {
                value = value + ADVANCE_BONUS;
            }
        }

        return value;
    }

    private WFMove toWFMove(SearchResult sr) {
        // WFMove takes x1, x2, y1, y2 in that order, followed by the promotion code; the other
        // fields stay zero or null.
        WFMove m = new WFMove(0, 0, 0, sr.from.x, sr.to.x, sr.from.y, sr.to.y,
                sr.promotion, null, 0, null, null);
        return m;
    }

    private boolean isNotOwnPiece(Piece p, Piece[][] boardState) {
        return pieceAt(boardState, p.getPosition()) != p;
    }

    private int queenValue() {
        // Encodes a queen in this searcher's color, used as the promotion code.
        return Piece.encodeCode(Piece.PieceKind.QUEEN, color);
    }
}
