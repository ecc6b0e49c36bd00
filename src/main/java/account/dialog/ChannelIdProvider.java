/*
 * Supplies the value behind AccountBindHelper's lazy channelId. It reads the SDK's channel id
 * string and converts it with toSafeInt, falling back to 0.
 */
package account.dialog;

import sdk.config.SdkInfo;
import app.utils.SdkUtilsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelIdProvider extends Lambda implements Function0 {
    public ChannelIdProvider() {
        super(0);
    }

    public final int getChannelId() {
        String channelId = SdkInfo.INSTANCE.getChannelId();
        return SdkUtilsKt.toSafeInt(channelId, 0);
    }

    @Override
    public Object invoke() {
        // The int is boxed here, and AccountBindHelper unboxes it through Number.
        return getChannelId();
    }

    public static final ChannelIdProvider INSTANCE = new ChannelIdProvider();
}
