/*
 * Plays the device and the user for Robolectric tests. startApp launches the app as the launcher
 * would and waits for the main screen's data, and open turns a started-activity intent into a
 * running activity. The other helpers find rows, answer questions, click and wait. Each action
 * idles the main looper afterwards, so the app's posted work has run before a test checks
 * anything.
 */
package com.draranex.ccna

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apg.mobile.roundtextview.RoundTextView
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.presentation.view.SplashActivity
import com.draranex.ccna.presentation.view.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The host's part in the tests: what a phone gives the app, and a launcher that follows it.
 */
object Phone {

    fun app(): TeoricApplication = RuntimeEnvironment.getApplication() as TeoricApplication

    /** Starts the app from its launcher activity and returns the main screen once it shows temas. */
    fun startApp(): MainActivity {
        // A fixed ANDROID_ID, so the device id the app reads is the same in every run.
        Settings.Secure.putString(app().contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c0ffee0d00d")
        val launch = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Lets the splash screen's delayed work run on Robolectric's clock before its next
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val main = open(shadowOf(splash).nextStartedActivity, MainActivity::class.java)
        waitFor { (main.findViewById<RecyclerView>(R.id.temes_recyclerview).adapter?.itemCount ?: 0) > 0 }
        return main
    }

    /** Opens the activity an intent names, as the system would. */
    fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        // Fails with the actual class name if the intent targets some other activity.
        assertTrue(intent.component!!.className, intent.component!!.className == type.name)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The row at a list position, laid out as on a tall screen. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        // measure(0, 0) passes UNSPECIFIED specs. The layout then gives a 1080 by 1920 area, so
        // rows near the scrolled position get bound and findViewHolderForAdapterPosition can
        // return them.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private val answers = listOf(R.id.event_question_ans1, R.id.event_question_ans2, R.id.event_question_ans3, R.id.event_question_ans4)

    /** The question a question row shows, found in the bank by its text. */
    fun questionOf(row: View): Question {
        // Drops the number prefix up to the first ". ", so "4. Text" gives "Text".
        val text = row.findViewById<TextView>(R.id.event_question_tv).text.toString().substringAfter(". ")
        // The first match across all temas wins; no match throws NoSuchElementException.
        return app().questionsMap.values.flatten().first { it.pregunta == text }
    }

    fun answer(row: View, right: Boolean): RoundTextView {
        val q = questionOf(row)
        // resp_correcte is 1-based, so a value of 3 picks res3.
        val correct = listOf(q.res1, q.res2, q.res3, q.res4)[q.resp_correcte - 1]
        // With right set to false, this takes the first button whose text is not the correct
        // answer.
        val button = answers.map { row.findViewById<RoundTextView>(it) }.first { (it.text == correct) == right }
        click(button)
        return button
    }

    fun click(view: View) {
        // performClick returns false when no click listener is set, so a dead button fails the
        // test.
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses a button of the dialog shown last. */
    fun answerDialog(button: Int = DialogInterface.BUTTON_POSITIVE) {
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(button))
    }

    /** The first view of a type in a view tree. */
    fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        // Searches depth-first with children in order, and returns the first match in that order.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Runs the main looper until the condition holds, giving background work time to answer. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Sleeping passes real time for background threads, and idleFor advances the looper's
            // clock for posted messages. The loop fails after 10 seconds of wall time.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }
}
