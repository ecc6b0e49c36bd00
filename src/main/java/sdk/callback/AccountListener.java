package sdk.callback;

import android.app.Activity;

import java.util.Map;

import g.e.a.a.c.callback.ErrorCallback;
import g.e.a.a.c.callback.AccountSwitchCallback;
import g.e.a.a.c.callback.AccountLoginCallback;
import g.e.a.a.c.callback.AccountBindCallback;

/**
 * The account hooks of a plugin or channel: login, switch account, bind and logout. Every method
 * except logout also receives the caller's parameter map.
 */
public interface AccountListener {

    //切换账号
    public void switchAccount(Activity activity, final Map<String, ? extends Object> switchParam, final AccountSwitchCallback callback);

    //登录
    public void login(Activity activity, final Map<String, ? extends Object> loginParam, final AccountLoginCallback callback);

    //绑定账号
    public void bind(Activity activity, final Map<String, ? extends Object> bindParam, final AccountBindCallback callback);

    //登出
    public void logout(Activity activity, final ErrorCallback callback);

}
