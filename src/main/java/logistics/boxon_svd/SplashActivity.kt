/*
 * Shows an animated logo for three seconds and then routes the user: with no stored customer id it
 * opens LoginActivity, otherwise it opens the screen for the stored RoleId, using the same role
 * matching as the routing after login. The delayed step runs on a Handler held in a field so that
 * onDestroy can cancel it, and the delayed block always finishes the splash after starting the
 * next screen.
 */
package logistics.boxon_svd

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AnimationUtils
import android.widget.ImageView

import logistics.boxon_svd.agent_module.Agent_Main_Activity
import logistics.boxon_svd.utils.SharedPrefUtils
import logistics.boxon_svd.views.MainActivity

class SplashActivity : BaseActivity() {

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * delayed block runs on the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        val animationView = findViewById<ImageView>(R.id.textView)
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.splash_logo_animation)
        animationView.startAnimation(animation)


        handler.postDelayed({
            val customerId = SharedPrefUtils.getCustomerId(this@SplashActivity)
            // An empty id sends the user to login whatever RoleId is stored.
            if (customerId.isEmpty()) {
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
            } else {
                val user_role = SharedPrefUtils.getString(this@SplashActivity, "RoleId", "")
                when (user_role) {
                    "Driver" -> {
                        startActivity(Intent(this@SplashActivity, DriverDashBoardActivity::class.java))

                    }
                    "AGENCY" -> {
                        startActivity(Intent(this@SplashActivity, Agent_Main_Activity::class.java))

                    }
                    else -> {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))

                    }
                }
            }
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            finish()
        }, 3000)
    }

    override fun onDestroy() {
        // A splash closed before the delay routes nowhere.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId


        // The settings item is reported as handled but triggers no action; other items go to the
        // default handling.
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)

    }
}
