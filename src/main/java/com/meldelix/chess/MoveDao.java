package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Used to influence database management for the {@link WFMove} model object.
 */
public class MoveDao extends BaseDataStore<WFMove> {

	/** Class reference for debugging purposes **/
	private static final String TAG = MoveDao.class.getSimpleName();
	
	/** Cached map of the next move index for each game **/
	private HashMap<Long, Integer> lastMoveIndexByGameId = new HashMap<Long, Integer>();
	
	/**
	 * The indexes pair game_id with move_index and with move_id to support the per-game lookups
	 * below.
	 */
	public void createTable() {
		final DatabaseManager database = getDatabase();
		final String tableName = getTableName();
		database.createTable(tableName);
		database.addColumnNoDefault("move_id", tableName,
			ColumnType.Long, true);
		database.addColumnNoDefault("x1", tableName,
			ColumnType.Int, false);
		database.addColumnNoDefault("x2", tableName,
			ColumnType.Int, false);
		database.addColumnNoDefault("y1", tableName,
			ColumnType.Int, false);
		database.addColumnNoDefault("y2", tableName,
			ColumnType.Int, false);
		database.addColumnNoDefault("promoted", tableName,
			ColumnType.Int, false);
		database.addColumnNoDefault("game_id", tableName,
			ColumnType.Long, true);
		database.addColumnNoDefault("createdAt", tableName,
			ColumnType.Date, false);
		database.addColumnNoDefault("user_id", tableName,
			ColumnType.Long, false);
		database.addColumnNoDefault("move_index", tableName,
			ColumnType.Int, false);

		
		database.addColumnNoDefault("move_text", tableName,
		                               ColumnType.String, false);
		
		database.addColumnNoDefault("board_checksum",
		                               tableName, ColumnType.Int, false);
		
		final String CUSTOM_PROPETIES = "custom_properties";
		database.addColumnNoDefault(CUSTOM_PROPETIES, tableName, ColumnType.String, false);
		
		database.addColumnNoDefault("data", tableName, ColumnType.String, false);
		
		final String pk = "game_id";
		database.createIndex(pk, "move_index", getTableName(), true);
		database.createIndex(pk, "move_id", getTableName(), false);
	}
	
	@Override
	protected WFMove readRow(final Cursor pRow) {
		final int pk = getIntColumn(pRow, "pk");
		final long moveId = getLongColumn(pRow, "move_id");
		final int x1 = getIntColumn(pRow, "x1");
		final int x2 = getIntColumn(pRow, "x2");
		final int y1 = getIntColumn(pRow, "y1");
		final int y2 = getIntColumn(pRow, "y2");
		final int promoted = getIntColumn(pRow, "promoted");
		final long gameId = getLongColumn(pRow, "game_id");
		final Date createdAt = this.getDateColumn(pRow, "createdAt");
		final long userId = getLongColumn(pRow, "user_id");
		final int moveIndex = getIntColumn(pRow, "move_index");
		
		final String text = getStringColumn(pRow, "move_text");
		final int boardChecksum = getIntColumn(pRow,
		                                          "board_checksum");
		final String data = this.getStringColumn(pRow, "data");
		
		final String customStr = getStringColumn(pRow, "custom_properties");
		final Map<String, String> customProperties = parseMap(customStr); 
		
		return new WFMove(pk, moveId, gameId, createdAt, userId, moveIndex,
		                       x1, x2, y1, y2, promoted, text, boardChecksum, data, customProperties);
	}
	
	@Override
	protected ContentValues entryToValues(final WFMove pMove) {
		final ContentValues values = new ContentValues();
		
		values.put("move_id", pMove.getMoveId());
		values.put("x1", pMove.getX1());
		values.put("x2", pMove.getX2());
		values.put("y1", pMove.getY1());
		values.put("y2", pMove.getY2());
		values.put("promoted", pMove.getPromoted());
		values.put("game_id", pMove.getGameId());
		values.put("createdAt",
				           formatDate(pMove.getCreatedAt()));
		values.put("user_id", pMove.getUserId());
		values.put("move_index", pMove.getMoveIndex());

		
		values.put("move_text", escapeQuotes(pMove.getText()));
		values.put("board_checksum",
			pMove.getBoardChecksum());
		values.put("data", pMove.getData());
				values.put("custom_properties", serializeMap(pMove.getCustomProperties()));
				
		return values;
	}
	
	@Override
	protected String getTableName() {
		return "moves";
	}
	
	@Override
	protected String[] getColumns() {
		return DatabaseSchema.MOVE_COLUMNS;
	}
	
	@Override
	protected String getPrimaryKeyColumn() {
		return "move_id";
    }
	
