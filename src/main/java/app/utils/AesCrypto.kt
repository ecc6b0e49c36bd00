/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding by streaming bytes through an Okio
 * cipherSink into an in-memory Buffer, with Base64 as the text form of ciphertext. Each call
 * builds a fresh Cipher from a key and IV derived from the constructor strings, so calls share no
 * state.
 */
package app.utils

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okio.Buffer
import okio.ByteString.Companion.decodeBase64
import okio.buffer
import okio.cipherSink

/**
 * Use Okio AES encryption and decryption.
 */
internal class AesCrypto(private val secretKey: String, private val secretIv: String) {

  private val charset = Charsets.UTF_8

  /**
   * Decrypt with Base64
   * return empty string if decrypt fail
   */
  fun decrypt(secretContent: String): String = try {
    decryptContent(secretContent)
  } catch (ex: Exception) {
    printDebugStackTrace(ex)
    ""
  }

  private fun decryptContent(secretContent: String): String = with(Buffer()) {
    // Closing the sink at the end of use finishes the cipher and strips the padding, so the Buffer
    // holds the whole plaintext only after this block.
    cipherSink(decryptCipher()).buffer().use {
      // Invalid Base64 input writes nothing
      secretContent.decodeBase64()?.let { bytes -> it.write(bytes) }
      it.flush()
    }
    return readString(charset)
  }

  /**
   * Encrypt with Base64
   * Return empty string if encrypt fail
   */
  fun encrypt(plainContent: String): String = try {
    encryptContent(plainContent)
  } catch (ex: Exception) {
    printDebugStackTrace(ex)
    ""
  }

  private fun encryptContent(plainContent: String): String = with(Buffer()) {
    cipherSink(encryptCipher()).buffer().use {
      it.write(plainContent.toByteArray(charset))
      it.flush()
    }
    // The Buffer is read after close because the final padded block is written only then; for
    // example, 5 plaintext bytes become one 16-byte block, which is 24 Base64 characters.
    return readByteString().base64()
  }

  private fun decryptCipher() = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
    init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes(), "AES"), IvParameterSpec(ivBytes()))
  }

  private fun encryptCipher() = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
    init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes(), "AES"), IvParameterSpec(ivBytes()))
  }

  // First 16 chars of the MD5 digest, or the raw value when hashing fails
  private fun keyBytes(): ByteArray = (Md5Kt.md5(secretKey)?.substring(0, 16) ?: secretKey).toByteArray(charset)

  /**
   * The key must come to 16, 24 or 32 bytes and the IV to 16 bytes, or init throws and the public
   * methods return an empty string; a hash shorter than 16 characters also throws at substring.
   */
  private fun ivBytes(): ByteArray = (Md5Kt.md5(secretIv)?.substring(0, 16) ?: secretIv).toByteArray(charset)

  companion object {
    @JvmOverloads
    fun decrypt(
      secretContent: String,
      key: String = "AES_KEY_PLACEHOLDER",
      iv: String = "AES_IV_PLACEHOLDER"
    ): String = AesCrypto(key, iv).decrypt(secretContent)

    @JvmOverloads
    fun encrypt(
      plainContent: String,
      key: String = "AES_KEY_PLACEHOLDER",
      iv: String = "AES_IV_PLACEHOLDER"
    ): String = AesCrypto(key, iv).encrypt(plainContent)
  }
}
