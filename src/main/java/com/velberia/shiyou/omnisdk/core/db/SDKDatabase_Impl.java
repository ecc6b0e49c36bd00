package com.velberia.shiyou.omnisdk.core.db;

import app.database.dao.OrderTradeDao;
import app.database.dao.OrderTradeDaoImpl;
import app.database.dao.PayTradeDao;
import app.database.dao.PayTradeDaoImpl;
import app.database.dao.UserDao;
import app.database.dao.UserDaoImpl;

import f.u.c1.g_2;
import f.u.d0;
import f.u.k0;
import f.u.u0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Backs three tables: user, pay_trade and order_trade. Each DAO is built on first use and then
 * shared by this instance.
 */
public final class SDKDatabase_Impl extends SDKDatabase {

    /**
     * Volatile so the unlocked read in each getter sees a fully built DAO.
     */
    public volatile UserDao userDao;

    public volatile OrderTradeDao orderTradeDao;

    public volatile PayTradeDao payTradeDao;

    /** Creates, drops and validates the database schema. */
    public class SchemaDelegate extends u0.a {
        public SchemaDelegate(int version) {
            super(version);
        }

        @Override
        public void a(f.x.a.b db) {
            // IF NOT EXISTS lets this run on a file that already has the tables. Every column is
            // NOT NULL, so each insert must supply all of them.
            db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`authUserId` TEXT NOT NULL, `cpUid` TEXT NOT NULL, `type` INTEGER NOT NULL, `isLatest` INTEGER NOT NULL, `tokenId` TEXT NOT NULL, `tokenCreateTimestamp` INTEGER NOT NULL, `tokenExpireTimestamp` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `showName` TEXT NOT NULL, `email` TEXT NOT NULL, `password` TEXT NOT NULL, `phone` TEXT NOT NULL, `extChannelJson` TEXT NOT NULL, PRIMARY KEY(`authUserId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `pay_trade` (`orderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `payStatus` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `order_trade` (`orderId` TEXT NOT NULL, `orderStatus` TEXT NOT NULL, `orderEvent` TEXT NOT NULL, `skuType` INTEGER NOT NULL, `payerOrderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The hash written here must equal the first string passed to the open helper in f;
            // change both together whenever a table definition changes.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4e2706e046ed84c0764305dfde9f219')");
        }

        @Override
        public void b(f.x.a.b db) {
            // Drops only the three data tables; room_master_table is kept. Entries in h_4 get
            // b(db) afterwards, in list order.
            db.execSQL("DROP TABLE IF EXISTS `user`");
            db.execSQL("DROP TABLE IF EXISTS `pay_trade`");
            db.execSQL("DROP TABLE IF EXISTS `order_trade`");
            if (SDKDatabase_Impl.this.h_4 != null) {
                int size = SDKDatabase_Impl.this.h_4.size();
                for (int i = 0; i < size; i++) {
                    SDKDatabase_Impl.this.h_4.get(i).b(db);
                }
            }
        }

        @Override
        public void c(f.x.a.b db) {
            if (SDKDatabase_Impl.this.h_4 != null) {
                int size = SDKDatabase_Impl.this.h_4.size();
                for (int i = 0; i < size; i++) {
                    SDKDatabase_Impl.this.h_4.get(i).a(db);
                }
            }
        }

        @Override
        public void d(f.x.a.b db) {
            // a_4 is assigned before r(db) and the h_4 callbacks run, so they can rely on it being
            // set.
            SDKDatabase_Impl.this.a_4 = db;
            SDKDatabase_Impl.this.r(db);
            if (SDKDatabase_Impl.this.h_4 != null) {
                int size = SDKDatabase_Impl.this.h_4.size();
                for (int i = 0; i < size; i++) {
                    SDKDatabase_Impl.this.h_4.get(i).c(db);
                }
            }
        }

        @Override
        public void e(f.x.a.b db) {
        }

        @Override
        public void f(f.x.a.b db) {
            f.u.c1.c.b(db);
        }

        /**
         * Checks each live table against the columns declared here and stops at the first
         * mismatch, reporting expected and found layouts. These maps must list exactly the columns
         * created in a(); a change made in only one place fails here.
         */
        @Override
        public u0.b g(f.x.a.b db) {
            HashMap userColumns = new HashMap(13);
            // The fourth argument is 1 only for the primary-key column; all others carry 0,
            // matching PRIMARY KEY in a().
            userColumns.put("authUserId", new g_2.a("authUserId", "TEXT", true, 1, null, 1));
            userColumns.put("cpUid", new g_2.a("cpUid", "TEXT", true, 0, null, 1));
            userColumns.put("type", new g_2.a("type", "INTEGER", true, 0, null, 1));
            userColumns.put("isLatest", new g_2.a("isLatest", "INTEGER", true, 0, null, 1));
            userColumns.put("tokenId", new g_2.a("tokenId", "TEXT", true, 0, null, 1));
            userColumns.put("tokenCreateTimestamp", new g_2.a("tokenCreateTimestamp", "INTEGER", true, 0, null, 1));
            userColumns.put("tokenExpireTimestamp", new g_2.a("tokenExpireTimestamp", "INTEGER", true, 0, null, 1));
            userColumns.put("isNew", new g_2.a("isNew", "INTEGER", true, 0, null, 1));
            userColumns.put("showName", new g_2.a("showName", "TEXT", true, 0, null, 1));
            userColumns.put("email", new g_2.a("email", "TEXT", true, 0, null, 1));
            userColumns.put("password", new g_2.a("password", "TEXT", true, 0, null, 1));
            userColumns.put("phone", new g_2.a("phone", "TEXT", true, 0, null, 1));
            userColumns.put("extChannelJson", new g_2.a("extChannelJson", "TEXT", true, 0, null, 1));
            g_2 expectedUser = new g_2("user", userColumns, new HashSet(0), new HashSet(0));
            g_2 existingUser = g_2.a(db, "user");
            if (!expectedUser.equals(existingUser)) {
                return new u0.b(false, "user(com.velberia.shiyou.omnisdk.core.entity.User).\n Expected:\n" + expectedUser + "\n Found:\n" + existingUser);
            }
            HashMap payTradeColumns = new HashMap(3);
            payTradeColumns.put("orderId", new g_2.a("orderId", "TEXT", true, 1, null, 1));
            payTradeColumns.put("notifyJson", new g_2.a("notifyJson", "TEXT", true, 0, null, 1));
            payTradeColumns.put("payStatus", new g_2.a("payStatus", "INTEGER", true, 0, null, 1));
            g_2 expectedPayTrade = new g_2("pay_trade", payTradeColumns, new HashSet(0), new HashSet(0));
            g_2 existingPayTrade = g_2.a(db, "pay_trade");
            if (!expectedPayTrade.equals(existingPayTrade)) {
                return new u0.b(false, "pay_trade(com.velberia.shiyou.omnisdk.core.entity.PayTrade).\n Expected:\n" + expectedPayTrade + "\n Found:\n" + existingPayTrade);
            }
            HashMap orderTradeColumns = new HashMap(7);
            orderTradeColumns.put("orderId", new g_2.a("orderId", "TEXT", true, 1, null, 1));
            orderTradeColumns.put("orderStatus", new g_2.a("orderStatus", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("orderEvent", new g_2.a("orderEvent", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("skuType", new g_2.a("skuType", "INTEGER", true, 0, null, 1));
            orderTradeColumns.put("payerOrderId", new g_2.a("payerOrderId", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("notifyJson", new g_2.a("notifyJson", "TEXT", true, 0, null, 1));
            orderTradeColumns.put("timestamp", new g_2.a("timestamp", "INTEGER", true, 0, null, 1));
            g_2 expectedOrderTrade = new g_2("order_trade", orderTradeColumns, new HashSet(0), new HashSet(0));
            g_2 existingOrderTrade = g_2.a(db, "order_trade");
            // Last table checked, so a match here is the only path that reports success.
            if (expectedOrderTrade.equals(existingOrderTrade)) {
                return new u0.b(true, null);
            }
            return new u0.b(false, "order_trade(com.velberia.shiyou.omnisdk.core.entity.OrderTrade).\n Expected:\n" + expectedOrderTrade + "\n Found:\n" + existingOrderTrade);
        }
    }

    @Override
    public OrderTradeDao getEntryDao() {
        // Double-checked locking: once set, the fast path skips the lock, and the recheck inside
        // it keeps a single OrderTradeDaoImpl per instance. The other two getters follow the same
        // pattern.
        OrderTradeDao dao;
        if (this.orderTradeDao != null) {
            return this.orderTradeDao;
        }
        synchronized (this) {
            if (this.orderTradeDao == null) {
                this.orderTradeDao = new OrderTradeDaoImpl(this);
            }
            dao = this.orderTradeDao;
        }
        return dao;
    }

    @Override
    public PayTradeDao getRecordDao() {
        PayTradeDao dao;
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
    public UserDao getProfileDao() {
        UserDao dao;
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
    public k0 e() {
        // Table names here must match those created in a().
        return new k0(this, new HashMap(0), new HashMap(0), "user", "pay_trade", "order_trade");
    }

    @Override
    public f.x.a.c f(d0 configuration) {
        // Schema version 3; the first string matches the hash inserted in a().
        u0 openHelper = new u0(configuration, new SchemaDelegate(3), "c4e2706e046ed84c0764305dfde9f219", "657015596a45fe7ebd1c969ab20106bf");
        f.x.a.c.b.a builder = f.x.a.c.b.a(configuration.b);
        builder.c(configuration.c);
        builder.b(openHelper);
        f.x.a.c.b helperConfiguration = builder.a();
        return configuration.a.a(helperConfiguration);
    }

    @Override
    public Map<Class<?>, List<Class<?>>> l() {
        // One entry per DAO interface, so a new DAO needs its own line here.
        HashMap map = new HashMap();
        map.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        map.put(OrderTradeDao.class, OrderTradeDaoImpl.getRequiredConverters());
        map.put(PayTradeDao.class, PayTradeDaoImpl.getRequiredConverters());
        return map;
    }
}
