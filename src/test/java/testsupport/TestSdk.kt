package testsupport

import app.sdk.facade.SdkFacade
import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import org.robolectric.shadows.ShadowLooper
import stub.server.SdkServer

/**
 * Starts the stand-in server on the port that project_config.json names and the SDK once per
 * Robolectric sandbox. Robolectric makes a new Application (and data folder) for every test while
 * the SDK's singletons live on, so each test also reopens the SDK's database in its own folder.
 */
object TestSdk {
    const val PORT = 18480
    val server: SdkServer by lazy { SdkServer.start(PORT) }
    private var started = false

    fun start(): SdkServer {
        server
        SDKDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        if (!started) {
            SdkFacade.getInstance().init()
            started = true
        }
        idle()
        return server
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** Idles the main looper until [done] holds (the SDK's HTTP runs on IO threads), at most 10 s. */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(500) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Waits as [waitFor] does for [what] to give a value, and returns it. */
    fun <T> await(what: () -> T?): T {
        var value: T? = null
        check(waitFor { what().also { value = it } != null }) { "the SDK did not answer in time" }
        return value!!
    }
}