	@Override
	public void onUpgrade(final int oldVersion, final int newVersion) {
		super.onUpgrade(oldVersion, newVersion);
		final DatabaseManager database = getDatabase();
		final String tableName = getTableName();
		
		// Versions before 191 lack the data column
		if (oldVersion < 191) {
			database.addColumnNoDefault("data", tableName, ColumnType.String, false);
		}
		
		// Make sure the data column exists
		try{
			// Stores below 192 check again for the data column and add it only if it is missing.
			// Any failure is printed and the upgrade goes on.
			if (oldVersion < 192) {
				Future<Boolean> hasColumn = database.hasColumn("data", tableName);
				if(!hasColumn.get()){
				database.addColumnNoDefault("data", tableName, ColumnType.String, false);
				}
			}	
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
    /**
     * Finds and returns all moves belonging to the game with the given
     * pGameId.
     * 
     * @param pGameId
     *            The id of the game moves to get.
     * @return List of moves (or empty list of none found).
     */
    public List<WFMove> findMovesByGameId(final long pGameId) {
        // A failed query gives an empty list instead of throwing.
        List<WFMove> moves = null;
        try {
            moves = getDatabase().queryEquals(getTableName(), DatabaseSchema.MOVE_COLUMNS,
                    "game_id",
                    String.valueOf(pGameId), new MoveListMapper(MoveDao.this)).get();
        } catch (final Exception e) {
            moves = new ArrayList<WFMove>();
        }
        return moves;
    }
    
    
	/**
	 * Only a successful save updates the cache with the index that follows. For example, saving
	 * move index 4 records 5. A failure is logged and swallowed, and the cache is left unchanged.
	 */
	@Override
	public void save(final WFMove pEntry) {
		try {
			super.save(pEntry);
			// update the next move index for this game
			lastMoveIndexByGameId.put(pEntry.getGameId(),
					                     pEntry.getMoveIndex() + 1);
		} catch (final Exception e) {
			Log.w(TAG, "Could not create move", e);
		}
	}
	
	/**
	 * Finds and returns a move
	 * 
	 * @param pGameId
	 *            The id of the game moves to get.
	 * @param pMoveIndex
	 *            The move index of the move to find
	 * @return The move, null if not found
	 */
	public WFMove findMove(long pGameId, int pMoveIndex) {
    	// Both game_id and move_index must match. Returns null when no row matches or the query
    	// fails.
    	WFMove move = null;
        try {
        	final String gameId = "game_id";
        	final String moveIndex = "move_index";
        	final String gameIdStr = String.valueOf(pGameId);
        	final String moveIndexStr = String.valueOf(pMoveIndex);
        	
        	final DatabaseManager database = getDatabase();
        	final String tableName = getTableName();
        	final String[] columns = getColumns();
        	final String[] whereColumns = new String[] { gameId, moveIndex };
        	final String[] values = new String[] { gameIdStr, moveIndexStr };
        	final CursorMapper<WFMove> mapper = new MoveMapper(this);
			move = database.queryMultiWhere(tableName, columns,
			                                whereColumns, values, null, mapper).get();
        } 
        catch (final Exception pException) {
        	// Move still null, query failed
        }
        return move;
	}
	
	/**
	 * Returns whether there are any moves for the given game id.
	 * 
	 * @param pGameId
	 * @return Whether there are any moves for the given game id.
	 */
	public boolean hasMoves(final long pGameId) {
		// False covers both "no moves" and a failed query.
		boolean hasMoves = false;
		try {
			final String tableName = getTableName();
			final DatabaseManager db = getDatabase();
			final String query = "SELECT COUNT(move_index) AS cnt FROM " + tableName
				+ " WHERE game_id = " + pGameId;
			Future<Boolean> future = db.query(query, new MoveExistsMapper(this));
			hasMoves = future.get();
		}
		catch (final Exception pException) {
			// Leave hasMoves false
		}
		return hasMoves;
	}
	
	/**
	 * Finds the last executed {@link WFMove} for the given pGameId.
	 * @param pGameId
	 * @return
	 */
	public WFMove findLastMove(final long pGameId) {
    // Every failure, including a game with no moves, surfaces as IllegalArgumentException. The
    // final findMove can still return null if no row matches.
    if (!hasMoves(pGameId)) {
      throw new IllegalArgumentException("Could not find last "
          + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
    }
		try {
			final String tableName = getTableName();
			final DatabaseManager db = getDatabase();
			final String query = "SELECT MAX(move_index) AS maxMoveIndex FROM " + tableName
				+ " WHERE game_id = " + pGameId;
			Future<Integer> future = db.query(query, new MaxMoveIndexMapper(this));
      // The mapper gives null when the cursor has no row.
      if (future.get() == null) {
        throw new IllegalArgumentException("Could not find last "
            + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
      }
			int maxMoveIndex = future.get();
			return findMove(pGameId, maxMoveIndex);
		}
		catch (final Exception pException) {
			throw new IllegalArgumentException("Could not find last "
					+ WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
		}
	}
	
	/** Return the most recently added move by the specified user **/
	public WFMove findLatestMoveByUser(final long pUserId) {
		WFMove lastMove = null;
		try {
			final String tableName = getTableName();
			final DatabaseManager db = getDatabase();
			// The outer query matches on user_id and createdAt. If several rows share that time, the
			// mapper returns the first one.
			String query = "SELECT * FROM " + tableName + " WHERE user_id = " + pUserId + " AND createdAt" +
					" = (SELECT MAX(createdAt) FROM " + getTableName() + " WHERE " +
					"user_id" + " = " + pUserId + ")";
			Future<WFMove> future = db.query(query, new LatestMoveMapper(this));
			lastMove = future.get();
		} catch (final Exception pException) {
			// still null
		}
		return lastMove;
	}
	
	/**
	 * Checks if the game has any pending moves. Pending moves have moveIds of -1.
	 * 
	 * @param pGameId
	 * @return Whether the game has any pending moves.
	 */
	public boolean hasPendingMove(final long pGameId) {
		// Pending moves are rows whose move_id is -1. A failed query also gives false.
		boolean hasMoves = false;
		try {
			final String tableName = getTableName();
			final DatabaseManager db = getDatabase();
			final String query = "SELECT COUNT(" + "move_id" + ") AS cnt FROM " + tableName
				+ " WHERE game_id = " + pGameId + " AND " + "move_id" + " = -1";
			Future<Boolean> future = db.query(query, new PendingMoveExistsMapper(this));
			hasMoves = future.get();
		}
		catch (final Exception pException) {
			// Leave hasMoves false
		}
		return hasMoves;
	}
	
	/**
	 * Finds the lowest move index {@link WFMove} for the given gameId with a moveId of -1.
	 * Returns null if there are none.
	 * @param pGameId
	 * @return The {@link WFMove}
	 */
	public WFMove findFirstPendingMove(final long pGameId) {
		// Returns null when the game has no pending move. Any failure after that point throws
		// IllegalArgumentException.
		WFMove move = null;
		if (!hasPendingMove(pGameId)) {
			return move;
		}
		try {
			final String tableName = getTableName();
			final DatabaseManager db = getDatabase();
			final String query = "SELECT MIN(move_index) AS minMoveIndex FROM " + tableName
				+ " WHERE game_id = " + pGameId + " AND " + "move_id" + " = -1";
			Future<Integer> future = db.query(query, new MinMoveIndexMapper(this));
	      if (future.get() == null) {
	        throw new IllegalArgumentException("Could not find last "
	            + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
	      }
			int maxMoveIndex = future.get();
			move = findMove(pGameId, maxMoveIndex);
		}
		catch (final Exception pException) {
			throw new IllegalArgumentException("Could not find last "
					+ WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
		}
		return move;
	}
	
    /**
     * Gets a list of the game ids that have one or more pending moves
     * (have moveId = -1).
     * 
     * @return the game ids with pending moves.
     */
    public List<Long> getGameIdsWithPendingMoves() {
    	// Each game id appears only once. The table name is written out here and equals
    	// getTableName. Any failure throws.
    	List<Long> gameIds = null;
    	try {
    		final String moveIdColumn = "move_id";
    		final String gameIdColumn = "game_id";
    		final String tableName = "moves";
    		final StringBuilder sb = new StringBuilder();
    		sb.append("SELECT DISTINCT ").append(gameIdColumn);
    		sb.append(" FROM ").append(tableName);
    		sb.append(" WHERE ").append(moveIdColumn).append(" = -1");
    		final String query = sb.toString();
    		final DatabaseManager database = getDatabase();
    		gameIds = database.query(query, new GameIdListMapper(this)).get();
    	}
        catch (final Exception e) {
            throw new IllegalArgumentException("Could not get gameIds with pending moves.");
        }
    	return gameIds;
    }
    
	/**
	 * Delete all moves from given move up to the latest one.
	 * @param pGameId
	 * @param pMoveIndex
	 */
    public void deleteMovesFrom(long pGameId, int pMoveIndex) {
		// Deletes the given index and all later ones for the game. For example, index 3 removes 3,
		// 4, 5 and so on. The next-index cache kept by save is not changed here.
		final StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM ").append(getTableName());
		sb.append(" WHERE ").append("game_id").append(" = ?");
		sb.append(" AND ").append("move_index").append(" >= ?");
		final String execStr = sb.toString();
		String gameIdStr = String.valueOf(pGameId);
		String moveIndexStr = String.valueOf(pMoveIndex);
		getDatabase().execSqlWithArgs(execStr, new String[] { gameIdStr, moveIndexStr } );   	
    }
    
	/**
	 * Update a move from the database with new values
	 * @param pGameId
	 * @param pMoveIndex
	 * @param pMoveId
	 * @param pCreatedAt
	 */
    public void updateMove(long pGameId, int pMoveIndex, long pMoveId, Date pCreatedAt) {
		// Sets move_id and createdAt on the one row for this game and index. All values are bound
		// as arguments.
		final StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ").append(getTableName());
		sb.append(" SET ").append("move_id").append(" = ?, ").append("createdAt").append(" = ?");
		sb.append(" WHERE ").append("game_id").append(" = ?");
		sb.append(" AND ").append("move_index").append(" = ?");
		final String execStr = sb.toString();
		String moveIdStr = String.valueOf(pMoveId);
		String createdAtStr = formatDate(pCreatedAt);
		String gameIdStr = String.valueOf(pGameId);
		String moveIndexStr = String.valueOf(pMoveIndex);
		getDatabase().execSqlWithArgs(execStr, new String[] { moveIdStr, createdAtStr, gameIdStr, moveIndexStr } );   	
    }

}
