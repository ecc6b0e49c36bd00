/*
 * Runs SDK start-up housekeeping from one shared instance. It keeps a device id and a hashed
 * ANDROID_ID in EncryptedPrefs, and moves legacy LoginCache data into EncryptedPrefs and the user
 * database. It also fetches a country code and a data-event switch over HTTP, records version data
 * with CrashReporter and schedules payment workers. Network and database work is launched on new
 * IO coroutine scopes, so the methods return before it finishes and callers cannot wait for it.
 * Errors are caught and logged, not thrown. If migrateLegacyData stores a legacy device id before
 * fetchDeviceId's coroutine reads the stored id, that legacy id is kept and no new one is made.
 */
package app.account.manager

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.payment.ext.getFirstInstalled
import app.payment.ext.setFirstInstalled
import app.payment.ext.workerNotifyDeliver
import sdk.config.SdkInfo
import app.database.migration.DatabaseUtils
import init.manager.InitManager
import init.manager.UrlConfig
import app.share.model.AuthUser
import app.share.model.DataEventSwitch
import app.share.model.SgResult
import app.share.model.ServerRegion
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.sentry.SentryTrack
import app.utils.CrashReporter
import app.utils.DeviceUtils
import app.utils.EncryptedPrefs
import app.utils.Logger
import app.utils.ReflectionHelper
import app.utils.getAndroidId
import app.utils.getDeviceId
import app.image.network.HttpClient
import app.net.manager.HttpApi
import app.utils.md5
import app.utils.printDebugStackTrace
import app.utils.setAndroidId
import app.utils.setCountryCode
import app.utils.setDeviceId
import app.utils.toJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.project.entity.CountryCode
import com.velberia.shiyou.omnisdk.project.worker.ConsumeWorker
import com.velberia.shiyou.omnisdk.project.worker.PayTradeWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import java.util.concurrent.TimeUnit

/**
 * Singleton holder of the start-up routines. It has no per-call state; everything lasting lives in
 * EncryptedPrefs, LoginCache, the database or WorkManager.
 */
class FunctionManager private constructor() {

    companion object {
        private const val TAG = "OmniFunctionManager# "

        /**
         * The one instance, built by SingletonHolder. The private constructor stops other code
         * from making more.
         */
        val instance: FunctionManager = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = FunctionManager()
    }

    /**
     * @method: fetchDeviceId
     * @description: fetch the device id
     */
    fun fetchDeviceId(context: Context) {
        // Runs off the caller's thread and reports nothing back, so the caller cannot tell when,
        // or whether, an id was stored.
        CoroutineScope(Dispatchers.IO).launch {
            val deviceId = getDeviceId(EncryptedPrefs)
            // Only a blank stored id leads to any work. Once any id is stored, later calls only
            // log.
            if (deviceId.isBlank()) {
                val googleAidFetched = getGoogleAid(context)
                Logger.logTrace(TAG, "fetchDeviceId blank: $googleAidFetched}")

                // When getGoogleAid returns true, this method stores nothing itself. Only a false
                // result leads to the id from DeviceUtils being saved, and false includes any
                // failure.
                if (!googleAidFetched) {
                    Logger.logTrace(TAG, "generate the device id locally")
                    val finalDeviceId = DeviceUtils.getDeviceId(context)
                    setDeviceId(EncryptedPrefs, finalDeviceId)
                }
            } else {
                Logger.logTrace(TAG, "deviceId already exists.}")
            }
        }
    }

