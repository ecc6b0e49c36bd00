/*
 * Room database implementation for three tables, user, pay_trade and order_trade. SchemaDelegate
 * holds the SQL that creates, drops and checks those tables and relays create, open and
 * destructive-migration events to every entry in mCallbacks. createOpenHelper hands that delegate,
 * with schema version 3 and the identity hashes, to RoomOpenHelper, which becomes the callback of
 * the SQLite helper built from the supplied configuration. Opening the database stores it in
 * mDatabase and starts the invalidation tracker before the callbacks run. Each DAO getter creates
 * its implementation once and then returns that same instance. clearAllTables empties all three
 * tables inside a single transaction.
 */
package com.velberia.shiyou.omnisdk.core.db;

import app.database.dao.OrderTradeDao;
import app.database.dao.OrderTradeDaoImpl;
import app.database.dao.PayTradeDao;
import app.database.dao.PayTradeDaoImpl;
import app.database.dao.UserDao;
import app.database.dao.UserDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class SDKDatabase_Impl extends SDKDatabase {

    /**
     * Each of the three DAO fields starts null and is set once, inside synchronized(this), by its
     * getter; volatile lets a getter's first unlocked read see an instance that another thread
     * stored.
     */
    public volatile UserDao userDao;

    public volatile OrderTradeDao orderTradeDao;

    public volatile PayTradeDao payTradeDao;

    /** Creates, drops and validates the database schema. */
    public class SchemaDelegate extends RoomOpenHelper.Delegate {
        /**
         * The version given here is the schema version the open helper compares against;
         * createOpenHelper passes 3.
         */
        public SchemaDelegate(int version) {
            super(version);
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            // IF NOT EXISTS turns this into a no-op for a table that already exists, so an older
            // table keeps its layout; a mismatch only shows up later in onValidateSchema.
            db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`authUserId` TEXT NOT NULL, `cpUid` TEXT NOT NULL, `type` INTEGER NOT NULL, `isLatest` INTEGER NOT NULL, `tokenId` TEXT NOT NULL, `tokenCreateTimestamp` INTEGER NOT NULL, `tokenExpireTimestamp` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `showName` TEXT NOT NULL, `email` TEXT NOT NULL, `password` TEXT NOT NULL, `phone` TEXT NOT NULL, `extChannelJson` TEXT NOT NULL, PRIMARY KEY(`authUserId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `pay_trade` (`orderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `payStatus` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `order_trade` (`orderId` TEXT NOT NULL, `orderStatus` TEXT NOT NULL, `orderEvent` TEXT NOT NULL, `skuType` INTEGER NOT NULL, `payerOrderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
            // room_master_table keeps a single row with id 42, and INSERT OR REPLACE overwrites it
            // on every run rather than adding a second row.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The hash written here must equal the first string passed to the open helper in createOpenHelper;
            // change both together whenever a table definition changes.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4e2706e046ed84c0764305dfde9f219')");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            // Drops only the three data tables; room_master_table is kept. Entries in mCallbacks get
            // onDestructiveMigration(db) afterwards, in list order.
            db.execSQL("DROP TABLE IF EXISTS `user`");
            db.execSQL("DROP TABLE IF EXISTS `pay_trade`");
            db.execSQL("DROP TABLE IF EXISTS `order_trade`");
            if (SDKDatabase_Impl.this.mCallbacks != null) {
                int size = SDKDatabase_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    SDKDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                }
            }
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            // The null check skips the loop when mCallbacks is null; otherwise each entry gets
            // onCreate(db) in list order.
            if (SDKDatabase_Impl.this.mCallbacks != null) {
                int size = SDKDatabase_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    SDKDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // mDatabase is assigned before internalInitInvalidationTracker(db) and the mCallbacks run, so they can rely on it being
            // set.
            SDKDatabase_Impl.this.mDatabase = db;
            // The tracker is set up against this db before any callback's onOpen runs, so
            // callbacks that query the database are already tracked.
            SDKDatabase_Impl.this.internalInitInvalidationTracker(db);
            if (SDKDatabase_Impl.this.mCallbacks != null) {
                int size = SDKDatabase_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    SDKDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                }
            }
        }

        /**
         * Left empty because no step has to run before a migration.
         */
        @Override
        public void onPreMigrate(SupportSQLiteDatabase db) {
        }

        @Override
        public void onPostMigrate(SupportSQLiteDatabase db) {
            // Runs once migrations finish; the library helper removes any FTS sync triggers left
            // in the database.
            DBUtil.dropFtsSyncTriggers(db);
        }

        /**
         * Checks each live table against the columns declared here and stops at the first
         * mismatch, reporting expected and found layouts. These maps must list exactly the columns
         * created in createAllTables(); a change made in only one place fails here.
         */
        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // The capacity of 13 equals the number of columns in the user table.
            HashMap userColumns = new HashMap(13);
            // The fourth argument is 1 only for the primary-key column; all others carry 0,
            // matching PRIMARY KEY in createAllTables().
            userColumns.put("authUserId", new TableInfo.Column("authUserId", "TEXT", true, 1, null, 1));
            userColumns.put("cpUid", new TableInfo.Column("cpUid", "TEXT", true, 0, null, 1));
            userColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
            userColumns.put("isLatest", new TableInfo.Column("isLatest", "INTEGER", true, 0, null, 1));
            userColumns.put("tokenId", new TableInfo.Column("tokenId", "TEXT", true, 0, null, 1));
            userColumns.put("tokenCreateTimestamp", new TableInfo.Column("tokenCreateTimestamp", "INTEGER", true, 0, null, 1));
            userColumns.put("tokenExpireTimestamp", new TableInfo.Column("tokenExpireTimestamp", "INTEGER", true, 0, null, 1));
            userColumns.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
            userColumns.put("showName", new TableInfo.Column("showName", "TEXT", true, 0, null, 1));
            userColumns.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
            userColumns.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
            userColumns.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
            userColumns.put("extChannelJson", new TableInfo.Column("extChannelJson", "TEXT", true, 0, null, 1));
            // The two empty sets declare no foreign keys and no indices, so a live table carrying
            // either would no longer compare equal.
            TableInfo expectedUser = new TableInfo("user", userColumns, new HashSet(0), new HashSet(0));
            // TableInfo.read loads the table's actual layout from db, so the comparison below is
            // against what SQLite reports, not against the CREATE statement.
            TableInfo existingUser = TableInfo.read(db, "user");
            if (!expectedUser.equals(existingUser)) {
                return new RoomOpenHelper.ValidationResult(false, "user(com.velberia.shiyou.omnisdk.core.entity.User).\n Expected:\n" + expectedUser + "\n Found:\n" + existingUser);
            }
            // Tables are checked in order user, pay_trade, order_trade; if both user and pay_trade
            // differ, only user is reported because the first failure returns immediately.
            HashMap payTradeColumns = new HashMap(3);
            payTradeColumns.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
            payTradeColumns.put("notifyJson", new TableInfo.Column("notifyJson", "TEXT", true, 0, null, 1));
            payTradeColumns.put("payStatus", new TableInfo.Column("payStatus", "INTEGER", true, 0, null, 1));
            TableInfo expectedPayTrade = new TableInfo("pay_trade", payTradeColumns, new HashSet(0), new HashSet(0));
            TableInfo existingPayTrade = TableInfo.read(db, "pay_trade");
            if (!expectedPayTrade.equals(existingPayTrade)) {
                return new RoomOpenHelper.ValidationResult(false, "pay_trade(com.velberia.shiyou.omnisdk.core.entity.PayTrade).\n Expected:\n" + expectedPayTrade + "\n Found:\n" + existingPayTrade);
            }
            HashMap orderTradeColumns = new HashMap(7);
            orderTradeColumns.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
            orderTradeColumns.put("orderStatus", new TableInfo.Column("orderStatus", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("orderEvent", new TableInfo.Column("orderEvent", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("skuType", new TableInfo.Column("skuType", "INTEGER", true, 0, null, 1));
            orderTradeColumns.put("payerOrderId", new TableInfo.Column("payerOrderId", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("notifyJson", new TableInfo.Column("notifyJson", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
            TableInfo expectedOrderTrade = new TableInfo("order_trade", orderTradeColumns, new HashSet(0), new HashSet(0));
            TableInfo existingOrderTrade = TableInfo.read(db, "order_trade");
            // The test is inverted for the last table: reaching this line already means user and
            // pay_trade matched, so a match here means the whole schema is valid.
            if (expectedOrderTrade.equals(existingOrderTrade)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "order_trade(com.velberia.shiyou.omnisdk.core.entity.OrderTrade).\n Expected:\n" + expectedOrderTrade + "\n Found:\n" + existingOrderTrade);
        }
    }

    @Override
    public OrderTradeDao getOrderTradeDao() {
        OrderTradeDao dao;
        // Double-checked creation: if two threads call at once and both see null, only one builds
        // the DAO under the lock, and the other then finds it non-null and returns the same
        // instance.
        if (this.orderTradeDao != null) {
            return this.orderTradeDao;
        }
        synchronized (this) {
            if (this.orderTradeDao == null) {
                this.orderTradeDao = new OrderTradeDaoImpl(this);
            }
            // The field is copied into a local while the lock is still held, so the value returned
            // is the one seen inside the lock.
            dao = this.orderTradeDao;
        }
        return dao;
    }

    @Override
    public PayTradeDao getPayTradeDao() {
        PayTradeDao dao;
        // Same once-only creation as getOrderTradeDao, for the pay_trade DAO.
        if (this.payTradeDao != null) {
            return this.payTradeDao;
        }
        synchronized (this) {
            if (this.payTradeDao == null) {
                this.payTradeDao = new PayTradeDaoImpl(this);
            }
            dao = this.payTradeDao;
        }
        return dao;
    }

    @Override
    public UserDao getUserDao() {
        UserDao dao;
        // Same once-only creation as getOrderTradeDao, for the user DAO.
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDaoImpl(this);
            }
            dao = this.userDao;
        }
        return dao;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Table names here must match those created in createAllTables().
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "user", "pay_trade", "order_trade");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 3; the first string matches the hash inserted in createAllTables().
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SchemaDelegate(3), "c4e2706e046ed84c0764305dfde9f219", "657015596a45fe7ebd1c969ab20106bf");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // configuration.name becomes the file name; a null name gives an in-memory database under
        // SupportSQLiteOpenHelper.
        builder.name(configuration.name);
        // Setting openHelper as the callback is what sends the create, upgrade and open events
        // into SchemaDelegate.
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = builder.build();
        // The helper itself is built by the factory that configuration carries, so the SQLite
        // implementation is chosen by the caller.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO interface is mapped to the converter classes its generated implementation
        // reports needing.
        HashMap map = new HashMap();
        map.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        map.put(OrderTradeDao.class, OrderTradeDaoImpl.getRequiredConverters());
        map.put(PayTradeDao.class, PayTradeDaoImpl.getRequiredConverters());
        return map;
    }

    /** Empties the three data tables in one transaction (required by RoomDatabase). */
    @Override
    public void clearAllTables() {
        // The transaction begins before the deletes, so a failure on any one of them ends it
        // without setTransactionSuccessful and none of the three tables is left partly cleared.
        beginTransaction();
        try {
            SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
            db.execSQL("DELETE FROM `user`");
            db.execSQL("DELETE FROM `pay_trade`");
            db.execSQL("DELETE FROM `order_trade`");
            // This is reached only after all three DELETE statements succeed, so only that case
            // commits when endTransaction runs in finally.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
