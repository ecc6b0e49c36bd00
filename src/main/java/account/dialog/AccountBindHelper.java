package account.dialog;

import sdk.config.SdkInfo;
import app.utils.EncryptedPrefs;
import h.h_2;

public final class AccountBindHelper {
    public static final AccountBindHelper INSTANCE;
    public static final h.f_2 singletonLoginSupported = h_2.b(SingletonLoginProvider.INSTANCE);
    public static final h.f_2 switchAccountSupported = h_2.b(SwitchAccountProvider.INSTANCE);
    public static final h.f_2 channelId = h_2.b(ChannelIdProvider.INSTANCE);
    public static final h.f_2 channelName = h_2.b(ChannelNameProvider.INSTANCE);

    static {
        AccountBindHelper bindHelper = new AccountBindHelper();
        INSTANCE = bindHelper;
    }

    public final int getChannelId() {
        return ((Number) channelId.getValue()).intValue();
    }

    public final int getBindTipsMaxCount() {
        // With the shared counter, bind tips are shown at most 3 times.
        return 3;
    }

    public final boolean isSingletonLoginSupported() {
        return ((Boolean) singletonLoginSupported.getValue()).booleanValue();
    }

    public final boolean isSwitchAccountSupported() {
        return ((Boolean) switchAccountSupported.getValue()).booleanValue();
    }

    public final boolean isNotGuestSession() {
        return !SdkInfo.INSTANCE.isHideGuestButton();
    }

    /**
     * Returns true when SdkInfo does not hide the email button.
     */
    public final boolean isSessionInactive() {
        return !SdkInfo.INSTANCE.isHideEmailButton();
    }

    /**
     * Returns true when SdkInfo hides the SDK login UI.
     */
    public final boolean isBindingEnabled() {
        return SdkInfo.INSTANCE.isHideSdkLoginUi();
    }

    public final String getChannelName() {
        return (String) channelName.getValue();
    }

    /**
     * The counter starts at 0, so tips show until recordBindTipsShown has run 3 times. They never
     * show while isBindingEnabled() is true.
     */
    public final boolean shouldShowBindTips() {
        return !isBindingEnabled() && EncryptedPrefs.getInt$default(EncryptedPrefs.INSTANCE, "omni_account_already_show_bind_tips_time", 0, null, 4, null) < getBindTipsMaxCount();
    }

    /**
     * Increments the counter that shouldShowBindTips reads; it keeps counting past the limit.
     */
    public final void recordBindTipsShown() {
        int count = EncryptedPrefs.getInt$default(EncryptedPrefs.INSTANCE, "omni_account_already_show_bind_tips_time", 0, null, 4, null);
        EncryptedPrefs.putInt$default(EncryptedPrefs.INSTANCE, "omni_account_already_show_bind_tips_time", count + 1, null, 4, null);
    }
}
