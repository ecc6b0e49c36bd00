/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as lowercase hexadecimal. Any
 * exception, including a null input failing at getBytes, is logged and turns into a null result.
 */
package app.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 utility
 */
public final class Md5Utils {
    public static final Md5Utils INSTANCE = new Md5Utils();

    /**
     * Return MD5 string value of input. Return null if failed.
     */
    public static String md5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking turns a signed byte such as -1 into 255, and the zero pad keeps a value
                // like 0x0a as "0a", so the 16-byte digest yields 32 characters.
                int hex = b & 0xFF;
                if (hex < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(hex));
            }

            return hexString.toString();
        } catch (Exception e) {
            Logger.INSTANCE.logFatal("Md5Utils# ", "md5 exception: " + e);
            return null;
        }
    }
}
