package app.utils;

import kotlin.jvm.internal.Intrinsics;

public final class StringCryptoKt {
    public static final String toSecretContent(String plainContent) {
        Intrinsics.checkNotNullParameter(plainContent, "plainContent");
        // key and iv left at their defaults
        return AesCrypto.Companion.encrypt(plainContent);
    }


    public static final String toPlainContent(String secretContent) {
        Intrinsics.checkNotNullParameter(secretContent, "secretContent");
        // key and iv left at their defaults
        return AesCrypto.Companion.decrypt(secretContent);
    }
}
