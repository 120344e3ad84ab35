/*
 * Checks the app's question rules under Robolectric without a server. It covers how
 * retrieveQuestions and reorder order questions by times answered and by level, and which
 * questions getQuestionsByTema serves for each mode. It also covers how simulacro ids map into the
 * bank, how ExamController scores an exam, and how PreferencesManager keeps failed questions and
 * counters. All tests share the application from Phone.app(), so counts added through
 * PreferencesManager build up within a test. Tests that read the bank call Phone.startApp() first
 * so it is loaded.
 */
package com.draranex.ccna

import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.SimulacreData
import com.draranex.ccna.presentation.view.exam.ExamAdapter
import com.draranex.ccna.presentation.view.exam.ExamController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionRulesTest {

    private val app = Phone.app()

    /**
     * Builds a question whose text fills both the first and the sixth slot, with answers "a" to
     * "d" and the level turned to a string in the last slot. The exam test takes "a" as the right
     * answer, and the stored counters are read back under this text.
     */
    private fun q(text: String, level: Int) = Question(text, "a", "b", "c", "d", text, "", 1, "", "", level.toString())

    /**
     * Records the question as answered the given number of times in the preferences; the counts
     * stay for later calls in the same test.
     */
    private fun answered(question: Question, times: Int) = repeat(times) { PreferencesManager.addTimeAnswered(app, question) }

    @Test
    fun retrieveQuestionsPutsTheLeastAnsweredAndTheAskedLevelFirst() {
        val a = q("A", 1); val b = q("B", 2); val c = q("C", 1); val d = q("D", 2)
        // Leaves the counts at A 2, B 1, C 0 and D 0, with A and C at level 1 and B and D at level
        // 2.
        answered(a, 2); answered(b, 1)
        val all = listOf(a, b, c, d)
        val byCount = app.retrieveQuestions(all, 4, 0)
        // C and D tie at zero answers, so only their set is checked; the rest follow in rising
        // count, B then A.
        assertEquals(setOf(c, d), byCount.take(2).toSet())
        assertEquals(listOf(b, a), byCount.drop(2))
        // Level 2 puts the level-2 questions first, D (0 answers) before B (1), then the others by
        // count, C (0) before A (2).
        assertEquals(listOf(d, b, c, a), app.retrieveQuestions(all, 4, 2))
        // Asking for two at level 1 gives both level-1 questions, again lowest count first.
        assertEquals(listOf(c, a), app.retrieveQuestions(all, 2, 1))
        // Asking for more than the list holds gives just the four.
        assertEquals(4, app.retrieveQuestions(all, 9, 1).size)
        // reorder alone gives the same count order as level 0, ending with B then A.
        assertEquals(listOf(b, a), app.reorder(all).drop(2))
    }

    @Test
    fun getQuestionsByTemaServesEachMode() {
        Phone.startApp()
        // With no failed questions stored, mode -1 gives null rather than an empty list.
        assertNull(app.getQuestionsByTema(-1))
        // A positive number selects that topic's questions, here ids 301 to 304.
        assertEquals(setOf("301", "302", "303", "304"), app.getQuestionsByTema(3)!!.map { it.pregunta_id }.toSet())
        // Modes -6, -5, 0 and -2 each serve 13 questions from the loaded bank.
        assertEquals(13, app.getQuestionsByTema(-6)!!.size)
        assertEquals(13, app.getQuestionsByTema(-5)!!.size)
        assertEquals(13, app.getQuestionsByTema(0)!!.size)
        val easy = app.getQuestionsByTema(-2)!!
        assertEquals(13, easy.size)
        // Failing one question makes mode -1 serve exactly that question.
        PreferencesManager.addPreguntaFailed(app, easy[0])
        assertEquals(listOf(easy[0].pregunta_id), app.getQuestionsByTema(-1)!!.map { it.pregunta_id })
    }

    @Test
    fun simulacroQuestionsFollowTheExamIdsInTheBank() {
        Phone.startApp()
        // Ids keep the exam's order, 999 is not in the bank and is dropped, and the repeated 101
        // is served twice.
        app.setSimulacreData(SimulacreData(listOf("303", "101", "999", "101"), "7", "1"))
        assertEquals(listOf("303", "101", "101"), app.getSimulacreQuestions().map { it.pregunta_id })
    }

    @Test
    fun examMarkTakesAQuarterPerWrongAnswerAndNeverGoesBelowZero() {
        val questions = (1..10).map { q("P$it", 1) }.toMutableList()
        val controller = ExamController(app, questions, ExamAdapter(app, questions, mutableListOf(), {}))
        controller.initGame()
        // The answers of each event can be in any order, so the right option is found by the
        // position of "a", counted from 1.
        controller.questionsEvents.forEachIndexed { i, event ->
            val right = event.listAnswers.indexOf("a") + 1
            when {
                // Questions 0 to 5 get the right option.
                i < 6 -> controller.setAnswer(right, "a", event.question, i)
                // Questions 6 and 7 get right % 4 + 1, the next option with wrap-around (4 becomes
                // 1), which never equals right; questions 8 and 9 stay blank.
                i < 8 -> controller.setAnswer(right % 4 + 1, "", event.question, i)
            }
        }
        controller.endGame()
        assertEquals(listOf(6, 2, 2), listOf(controller.correctPoints, controller.incorrectPoints, controller.blankAnswer))
        // Six right less 2 × 0.25 for the wrong ones gives 5.5 over ten questions, shown with
        // three decimals.
        assertEquals("5.500", controller.nota)
        val none = ExamController(app, questions, ExamAdapter(app, questions, mutableListOf(), {}))
        none.initGame()
        // A single wrong answer would give −0.25, and the mark stops at 0.000.
        none.setAnswer(none.questionsEvents[0].listAnswers.indexOf("b") + 1, "b", none.questionsEvents[0].question, 0)
        none.endGame()
        assertEquals("0.000", none.nota)
    }

    @Test
    fun failedListAndCountersPersist() {
        val a = q("Uno", 1)
        // Adding reports true when the question was not yet in the failed list.
        assertTrue(PreferencesManager.addPreguntaFailed(app, a))
        // The same text in other letter case and at another level counts as already there, so
        // false.
        assertFalse(PreferencesManager.addPreguntaFailed(app, q("UNO", 2)))
        assertTrue(PreferencesManager.addPreguntaFailed(app, q("Dos", 1)))
        // Removal matches "uno" to the stored "Uno" regardless of case.
        assertTrue(PreferencesManager.removePreguntaFailed(app, "uno"))
        assertEquals(listOf("Dos"), PreferencesManager.getFailedPreguntes(app).map { it.pregunta })
        assertFalse(PreferencesManager.removePreguntaFailed(app, "Dos"))
        assertTrue(PreferencesManager.getFailedPreguntes(app).isEmpty())

        answered(a, 3)
        PreferencesManager.addDailyAnswered(app)
        PreferencesManager.addDailyAnswered(app)
        // Three addTimeAnswered calls give 3 under the text "Uno", and the daily counter counts
        // its own two calls.
        assertEquals(3, PreferencesManager.getTimesAnswered(app)["Uno"])
        assertEquals(2, PreferencesManager.getDailyAnswered(app))
    }
}
