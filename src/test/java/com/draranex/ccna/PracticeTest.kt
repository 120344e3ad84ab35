/*
 * Drives the practice screens end to end in Robolectric, from app launch to test results. The
 * tests cover a tema test through answers, skip and summary; result-row layout on a phone-sized
 * screen; a tema with no questions; the exam chooser; the failed-questions list; and the
 * per-question count of right answers. Every test starts from Phone.startApp, so each one begins
 * on a main screen with its temas loaded.
 */
package com.draranex.ccna

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.draranex.ccna.Phone.answer
import com.draranex.ccna.Phone.click
import com.draranex.ccna.Phone.questionOf
import com.draranex.ccna.Phone.row
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.presentation.view.main.MainActivity
import com.draranex.ccna.presentation.view.test.TestActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PracticeTest {

    /**
     * Reads the fill colour of an answer button. Fails if the background is not a GradientDrawable
     * with a colour set.
     */
    private fun color(view: View) = (view.background as GradientDrawable).color!!.defaultColor

    private fun color(id: Int) = ContextCompat.getColor(Phone.app(), id)

    /**
     * Clicks the row or button that starts a test, then opens the TestActivity it launched and
     * returns it with its question list.
     */
    private fun openTest(main: MainActivity, clicked: View): Pair<TestActivity, RecyclerView> {
        click(clicked)
        val test = Phone.open(shadowOf(main).nextStartedActivity, TestActivity::class.java)
        return test to test.findViewById(R.id.test_recyclerview)
    }

    /**
     * The last row, which after an answer is the result row holding the remaining count and the
     * next, end and report buttons.
     */
    private fun last(list: RecyclerView) = row(list, list.adapter!!.itemCount - 1)

    @Test
    fun temaRowRunsATestToItsSummary() {
        val main = Phone.startApp()
        val (test, list) = openTest(main, row(main.findViewById(R.id.temes_recyclerview), 1))
        click(row(list, 0).findViewById(R.id.event_initial_start_btn))
        // Row 2 holds an AdView. It must have a listener, and setting it up must not have finished
        // the activity.
        val banner = Phone.find(row(list, 2), AdView::class.java)!!
        assertTrue(banner.adListener != null && !test.isFinishing)

        val first = row(list, 1)
        val right = answer(first, true)
        assertEquals(color(R.color.greenCorrect), color(right))
        assertEquals("Test CCNA (10.000)", test.title)
        assertEquals("3 restantes", last(list).findViewById<TextView>(R.id.textview_remaining).text)

        click(last(list).findViewById(R.id.event_result_next))
        val wrong = answer(row(list, list.adapter!!.itemCount - 2), false)
        assertEquals(color(R.color.redIncorrect), color(wrong))
        // The list has grown since the wrong answer, so that question is now three rows from the
        // end. It must be the only failed question stored.
        val q = questionOf(row(list, list.adapter!!.itemCount - 3))
        assertEquals(q.pregunta, PreferencesManager.getFailedPreguntes(test).single().pregunta)
        // Two answers count toward today's total, and the first question, keyed by its text, has
        // been answered once.
        assertEquals(2, PreferencesManager.getDailyAnswered(test))
        assertEquals(1, PreferencesManager.getTimesAnswered(test)[questionOf(row(list, 1)).pregunta])

        click(last(list).findViewById(R.id.event_result_next))
        val skip = row(list, list.adapter!!.itemCount - 2).findViewById<View>(R.id.event_question_skip)
        assertEquals(View.VISIBLE, skip.visibility)
        click(skip)
        assertEquals("Test CCNA (2.500)", test.title)

        // Ending needs the confirmation dialog's positive button. The summary then counts one
        // right and one wrong answer, leaving the skipped question out of both.
        click(last(list).findViewById(R.id.event_question_end))
        Phone.answerDialog()
        val ending = last(list)
        assertEquals("1 correctas\n1 incorrectas\n", ending.findViewById<TextView>(R.id.failed_and_correct_tv).text)
        val marks = ending.findViewById<TextView>(R.id.mark_final).text.toString()
        assertTrue(marks, marks.contains("Tema 2 -> 3.75 <-- SUSPENDIDO") && marks.contains("Nota final: 2.5"))

        click(ending.findViewById(R.id.event_ending_play_btn))
        assertEquals(1, list.adapter!!.itemCount)
        click(row(list, 0).findViewById(R.id.event_initial_start_btn))
        click(row(list, 1).findViewById(R.id.event_question_skip))
        click(last(list).findViewById(R.id.event_question_end))
        Phone.answerDialog()
        // The summary's start button returns to MainActivity with NEW_TASK and CLEAR_TASK, which
        // clear the back stack.
        click(last(list).findViewById(R.id.event_ending_start_btn))
        val back = shadowOf(test).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, back.flags)
    }

    /**
     * Native graphics and a 360 by 640 dp xxhdpi screen make text measure as on a real phone, so
     * lineCount reflects real wrapping.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun resultRowLabelsFitOnOneLineOnAPhone() {
        val main = Phone.startApp()
        val (_, list) = openTest(main, row(main.findViewById(R.id.temes_recyclerview), 1))
        click(row(list, 0).findViewById(R.id.event_initial_start_btn))
        answer(row(list, 1), true)
        for (id in listOf(R.id.textview_remaining, R.id.event_question_report, R.id.event_question_end, R.id.event_result_next))
            assertEquals(1, last(list).findViewById<TextView>(id).lineCount)
    }

    @Test
    fun temaWithoutQuestionsReturnsAndIsDestroyedCleanly() {
        val main = Phone.startApp()
        // Tema id 99 yields no questions, so only create() is run: the activity gives up there,
        // and destroying it afterwards must not throw.
        val test = Robolectric.buildActivity(TestActivity::class.java, TestActivity.newIntent(main, 99)).create()
        assertEquals("No hay preguntas para este test.", ShadowToast.getTextOfLatestToast())
        assertTrue(test.get().isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(test.get()).nextStartedActivity.component!!.className)
        test.destroy()
    }

    @Test
    fun examChooserStartsTheChosenMode() {
        val main = Phone.startApp()
        click(main.findViewById(R.id.tipo_examen))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val options: ListView = dialog.listView
        shadowOf(options).performItemClick(2)
        Phone.answerDialog()
        val test = Phone.open(shadowOf(main).nextStartedActivity, TestActivity::class.java)
        assertEquals("EXAMEN DÍFICIL", test.title)
        // The chosen mode names the screen, and a toast reports how many questions it found.
        assertEquals("Hay 5 preguntas difíciles", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedQuestionsAreCountedRetriedAndCleared() {
        var main = Phone.startApp()
        val count = main.findViewById<TextView>(R.id.textview_fallades)
        // With no failed questions the counter is green, and tapping it opens nothing.
        assertEquals("0 PREGUNTAS FALLADAS", count.text)
        assertEquals(color(R.color.greenCorrect), count.currentTextColor)
        click(main.findViewById(R.id.fallades))
        assertEquals(null, shadowOf(main).nextStartedActivity)

        val (test, list) = openTest(main, row(main.findViewById(R.id.temes_recyclerview), 0))
        click(row(list, 0).findViewById(R.id.event_initial_start_btn))
        answer(row(list, 1), false)
        assertEquals("Test CCNA (0.000)", test.title)
        test.finish()
        // Relaunched so a new main screen shows the updated count; stored preferences persist
        // across activities within one test.
        main = Phone.startApp()
        assertEquals("PREGUNTAS FALLADAS (1)", main.findViewById<TextView>(R.id.textview_fallades).text)
        assertEquals(color(R.color.redIncorrect), main.findViewById<TextView>(R.id.textview_fallades).currentTextColor)

        val (retry, retryList) = openTest(main, main.findViewById(R.id.fallades))
        assertEquals("PREG. FALLADAS", retry.title)
        click(row(retryList, 0).findViewById(R.id.event_initial_start_btn))
        // Answering a failed question right removes it from the stored failed list.
        answer(row(retryList, 1), true)
        assertTrue(PreferencesManager.getFailedPreguntes(retry).isEmpty())
    }

    @Test
    fun questionTextTellsHowOftenItWasAnsweredRight() {
        val main = Phone.startApp()
        val (_, list) = openTest(main, row(main.findViewById(R.id.temes_recyclerview), 2))
        click(row(list, 0).findViewById(R.id.event_initial_start_btn))
        // Tapping the question text shows a toast with how often it was answered right; the count
        // rises from 0 to 1 after one right answer.
        click(row(list, 1).findViewById(R.id.event_question_tv))
        assertEquals("Has acertado esta pregunta 0 veces", ShadowToast.getTextOfLatestToast())
        answer(row(list, 1), true)
        click(row(list, 1).findViewById(R.id.event_question_tv))
        assertEquals("Has acertado esta pregunta 1 veces", ShadowToast.getTextOfLatestToast())
    }
}
