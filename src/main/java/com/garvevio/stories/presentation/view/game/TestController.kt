/*
 * Runs a shuffled multiple-choice test by pushing events into a TestAdapter: an intro text, then
 * each question with shuffled options and a banner ad, a result after each answer, and a closing
 * score summary. Three maps keyed by question plus running counters feed the remaining count, the
 * mark and the ending event. start shows the first question, and each next call advances an index
 * until it runs past the list, which ends the test.
 */
package com.garvevio.stories.presentation.view.game

import android.content.Context
import com.draranex.ccna.R
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.events.AdEvent
import com.draranex.ccna.domain.model.events.EndingEvent
import com.draranex.ccna.domain.model.events.InitialEvent
import com.draranex.ccna.domain.model.events.QuestionEvent
import com.draranex.ccna.domain.model.events.ResultEvent
import com.draranex.ccna.domain.model.events.StoryEvent
import com.draranex.ccna.presentation.view.test.TestActivity
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

class TestController(var context: Context, var questions: List<Question>, private val controllerAdapter: TestAdapter) {

    var answeredQuestions: MutableList<Question> = ArrayList()
    /**
     * Maps each question to the number of the text view the user picked, which getNumberOfAnswer
     * later returns.
     */
    var answersCorrect: HashMap<Question, Int> = HashMap()
    var answersIncorrect: HashMap<Question, Int> = HashMap()
    var answersBlank: HashMap<Question, Int> = HashMap()

    var hasStarted = false
    /**
     * Index of the next question to show, incremented only after its event is built.
     */
    private var currentQuestionIndex = 0

    var correctPoints = 0
    var incorrectPoints = 0
    var blankAnswer = 0

    init {
        // Shuffles the supplied list in place, so question order changes for each controller.
        Collections.shuffle(questions)
    }


    fun initGame(tema: Int) {
        // Picks the intro text from the test mode code; any code not listed gets the generic
        // reminder text.
        val texto = when (tema) {
            -6 -> context.getString(R.string.examen_aleatorio)
            -5 -> context.getString(R.string.examen_menos_acertadas)
            -3 -> context.getString(R.string.examen_dificil)
            -2 -> context.getString(R.string.examen_facil)
            -1 -> context.getString(R.string.preguntas_falladas)
            0 -> context.getString(R.string.examen_real)
            else -> context.getString(R.string.empieza_recuerda)
        }
        controllerAdapter.addEvent(InitialEvent(texto))
    }


    fun start() {
        // Guards against a second start adding the first question twice.
        if (!hasStarted) {
            hasStarted = true
            next()
        }
    }

    fun next() {
        try {
            // Once the index passes the last question this throws, and the catch turns that into
            // the ending event.
            val question = questions[currentQuestionIndex]
            val responses = ArrayList<String>()
            responses.add(question.res1)
            responses.add(question.res2)
            responses.add(question.res3)
            responses.add(question.res4)
            // Options are shuffled, so correctness is later checked by text, not position.
            Collections.shuffle(responses)
            val event = QuestionEvent(question, responses)
            currentQuestionIndex++
            controllerAdapter.addEvent(event)

            val mAdView = AdView(context)
            mAdView.adSize = AdSize.BANNER
            mAdView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            controllerAdapter.addEvent(AdEvent(mAdView))
            // The ad event was just appended, so the last index is its position in the adapter
            // list.
            val lastIndex = controllerAdapter.storyEvents.size - 1
            (context as TestActivity).loadBannerAd(lastIndex)
        } catch (e: Exception) {
            endGame()
        }

    }

    /**
     * Relies on Question equality, since the list is searched by contains.
     */
    fun isAlreadyAnswered(question: Question): Boolean {
        return answeredQuestions.contains(question)
    }

    /*
        Si el usuario responde una pregunta en blanco entonces...
         */
    fun setBlankAnswer(question: Question) {
        answeredQuestions.add(question)
        answersBlank[question] = 0
        blankAnswer++
        controllerAdapter.addEvent(ResultEvent(question, questions.size - (correctPoints + incorrectPoints + blankAnswer)))
        updateMark()
    }

    /*
	math = (correcte - (incorrectes/4))/temaltotal *10
	 */
    fun updateMark() {
        // With 6 correct, 4 incorrect and 2 blank: (6 - 4/4.0) / 12 * 10 = 4.1667, shown as
        // "4.167"; each wrong answer costs a quarter point and negative marks become zero.
        val math = (correctPoints.toDouble() - incorrectPoints / 4.0) / (correctPoints + incorrectPoints + blankAnswer) * 10
        val value = if (math < 0) 0.0 else math
        controllerAdapter.updateMark(DecimalFormat("0.000").format(value))
    }


    /*
	Si el usuario responde una pregunta entonces...
	 */
    fun setAnswer(numberOfTextView: Int, answer: String, question: Question) {
        // Only the first answer to a question counts; later taps change no score.
        if (!isAlreadyAnswered(question)) {
            PreferencesManager.addDailyAnswered(context)
            answeredQuestions.add(question)
            val concretAnswerText = when (question.resp_correcte) {
                1 -> question.res1
                2 -> question.res2
                3 -> question.res3
                4 -> question.res4
                else -> ""
            }
            // A correct answer is recorded and removed from the stored failed questions, while a
            // wrong one is added there.
            if (answer == concretAnswerText) {
                correctPoints++
                answersCorrect[question] = numberOfTextView
                PreferencesManager.addTimeAnswered(context, question)
                PreferencesManager.removePreguntaFailed(context, question.pregunta)
            } else {
                incorrectPoints++
                answersIncorrect[question] = numberOfTextView
                PreferencesManager.addPreguntaFailed(context, question)
            }

            // The second value is the questions left: with 20 questions and 3 answered, 17.
            controllerAdapter.addEvent(ResultEvent(question, questions.size - (correctPoints + incorrectPoints + blankAnswer)))
            updateMark()
            // Every twelfth answer, blanks included, shows an interstitial ad through the
            // activity.
            if ((correctPoints + incorrectPoints + blankAnswer) % 12 == 0) {
                (context as TestActivity).showAd()
            }

        }


    }

    fun getNumberOfAnswer(question: Question): Int {
        try {
            if (answersCorrect.containsKey(question)) {
                return answersCorrect[question]!!
            } else if (answersIncorrect.containsKey(question)) {
                return answersIncorrect[question]!!
            }
            // An unanswered question makes this lookup fail, and the catch returns 0, the same
            // value stored for a blank answer.
            return answersBlank[question]!!
        } catch (e: NullPointerException) {
            return 0
        }

    }

    fun isAnsweredCorrectly(question: Question): Boolean {
        return answersCorrect.containsKey(question)
    }

    fun endGame() {
        // Reports the final counts of correct, incorrect and blank answers.
        controllerAdapter.addEvent(EndingEvent(correctPoints, incorrectPoints, blankAnswer))
    }

}
