/*
 * Reads and writes key-value settings through EncryptedSharedPreferences, opening the file with
 * getPrefs on every access. The default file named by SdkPreferences.getPrefName() is opened once
 * and kept in prefs; writes go through the core-ktx edit helper, which applies changes
 * asynchronously.
 */
package app.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

object EncryptedPrefs {

  /**
   * Holds only the default file, and is null until that file is first accessed.
   */
  private var prefs: SharedPreferences? = null

  @JvmOverloads
  fun getInt(key: String, defValue: Int, xmlFileName: String = SdkPreferences.getPrefName()): Int =
    getPrefs(xmlFileName).getInt(key, defValue)

  /**
   * orEmpty turns a null stored value into an empty string, so the result is never null.
   */
  @JvmOverloads
  fun getString(key: String, defaultValue: String, xmlFileName: String = SdkPreferences.getPrefName()): String =
    getPrefs(xmlFileName).getString(key, defaultValue).orEmpty()

  @JvmOverloads
  fun getBoolean(key: String, defValue: Boolean, xmlFileName: String = SdkPreferences.getPrefName()): Boolean =
    getPrefs(xmlFileName).getBoolean(key, defValue)

  @JvmOverloads
  fun putInt(key: String, value: Int, xmlFileName: String = SdkPreferences.getPrefName()) =
    getPrefs(xmlFileName).edit {
      putInt(key, value)
    }

  @JvmOverloads
  fun putString(key: String, value: String, xmlFileName: String = SdkPreferences.getPrefName()) =
    getPrefs(xmlFileName).edit {
      putString(key, value)
    }

  @JvmOverloads
  fun putBoolean(key: String, value: Boolean, xmlFileName: String = SdkPreferences.getPrefName()) =
    getPrefs(xmlFileName).edit {
      putBoolean(key, value)
    }

  private fun getPrefs(xmlFile: String): SharedPreferences {
    if (prefs != null && xmlFile == SdkPreferences.getPrefName()) {
      Logger.logTrace("SharePreferenceUtils# ", "return preference")
      return prefs!!
    }

    // Only the default file is kept in prefs; another file is opened for its own call.
    var opened: SharedPreferences? = null
    try {
      // The master key uses AES256_GCM; any failure here or in create is logged and leaves opened
      // null.
      val masterKey = MasterKey.Builder(ContextManager.getInstance().context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

      Logger.logInfo("SharePreferenceUtils# ", "init isKeyStoreBacked:" + masterKey.isKeyStoreBacked)
      opened = EncryptedSharedPreferences.create(
        ContextManager.getInstance().context,
        xmlFile,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
      )
    } catch (ex: Exception) {
      printDebugStackTrace(ex)
    }

    // The fallback is a plain private SharedPreferences file with the same name, whose values this
    // class does not encrypt, so reads and writes keep working.
    if (opened == null) {
      opened = ContextManager.getInstance().context.getSharedPreferences(xmlFile, Context.MODE_PRIVATE)
      Logger.logDebug("SharePreferenceUtils# ", "EncryptedSharedPreferences is null, create by getSharedPreferences")
    }
    // The result is cached only for the default name, so later default accesses skip the key
    // setup.
    if (xmlFile == SdkPreferences.getPrefName()) prefs = opened

    return opened!!
  }
}
