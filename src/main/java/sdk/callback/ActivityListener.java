package sdk.callback;

import android.app.Activity;

import java.util.Map;

import g.e.a.a.c.callback.ErrorCallback;
import g.e.a.a.c.callback.ExtendedLoginCallback;
import g.e.a.a.c.callback.InitCallback;
import g.e.a.a.c.callback.LoginCallback;

/**
 * Activity-scoped callbacks for init, order creation, user info and pay start. Every method except
 * onPayStart also receives a callBackInfo map.
 */
public interface ActivityListener {

    //统一初始化
    public void onInit(Activity activity, final Map<String, ? extends Object> callBackInfo, final ExtendedLoginCallback callback);

    //下单创建
    public void onOrderCreated(Activity activity, final Map<String, ? extends Object> callBackInfo, final InitCallback callback);

    //获得用户信息
    public void onUserInfo(Activity activity, final Map<String, ? extends Object> callBackInfo, final LoginCallback callback);

    //支付开始
    public void onPayStart(Activity activity, final ErrorCallback callBack);

}
