/*
 * Builds device identifiers and descriptors: an ID hashed from ANDROID_ID, a fallback UUID, a
 * locale tag and a model and version string. "unknown" is the shared sentinel: getAndroidId
 * returns it on any failure, and getDeviceId then switches to generateUuid.
 */
package app.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import java.util.Locale
import java.util.UUID

object DeviceUtils {

  fun getAndroidId(context: Context): String = if (!ActivityUtils.isContextAlive(context, false)) "unknown" else try {
    val androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    if (androidId.isNullOrEmpty()) "unknown" else androidId
  } catch (ex: Exception) {
    printDebugStackTrace(ex)
    "unknown"
  }

  fun getDeviceId(context: Context): String {
    val deviceIdSource = getAndroidId(context)
    Logger.logVerbose("DeviceUtils# ", "getDeviceId deviceID-source : $deviceIdSource")
    if (deviceIdSource != "unknown") {
      val deviceID = Md5Utils.md5(deviceIdSource)
      if (deviceID != null) {
        return deviceID
      }
    }
    // Reached when the Android ID is unknown or hashing returns null; on Q and later this UUID is
    // random, so repeated calls can give different IDs.
    return generateUuid()
  }

  /**
   * The language is lowercased and the country uppercased, so EN and us give en-US; an empty
   * country leaves a trailing hyphen (en-).
   */
  fun getLocale(): String = with(
    if (VersionUtils.isAtLeastNougat()) LocaleList.getDefault()[0] else Locale.getDefault()
  ) {
    "${language.lowercase(Locale.getDefault())}-${country.uppercase(Locale.getDefault())}"
  }

  fun getModelAndVersion(): String = "${Build.MODEL},${Build.VERSION.RELEASE}"

  fun generateUuid(): String {
    var uuid = UUID.randomUUID().toString()
    if (!VersionUtils.isAtLeastQ()) {
      try {
        val sb = StringBuilder()
          .append("2774865").append(Build.BOARD.length % 10)
          .append(Build.BRAND.length % 10)
          .append(Build.DEVICE.length % 10)
          .append(Build.HARDWARE.length % 10)
          .append(Build.ID.length % 10)
          .append(Build.MODEL.length % 10)
          .append(Build.PRODUCT.length % 10)
          .append(Build.SERIAL.length % 10)

        // The high bits hash a digit string made of a fixed prefix plus each field's length mod 10
        // (a 12-character BOARD adds 2), and the low bits hash SERIAL; any exception keeps the
        // random UUID.
        uuid = UUID(sb.toString().hashCode().toLong(), Build.SERIAL.hashCode().toLong()).toString()
      } catch (ex: Exception) {
        printDebugStackTrace(ex)
      }
    }
    Logger.logVerbose("DeviceUtils# ", "getUUID UUID: $uuid")
    return uuid
  }
}
