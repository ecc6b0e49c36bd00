/*
 * Reports a payment outcome for an Order, carrying two code-and-message pairs, plus a separate
 * onFinish signal.
 */
package app.callback;

import com.velberia.shiyou.omnisdk.api.entity.Order;

import kotlin.Pair;

public interface OrderCallback {
    void onPaySuccess(Order order, Pair<Pair<Integer, String>, Pair<Integer, String>> codeMsg);
    void onPayFailure(Order order, Pair<Pair<Integer, String>, Pair<Integer, String>> codeMsg);
    void onFinish();
}
