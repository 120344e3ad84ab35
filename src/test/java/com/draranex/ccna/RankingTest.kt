/*
 * Runs the ranking flow against a local StubServer. With user id u3 stored, the main screen's
 * ranking menu opens ExamsDoneActivity, whose list fills once the server answers. A click on its
 * single row then opens ExamResultsActivity, whose list is checked against the server's ranking.
 * The server is stopped in finally so its port is freed even when an assertion fails, since other
 * tests bind the same port.
 */
package com.draranex.ccna

import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draranex.ccna.Phone.click
import com.draranex.ccna.Phone.row
import com.draranex.ccna.Phone.waitFor
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.presentation.view.ranking.ExamResultsActivity
import com.draranex.ccna.presentation.view.ranking.ExamsDoneActivity
import com.draranex.ccna.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RankingTest {

    @Test
    fun rankingListsTheExamsDoneAndARowOpensItsRanking() {
        val server = StubServer.start()
        try {
            // The id is stored before startApp; the server lists only exams with a result from the
            // user_id it is sent, and the test expects one for u3.
            PreferencesManager.setUserId(Phone.app(), "u3")
            val main = Phone.startApp()
            shadowOf(main).clickMenuItem(R.id.action_ranking)
            val done = Phone.open(shadowOf(main).nextStartedActivity, ExamsDoneActivity::class.java)
            val exams = done.findViewById<RecyclerView>(R.id.ranking_recyclerview)
            // The adapter is set only after the server's answer arrives, so the test polls for it.
            waitFor { exams.adapter != null }
            assertEquals(1, exams.adapter!!.itemCount)
            val exam = row(exams, 0)
            assertEquals("Examen del 01-12-2026", exam.findViewById<TextView>(R.id.title_exam_done).text)
            // The count covers every result stored for that exam, by any user.
            assertEquals("3 usuarios", exam.findViewById<TextView>(R.id.exam_done_intents_tv).text)
            assertEquals("Hecho el 02-12-2026 09:05", exam.findViewById<TextView>(R.id.is_old_exam_tv).text)

            click(exam)
            val ranking = Phone.open(shadowOf(done).nextStartedActivity, ExamResultsActivity::class.java)
            assertEquals("Examen del 01-12-2026", ranking.title.toString())
            val list = ranking.findViewById<ListView>(R.id.ranking_list)
            waitFor { list.adapter != null }
            assertEquals(listOf("1. carla  9.250", "2. ana  7.500", "3. berta  5.000"),
                    (0 until list.adapter.count).map { list.adapter.getItem(it).toString().substringBefore("  (") })
        } finally {
            server.stop()
        }
    }
}
