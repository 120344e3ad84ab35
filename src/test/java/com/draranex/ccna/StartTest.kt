/*
 * Times the splash and checks the main list with no server running. With the looper paused,
 * nothing is started at 1.4 s; by 1.5 s the splash is finishing and has started MainActivity.
 * Phone.startApp then shows the topics of the bundled bank.
 */
package com.draranex.ccna

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.draranex.ccna.presentation.view.SplashActivity
import com.draranex.ccna.presentation.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashWaitsThenMainShowsTheBundledTemas() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // The next 100 ms crosses the delay, so the start falls between 1.4 and 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        val main = Phone.startApp()
        val list = main.findViewById<RecyclerView>(R.id.temes_recyclerview)
        // No server is started here, so the three topics come from the bundled bank, against four
        // downloaded in ServerTest.
        assertEquals(3, list.adapter!!.itemCount)
    }
}
