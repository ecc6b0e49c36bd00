package app.utils;

import kotlin.jvm.internal.Intrinsics;

public final class StringCryptoKt {
    public static final String toSecretContent(String $this$toSecretContent) {
        Intrinsics.checkNotNullParameter($this$toSecretContent, "$this$toSecretContent");
        // key and iv left at their defaults
        return AesCrypto.Companion.encrypt$default(AesCrypto.companion, $this$toSecretContent, null, null, 6, null);
    }


    public static final String toPlainContent(String $this$toPlainContent) {
        Intrinsics.checkNotNullParameter($this$toPlainContent, "$this$toPlainContent");
        // key and iv left at their defaults
        return AesCrypto.Companion.decrypt$default(AesCrypto.companion, $this$toPlainContent, null, null, 6, null);
    }
}
