/*
 * Renders an exam as a scrolling list of story events, choosing one of four layouts by event type
 * and filling each row from the event and from a shared ExamController. Question rows send the
 * tapped slot (1 to 4, or 0 for skip) and the button text to the controller's setAnswer, then
 * recolor from the controller's stored answer and, once examCorregit is set, show the right
 * answer. Result rows show the explanation text and image. The ending row walks the whole event
 * list, together with the application's question and theme maps, to print a mark per theme.
 * gameController must be assigned before rows are created, because each ViewHolder keeps the value
 * it had at creation.
 */
package com.draranex.ccna.presentation.view.exam

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.apg.mobile.roundtextview.RoundTextView
import com.draranex.ccna.R
import com.draranex.ccna.TeoricApplication
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.Tema
import com.draranex.ccna.domain.model.events.EndingEvent
import com.draranex.ccna.domain.model.events.InitialEvent
import com.draranex.ccna.domain.model.events.QuestionEvent
import com.draranex.ccna.domain.model.events.ResultEvent
import com.draranex.ccna.domain.model.events.StoryEvent
import com.draranex.ccna.presentation.util.UiUtil
import com.squareup.picasso.Picasso

import java.util.TreeMap

// Adapter for the exam events list
class ExamAdapter(val actContext: Context,
                  val questions: List<Question>,
                  var storyEvents: MutableList<StoryEvent>,
                  val listener: (StoryEvent) -> Unit) : RecyclerView.Adapter<ExamAdapter.ViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so reassigning it later does not reach holders that already
     * exist. Bind code unwraps it with !!, so it must be non-null before any initial or question
     * row is bound.
     */
    var gameController: ExamController? = null


    /**
     * getItemViewType returns these codes and onCreateViewHolder matches on them, so the two
     * methods must agree on every value.
     */
    companion object {
        var INITIAL_EVENT = 0
        var QUESTION_EVENT = 1
        var RESULT_EVENT = 2
        var ENDING_EVENT = 3
    }

    /**
     * One holder class serves all four layouts. bind looks up view ids by the event's type, which
     * works because getItemViewType gives each type its own layout and therefore its own pool of
     * holders.
     */
    class ViewHolder(itemView: View,
                     val actContext: Context,
                     val gameController: ExamController?) : RecyclerView.ViewHolder(itemView) {

        // Get question number from event (0 if not found)
        fun getQuestionNumber (eventsList: List<StoryEvent>, storyEvent: StoryEvent): Int {
            // Counts QuestionEvents in list order and stops at the matching one, giving its
            // 1-based place among questions only. For example, [Initial, Qa, Result, Qb] gives 2
            // for Qb.
            var questionNumber = 0

            // map is used only to iterate; the return inside the lambda leaves getQuestionNumber
            // itself, because map is inline.
            eventsList.map {
                if (it is QuestionEvent) {
                    questionNumber++
                    if (it == storyEvent) {
                        return questionNumber
                    }
                }
            }

            // Reached when storyEvent is not a QuestionEvent or is not in the list.
            return 0
        }


        // Adds listener to buttons and sets UI
        fun bind(eventsList: List<StoryEvent>,
                 position: Int,
                 storyEvent: StoryEvent,
                 listener: (StoryEvent) -> Unit) = with(itemView) {

            // Switch initial event
            if (storyEvent is InitialEvent) {
                val introTv: TextView = itemView.findViewById(R.id.event_initial_intro_tv)
                val startBtn: RoundTextView = itemView.findViewById(R.id.event_initial_start_btn)
                introTv.text = storyEvent.introText

                startBtn.setOnClickListener {
                    gameController?.start()
                }
                // Disables start once the controller reports hasStarted, and every rebind re-reads
                // that flag. After the !! the val property is smart-cast to non-null, which is why
                // the next line needs no safe call.
                startBtn.isEnabled = !gameController?.hasStarted!!
                if (gameController.hasStarted)
                    startBtn.setBgColor(ContextCompat.getColor(actContext, R.color.colorAccentt))


                // Switch question event
            } else if (storyEvent is QuestionEvent) {
                // Initial configuration
                val questionTv: TextView = itemView.findViewById(R.id.event_question_tv)
                // Recomputed from the full list on every bind, so each bind costs time in
                // proportion to the list length.
                val questionNumber = getQuestionNumber(eventsList, storyEvent)
                questionTv.text = "$questionNumber. ${storyEvent.question.pregunta}"

                // The order of listAnswers fixes slots 1 to 4. The controller receives the slot
                // number, and the text shown on each button is later compared with the right
                // answer's text.
                val ans1Tv: RoundTextView = itemView.findViewById(R.id.event_question_ans1)
                val ans2Tv: RoundTextView = itemView.findViewById(R.id.event_question_ans2)
                val ans3Tv: RoundTextView = itemView.findViewById(R.id.event_question_ans3)
                val ans4Tv: RoundTextView = itemView.findViewById(R.id.event_question_ans4)
                val skipBtn: RoundTextView = itemView.findViewById(R.id.event_question_skip)  // Skip
                val questionImg: ImageView = itemView.findViewById(R.id.event_question_pregunta_img)

                // Reset on each bind because a corrected, answered question hides this button
                // further down, and a recycled holder would otherwise keep that state.
                UiUtil().setVisibleOrGone(skipBtn, true)  // Show skip option

                // Assumes there are always 4 answers
                ans1Tv.text = storyEvent.listAnswers[0]
                ans2Tv.text = storyEvent.listAnswers[1]
                ans3Tv.text = storyEvent.listAnswers[2]
                ans4Tv.text = storyEvent.listAnswers[3]

                val pregunta_img_uri = storyEvent.question.foto_pregunta
                if (!pregunta_img_uri.isNullOrEmpty()) {  // Show pregunta img (if any)
                    UiUtil().setVisibleOrGone(questionImg, true)
                    // Both Picasso callbacks do nothing, so the result of the load is not acted
                    // on.
                    Picasso.with(actContext).load(storyEvent.question.foto_pregunta).into(questionImg, object: com.squareup.picasso.Callback {
                        override fun onSuccess() {
                        }

                        override fun onError() {

                        }
                    })

                } else {
                    // Hiding is needed because a recycled holder may still show an earlier
                    // question's image.
                    UiUtil().setVisibleOrGone(questionImg, false)
                }

                // Adds listeners to the buttons
                if (!gameController?.isFinished()!!) {
                    // Skip still calls setAnswer with slot 0 even after the toast, passing the
                    // first button's text as the answer text.
                    skipBtn.setOnClickListener {
                        // Skip Alert
                        if ((gameController?.getNumberOfAnswer(storyEvent.question) == 0))
                            Toast.makeText(actContext, "Ya está en blanco, sigue!", Toast.LENGTH_LONG).show()
                        // Save the answer to the question
                        gameController.setAnswer(0, ans1Tv.text.toString(), storyEvent.question, position)
                    }

                    // The slot number passed is fixed per button, and position is the adapter
                    // position captured at bind time.
                    ans1Tv.setOnClickListener {
                        gameController.setAnswer(1, ans1Tv.text.toString(), storyEvent.question, position)
                    }
                    ans2Tv.setOnClickListener {
                        gameController.setAnswer(2, ans2Tv.text.toString(), storyEvent.question, position)
                    }
                    ans3Tv.setOnClickListener {
                        gameController.setAnswer(3, ans3Tv.text.toString(), storyEvent.question, position)
                    }
                    ans4Tv.setOnClickListener {
                        gameController.setAnswer(4, ans4Tv.text.toString(), storyEvent.question, position)
                    }

                } else {
                    // Listeners are cleared explicitly because a recycled holder would otherwise
                    // keep the clickable listeners from an earlier, unfinished bind.
                    skipBtn.setOnClickListener(null)
                    ans1Tv.setOnClickListener(null)
                    ans2Tv.setOnClickListener(null)
                    ans3Tv.setOnClickListener(null)
                    ans4Tv.setOnClickListener(null)
                }


                // Colors the buttons depending on the situation
                val numberOfClick = gameController.getNumberOfAnswer(storyEvent.question)
                val isCorrect = gameController.isAnsweredCorrectly(storyEvent.question)
                // Before correction the chosen button gets the answered color. Once examCorregit
                // is true it gets redIncorrect, and the block further down paints the right answer
                // green when isAnsweredCorrectly returned false.
                val correctColor = if (gameController.examCorregit) R.color.redIncorrect else R.color.answered
                // numberOfClick is the stored slot. 0 resets all four buttons, and any value
                // outside 0 to 4 leaves the colors from the previous bind untouched.
                when (numberOfClick) {
                    1 -> {
                        ans1Tv.setBgColor(ContextCompat.getColor(actContext, correctColor))
                        ans2Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans3Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans4Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    }
                    2 -> {
                        ans1Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans2Tv.setBgColor(ContextCompat.getColor(actContext, correctColor))
                        ans3Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans4Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    }
                    3 -> {
                        ans1Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans2Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans3Tv.setBgColor(ContextCompat.getColor(actContext, correctColor))
                        ans4Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    }

                    4 -> {
                        ans1Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans2Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans3Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans4Tv.setBgColor(ContextCompat.getColor(actContext, correctColor))
                    }
                    0 -> {
                        ans1Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans2Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans3Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        ans4Tv.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    }
                }

                // After correction, a blank question turns the skip button into a red notice,
                // while an answered one hides it. Before correction neither branch runs, so the
                // visibility set above stands.
                if (gameController.examCorregit && numberOfClick == 0) {
                    UiUtil().setVisibleOrGone(skipBtn, true)
                    skipBtn.setBgColor(ContextCompat.getColor(actContext, R.color.redIncorrect))
                    skipBtn.text = "La has dejado en blanco"
                }

                else if (gameController.examCorregit && numberOfClick > 0)
                    UiUtil().setVisibleOrGone(skipBtn, false)

                // show correct answer
                if (!isCorrect && gameController.examCorregit) {
                    // Picks the right answer's text from resp_correcte, and a value outside 1 to 4
                    // leaves it empty. Matching buttons by text finds the right one wherever it
                    // sits in listAnswers, and if two buttons share that text, both turn green.
                    var ansActual = ""

                    when (storyEvent.question.resp_correcte) {
                        1 -> ansActual = storyEvent.question.res1
                        2 -> ansActual = storyEvent.question.res2
                        3 ->  ansActual = storyEvent.question.res3
                        4 -> ansActual = storyEvent.question.res4
                    }


                    if (ans1Tv.text.toString() == ansActual) {
                        ans1Tv.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                    }

                    if (ans2Tv.text.toString() == ansActual) {
                        ans2Tv.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                    }

                    if (ans3Tv.text.toString() == ansActual) {
                        ans3Tv.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                    }

                    if (ans4Tv.text.toString() == ansActual) {
                        ans4Tv.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                    }

                }

                // Switch result event
            }

            else if (storyEvent is ResultEvent) {
                // A result row shows the explanation for storyEvent.question. The !! below
                // requires a result event to carry a question.
                val resultTv: TextView = itemView.findViewById(R.id.event_result_tv)
                val resultImg: ImageView = itemView.findViewById(R.id.event_result_img)
                val explicacioImg: ImageView = itemView.findViewById(R.id.event_result_explicacio_img)
                val endBtn: RoundTextView = itemView.findViewById(R.id.event_question_end)
                val remainingTv: RoundTextView = itemView.findViewById(R.id.textview_remaining)
                    val reportBtn: RoundTextView = itemView.findViewById(R.id.event_question_report)
                val continueBtn: TextView = itemView.findViewById(R.id.event_result_next)

                // This text is set, but remainingTv is made invisible below, as are the report,
                // continue and end buttons.
                remainingTv.text = "${storyEvent.remaining} restantes"

                // Check if explicacio field is empty
                val explicacioEmpty = storyEvent.question!!.explicacio.isNullOrEmpty()
                // With no explanation text, the result image is hidden together with the text. The
                // explanation image is decided separately below.
                if (explicacioEmpty) {
                    UiUtil().setVisibleOrGone(resultTv, false)
                    UiUtil().setVisibleOrGone(resultImg, false)

                } else {
                    UiUtil().setVisibleOrGone(resultTv, true)
                    UiUtil().setVisibleOrGone(resultImg, true)
                    resultTv.text = storyEvent.question.explicacio
                }

                // Check if there is a explicacioImg
                val explicacio_img_uri = storyEvent.question.foto_explicacio
                if (!explicacio_img_uri.isNullOrEmpty()) {

                    UiUtil().setVisibleOrGone(explicacioImg, true)
                    Picasso.with(actContext).load(storyEvent.question.foto_explicacio).into(explicacioImg, object: com.squareup.picasso.Callback {
                        override fun onSuccess() {
                        }

                        override fun onError() {

                        }
                    })

                } else {
                    UiUtil().setVisibleOrGone(explicacioImg, false)
                }

                // Gone removes continue and end from the layout, while invisible keeps the space
                // of remaining and report.
                UiUtil().setVisibleOrGone(continueBtn, false)
                UiUtil().setVisibleOrGone(endBtn, false)
                UiUtil().setVisibleOrInvisible(remainingTv, false)
                UiUtil().setVisibleOrInvisible(reportBtn, false)

            } else if (storyEvent is EndingEvent) {
                val failedTv: TextView = itemView.findViewById(R.id.failed_and_correct_tv)
                val markTv: TextView = itemView.findViewById(R.id.mark_final)

                // When neither correct nor incorrect answers exist, only markTv is set and
                // failedTv keeps its layout text, whatever blankAnswers holds.
                if (storyEvent.corrects == 0 && storyEvent.incorrects == 0) {
                    markTv.text = "No has respondido ninguna pregunta."
                } else {
                    failedTv.text = "${storyEvent.corrects} correctas\n" +
                            "${storyEvent.incorrects} incorrectas\n" +
                            "${storyEvent.blankAnswers} en blanco"


                    // Per-theme tallies keyed by the numeric theme key. Unmatched questions count
                    // under key 0.
                    var valueOfCorrectsTheme = HashMap<Int, Int>()
                    var valueOfWrongsTheme = HashMap<Int, Int>()
                    var valueOfBlanksTheme = HashMap<Int, Int>()


                    // Both casts need the application context to be a TeoricApplication, or they
                    // throw ClassCastException.
                    val questionsMap: TreeMap<String, List<Question>> = (actContext.applicationContext as TeoricApplication).questionsMap
                    val temesMap: List<Tema> = (actContext.applicationContext as TeoricApplication).temesMap

                    // Calculate score for each theme
                    eventsList.map { event ->
                        if (event is QuestionEvent) {
                            var themeKey = 0
                            // themeKey becomes the key of the theme whose list holds a question
                            // with the same text. Keys must parse as Int. If several themes match,
                            // the last key in TreeMap string order wins ("10" sorts before "2").
                            // With no match, it stays 0 and the count goes to theme 0.
                            questionsMap.keys.map { key ->
                                questionsMap[key]!!.map {

                                    if (it.pregunta == event.question.pregunta) {
                                        themeKey = key.toInt()

                                    }
                                }
                            }


                            // A stored slot above 0 counts as right or wrong, and slot 0 counts as
                            // blank. For example, slot 3 reads listAnswers[2], and with
                            // resp_correcte 2 that text is compared with res2.
                            if ((gameController?.getNumberOfAnswer(event.question))!! > 0) {
                                // Right when the chosen answer's text is the right one, as endGame counts it.
                                val q = event.question
                                if (event.listAnswers[gameController.getNumberOfAnswer(q) - 1] == when (q.resp_correcte) { 1 -> q.res1; 2 -> q.res2; 3 -> q.res3; 4 -> q.res4; else -> "" }) {
                                    if (valueOfCorrectsTheme.containsKey(themeKey)) {
                                        valueOfCorrectsTheme[themeKey] = valueOfCorrectsTheme[themeKey]!! + 1
                                    } else {
                                        valueOfCorrectsTheme[themeKey] = 1
                                    }
                                } else {
                                    if (valueOfWrongsTheme.containsKey(themeKey)) {
                                        valueOfWrongsTheme[themeKey] = valueOfWrongsTheme[themeKey]!! + 1
                                    } else {
                                        valueOfWrongsTheme[themeKey] = 1
                                    }
                                }
                            } else {
                                if (valueOfBlanksTheme.containsKey(themeKey)) {
                                    valueOfBlanksTheme[themeKey] = valueOfBlanksTheme[themeKey]!! + 1
                                } else {
                                    valueOfBlanksTheme[themeKey] = 1
                                }
                            }
                        }

                        // Built inside the loop over events, so the summary is rebuilt after every
                        // event. The text left in markTv comes from the last pass, when every
                        // question event has been counted.
                        val marksPerTheme = StringBuilder()
                        temesMap.map {
                            // The theme id must parse as Int to match the keys counted above.
                            // Counts under a key with no Tema, such as 0 for unmatched questions,
                            // are never printed.
                            val key = it.tema_id.toInt()

                            // Declaring needed values:
                            val correctsDouble: Double = if (valueOfCorrectsTheme.containsKey(key)) valueOfCorrectsTheme[key]!!.toDouble() else 0.0
                            val wrongsDouble: Double = if (valueOfWrongsTheme.containsKey(key)) valueOfWrongsTheme[key]!!.toDouble() else 0.0
                            val blanksDouble: Double = if (valueOfBlanksTheme.containsKey(key)) valueOfBlanksTheme[key]!!.toDouble() else 0.0
                            // The inner loop only confirms that the id exists in temesMap, and it
                            // assigns the current theme's own position as the label.
                            var posTema = ""
                            (actContext.applicationContext as TeoricApplication).temesMap.map { tema ->
                                if (tema.tema_id == it.tema_id) {
                                    posTema = it.position

                                }
                            }

                            var mark = ""
                            val totalAnswersDouble = correctsDouble + wrongsDouble + blanksDouble
                            // Each wrong answer subtracts a quarter of a correct one, scaled to
                            // 10. Example: 6 correct, 4 wrong, 0 blank gives (6 - 1) / 10 * 10 =
                            // 5.0. A theme with no questions gets 0.0 and is flagged as failed.
                            mark = (if (totalAnswersDouble > 0) ((correctsDouble - wrongsDouble/4)/totalAnswersDouble)*10 else 0.0).toString()

                            // For example, 1 correct, 8 wrong and 1 blank gives (1 - 2) / 10 * 10
                            // = -1.0, which prints as "0.0" and is flagged. The mark is printed
                            // with Double.toString and is not rounded, so a value like
                            // 3.3333333333333335 can appear.
                            if (mark.toDouble() < 5) {
                                if (mark.toDouble() < 0)
                                    mark = "0.0"
                                marksPerTheme.append("Tema $posTema -> $mark  <-- SUSPENDIDO \n")
                            } else
                                marksPerTheme.append("Tema $posTema -> $mark\n")

                            // Assigned on every theme pass, so the final text holds one line for
                            // each Tema in temesMap order.
                            markTv.text = marksPerTheme
                        }
                    }

                }
            }
        }
    }

    /**
     * Any code other than the first three inflates the ending layout. Each holder receives the
     * controller as it is at this moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == INITIAL_EVENT) {
            ViewHolder(inflater.inflate(R.layout.event_initial_item, parent, false), actContext, gameController)
        } else if (viewType == QUESTION_EVENT) {
            ViewHolder(inflater.inflate(R.layout.event_question_item, parent, false), actContext, gameController)
        } else if (viewType == RESULT_EVENT) {
            ViewHolder(inflater.inflate(R.layout.event_result_item, parent, false), actContext, gameController)
        } else {
            // Switch ENDING_EVENT
            ViewHolder(inflater.inflate(R.layout.event_ending_simulacre_item, parent, false), actContext, gameController)
        }
    }

    /**
     * The whole list is passed so a row can number its question and the ending row can total every
     * answer.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(storyEvents, position, storyEvents[position], listener)
    }

    override fun getItemCount(): Int {
        return storyEvents.size
    }

    /**
     * Any event that is not initial, question or result maps to ENDING_EVENT.
     */
    override fun getItemViewType(position: Int): Int {
        val storyEvent = storyEvents[position]

        return if (storyEvent is InitialEvent) {
            INITIAL_EVENT
        } else if (storyEvent is QuestionEvent) {
            QUESTION_EVENT
        } else if (storyEvent is ResultEvent) {
            RESULT_EVENT
        } else {
            ENDING_EVENT
        }
    }

    // Add new events
    fun addEvent(event: StoryEvent) {
        // notifyDataSetChanged rebinds every visible row, which also refreshes the answer colors
        // and listeners after the controller's state changes.
        storyEvents.add(event)
        notifyDataSetChanged()
    }

    // Ends the game and scrolls to top
    fun end() {
        // The controller ends the game before the scroll. The cast requires actContext to be an
        // ExamActivity, or it throws ClassCastException.
        gameController?.endGame()
        (actContext as ExamActivity).scrollToTop()
    }

    // Clear screen in the exam game
    fun clear() {
        // Clears the same list object passed to the constructor, so the caller's list is emptied
        // too.
        storyEvents.clear()
        notifyDataSetChanged()
    }

}
