/*
 * Maps the Kotlin names onto the helper classes SdkUtilsKt, ResourceExtensionsKt,
 * JsonExtensionsKt, Md5Kt, ActivityExtKt, StringCryptoKt and ReflectUtils. An extension compiles
 * to a static method that takes its receiver as the first parameter. So an extension and a
 * top-level function of the same name and parameter type would get one JVM signature in this file
 * class. @JvmName gives one of each such pair a distinct JVM name, while Kotlin callers keep the
 * plain name.
 */
@file:JvmName("KotlinForms")

package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Spanned
import java.lang.reflect.Type

/*
 * The Kotlin call forms (top-level and extension functions) of the helpers that this package's
 * Java *Kt classes hold; each one hands on to that class, so Java and Kotlin callers share one body.
 */

fun Exception.printDebugStackTrace() = SdkUtilsKt.printDebugStackTrace(this)
/**
 * Exception and Error receivers give different JVM signatures, so this form keeps the plain name.
 */
fun Error.printDebugStackTrace() = SdkUtilsKt.printDebugStackTrace(this)
/**
 * Same JVM signature as Exception.printDebugStackTrace() above, so Java sees this one as
 * printExceptionStackTrace.
 */
@JvmName("printExceptionStackTrace")
fun printDebugStackTrace(e: Exception) = SdkUtilsKt.printDebugStackTrace(e)
@JvmName("printErrorStackTrace")
fun printDebugStackTrace(e: Error) = SdkUtilsKt.printDebugStackTrace(e)
/**
 * The receiver is nullable, so a null string is handed to SdkUtilsKt as it is.
 */
fun String?.toSnakeCase(): String = SdkUtilsKt.toSnakeCase(this)
/**
 * With no defaultValue argument, 0 is passed along to SdkUtilsKt.
 */
fun String.toSafeInt(defaultValue: Int = 0): Int = SdkUtilsKt.toSafeInt(this, defaultValue)
fun toSpanned(text: String): Spanned = SdkUtilsKt.html(text)
fun EncryptedPrefs.getDeviceId(): String = SdkUtilsKt.getDeviceId(this)
fun EncryptedPrefs.setDeviceId(deviceId: String) = SdkUtilsKt.setDeviceId(this, deviceId)
fun EncryptedPrefs.getAndroidId(): String = SdkUtilsKt.getAndroidId(this)
/**
 * Would clash on the JVM with EncryptedPrefs.getDeviceId() above, hence deviceIdOf.
 */
@JvmName("deviceIdOf")
fun getDeviceId(prefs: EncryptedPrefs): String = SdkUtilsKt.getDeviceId(prefs)
@JvmName("putDeviceId")
fun setDeviceId(prefs: EncryptedPrefs, deviceId: String) = SdkUtilsKt.setDeviceId(prefs, deviceId)
@JvmName("androidIdOf")
fun getAndroidId(prefs: EncryptedPrefs): String = SdkUtilsKt.getAndroidId(prefs)
@JvmName("putAndroidId")
fun setAndroidId(prefs: EncryptedPrefs, androidId: String) = SdkUtilsKt.setAndroidId(prefs, androidId)
/**
 * The Kotlin name setCountryCode calls SdkUtilsKt.setCountryCodeList. There is no extension twin,
 * so no JVM rename is needed.
 */
fun setCountryCode(prefs: EncryptedPrefs, countryCode: String) = SdkUtilsKt.setCountryCodeList(prefs, countryCode)

fun getColor(name: String, context: Context): Int = ResourceExtensionsKt.getColor(name, context)
fun getDrawable(name: String, context: Context): Drawable? = ResourceExtensionsKt.getDrawable(name, context)
fun getDrawableId(name: String, context: Context): Int = ResourceExtensionsKt.getDrawableId(name, context)
fun getId(name: String, context: Context): Int = ResourceExtensionsKt.getId(name, context)
fun getLayoutId(name: String, context: Context): Int = ResourceExtensionsKt.getLayoutId(name, context)
fun getString(name: String, context: Context): String = ResourceExtensionsKt.getString(name, context)
fun getStringId(name: String, context: Context): Int = ResourceExtensionsKt.getStringId(name, context)
fun getStyleId(name: String, context: Context): Int = ResourceExtensionsKt.getStyleId(name, context)
/**
 * Clashes on the JVM with the top-level getId(String, Context) above, so Java calls this idOf.
 */
@JvmName("idOf")
fun String.getId(context: Context): Int = ResourceExtensionsKt.getId(this, context)
@JvmName("intOf")
fun String.getInt(context: Context): Int = ResourceExtensionsKt.getInt(this, context)
@JvmName("dimenOf")
fun String.getDimen(context: Context): Float = ResourceExtensionsKt.getDimen(this, context)
@JvmName("layoutIdOf")
fun String.getLayoutId(context: Context): Int = ResourceExtensionsKt.getLayoutId(this, context)
@JvmName("stringOf")
fun String.getString(context: Context): String = ResourceExtensionsKt.getString(this, context)

/**
 * Any.toJson() and toJson(Any) share a JVM signature, so the top-level form is toJsonOf for Java.
 */
fun Any.toJson(): String = JsonExtensionsKt.toJson(this)
@JvmName("toJsonOf")
fun toJson(obj: Any): String = JsonExtensionsKt.toJson(obj)
fun toJsonWithType(obj: Any, typeOfSrc: Type): String = JsonExtensionsKt.toJsonWithType(obj, typeOfSrc)
fun Map<String, Any?>.mapToJson(): String = JsonExtensionsKt.mapToJson(this)
@JvmName("mapToJsonOf")
fun mapToJson(map: Map<String, Any?>): String = JsonExtensionsKt.mapToJson(map)
/**
 * The map from JsonExtensionsKt is cast without checking K and V. A wrong type argument surfaces
 * only as a ClassCastException when an entry is read.
 */
@Suppress("UNCHECKED_CAST")
fun <K, V> Any.toMap(): Map<K, V> = JsonExtensionsKt.toMap(this) as Map<K, V>

fun String.md5(): String = Md5Kt.md5(this)
fun Activity.startSafeActivity(intent: Intent) = ActivityExtKt.startSafeActivity(this, intent)
fun toPlainContent(text: String): String = StringCryptoKt.toPlainContent(text)
fun Any.forObject(): ReflectUtils = ReflectUtils.forObject(this)
