/*
 * Exposes channel and login-UI settings for the account dialogs, and keeps a persisted count of
 * how often the bind tips have been shown. The channel id, channel name and the two support flags
 * come from provider objects through Kotlin Lazy values. Each value is computed once, on first
 * read. shouldShowBindTips and recordBindTipsShown share one EncryptedPrefs counter, so the tips
 * stop only if callers record each showing.
 */
package account.dialog;

import sdk.config.SdkInfo;
import app.utils.EncryptedPrefs;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountBindHelper {
    public static final AccountBindHelper INSTANCE;
    /**
     * Each Lazy runs its provider once, on the first getValue(), and keeps that result for the
     * life of the process. A channel or SDK setting that changes later is not reflected here.
     */
    public static final Lazy singletonLoginSupported = LazyKt.lazy(SingletonLoginProvider.INSTANCE);
    public static final Lazy switchAccountSupported = LazyKt.lazy(SwitchAccountProvider.INSTANCE);
    public static final Lazy channelId = LazyKt.lazy(ChannelIdProvider.INSTANCE);
    public static final Lazy channelName = LazyKt.lazy(ChannelNameProvider.INSTANCE);

    static {
        INSTANCE = new AccountBindHelper();
    }

    public static final int getChannelId() {
        return ((Number) channelId.getValue()).intValue();
    }

    /**
     * This is the limit that shouldShowBindTips compares the stored counter against.
     */
    public static final int getBindTipsMaxCount() {
        return 3;
    }

    public static final boolean isSingletonLoginSupported() {
        return ((Boolean) singletonLoginSupported.getValue()).booleanValue();
    }

    public static final boolean isSwitchAccountSupported() {
        return ((Boolean) switchAccountSupported.getValue()).booleanValue();
    }

    public static final boolean isGuestButtonShown() {
        return !SdkInfo.INSTANCE.isHideGuestButton();
    }

    public static final boolean isEmailButtonShown() {
        return !SdkInfo.INSTANCE.isHideEmailButton();
    }

    public static final boolean isSdkLoginUiHidden() {
        return SdkInfo.INSTANCE.isHideSdkLoginUi();
    }

    public static final String getChannelName() {
        return (String) channelName.getValue();
    }

    /**
     * The counter starts at 0, so tips show until recordBindTipsShown has run 3 times. They never
     * show while isSdkLoginUiHidden() is true.
     */
    public static final boolean shouldShowBindTips() {
        return !isSdkLoginUiHidden() && EncryptedPrefs.INSTANCE.getInt("omni_account_already_show_bind_tips_time", 0) < getBindTipsMaxCount();
    }

    /**
     * This reads and then writes the count with no cap. Further calls push it past 3, and
     * shouldShowBindTips still returns false at any value from 3 up.
     */
    public static final void recordBindTipsShown() {
        int count = EncryptedPrefs.INSTANCE.getInt("omni_account_already_show_bind_tips_time", 0);
        EncryptedPrefs.INSTANCE.putInt("omni_account_already_show_bind_tips_time", count + 1);
    }
}
