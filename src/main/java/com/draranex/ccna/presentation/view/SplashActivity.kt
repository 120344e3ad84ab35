package com.draranex.ccna.presentation.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.draranex.ccna.presentation.view.main.MainActivity

class SplashActivity: AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Waits 1500 ms, then opens MainActivity and finishes, so Back does not return to the
        // splash.
        Handler().postDelayed( {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        },1500)
    }
}
