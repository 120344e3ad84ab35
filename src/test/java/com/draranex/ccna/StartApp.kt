/*
 * Builds the launcher activity from the package's launch intent and gives the main looper 1.5 s so
 * that it can start its successor. It then builds that successor from the started intent. For five
 * seconds it alternates 100 ms of looper time with 100 ms of real sleep, so answers from the
 * server's threads reach the screen. NATIVE graphics mode makes drawing produce real pixels, which
 * snap saves as PNG files under target/.
 */
package com.draranex.ccna

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import com.draranex.ccna.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: Robolectric plays the phone's launcher. With the stand-in server
 * running, it opens the launcher activity, lets its time pass, follows it to the next screen and
 * saves a picture of each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        // A phone has a device id; Robolectric's settings start without one.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c0ffee0d00d")
        // The test fails here if the package has no launcher entry.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class is loaded by name from the intent, so whichever screen the manifest makes the
        // launcher is the one built.
        val splash = Robolectric.buildActivity(Activity::class.java.classLoader!!
                .loadClass(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        snap(splash, "start-1-splash")
        // 1.5 s covers the splash delay, which StartTest places between 1.4 and 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(Activity::class.java.classLoader!!
                .loadClass(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Idling only moves the looper's clock; the sleep gives real time to the threads that talk
        // to the server, and the next idle runs what they post.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        snap(main, "start-2-" + main.javaClass.simpleName)
        server.stop()
    }

    private fun snap(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The bitmap takes the decor view's laid-out size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        // PNG ignores the quality value of 100, and the path is relative to the working directory.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved " + file.absolutePath)
    }
}
