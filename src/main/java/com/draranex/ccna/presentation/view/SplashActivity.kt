/*
 * Shows the splash screen, then after a delay set in onCreate opens the main screen and closes
 * itself; onDestroy drops that pending step.
 */
package com.draranex.ccna.presentation.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.draranex.ccna.presentation.view.main.MainActivity

class SplashActivity: AppCompatActivity() {

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handler.postDelayed( {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes the splash from the back stack, so Back from the main screen does
            // not return here.
            finish()
        },1500)
    }

    override fun onDestroy() {
        // A splash left within the delay does not open the main screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
