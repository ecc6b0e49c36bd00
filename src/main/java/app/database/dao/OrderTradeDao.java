package app.database.dao;

import app.share.model.OrderTrade;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Suspend-style signatures: each call takes a Continuation and returns Object, either the result
 * or a suspension marker.
 */
public interface OrderTradeDao {
    public abstract Object insert(OrderTrade entity, Continuation<? super Unit> continuation);

    public abstract Object update(OrderTrade entity, Continuation<? super Unit> continuation);

    public abstract Object getAll(Continuation<? super List<OrderTrade>> continuation);

    /**
     * Resolves to null when no row has that orderId.
     */
    public abstract Object getByOrderId(String orderId, Continuation<? super OrderTrade> continuation);
}
