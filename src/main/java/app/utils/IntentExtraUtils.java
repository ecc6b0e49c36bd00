/*
 * Reads a string extra from an Intent and falls back to the given default when the extra is absent
 * or the read throws.
 */
package app.utils;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public final class IntentExtraUtils {
    public static final IntentExtraUtils INSTANCE = new IntentExtraUtils();

    private IntentExtraUtils() {
    }

    @NotNull
    public final String getStringExtraOrDefault(@NotNull Intent intent, @NotNull String name, @NotNull String defaultValue) {
        try {
            String stringExtra = intent.getStringExtra(name);
            // A missing extra gives null and so the default. An exception also yields the default,
            // and it goes to logSilent, whose body is empty.
            return stringExtra != null ? stringExtra : defaultValue;
        } catch (Exception e) {
            Logger.INSTANCE.logSilent("IntentExtraUtils# ", "getStringExtra" + e);
            return defaultValue;
        }
    }
}
