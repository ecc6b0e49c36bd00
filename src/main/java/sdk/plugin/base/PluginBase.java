package sdk.plugin.base;

import sdk.callback.AccountListener;
import sdk.callback.ActivityResultListener;
import sdk.callback.ShareListener;
import sdk.callback.PayLaunchListener;
import sdk.callback.SupportChecker;

/**
 * 插件基类，汇总插件需要实现的回调接口
 */
public abstract class PluginBase implements ActivityResultListener, AccountListener, PayLaunchListener, ShareListener, SupportChecker {
}
