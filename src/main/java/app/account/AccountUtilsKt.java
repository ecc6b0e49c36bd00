package app.account;

import android.view.View;

import account.dialog.AccountBindHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AccountUtilsKt {

    /**
     * Shared by every view wired through setSafeClickListener, so a click on one view also
     * swallows clicks on the others for 300 ms.
     */
    public static long lastClickTime;

    public static final long getLastClickTime() {
        return lastClickTime;
    }

    public static final void setLastClickTime(long j) {
        lastClickTime = j;
    }

    /**
     * Compares against AccountBindHelper's channel id, which is 0 when SdkInfo's id goes to
     * toSafeInt's fallback.
     */
    public static final boolean isCurrentChannel(int channelId) {
        return channelId == AccountBindHelper.INSTANCE.getChannelId();
    }

    // ignores clicks that come within 300 ms of the last handled one
    public static final void setSafeClickListener(View $this$action, final Function0<Unit> value) {
        Intrinsics.checkNotNullParameter($this$action, "$this$action");
        Intrinsics.checkNotNullParameter(value, "value");
        $this$action.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Strictly greater, so a click exactly 300 ms later is still dropped. If the wall
                // clock moves backwards, clicks stay blocked until it passes the stored time
                // again.
                if (System.currentTimeMillis() - AccountUtilsKt.getLastClickTime() > 300) {
                    AccountUtilsKt.setLastClickTime(System.currentTimeMillis());
                    value.invoke();
                }
            }
        });
    }

    /**
     * Renames keys for binding: uid becomes identifier, auth_code becomes channel_code, auth_token
     * becomes channel_token, and phone becomes phone_num. name, ext_data and email keep their
     * names, and every value is turned into text with toString.
     */
    public static final Map<String, Object> toChannelBindParams(Map<String, ? extends Object> $this$toChannelBindUser) {
        Intrinsics.checkNotNullParameter($this$toChannelBindUser, "$this$toChannelBindUser");
        Object objMerchantIdentifiers = $this$toChannelBindUser.get("uid");
        String merchantId = objMerchantIdentifiers != null ? objMerchantIdentifiers.toString() : null;
        Object objDisplayName = $this$toChannelBindUser.get("name");
        String displayName = objDisplayName != null ? objDisplayName.toString() : null;
        Object objAuthorizedPrivileges = $this$toChannelBindUser.get("auth_code");
        String authorizationCode = objAuthorizedPrivileges != null ? objAuthorizedPrivileges.toString() : null;
        Object objAuthToken = $this$toChannelBindUser.get("auth_token");
        String authToken = objAuthToken != null ? objAuthToken.toString() : null;
        Object objAdditionalData = $this$toChannelBindUser.get("ext_data");
        String additionalData = objAdditionalData != null ? objAdditionalData.toString() : null;
        Object objDefaultEmailAddress = $this$toChannelBindUser.get("email");
        String defaultEmail = objDefaultEmailAddress != null ? objDefaultEmailAddress.toString() : null;
        Object objUserPhoneNumber = $this$toChannelBindUser.get("phone");
        String phone = objUserPhoneNumber != null ? objUserPhoneNumber.toString() : null;
        Map<String, Object> result = new LinkedHashMap<>();
        // A key is omitted when its value is null or isBlank flags it, so the result may be empty.
        // LinkedHashMap keeps this insertion order.
        if (!(merchantId == null || StringsKt.isBlank(merchantId))) {
            result.put("identifier", merchantId);
        }
        if (!(displayName == null || StringsKt.isBlank(displayName))) {
            result.put("name", displayName);
        }
        if (!(authorizationCode == null || StringsKt.isBlank(authorizationCode))) {
            result.put("channel_code", authorizationCode);
        }
        if (!(authToken == null || StringsKt.isBlank(authToken))) {
            result.put("channel_token", authToken);
        }
        if (!(additionalData == null || StringsKt.isBlank(additionalData))) {
            result.put("ext_data", additionalData);
        }
        if (!(defaultEmail == null || StringsKt.isBlank(defaultEmail))) {
            result.put("email", defaultEmail);
        }
        if (!(phone == null || StringsKt.isBlank(phone))) {
            result.put("phone_num", phone);
        }
        return result;
    }
}