    /**
     * @method: getGoogleAid
     * @description: get Google AID, return the fetch result, false on failure
     */
    suspend fun getGoogleAid(context: Context): Boolean {
        // Starts as false, so any exception leaves false. That covers a reflective call that
        // throws and a null or non-Boolean result that makes the cast fail.
        var realResult = false
        try {
            Logger.logTrace(TAG, "getGoogleAID start...")
            val clazzName = "com.velberia.shiyou.omnisdk.plugin.account.utils.GoogleAIdUtil"
            // The class is found by name at run time, and its fetchId is called with the context
            // as the only argument.
            val result = ReflectionHelper.INSTANCE.invokeMethod(clazzName, "fetchId", arrayOf(context))
            Logger.logTrace(TAG, "result: $result")
            realResult = result as Boolean
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return realResult
    }

    /**
     * @method: loadCountryCode
     * @description: load the country-code
     */
    fun loadCountryCode() {
        try {
            val initManager = InitManager.getInstance()
            // Only the SG and OMNI_EN platforms make the request. Any other platform logs and
            // returns, and leaves any stored country code as it was.
            when (initManager.platform) {
                ServerRegion.SG, ServerRegion.OMNI_EN -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        // build the request with the common params and interceptors
                        val requestUrl = UrlConfig.getInstance().sdkUrl.function.countryUrl
                        val requestParams = ClientInfo.buildRequestParams(mutableMapOf())
                        // A one-element list holding the user-agent interceptor, passed to the
                        // builder with the common params.
                        val requestInterceptors = emptyList<Interceptor>() + UserAgentInterceptor()
                        val builder = HttpClient().newBuilder()
                        builder.setCustomUrl(requestUrl)
                        builder.addParams(requestParams)
                        builder.addInterceptors(requestInterceptors)
                        val client = builder.build()

                        var countryCode: CountryCode? = null
                        try {
                            val api = client.createRetrofit(client.createOkHttpClient(client.interceptors))
                                .create(HttpApi::class.java)
                            // The country lookup uses postFields with the built params.
                            // loadDataSwitch instead uses the GET calls.
                            val response = api.postFields(client.extraUrl, client.params)
                            if (client.isSuccessful(response)) {
                                val json = response.body()?.string()
                                Logger.logVerbose(client.logTag, "post-jsonData: $json")
                                if (json != null) {
                                    // A parse failure is logged and leaves countryCode null, so
                                    // nothing is written to EncryptedPrefs.
                                    countryCode = try {
                                        Gson().fromJson<CountryCode>(json, object : TypeToken<CountryCode>() {}.type)
                                    } catch (e: Exception) {
                                        Logger.logException("JsonUtils# ", e)
                                        null
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printDebugStackTrace()
                        }

                        if (countryCode != null) {
                            Logger.logTrace(TAG, "loadCountryCode: $countryCode")
                            // Stores the nested countryCode as JSON. If the body parsed but data
                            // or its countryCode is null, an empty string is written, which
                            // replaces any earlier value.
                            setCountryCode(EncryptedPrefs,
                                countryCode.data?.countryCode?.let { toJson(it) } ?: "")
                            Logger.logVerbose(TAG,
                            "loadCountryCode: ${countryCode.data?.countryCode}")
                        }
                    }
                }
                else -> Logger.logTrace(TAG, "country-code: do nothing")
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * @method: loadDataSwitch
     * @description: load the sdk data event switch
     * @param context android context
     */
    fun loadDataSwitch(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            // With no stored user, or an empty cp uid, no request is made and the crash and Sentry
            // settings stay as they were.
            val cpUid = DatabaseUtils.getUser(context)?.getCpUid()
            if (cpUid.isNullOrEmpty()) return@launch

            // build the request with the common params and interceptors
            val requestUrl = UrlConfig.getInstance().sdkUrl.function.dataSwitch
            val requestParams = ClientInfo.buildRequestParams(mutableMapOf<String, Any>("cp_uid" to cpUid))
            val requestInterceptors = emptyList<Interceptor>() + UserAgentInterceptor()
            val builder = HttpClient().newBuilder()
            builder.setCustomUrl(requestUrl)
            builder.addParams(requestParams)
            builder.addInterceptors(requestInterceptors)
            val client = builder.build()

            var switchResult: SgResult<DataEventSwitch>? = null
            try {
                val api = client.createRetrofit(client.createOkHttpClient(client.interceptors))
                    .create(HttpApi::class.java)
                // An empty params map uses the plain get call. Otherwise the params go out as
                // query values.
                val response =
                    if (client.params.isEmpty()) api.get(client.extraUrl)
                    else api.getWithQuery(client.extraUrl, client.params)
                if (client.isSuccessful(response)) {
                    val json = response.body()?.string()
                    Logger.logVerbose(client.logTag, "get-jsonData: $json")
                    if (json != null) {
                        switchResult = try {
                            Gson().fromJson<SgResult<DataEventSwitch>>(
                                json, object : TypeToken<SgResult<DataEventSwitch>>() {}.type
                            )
                        } catch (e: Exception) {
                            Logger.logException("JsonUtils# ", e)
                            null
                        }
                    }
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }

            // A null result, from a failed request, failed parsing or an empty getResult, leaves
            // CrashReporter and Sentry unchanged.
            val dataSwitch = switchResult?.getResult()
            if (dataSwitch != null) {
                // A value of 0 means on for both flags, but they are applied differently. Bugly 0
                // turns CrashReporter on and tags it with the cp uid, while any other value leaves
                // CrashReporter as it was. Sentry is always set. For example, bugly 1 and sentry 0
                // leaves CrashReporter alone and turns tracking on.
                if (dataSwitch.getBugly() == 0) {
                    // enable
                    CrashReporter.setEnabled(true)
                    // set user id
                    CrashReporter.setUserId(cpUid)
                }
                // sentry enable
                SentryTrack.setTrackEnabled(dataSwitch.getSentry() == 0)
            }
        }
    }

    /**
     * EncryptedPrefs key marking the migration as done. It is written only after the user step
     * runs without an exception.
     */
    private val legacyCheckedKey = "omni_sdk_legacy_data_is_checked_key"

    /**
     * @method: migrateLegacyData
     * @description: migrate the legacy data if existing
     * @return false if the legacy device id was migrated, else true
     */
    fun migrateLegacyData(context: Context): Boolean {
        // Once the flag is set, this returns true at once and never reads LoginCache again.
        if (EncryptedPrefs.getBoolean(legacyCheckedKey , false)) return true

        // Becomes false only when this call copies a legacy device id. Every other path returns
        // true.
        var result = true
        try {
            // device id
            val deviceId = getDeviceId(EncryptedPrefs)
            // An id that is already stored is never overwritten by the legacy one.
            if (deviceId.isBlank()) {
                // the legacy device id exists or not
                val legacy = LoginCache.getAndroidId(context) ?: ""
                if (legacy.isNotBlank()) {
                    Logger.logTrace(TAG, "migrating the legacy device id => $legacy")
                    setDeviceId(EncryptedPrefs, legacy)
                    result = false
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            // A failure here returns true before the user step and without setting the flag, so
            // the next call tries the whole migration again.
            return true
        }

        // login type
        try {
            var login = LoginCache.isLoginDirectly(context)

            val luid = LoginCache.getLongUid(context)
            val tokenId = LoginCache.getTokenId(context)
            val tokenExpireTime = LoginCache.getTokenExpireTime(context)
            val loginType = LoginCache.getLoginType(context)

            // Every check must pass to build a user. For example, loginType -1 gives null, so no
            // user is inserted, but the cache is still cleared and the flag still set.
            val legacyUser = if (login && !luid.isNullOrBlank()
                && !tokenId.isNullOrBlank() && !tokenExpireTime.isNullOrBlank()
                && loginType >= 0) {

                // A non-numeric expiry falls back to the current time in seconds rather than
                // failing the migration.
                val realTokenExpireTime = try {
                    tokenExpireTime.toLong()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    System.currentTimeMillis() / 1000
                }

                // authUserId, cpUid, type, isLatest, tokenId, tokenCreateTimestamp,
                // tokenExpireTimestamp, isNew, then showName, email, password, phone, extJson
                AuthUser(luid, "", loginType,
                    true, tokenId, 0L,
                    realTokenExpireTime, false, "", "", "", "", ""
                )
            } else null

            if (null == legacyUser) {
                Logger.logTrace(TAG, "no legacy user data found locally")
            } else {
                Logger.logTrace(TAG, "migrating the legacy user => $legacyUser")
                // The insert runs in the background, and the cache is cleared right after launch.
                // This is fine because legacyUser already holds copies of the values it needs.
                CoroutineScope(Dispatchers.IO).launch {
                    val userDao = DatabaseUtils.getDatabase(context).getUserDao()
                    val user = userDao.getUserById(legacyUser.getAuthUserId())
                    // An existing user with the same auth user id is kept and not replaced.
                    if (null == user) userDao.insert(legacyUser)
                }
            }

            // clear the legacy user info
            LoginCache.clearAll(context)
            // has checked
            EncryptedPrefs.putBoolean(legacyCheckedKey, true)
        } catch (e: Exception) {
            // Here the flag is not set, so the next call repeats the migration. The return value
            // still reports whether a device id was copied.
            e.printDebugStackTrace()
            return result
        }

        return result
    }

    /**
     * @method: restoreNotify
     * @description: restore the notify
     * @param context app Context
     * @param tag the tag
     */
    fun restoreNotify(context: Context, tag: String) {
        // Returns at once; the delivery runs on an IO coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            workerNotifyDeliver(context, tag)
        }
    }

    /**
     * @method: initDeviceIds
     * @description: init the deviceIds
     */
    fun initDeviceIds(context: Context) {
        // Written only while empty, so the first-installed marker keeps the version value from the
        // first run that set it.
        if (EncryptedPrefs.getFirstInstalled().isEmpty()) {
            EncryptedPrefs.setFirstInstalled("1.5.1.2352")
        }

        // ANDROID_ID
        if (getAndroidId(EncryptedPrefs).isBlank()) {
            // Stores the MD5 of ANDROID_ID, or the raw value if md5 returns null. A stored value
            // is never recomputed.
            setAndroidId(EncryptedPrefs,
                (DeviceUtils.getAndroidId(context)).md5()
                    ?: DeviceUtils.getAndroidId(context))
        }
        Logger.logVerbose(TAG, "ANDROID_ID: ${getAndroidId(EncryptedPrefs)}")
    }

    /**
     * @method: storeVersionInfo
     * @description: store the sdk version info
     * @param context Android Context
     */
    fun storeVersionInfo(context: Context) {
        // Attaches the SDK version and channel name to crash reports as user data.
        CrashReporter.setUserData(context, "OmniVersion", "1.5.1.2352")
        CrashReporter.setUserData(context, "OmniChannelName", SdkInfo.getChannelName())
    }

    /**
     * @method: schedulePayTradeWork
     * @description: schedule the periodic pay trade work and the one-time consume work
     * @param context Android Context
     */
    fun schedulePayTradeWork(context: Context) {
        try {
            val workConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Fifteen minutes is the shortest period WorkManager allows. The first run is held
            // back by 60 seconds and both jobs need a connected network.
            val periodicPayTradeWork = PeriodicWorkRequestBuilder<PayTradeWorker>(
                15L, TimeUnit.MINUTES)
                .setConstraints(workConstraints)
                .setInitialDelay(60L, TimeUnit.SECONDS)
                .build()

            // One-time consume job that starts after 5 minutes. On retry, the exponential backoff
            // begins at 10 seconds and roughly doubles each attempt: 10 s, 20 s, 40 s.
            val consumeWork = OneTimeWorkRequestBuilder<ConsumeWorker>()
                .setConstraints(workConstraints)
                .setInitialDelay(5L, TimeUnit.MINUTES)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10000L, TimeUnit.MILLISECONDS
                )
                .build()

            // With REPLACE, each call cancels any periodic work of this name and enqueues a fresh
            // request, so the 60-second initial delay starts again.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("OmniPayTradeWorker",
                    ExistingPeriodicWorkPolicy.REPLACE, periodicPayTradeWork)
            // This enqueue is not unique, so each call adds another consume job next to any that
            // are still pending.
            WorkManager.getInstance(context).enqueue(consumeWork)
            Logger.logTrace(TAG, "start PayTradeWorker")
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
