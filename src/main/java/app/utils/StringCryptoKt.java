package app.utils;

import kotlin.jvm.internal.Intrinsics;

public final class StringCryptoKt {
    public static final String toSecretContent(String $this$toSecretContent) {
        Intrinsics.checkNotNullParameter($this$toSecretContent, "$this$toSecretContent");
        // key and iv left at their defaults
        return AesCrypto.Companion.encrypt($this$toSecretContent);
    }


    public static final String toPlainContent(String $this$toPlainContent) {
        Intrinsics.checkNotNullParameter($this$toPlainContent, "$this$toPlainContent");
        // key and iv left at their defaults
        return AesCrypto.Companion.decrypt($this$toPlainContent);
    }
}
