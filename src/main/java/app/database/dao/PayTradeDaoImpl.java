/*
 * Exposes PayTrade rows in the pay_trade table to suspend callers through two operations: deleting
 * one row by orderId and reading every row. The delete runs its adapter inside a write transaction
 * through CoroutinesRoom.execute. The read acquires a pooled query, maps each cursor row to a
 * PayTrade, and closes the cursor and releases the query in finally. Both share the one
 * RoomDatabase held in __db.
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

import app.share.model.PayTrade;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PayTradeDaoImpl implements PayTradeDao {
    public final RoomDatabase __db;
    /**
     * Deletes the row whose orderId equals the passed object's orderId; the other fields are
     * ignored.
     */
    public final EntityDeletionOrUpdateAdapter<PayTrade> __deletionAdapterOfPayTrade;

    public PayTradeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The insert adapter is built but never kept
        new EntityInsertionAdapter<PayTrade>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `pay_trade` (`orderId`,`notifyJson`,`payStatus`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PayTrade value) {
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                if (value.getNotifyJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNotifyJson());
                }

                // payStatus comes from a primitive int getter and is widened to long for bindLong,
                // so it needs no null check.
                stmt.bindLong(3, value.getPayStatus());
            }
        };
        this.__deletionAdapterOfPayTrade = new EntityDeletionOrUpdateAdapter<PayTrade>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `pay_trade` WHERE `orderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PayTrade value) {
                // A null orderId binds NULL, and `orderId` = NULL matches nothing, so such a
                // delete removes no row.
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
            }
        };
        // The update adapter is built but never kept
        new EntityDeletionOrUpdateAdapter<PayTrade>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `pay_trade` SET `orderId` = ?,`notifyJson` = ?,`payStatus` = ? WHERE `orderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PayTrade value) {
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                if (value.getNotifyJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNotifyJson());
                }

                stmt.bindLong(3, value.getPayStatus());

                if (value.getOrderId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOrderId());
                }
            }
        };
    }

    /**
     * No type converters are needed, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object delete(final PayTrade payTrade, Continuation<? super Unit> p1) {
        // true runs the delete in the database's transaction context.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // endTransaction() sits in finally, so it runs even if the delete throws. setTransactionSuccessful() is reached only
                // after a normal return.
                __db.beginTransaction();
                try {
                    // The returned count of deleted rows is dropped, so deleting a missing row
                    // completes normally and changes nothing.
                    __deletionAdapterOfPayTrade.handle(payTrade);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    @Override
    public Object getAll(Continuation<? super List<PayTrade>> p1) {
        // The statement comes from a shared pool and is released in the finally block once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pay_trade", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PayTrade>>() {
            @Override
            public List<PayTrade> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column is looked up by name once; a missing column throws here before
                    // any row is read.
                    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
                    final int _cursorIndexOfNotifyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyJson");
                    final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payStatus");

                    // Sized from the row count; an empty table returns an empty list.
                    final List<PayTrade> _result = new ArrayList<PayTrade>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PayTrade _item;
                        final String _tmpOrderId;
                        if (_cursor.isNull(_cursorIndexOfOrderId)) {
                            _tmpOrderId = null;
                        } else {
                            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        }
                        final String _tmpNotifyJson;
                        if (_cursor.isNull(_cursorIndexOfNotifyJson)) {
                            _tmpNotifyJson = null;
                        } else {
                            _tmpNotifyJson = _cursor.getString(_cursorIndexOfNotifyJson);
                        }
                        final int _tmpPayStatus;
                        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
                        // Arguments follow the table's column order: orderId, notifyJson,
                        // payStatus.
                        _item = new PayTrade(_tmpOrderId, _tmpNotifyJson, _tmpPayStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor before releasing the statement returns the statement to
                    // the pool only after its cursor is done, including when mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }
}
