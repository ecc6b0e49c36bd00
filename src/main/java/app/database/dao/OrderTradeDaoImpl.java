/*
 * Maps OrderTrade objects to and from rows of the order_trade table for suspend callers. Insert
 * and update each run one adapter call inside a write transaction through CoroutinesRoom.execute.
 * The two reads acquire a pooled RoomSQLiteQuery, run it through the same helper with a
 * cancellation signal, build each OrderTrade column by column from the cursor, and close the
 * cursor and release the query in finally. The adapters are created once in the constructor, and
 * they share the single RoomDatabase held in __db with every method.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.share.model.OrderTrade;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class OrderTradeDaoImpl implements OrderTradeDao {
    /**
     * The one database every adapter and query runs against, passed in once at construction.
     */
    public final RoomDatabase __db;
    /**
     * Runs INSERT OR ABORT, so inserting a row whose orderId already exists (orderId is the
     * primary key in the 2→3 migration) throws instead of replacing it, and the surrounding
     * transaction is then left unsuccessful.
     */
    public final EntityInsertionAdapter<OrderTrade> __insertionAdapterOfOrderTrade;
    /**
     * Rewrites every column of the row whose orderId equals the object's orderId.
     */
    public final EntityDeletionOrUpdateAdapter<OrderTrade> __updateAdapterOfOrderTrade;

    public OrderTradeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Bind indices are 1-based and follow the column order in the SQL from createQuery(). Moving a
        // column means moving its bind index with it.
        this.__insertionAdapterOfOrderTrade = new EntityInsertionAdapter<OrderTrade>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `order_trade` (`orderId`,`orderStatus`,`orderEvent`,`skuType`,`payerOrderId`,`notifyJson`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderTrade value) {
                // Nullable getters go through an explicit null check because bindString cannot
                // take null. Since the 2→3 migration declares these columns NOT NULL, a null here
                // makes the statement fail under ABORT instead of storing NULL.
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                if (value.getOrderStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOrderStatus());
                }
                if (value.getOrderEvent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrderEvent());
                }
                // skuType and timestamp come from primitive getters, so no null check is needed;
                // the int skuType is widened to long for bindLong.
                stmt.bindLong(4, value.getSkuType());

                if (value.getPayerOrderId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPayerOrderId());
                }
                if (value.getNotifyJson() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNotifyJson());
                }
                stmt.bindLong(7, value.getTimestamp());
            }
        };
        // The delete adapter is built but never kept
        new EntityDeletionOrUpdateAdapter<OrderTrade>(__db) {
            @Override
            public String createQuery() {
                // Matches only on orderId; no other field of the passed object affects which row
                // is deleted.
                return "DELETE FROM `order_trade` WHERE `orderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderTrade value) {
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
            }
        };
        this.__updateAdapterOfOrderTrade = new EntityDeletionOrUpdateAdapter<OrderTrade>(__db) {
            @Override
            public String createQuery() {
                // orderId appears in both SET and WHERE and is bound from the same getter, so an
                // update never changes a row's key. For example, an object with orderId "A" binds
                // "A" at index 1 and at index 8, touching only row "A".
                return "UPDATE OR ABORT `order_trade` SET `orderId` = ?,`orderStatus` = ?,`orderEvent` = ?,`skuType` = ?,`payerOrderId` = ?,`notifyJson` = ?,`timestamp` = ? WHERE `orderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderTrade value) {
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                if (value.getOrderStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOrderStatus());
                }
                if (value.getOrderEvent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrderEvent());
                }
                stmt.bindLong(4, value.getSkuType());

                if (value.getPayerOrderId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPayerOrderId());
                }
                if (value.getNotifyJson() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNotifyJson());
                }
                stmt.bindLong(7, value.getTimestamp());
                // Index 8 fills the WHERE placeholder; a null orderId binds NULL, and `orderId` =
                // NULL matches no row, so nothing is updated.
                if (value.getOrderId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOrderId());
                }
            }
        };
    }

    /**
     * This DAO needs no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final OrderTrade orderTrade, Continuation<? super Unit> p1) {
        // The true argument marks the work as transactional, so CoroutinesRoom runs it in the
        // database's transaction context.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                // endTransaction() sits in finally, so it runs even when the insert throws. setTransactionSuccessful() is reached only
                // after the insert returns normally.
                try {
                    __insertionAdapterOfOrderTrade.insert(orderTrade);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    @Override
    public Object update(final OrderTrade orderTrade, Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Same order as insert: setTransactionSuccessful() only on success, endTransaction() always.
                __db.beginTransaction();
                try {
                    // handle returns the number of rows changed, which is dropped here; an object
                    // whose orderId has no row changes zero rows and raises no error.
                    __updateAdapterOfOrderTrade.handle(orderTrade);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    @Override
    public Object getAll(Continuation<? super List<OrderTrade>> p1) {
        // The query takes no arguments, hence 0. The statement comes from a shared pool and must
        // be released, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM order_trade", 0);
        // Passed to execute so that cancelling the calling coroutine can also cancel the query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a plain read that needs no transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OrderTrade>>() {
            @Override
            public List<OrderTrade> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop.
                    // getColumnIndexOrThrow throws if any of the seven columns is missing, so a
                    // schema mismatch fails here instead of reading the wrong data.
                    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
                    final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
                    final int _cursorIndexOfOrderEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "orderEvent");
                    final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
                    final int _cursorIndexOfPayerOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "payerOrderId");
                    final int _cursorIndexOfNotifyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyJson");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // Sized from the row count; an empty table yields an empty list, never null.
                    final List<OrderTrade> _result = new ArrayList<OrderTrade>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OrderTrade _item;
                        final String _tmpOrderId;
                        // isNull is checked first so that a NULL cell becomes a Java null instead
                        // of whatever getString would return for it.
                        if (_cursor.isNull(_cursorIndexOfOrderId)) {
                            _tmpOrderId = null;
                        } else {
                            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        }
                        final String _tmpOrderStatus;
                        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
                            _tmpOrderStatus = null;
                        } else {
                            _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
                        }
                        final String _tmpOrderEvent;
                        if (_cursor.isNull(_cursorIndexOfOrderEvent)) {
                            _tmpOrderEvent = null;
                        } else {
                            _tmpOrderEvent = _cursor.getString(_cursorIndexOfOrderEvent);
                        }
                        // skuType is read straight into an int with no null check, matching the
                        // primitive field it fills.
                        final int _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);

                        final String _tmpPayerOrderId;
                        if (_cursor.isNull(_cursorIndexOfPayerOrderId)) {
                            _tmpPayerOrderId = null;
                        } else {
                            _tmpPayerOrderId = _cursor.getString(_cursorIndexOfPayerOrderId);
                        }
                        final String _tmpNotifyJson;
                        if (_cursor.isNull(_cursorIndexOfNotifyJson)) {
                            _tmpNotifyJson = null;
                        } else {
                            _tmpNotifyJson = _cursor.getString(_cursorIndexOfNotifyJson);
                        }
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        // Arguments follow the constructor's order, which is the same column order
                        // the insert and update adapters bind.
                        _item = new OrderTrade(_tmpOrderId, _tmpOrderStatus, _tmpOrderEvent, _tmpSkuType, _tmpPayerOrderId, _tmpNotifyJson, _tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement goes back to the pool, and both
                    // steps run even when mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    @Override
    public Object getByOrderId(String orderId, Continuation<? super OrderTrade> p1) {
        // One placeholder, so the query is acquired with an argument count of 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM order_trade  WHERE orderId=?", 1);

        // A null orderId is bound as NULL, and orderId=NULL is never true in SQL, so the call then
        // returns null.
        if (orderId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, orderId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OrderTrade>() {
            @Override
            public OrderTrade call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
                    final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
                    final int _cursorIndexOfOrderEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "orderEvent");
                    final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
                    final int _cursorIndexOfPayerOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "payerOrderId");
                    final int _cursorIndexOfNotifyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyJson");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final OrderTrade _result;
                    // Only the first row is read. With orderId as the primary key there is at most
                    // one match.
                    if (_cursor.moveToFirst()) {
                        final String _tmpOrderId;
                        if (_cursor.isNull(_cursorIndexOfOrderId)) {
                            _tmpOrderId = null;
                        } else {
                            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        }
                        final String _tmpOrderStatus;
                        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
                            _tmpOrderStatus = null;
                        } else {
                            _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
                        }
                        final String _tmpOrderEvent;
                        if (_cursor.isNull(_cursorIndexOfOrderEvent)) {
                            _tmpOrderEvent = null;
                        } else {
                            _tmpOrderEvent = _cursor.getString(_cursorIndexOfOrderEvent);
                        }
                        final int _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);

                        final String _tmpPayerOrderId;
                        if (_cursor.isNull(_cursorIndexOfPayerOrderId)) {
                            _tmpPayerOrderId = null;
                        } else {
                            _tmpPayerOrderId = _cursor.getString(_cursorIndexOfPayerOrderId);
                        }
                        final String _tmpNotifyJson;
                        if (_cursor.isNull(_cursorIndexOfNotifyJson)) {
                            _tmpNotifyJson = null;
                        } else {
                            _tmpNotifyJson = _cursor.getString(_cursorIndexOfNotifyJson);
                        }
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _result = new OrderTrade(_tmpOrderId, _tmpOrderStatus, _tmpOrderEvent, _tmpSkuType, _tmpPayerOrderId, _tmpNotifyJson, _tmpTimestamp);
                    } else {
                        // No matching row: the suspend call completes with null instead of
                        // throwing.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }
}
