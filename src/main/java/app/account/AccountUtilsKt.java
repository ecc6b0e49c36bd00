/*
 * Small account helpers: a check of a channel id against the current one, a click listener with a
 * shared 300 ms debounce, and a conversion of a channel user map into bind request parameters. The
 * debounce keeps its state in the static lastClickTime. The channel check reads
 * AccountBindHelper's cached channel id.
 */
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
     * This timestamp is shared by every view given a safe click listener. A handled click on one
     * view therefore also blocks clicks on every other such view for 300 ms.
     */
    public static long lastClickTime;

    public static final long getLastClickTime() {
        return lastClickTime;
    }

    public static final void setLastClickTime(long time) {
        lastClickTime = time;
    }

    public static final boolean isCurrentChannel(int channelId) {
        // This compares against the value cached on first read, not a fresh read of the SDK
        // setting.
        return channelId == AccountBindHelper.INSTANCE.getChannelId();
    }

    // ignores clicks that come within 300 ms of the last handled one
    public static final void setSafeClickListener(View view, final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(view, "$this$action");
        Intrinsics.checkNotNullParameter(action, "value");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The gap must be strictly more than 300 ms, so a click exactly 300 ms later is
                // dropped. A dropped click leaves the timestamp unchanged. The timestamp is
                // updated before action runs, so it is still set if action throws.
                if (System.currentTimeMillis() - AccountUtilsKt.getLastClickTime() > 300) {
                    AccountUtilsKt.setLastClickTime(System.currentTimeMillis());
                    action.invoke();
                }
            }
        });
    }

    public static final Map<String, Object> toChannelBindParams(Map<String, ? extends Object> user) {
        Intrinsics.checkNotNullParameter(user, "$this$toChannelBindUser");
        Object uidValue = user.get("uid");
        // Each value is turned into text with toString, so a numeric uid of 42 becomes "42".
        String uid = uidValue != null ? uidValue.toString() : null;
        Object nameValue = user.get("name");
        String name = nameValue != null ? nameValue.toString() : null;
        Object authCodeValue = user.get("auth_code");
        String authCode = authCodeValue != null ? authCodeValue.toString() : null;
        Object authTokenValue = user.get("auth_token");
        String authToken = authTokenValue != null ? authTokenValue.toString() : null;
        Object extDataValue = user.get("ext_data");
        String extData = extDataValue != null ? extDataValue.toString() : null;
        Object emailValue = user.get("email");
        String email = emailValue != null ? emailValue.toString() : null;
        Object phoneValue = user.get("phone");
        String phone = phoneValue != null ? phoneValue.toString() : null;
        // Keys are renamed on the way in: uid becomes identifier, auth_code becomes channel_code,
        // auth_token becomes channel_token and phone becomes phone_num. For example, {uid=42,
        // name=" ", auth_token="t"} gives {identifier="42", channel_token="t"}.
        Map<String, Object> result = new LinkedHashMap<>();
        // A key is omitted when its value is null or isBlank flags it, so the result may be empty.
        // LinkedHashMap keeps this insertion order.
        if (!(uid == null || StringsKt.isBlank(uid))) {
            result.put("identifier", uid);
        }
        if (!(name == null || StringsKt.isBlank(name))) {
            result.put("name", name);
        }
        if (!(authCode == null || StringsKt.isBlank(authCode))) {
            result.put("channel_code", authCode);
        }
        if (!(authToken == null || StringsKt.isBlank(authToken))) {
            result.put("channel_token", authToken);
        }
        if (!(extData == null || StringsKt.isBlank(extData))) {
            result.put("ext_data", extData);
        }
        if (!(email == null || StringsKt.isBlank(email))) {
            result.put("email", email);
        }
        if (!(phone == null || StringsKt.isBlank(phone))) {
            result.put("phone_num", phone);
        }
        return result;
    }
}
