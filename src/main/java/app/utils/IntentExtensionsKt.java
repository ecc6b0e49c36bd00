/*
 * A free-function wrapper around IntentExtraUtils.getStringExtraOrDefault, so its fallbacks for a
 * missing extra or an exception apply unchanged.
 */
package app.utils;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public final class IntentExtensionsKt {
    @NotNull
    public static final String getSafeStringExtra(@NotNull Intent intent, @NotNull String name, @NotNull String defaultValue) {
        return IntentExtraUtils.INSTANCE.getStringExtraOrDefault(intent, name, defaultValue);
    }
}
