package example

import init.manager.UrlConfig
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.config.SdkInfo
import testsupport.TestSdk
import kotlin.system.exitProcess

/**
 * The start: runs the example game under Robolectric against the stand-in server and prints what
 * the SDK answers. `mvn -q exec:java` runs main (see README); the class is not a *Test, so the
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleGame {
    @Test
    fun play() {
        val server = TestSdk.server
        println("[game] stand-in server at ${server.baseUrl()}")
        val controller = Robolectric.buildActivity(ExampleGameActivity::class.java).setup()
        TestSdk.idle()
        println("[game] SDK initialised: app ${SdkInfo.getAppId()}, account URL ${UrlConfig.getInstance().sdkUrl.account.guestLogin}")
        ShareScene.run(controller.get())
        EventScene.run(controller.get())
        AccountScene.run(controller.get())
        PurchaseScene.run(controller.get())
        controller.pause().stop().destroy()
        println("[game] done")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(ExampleGame::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
