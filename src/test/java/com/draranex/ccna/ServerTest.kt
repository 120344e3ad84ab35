/*
 * Tests the app's calls to the server. A fresh StubServer is started before each test and stopped
 * after it; it serves the bank, an open exam with id 7 and three earlier results. The tests cover
 * the bank download and its cache, and the simulacro from its card to the mark. They also cover
 * the username dialog after a timeout, a taken name or a failed send, the countdown and a pending
 * send stopping with the screen, and a question report. Tests that stop the server themselves set
 * the field to null, so stopServer does not stop it again.
 */
package com.draranex.ccna

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.draranex.ccna.Phone.answerDialog
import com.draranex.ccna.Phone.click
import com.draranex.ccna.Phone.row
import com.draranex.ccna.Phone.waitFor
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.data.serviceimpl.ServiceConstants
import com.draranex.ccna.presentation.view.exam.ExamActivity
import com.draranex.ccna.presentation.view.test.TestActivity
import com.draranex.ccna.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class ServerTest {

    /**
     * Nullable so that a test which stops the server part-way can clear it.
     */
    private var server: StubServer? = null

    @Before
    fun startServer() {
        server = StubServer.start()
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Counts the topic rows in the main screen's list.
     */
    private fun temas(main: android.app.Activity) = main.findViewById<RecyclerView>(R.id.temes_recyclerview).adapter!!.itemCount

    @Test
    fun firstStartOfTheDayDownloadsAndCachesTheBank() {
        val main = Phone.startApp()
        // Four topics come from the server, against three in the bundled bank that StartTest sees.
        assertEquals(4, temas(main))
        assertTrue(File(main.filesDir, "preguntes_temes.json").readText().contains("Switching y VLAN"))
        // mustRefresh turns false once the bank has been downloaded and saved.
        assertFalse(PreferencesManager.mustRefresh(main))
    }

    @Test
    fun withoutTheServerTheCachedBankShows() {
        Phone.startApp()
        server!!.stop()
        server = null
        // With the server gone, a new start shows the four topics cached by the first.
        assertEquals(4, temas(Phone.startApp()))
        // With LAST_UPDATE also cleared from PREFERENCES_USER, the cached topics still show.
        Phone.app().getSharedPreferences("PREFERENCES_USER", 0).edit().remove("LAST_UPDATE").commit()
        assertEquals(4, temas(Phone.startApp()))
    }

    /**
     * Returns the controller so that a test can drive the exam screen's lifecycle itself.
     */
    private fun openSimulacro(): ActivityController<ExamActivity> {
        val main = Phone.startApp()
        val card = main.findViewById<View>(R.id.cardview_simulacre)
        // The card shows only after the availability answer arrives, so the test polls for it.
        waitFor { card.visibility == View.VISIBLE }
        click(main.findViewById(R.id.simulacre))
        answerDialog()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // The exam screen is built from the intent that the main screen started once the start
        // dialog was answered.
        return Robolectric.buildActivity(ExamActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /**
     * Writes into the EditText of the latest AlertDialog and answers it; the report test uses it
     * for the report text as well.
     */
    private fun sendUsername(name: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        Phone.find(dialog.window!!.decorView, EditText::class.java)!!.setText(name)
        answerDialog()
    }

    @Test
    fun simulacroRunsFromTheCardToTheMark() {
        val exam = openSimulacro().get()
        val list = exam.findViewById<RecyclerView>(R.id.test_recyclerview)
        assertEquals(8, list.adapter!!.itemCount)
        val q = Phone.questionOf(row(list, 0))
        Phone.answer(row(list, 0), true)
        // One answered question out of eight leaves 7 blank.
        assertEquals("7", exam.findViewById<TextView>(R.id.en_blanc_number).text)
        Thread.sleep(5)
        shadowOf(exam).clickMenuItem(R.id.finalitzar)
        sendUsername("dani_1")
        // The mark shows only after the result has been sent and answered, so the test polls.
        waitFor { exam.findViewById<View>(R.id.layout_nota).visibility == View.VISIBLE }
        assertEquals("Corrección", exam.title)
        // The topic of the answered question is found in questionsMap, and its position in
        // temesMap gives the number on that topic's line.
        val tema = Phone.app().questionsMap.entries.first { q in it.value }.key
        val position = Phone.app().temesMap.first { it.tema_id == tema }.position
        val marks = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.mark_final).text.toString()
        // The one answered question is expected to give its topic 5.0.
        assertTrue(marks, marks.contains("Tema $position -> 5.0\n"))
        val stored = server!!.results().last()
        // The app had no user id, so the server made u100, its first new id, and sent it back.
        assertEquals(listOf("7", "dani_1", "u100"), listOf(stored.exam_id, stored.username, stored.user_id))
        assertEquals("Nota final: " + stored.exam_mark, exam.findViewById<TextView>(R.id.nota_tv).text)
        // The app keeps the id and the name that the server accepted.
        assertEquals("u100", PreferencesManager.getUserId(exam))
        assertEquals("dani_1", PreferencesManager.getUsername(exam))
    }

    @Test
    fun afterTimeOutTheDialogCannotBeDismissedAndATakenOrUnsentUsernameOffersItAgain() {
        val exam = openSimulacro().get()
        val confirmation = ShadowDialog.getLatestDialog()
        // Moving the start back 4,200,000 ms, which is 70 minutes, runs the countdown out, and its
        // dialog replaces the confirmation.
        exam.timeStart -= 4200000
        waitFor { ShadowDialog.getLatestDialog() !== confirmation }
        val timeOut = ShadowDialog.getLatestDialog() as AlertDialog
        // The timeout dialog cannot be dismissed and has no cancel text, so the result has to be
        // sent.
        assertFalse(shadowOf(timeOut).isCancelable)
        assertEquals("", timeOut.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        // "ana" already belongs to another user in the server's results, so nothing is stored, and
        // the app shows a toast and a new dialog that cannot be dismissed either.
        sendUsername("ana")
        waitFor { ShadowToast.getTextOfLatestToast() == "Ese nombre de usuario ya está en uso." }
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(again !== timeOut && again.isShowing && !shadowOf(again).isCancelable)
        assertEquals(3, server!!.results().size)
        // With the server stopped the send fails, an error toast shows and a fresh dialog offers
        // the name again.
        server!!.stop()
        server = null
        sendUsername("eva")
        waitFor { ShadowToast.getTextOfLatestToast() == "Error enviando los resultados." }
        assertTrue(ShadowDialog.getLatestDialog() !== again && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theCountdownKeepsItsSeventyMinutesAndItAndAPendingSendStopWithTheScreen() {
        val controller = openSimulacro()
        val exam = controller.get()
        val timer = exam.findViewById<TextView>(R.id.timer_tv)
        waitFor { timer.text.isNotEmpty() }
        // 200 ms of real time pass after the first tick before the looper runs.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // 4,200,000 ms is 70 × 60 × 1000, and the total stays unchanged by the ticks.
        assertEquals(4200000L, exam.count)
        server!!.stop()
        server = null
        // A socket bound on the server's port that never accepts keeps the result request waiting
        // without an answer.
        val silent = ServerSocket(URI.create(ServiceConstants.BASE_URL).port)
        shadowOf(exam).clickMenuItem(R.id.finalitzar)
        sendUsername("dani_1")
        // The screen is destroyed while the send is still waiting.
        controller.pause().stop().destroy()
        silent.close()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // Once the socket is closed no error toast appears, so the pending send ended with the
        // screen.
        assertNotEquals("Error enviando los resultados.", ShadowToast.getTextOfLatestToast())
        val shown = timer.text.toString()
        // Moving the start back ten more minutes leaves the timer text as it was, so the countdown
        // stopped too.
        exam.timeStart -= 600000
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, timer.text.toString())
    }

    @Test
    fun aResultRowReportReachesTheServer() {
        val main = Phone.startApp()
        // Opens the first topic's test, starts it from its first row and answers the question in
        // the second row.
        click(row(main.findViewById(R.id.temes_recyclerview), 0))
        val test = Phone.open(shadowOf(main).nextStartedActivity, TestActivity::class.java)
        val list = test.findViewById<RecyclerView>(R.id.test_recyclerview)
        click(row(list, 0).findViewById(R.id.event_initial_start_btn))
        click(row(list, 1).findViewById(R.id.event_question_ans1))
        // The last row holds the report button, and its dialog is filled by sendUsername with the
        // report text.
        click(row(list, list.adapter!!.itemCount - 1).findViewById(R.id.event_question_report))
        sendUsername("La respuesta 2 también vale")
        waitFor { server!!.reports.isNotEmpty() }
        assertEquals("La respuesta 2 también vale", server!!.reports[0]["report_explicacio"])
        // The report carries the question's id, expected to start with 1.
        assertTrue(server!!.reports[0]["pregunta_id"]!!.startsWith("1"))
    }
}
