package app.database.dao;

import app.share.model.PayTrade;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Only deletion and read-all are exposed for `pay_trade`; there is no insert or update method
 * here.
 */
public interface PayTradeDao {
    /**
     * Matches on orderId alone; the other fields of the argument play no part.
     */
    public abstract Object delete(PayTrade entity, Continuation<? super Unit> continuation);

    public abstract Object getAll(Continuation<? super List<PayTrade>> continuation);
}
