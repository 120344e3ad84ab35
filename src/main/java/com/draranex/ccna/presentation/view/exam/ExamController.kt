package com.draranex.ccna.presentation.view.exam

import android.content.Context

import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.events.EndingEvent
import com.draranex.ccna.domain.model.events.QuestionEvent
import com.draranex.ccna.domain.model.events.ResultEvent

import java.text.DecimalFormat
import java.util.Collections

/**
 * Clase que se encarga de controlar el examen al completo:
 *
 *      - reordena las preguntas
 *      - conserva el estado (actual pregunta, puntuacion etc)
 *      - almacena las respuestas del usuario
 *      - corrige el examen al finalizarlo
 *      - notifica al adaptador los cambios para actualizar la vista
 *
 */
class ExamController(var context: Context,
                     var questions: MutableList<Question>,
                     adapter: ExamAdapter) {

    var correctPoints = 0
    var incorrectPoints = 0
    var blankAnswer = 0
    var examCorregit = false

    private var currentQuestionIndex = 0
    var hasStarted = false

    var answers = hashMapOf<Question, Int>()

    private var controllerAdapter : ExamAdapter

    var questionsEvents = mutableListOf<QuestionEvent>()

    init {
        // Shuffles the caller's list in place, so the caller sees the new question order too.
        Collections.shuffle(questions)
        controllerAdapter = adapter
    }

    /**
     * Inicializa el juego mezclando las respuestas de cada pregunta y generando
     * los eventos correspondientes a las preguntas y se las pasa
     * al adaptador para mostrar los cambios en el RecyclerView
     */
    fun initGame() {

        for (q in questions) {
            val listResponses = mutableListOf<String>().apply {
                add(q.res1)
                add(q.res2)
                add(q.res3)
                add(q.res4)
            }

            // Answers are shuffled per question. The stored answer number indexes this shuffled
            // list, not res1..res4.
            Collections.shuffle(listResponses)

            val questionEvent = QuestionEvent(q, listResponses)

            questionsEvents.add(questionEvent)
            controllerAdapter.addEvent(questionEvent)
        }
    }


    /**
     * Marca el juego iniciado
     */
    fun start() {
        // Idempotent: it only sets the flag.
        if (!hasStarted) {
            hasStarted = true
        }
    }

    /**
     * Método encargado de almacenar en un hash las respuestas de las preguntas
     *
     * Se almacena
     *
     * KEY:    la pregunta
     * VALUE:  el numero de la respuesta elegida por el usuario
     *
     * @param numberOfTextView
     * @param answer
     * @param question
     * @param questionNumber
     */
    fun setAnswer(numberOfTextView: Int, answer: String, question: Question, questionNumber: Int) {
        // numberOfTextView is the 1-based position in listAnswers, and 0 means blank. A later call
        // for the same question overwrites the earlier answer.
        answers[question] = numberOfTextView
        if (context is ExamActivity) {
            var answeredCount = 0
            // Counts questions with a chosen answer. onAnswer receives the remainder, e.g. 30
            // questions with 12 answered gives 18.
            answers.keys.forEach { key ->
                if (answers[key]!! > 0) {
                    answeredCount++
                }
            }
            (context as ExamActivity).onAnswer(questions.size - answeredCount)
        }

        controllerAdapter.notifyDataSetChanged()
    }

    /**
     * Devuelve la respuesta dada por le usuario a una pregunta determinada
     *
     * Si la pregunta no existe o no se ha respondido se devuelve 0
     *
     * @param question
     * @return
     */
    fun getNumberOfAnswer(question: Question): Int {
        try {
            // A question with no entry throws on !! and is reported as 0, the same as blank.
            return answers[question]!!
        } catch (e: NullPointerException) {
            return 0
        }

    }


    /**
     * Comprueba si el examen ha finalizado
     *
     * @return
     */
    fun isFinished(): Boolean {
        return examCorregit
    }

    /**
     * Corrige el examen una vez dado a finalizar
     * y muestra un evento con la nota y eventos con
     * todas las preguntas y su correción
     */
    fun endGame() {

        // Correction runs only once. A second call would otherwise add to the counters again.
        if (examCorregit) return

        examCorregit = true

        // Drops the question cards so only results are shown.
        controllerAdapter.clear()

        for (questionEvent in questionsEvents) {

            // resp_correcte 1..4 selects the correct res field. Any other value gives an empty
            // string.
            var rightResponse = when(questionEvent.question.resp_correcte){
                1 -> questionEvent.question.res1
                2 -> questionEvent.question.res2
                3 -> questionEvent.question.res3
                4 -> questionEvent.question.res4
                else -> ""
            }

            if (getNumberOfAnswer(questionEvent.question) == 0) {
                blankAnswer++
            } else {
                // Compares by text because the displayed order was shuffled.
                val userResponse = questionEvent.listAnswers[getNumberOfAnswer(questionEvent.question) - 1]

                if (userResponse == rightResponse) {
                    correctPoints++
                } else {
                    incorrectPoints++
                }
            }
        }

        // The summary goes first, then each question followed by its result.
        controllerAdapter.addEvent(EndingEvent(correctPoints, incorrectPoints, blankAnswer))

        for (questionEvent in questionsEvents) {
            controllerAdapter.addEvent(questionEvent)
            controllerAdapter.addEvent(ResultEvent(questionEvent.question, 0))
        }
    }


    /**
     * Redondea el numero un minimo de 0
     *
     * @return
     */
    val nota: String
        get() {
            // Each wrong answer costs a quarter point, floored at 0. E.g. 20 right, 8 wrong, 2
            // blank: (20 - 2) / 30 * 10 = 6.000. With no questions the division gives NaN.
            var correctes = Math.max(0.0,correctPoints.toDouble() - incorrectPoints.toDouble() / 4)

            var totalPreguntes = correctPoints + incorrectPoints + blankAnswer

            var notaDouble = correctes/totalPreguntes
            notaDouble *= 10

            val result = Math.max(0.0, notaDouble)

            // Three decimals. The decimal separator follows the default locale.
            var formatter = DecimalFormat("0.000")

            return formatter.format(result)
        }


    /**
     * Metodo que siempre devuelve false
     *
     * @param question
     * @return
     */
    fun isAnsweredCorrectly(question: Question): Boolean {

        return false
    }

}
