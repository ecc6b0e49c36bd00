/*
 * Signs text with SHA1withRSA over its UTF-8 bytes and returns the signature as Base64. The key
 * comes from getPrivateKey and is decoded from Base64 into a PKCS#8 RSA private key on every call.
 * Any failure along the way gives null.
 */
package app.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * <p>RSA 签名生成器</p>
 */
public final class RsaSigner {
    public final static RsaSigner instance = new RsaSigner();

    /**
     * 获取私钥
     */
    public final String getPrivateKey() {
        // signRsaSha1 reads this on every call and parses it as Base64 text of a PKCS#8-encoded
        // RSA private key.
        return "YOUR_RSA_PRIVATE_KEY_BASE64";
    }

    /**
     * signRsaSha1
     *
     * @param content String
     * @return String?
     */
    public final String signRsaSha1(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        String result;
        try {
            String privateKeyStr = this.getPrivateKey();
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Bad Base64 or a bad key spec throws here and ends in the catch, which returns null.
            PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr, Base64.DEFAULT)));
            Signature rsaSignature = Signature.getInstance("SHA1WithRSA");
            rsaSignature.initSign(privateKey);
            byte[] bytes = content.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            rsaSignature.update(bytes);
            byte[] signByte = rsaSignature.sign();
            // NO_WRAP gives a single line with no newlines, ready to store as one map value.
            result = Base64.encodeToString(signByte, Base64.NO_WRAP);
        } catch (Exception e) {
            // Printed whatever the debug setting, unlike SdkUtilsKt.printDebugStackTrace.
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
