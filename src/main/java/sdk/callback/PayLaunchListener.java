/*
 * Contract for a channel's payment. initPay prepares it with a Context, and startPay launches the
 * purchase of a Product for an Order; both report back through ResultCallback.
 */
package sdk.callback;

import android.app.Activity;
import android.content.Context;

import g.e.a.a.c.callback.ResultCallback;
import app.share.model.Order;
import app.share.model.Product;

public interface PayLaunchListener {
    //渠道支付初始化
    public void initPay(Context context,final ResultCallback callback);

    //渠道支付开始
    public void startPay(Activity activity, Product product, Order order, ResultCallback callback);


}
