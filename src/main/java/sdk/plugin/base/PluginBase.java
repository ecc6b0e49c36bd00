package sdk.plugin.base;

import sdk.callback.ActivityListener;
import sdk.callback.ActivityResultListener;
import sdk.callback.LoginFlowListener;
import sdk.callback.PayLaunchListener;
import sdk.callback.SupportChecker;

/**
 * 插件基类，汇总插件需要实现的回调接口
 */
public abstract class PluginBase implements ActivityResultListener, ActivityListener, PayLaunchListener, LoginFlowListener, SupportChecker {
}
