/*
 * Stores chess moves as rows of the "moves" table and reads them back as WFMove objects, using the
 * row mapping and helpers inherited from ModelTable. Writes go through DatabaseManager's async
 * calls and are not awaited, while queries block on the returned Future and map the cursor in a
 * CursorMapper. A row whose move_id is -1 counts as pending; updateMoveId later gives it a real
 * id, and several queries find pending rows by that marker. Moves within a game are ordered by
 * move_index, and nextIndexByGameId keeps, per game, the index the next saved move should use.
 */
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

public class MoveTable extends ModelTable<WFMove> {
  public static final String TAG = "fd2";

  /**
   * Maps a game id to the move_index its next move should get; only saveMove and queueGameUpdate
   * write it, and row deletes leave it unchanged.
   */
  public HashMap<Long, Integer> nextIndexByGameId = new HashMap<>();

  /** Sets the index the game's next move gets, as a move saved through saveMove does. */
  public void queueGameUpdate(long pGameId, int pNextIndex) {
    nextIndexByGameId.put(pGameId, pNextIndex);
  }

  @Override
  public void onUpgrade(int oldVersion, int newVersion) {
    // Base upgrade steps run first, then the "data" column is added for schemas older than 191.
    super.onUpgrade(oldVersion, newVersion);
    final DatabaseManager db = getDatabase();
    String tableName = getTableName();
    if (oldVersion < 191) {
      db.addColumnAsync("data", tableName, DatabaseManager.DataType.String, false);
    }

    try {
      // For schemas older than 192 the column is added only when the blocking existence check says
      // it is absent; any failure of that check is printed and the upgrade goes on.
      if (oldVersion < 192 && !db.hasColumnAsync("data", tableName).get()) {
        db.addColumnAsync("data", tableName, DatabaseManager.DataType.String, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inserts the move and, only if the insert does not throw, records the next index; a move at
   * index 7 sets its game's entry to 8, and a failed insert only logs a warning.
   */
  public void saveMove(WFMove pMove) {
    try {
      super.insert(pMove);
      nextIndexByGameId.put(pMove.getGameId(), pMove.getMoveIndex() + 1);
    } catch (Exception e) {
      Log.w(TAG, "Could not create move", e);
    }
  }

  public void createTable() {
    final DatabaseManager db = getDatabase();
    String tableName = getTableName();
    // Table creation and every column add are queued without waiting; move_id and game_id are the
    // two columns added with the flag set to true.
    db.createTableAsync(tableName);
    db.addColumnAsync("move_id", tableName, DatabaseManager.DataType.Long, true);
    db.addColumnAsync("x1", tableName, DatabaseManager.DataType.Int, false);
    db.addColumnAsync("x2", tableName, DatabaseManager.DataType.Int, false);
    db.addColumnAsync("y1", tableName, DatabaseManager.DataType.Int, false);
    db.addColumnAsync("y2", tableName, DatabaseManager.DataType.Int, false);
    db.addColumnAsync("promoted", tableName, DatabaseManager.DataType.Int, false);
    db.addColumnAsync("game_id", tableName, DatabaseManager.DataType.Long, true);
    db.addColumnAsync("createdAt", tableName, DatabaseManager.DataType.Date, false);
    db.addColumnAsync("user_id", tableName, DatabaseManager.DataType.Long, false);
    db.addColumnAsync("move_index", tableName, DatabaseManager.DataType.Int, false);
    db.addColumnAsync("move_text", tableName, DatabaseManager.DataType.String, false);
    db.addColumnAsync("board_checksum", tableName, DatabaseManager.DataType.Int, false);
    db.addColumnAsync("custom_properties", tableName, DatabaseManager.DataType.String, false);
    db.addColumnAsync("data", tableName, DatabaseManager.DataType.String, false);
    // Two composite indexes on game_id, one paired with move_index and one with move_id, give
    // game-scoped lookups by index and by id.
    db.createCompositeIndexAsync("game_id", "move_index", getTableName(), true);
    db.createCompositeIndexAsync("game_id", "move_id", getTableName(), false);
  }

  // The move data store of DatabaseManager2 (ManagerLocator.getMoveDataStore).

  public void createTables() {
    createTable();
  }

  public void dropTables() {
    // Delegates to deleteAll.
    deleteAll();
  }

  public void clearCache() {
    clear();
  }

  public void upgradeTables(int oldVersion, int newVersion) {
    onUpgrade(oldVersion, newVersion);
  }

  @Override
  public java.lang.String[] getColumns() {
    return DbColumns.MOVE_COLUMNS;
  }

  @Override
  public String getKeyColumn() {
    return "move_id";
  }

  @Override
  public String getTableName() {
    return "moves";
  }

  @Override
  public ContentValues toContentValues(WFMove pMove) {
    ContentValues values = new ContentValues();
    values.put("move_id", pMove.getMoveId());
    values.put("x1", pMove.getX1());
    values.put("x2", pMove.getX2());
    values.put("y1", pMove.getY1());
    values.put("y2", pMove.getY2());
    values.put("promoted", pMove.getPromoted());
    values.put("game_id", pMove.getGameId());
    values.put("createdAt", formatDate(pMove.getCreatedAt()));
    values.put("user_id", pMove.getUserId());
    values.put("move_index", pMove.getMoveIndex());
    values.put("move_text", escape(pMove.getText()));
    values.put("board_checksum", pMove.getBoardChecksum());
    values.put("data", pMove.getData());
    values.put("custom_properties", serializeMap(pMove.getCustomProperties()));
    return values;
  }

  /**
   * Removes the move at pMoveIndex and every later move of the game; with index 5 the rows 5, 6, 7
   * and on are deleted, while 0 to 4 stay.
   */
  public void deleteFromIndex(long pGameId, int pMoveIndex) {
    final String tableName = getTableName();
    getDatabase().executeSqlWithArgsAsync(
        "DELETE FROM " + tableName + " WHERE game_id = ? AND move_index >= ?",
        new String[]{String.valueOf(pGameId),
          String.valueOf(pMoveIndex)});
  }

  /**
   * Returns every row of the game as read by readList; no rows, or any failure or interruption of
   * the query, both give an empty list.
   */
  public List<WFMove> getMovesForGame(long pGameId) {
    try {
      return getDatabase().queryWhereEqualsAsync(getTableName(), DbColumns.MOVE_COLUMNS, "game_id", String.valueOf(pGameId), new CursorMapper<List<WFMove>>() {
        @Override
        public List<WFMove> map(Cursor pCursor) {
          if (!pCursor.moveToFirst()) {
            return new ArrayList<WFMove>();
          }
          return readList(pCursor);
        }
      }).get();
    } catch (Exception e) {
      return new ArrayList<WFMove>();
    }
  }

  /**
   * Looks up the single row matching both game_id and move_index; returns null when no row matches
   * or the query fails.
   */
  public WFMove getMove(long pGameId, int pIndex) {
    try {
      return getDatabase().queryAllColumnsAsync(getTableName(), getColumns(),
          new String[]{"game_id", "move_index"},
          new String[]{String.valueOf(pGameId), String.valueOf(pIndex)}, null,
          new CursorMapper<WFMove>() {
            @Override
            public WFMove map(Cursor pCursor) {
              if (!pCursor.moveToFirst()) {
                return null;
              }
              return fromCursor(pCursor);
            }
          }).get();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public WFMove fromCursor(Cursor pCursor) {
    // The row id is read from the pk column, apart from the move_id the move carries.
    int rowId = getInt(pCursor, "pk");
    long moveId = getLong(pCursor, "move_id");
    int x1 = getInt(pCursor, "x1");
    int x2 = getInt(pCursor, "x2");
    int y1 = getInt(pCursor, "y1");
    int y2 = getInt(pCursor, "y2");
    int promoted = getInt(pCursor, "promoted");
    long gameId = getLong(pCursor, "game_id");
    Date createdAt = getDate(pCursor, "createdAt");
    long userId = getLong(pCursor, "user_id");
    int moveIndex = getInt(pCursor, "move_index");
    String moveText = getNullableString(pCursor, "move_text");
    int boardChecksum = getInt(pCursor, "board_checksum");
    String data = getNullableString(pCursor, "data");
    // The custom properties string is turned back into a map by deserializeMap, the reverse of
    // serializeMap in toContentValues.
    Map<String, String> customProperties = deserializeMap(getNullableString(pCursor, "custom_properties"));
    return new WFMove(rowId, moveId, gameId, createdAt, userId,
        moveIndex, x1, x2, y1, y2, promoted,
        moveText, boardChecksum, data, customProperties);
  }

  /**
   * Lists each game that has at least one pending row, each game id once; unlike the other
   * queries, a failure here throws instead of returning an empty result.
   */
  public List<Long> getGameIdsWithPendingMoves() {
    try {
      StringBuilder buffer = new StringBuilder();
      buffer.append("SELECT DISTINCT ");
      buffer.append("game_id");
      buffer.append(" FROM ");
      buffer.append("moves");
      buffer.append(" WHERE ");
      buffer.append("move_id");
      buffer.append(" = -1");
      return getDatabase().rawQuery(buffer.toString(), new CursorMapper<List<Long>>() {
        @Override
        public List<Long> map(Cursor pCursor) {
          List<Long> returnValue = new ArrayList<Long>();
          if (!pCursor.moveToFirst()) {
            return returnValue;
          }

          do {
            returnValue.add(getLong(pCursor, "game_id"));
          } while (pCursor.moveToNext());

          return returnValue;
        }
      }).get();
    } catch (Exception e) {
      throw new IllegalArgumentException("Could not get gameIds with pending moves.");
    }
  }

  /**
   * Finds the move with the highest move_index in the game; a game with indexes 0 to 4 yields
   * getMove(game, 4).
   */
  public WFMove getLastMove(long pGameId) {
    // A game without rows is rejected before the MAX query, which would otherwise return a single
    // row holding null.
    if (!hasMoves(pGameId)) {
      throw new IllegalArgumentException("Could not find last " + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
    }

    try {
      final String tableName = getTableName();
      Future<Integer> future = getDatabase().rawQuery(
          "SELECT MAX(move_index) AS maxMoveIndex FROM " + tableName + " WHERE game_id = " +
              pGameId, new CursorMapper<Integer>() {
            @Override
            public Integer map(Cursor pCursor) {
              if (!pCursor.moveToFirst()) {
                return null;
              }
              return getInt(pCursor, "maxMoveIndex");
            }
          });
      if (future.get() == null) {
        throw new IllegalArgumentException("Could not find last " + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
      }
      return getMove(pGameId, future.get());
    } catch (Exception e) {
      throw new IllegalArgumentException("Could not find last " + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
    }
  }

  public void deleteGames(List<Long> pGameIds) {
    getDatabase().deleteInAsync(getTableName(), "game_id", pGameIds);
  }

  /**
   * Returns null when the user has no rows or the query fails.
   */
  public WFMove getLatestMoveByUser(long pUserId) {
    try {
      final String tableName = getTableName();
      // Only the first of this user's rows whose createdAt equals this user's latest createdAt is read.
      return getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE user_id = " + pUserId + " AND createdAt = (SELECT MAX(createdAt) FROM " +
          getTableName() + " WHERE user_id = " + pUserId + ")", new CursorMapper<WFMove>() {
        @Override public WFMove map(Cursor pCursor) {
          if (!pCursor.moveToFirst()) {
            return null;
          }
          return fromCursor(pCursor);
        }
      }).get();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Sets the id and time of one move, picked by game and index; giving a pending row an id other
   * than -1 stops it counting as pending.
   */
  public void updateMoveId(long pGameId, int pMoveIndex, long pMoveId, Date pMovedAt) {
    final String tableName = getTableName();
    getDatabase().executeSqlWithArgsAsync(
        "UPDATE " + tableName + " SET move_id = ?, createdAt = ? WHERE game_id = ? AND move_index = ?",
        new String[]{
          String.valueOf(pMoveId),
          formatDate(pMovedAt),
          String.valueOf(pGameId),
          String.valueOf(pMoveIndex)});
  }

  /**
   * Counts the game's rows with a non-null move_index; a failed query gives false.
   */
  public boolean hasMoves(long pGameId) {
    try {
      final String tableName = getTableName();
      return getDatabase().rawQuery("SELECT COUNT(move_index) AS cnt FROM " + tableName + " WHERE game_id = " + pGameId,
          new CursorMapper<Boolean>() {
        @Override public Boolean map(Cursor pCursor) {
          if (pCursor.moveToFirst() && getInt(pCursor, "cnt") > 0) {
            return true;
          }
          return false;
        }
      }).get();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * True when the game has at least one row with move_id -1; a failed query gives false.
   */
  public boolean hasPendingMoves(long pGameId) {
    try {
      final String tableName = getTableName();
      return getDatabase().rawQuery("SELECT COUNT(move_id) AS cnt FROM " + tableName + " WHERE game_id = " + pGameId
          + " AND move_id = -1", new CursorMapper<Boolean>() {
        @Override public Boolean map(Cursor pCursor) {
          if (pCursor.moveToFirst() && getInt(pCursor, "cnt") > 0) {
            return true;
          }
          return false;
        }
      }).get();
    } catch (Exception e) {
      return false;
    }
  }

  // Returns null if there are no pending moves
  public WFMove getFirstPendingMove(long pGameId) {
    if (!hasPendingMoves(pGameId)) {
      return null;
    }

    // Picks the lowest move_index among the game's pending rows; with pending rows at 3 and 4 this
    // returns the move at 3.
    try {
      final String tableName = getTableName();
      Future<Integer> future = getDatabase().rawQuery(
          "SELECT MIN(move_index) AS minMoveIndex FROM " + tableName + " WHERE game_id = " + pGameId
              + " AND move_id = -1", new CursorMapper<Integer>() {
            @Override
            public Integer map(Cursor pCursor) {
              if (!pCursor.moveToFirst()) {
                return null;
              }
              return getInt(pCursor, "minMoveIndex");
            }
          });
      if (future.get() == null) {
        throw new IllegalArgumentException("Could not find last " + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
      }
      return getMove(pGameId, future.get());
    } catch (Exception e) {
      throw new IllegalArgumentException("Could not find last " + WFMove.class.getSimpleName() + " for pGameId: '" + pGameId + "'.");
    }
  }
}
