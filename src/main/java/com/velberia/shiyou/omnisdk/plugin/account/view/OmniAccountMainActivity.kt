/*
 * Hosts a navigation host fragment and opens one of three navigation graphs, for bind, login or
 * switch, chosen by the "action" intent extra. The companion start methods build the intent with
 * that action and a type extra, then launch it in a new task. onCreate calls init to set the
 * content view and resolve the NavController before dispatchAction, because every navigate method
 * needs the controller. The type extra is passed into the graph's arguments under the same key.
 * The back key is consumed, and activity results are forwarded to the hosted fragments.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.utils.ActivityUtils
import app.utils.Logger
import app.utils.ResourceUtils
import app.utils.getId
import app.utils.getLayoutId
import app.utils.printDebugStackTrace

class OmniAccountMainActivity : AppCompatActivity() {
    private val TAG = "OmniAccountMainActivity"
    private var action: String? = null

    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController

    /**
     * This runs before onCreate's try block, so a failure to find or cast the host fragment is not
     * caught there.
     */
    fun init() {
        setContentView("omni_account_main_activity".getLayoutId(this.baseContext))
        supportFragmentManager.findFragmentById("omni_account_nav_host_fragment".getId(this.baseContext))
                .let {
                    navHostFragment = it as NavHostFragment
                }

        navController = navHostFragment.navController
    }

    fun navigateToBind() {
        // The graph id is resolved by resource name. The intent's "bindType" extra, defaulting to
        // 0, is passed on as the "bindType" argument of that graph.
        ResourceUtils.getNavigationId(baseContext, "omni_bind_nav_graph").let { navId ->
            Bundle().let { bundle ->
                bundle.putInt("bindType", intent.getIntExtra("bindType", 0))
                navController.navigate(navId, bundle)
            }
        }
    }

    fun navigateToLogin() {
        ResourceUtils.getNavigationId(baseContext, "omni_login_nav_graph").let { navId ->
            Bundle().let { bundle ->
                bundle.putInt("loginType", intent.getIntExtra("loginType", 0))
                navController.navigate(navId, bundle)
            }
        }
    }

    fun navigateToSwitch() {
        ResourceUtils.getNavigationId(baseContext, "omni_switch_nav_graph").let { navId ->
            Bundle().let { bundle ->
                bundle.putInt("switchType", intent.getIntExtra("switchType", 0))
                navController.navigate(navId, bundle)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.logTrace(TAG, "onActivityResult(...) called")
        super.onActivityResult(requestCode, resultCode, data)
        // Every child fragment receives every result, so each must check requestCode itself to
        // pick out its own results.
        navHostFragment.childFragmentManager
                .fragments
                .forEach {
                    it.onActivityResult(requestCode, resultCode, data)
                }
    }

    companion object {
        /**
         * For example, startLogin(ctx, 2) sets action "login" and loginType 2. onCreate then
         * dispatches to navigateToLogin, which passes loginType 2 to the login graph.
         */
        fun startLogin(context: Context, type: Int) {
            Logger.logDebug("OmniAccountMainActivity", "Start Login Process")
            Intent(context,
                    OmniAccountMainActivity::class.java)
                    .let {
                        it.putExtra("action", "login")
                        it.putExtra("loginType", type)
                        ActivityUtils.startActivityInNewTask(context, it)
                    }
        }

        fun startBind(context: Context, type: Int) {
            Logger.logDebug("OmniAccountMainActivity", "Start Bind Process")
            Intent(context,
                    OmniAccountMainActivity::class.java)
                    .let {
                        it.putExtra("action", "bind")
                        it.putExtra("bindType", type)
                        ActivityUtils.startActivityInNewTask(context, it)
                    }
        }

        fun startSwitch(context: Context, type: Int) {
            Logger.logDebug("OmniAccountMainActivity", "Start Switch Process")
            Intent(context,
                    OmniAccountMainActivity::class.java)
                    .let {
                        it.putExtra("action", "switch")
                        it.putExtra("switchType", type)
                        ActivityUtils.startActivityInNewTask(context, it)
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        try {
            // A missing extra makes action null, and dispatchAction then finishes the activity.
            action = intent.getStringExtra("action")
            dispatchAction()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            // Any exception while reading extras or navigating closes the activity instead of
            // leaving it on an empty host.
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Returning true for both press and release of the back key stops the key from closing
            // this activity.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyUp(keyCode, event)
        }
    }

    /**
     * Only the three known actions navigate. Null or any other value finishes the activity.
     */
    fun dispatchAction() {
        when (action) {
            "bind" -> navigateToBind()
            "switch" -> navigateToSwitch()
            "login" -> navigateToLogin()
            else -> finish()
        }
    }
}
