/*
 * Drives a RecyclerView that shows a test as a growing feed of events: an intro card, question
 * cards, result cards, ad cards and a final summary card. The activity appends events through
 * addEvent, which refreshes the whole list and scrolls down. getItemViewType picks one of five
 * layouts from the event's class, and ViewHolder.bind fills each card from its event. Holders
 * forward taps to the shared TestController and read back from it whether a question is answered,
 * which option was chosen and whether it was right, so cards are redrawn from controller state on
 * every bind. The ending card totals marks per theme from all question events, using the
 * application's question and theme maps.
 */
package com.garvevio.stories.presentation.view.game

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.apg.mobile.roundtextview.RoundTextView
import com.draranex.ccna.R
import com.draranex.ccna.TeoricApplication
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.events.AdEvent
import com.draranex.ccna.domain.model.events.EndingEvent
import com.draranex.ccna.domain.model.events.InitialEvent
import com.draranex.ccna.domain.model.events.QuestionEvent
import com.draranex.ccna.domain.model.events.ResultEvent
import com.draranex.ccna.domain.model.events.StoryEvent
import com.draranex.ccna.presentation.util.DialogCallback
import com.draranex.ccna.presentation.util.FeedbackUtil
import com.draranex.ccna.presentation.util.UiUtil
import com.draranex.ccna.presentation.view.main.MainActivity
import com.draranex.ccna.presentation.view.test.TestActivity
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * storyEvents is the live backing list. addEvent appends to it, and every holder receives it in
 * bind to number questions, detect the last item and total the ending marks. listener is passed on
 * to each bind call.
 */
class TestAdapter(val actContext: Context,
                  val questions : List<Question>,
                  var storyEvents : MutableList<StoryEvent>,
                  val listener: (StoryEvent) -> Unit) : RecyclerView.Adapter<TestAdapter.ViewHolder>() {

    /**
     * Must be assigned before the first holder is created. onCreateViewHolder passes the current
     * value into each ViewHolder, which keeps it as a val, so any holder made while this is null
     * keeps null.
     */
    var gameController : TestController? = null

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder, so the two must
     * agree; any event type not covered there falls into ENDING_EVENT.
     */
    companion object {
        var INITIAL_EVENT = 0
        var QUESTION_EVENT = 1
        var RESULT_EVENT = 2
        var ENDING_EVENT = 3
        var AD_EVENT = 4
    }

    /**
     * Only the inflated layout differs per type. Every holder is the same ViewHolder class and
     * bind branches on the event's class, so each layout must contain the ids that its branch
     * looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == INITIAL_EVENT){
            val view = inflater.inflate(R.layout.event_initial_item, parent, false)
            ViewHolder(view, actContext, gameController)
        }
        else if (viewType == QUESTION_EVENT) {
            val view = inflater.inflate(R.layout.event_question_item, parent, false)
            ViewHolder(view, actContext, gameController)
        } else if (viewType == RESULT_EVENT) {
            val view = inflater.inflate(R.layout.event_result_item, parent, false)
            ViewHolder(view, actContext, gameController)
        } else if (viewType == AD_EVENT) {
            val view = inflater.inflate(R.layout.event_ad_item, parent, false)
            ViewHolder(view, actContext, gameController)
        } else {
            val view = inflater.inflate(R.layout.event_ending_item, parent, false)
            ViewHolder(view, actContext, gameController)
        }
    }

    /**
     * The holder gets the whole list as well as its own event, because question numbering, the
     * last-item check and the ending totals all depend on the other events.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(storyEvents, position, storyEvents[position], listener)
    }

    override fun getItemCount(): Int {
        return storyEvents.size
    }

    /**
     * Anything that is not an initial, question, result or ad event is drawn with the ending
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val storyEvent = storyEvents[position]
        return if (storyEvent is InitialEvent)
            INITIAL_EVENT
        else if (storyEvent is QuestionEvent)
            QUESTION_EVENT
        else if (storyEvent is ResultEvent)
            RESULT_EVENT
        else if (storyEvent is AdEvent)
            AD_EVENT
        else
            ENDING_EVENT
    }

    /**
     * A full notifyDataSetChanged rebinds every visible card. This means the result card that used
     * to be last loses its next, end, counter and report controls once a new event follows it.
     */
    fun addEvent(storyEvent : StoryEvent){
        storyEvents.add(storyEvent)
        notifyDataSetChanged()
        // Scrolling happens only when the adapter is hosted by TestActivity.
        if (actContext is TestActivity){
            actContext.scrollDown()
        }
    }

    /**
     * The mark is appended to the topic title in parentheses, so titolTema "Routing" with nota
     * "7.5" becomes "Routing (7.5)".
     */
    fun updateMark(nota : String){
        if (actContext is TestActivity){
            actContext.title = actContext.titolTema+" (${nota})"
        }
    }

    class ViewHolder(itemView: View, val actContext: Context,
                     val gameController: TestController?) : RecyclerView.ViewHolder(itemView) {

        /**
         * Returns the 1-based position of storyEvent among the question events, counting only
         * QuestionEvent entries. For the list [initial, Q1, result, Q2], Q2 gets 2. Matching uses
         * equals, and 0 is returned when the event is not found.
         */
        fun getQuestionNumber(eventsList: MutableList<StoryEvent>, storyEvent: StoryEvent) : Int {
            var counter = 0
            for (event in eventsList){
                if (event is QuestionEvent){
                    counter++
                    if (event.equals(storyEvent)){
                        return counter
                    }
                }
            }
            return 0
        }

        @SuppressLint("SetTextI18n")
        fun bind(eventsList: MutableList<StoryEvent>, position : Int, storyEvent: StoryEvent, listener: (StoryEvent) -> Unit) {
            if (storyEvent is InitialEvent){
                itemView.findViewById<TextView>(R.id.event_initial_intro_tv).text = storyEvent.introText
                val startBtn = itemView.findViewById<RoundTextView>(R.id.event_initial_start_btn)
                startBtn.setOnClickListener {
                    gameController?.start()
                }
                // The !! below requires gameController to be set when the intro card is bound.
                // After the test starts, the button is disabled and recoloured so it cannot be
                // tapped again.
                val hasStarted = gameController?.hasStarted
                startBtn.isEnabled = !hasStarted!!
                if (hasStarted){
                    startBtn.setBgColor(ContextCompat.getColor(actContext, R.color.colorAccentt))
                }
            } else if (storyEvent is QuestionEvent){
                // Question text is prefixed with its running number, so the third question event
                // reads "3. " followed by the question.
                itemView.findViewById<TextView>(R.id.event_question_tv).text = getQuestionNumber(eventsList, storyEvent).toString()+". "+storyEvent.question.pregunta
                itemView.findViewById<TextView>(R.id.event_question_tv).setOnClickListener {

                    // Shows the count stored by PreferencesManager.getTimesAnswered under this
                    // question's text, placed between the acertado and veces strings, with 0 when
                    // the text has no entry.
                    Toast.makeText(actContext, (itemView.context.getString(R.string.acertado)) + (if (PreferencesManager.getTimesAnswered(actContext).containsKey(storyEvent.question.pregunta)) PreferencesManager.getTimesAnswered(actContext)[storyEvent.question.pregunta]!! else 0) + (itemView.context.getString(R.string.veces)), Toast.LENGTH_LONG).show()
                }
                val rtvAns1 = itemView.findViewById<RoundTextView>(R.id.event_question_ans1)
                val rtvAns2 = itemView.findViewById<RoundTextView>(R.id.event_question_ans2)
                val rtvAns3 = itemView.findViewById<RoundTextView>(R.id.event_question_ans3)
                val rtvAns4 = itemView.findViewById<RoundTextView>(R.id.event_question_ans4)
                val rtvSkip = itemView.findViewById<RoundTextView>(R.id.event_question_skip)
                val questionImage = itemView.findViewById<ImageView>(R.id.event_question_pregunta_img)
                // listAnswers must hold at least four entries; the buttons show them in list
                // order.
                rtvAns1.text = storyEvent.listAnswers[0]
                rtvAns2.text = storyEvent.listAnswers[1]
                rtvAns3.text = storyEvent.listAnswers[2]
                rtvAns4.text = storyEvent.listAnswers[3]

                // When there is no picture URL, the image view is removed from the layout so it
                // takes no space. Picasso's callback does nothing on either outcome.
                if (storyEvent.question.foto_pregunta.isNullOrEmpty()){
                    UiUtil().setVisibleOrGone(questionImage, false)
                } else {
                    UiUtil().setVisibleOrGone(questionImage, true)
                    Picasso.with(actContext).load(storyEvent.question.foto_pregunta).into(questionImage, object : Callback {
                        override fun onSuccess() {
                        }
                        override fun onError() {}
                    })
                }
                // Each button sends its slot number 1-4, its shown text and the question to the
                // controller. The colours below come from the controller's state at bind time, not
                // from the click itself.
                rtvAns1.setOnClickListener {
                    gameController!!.setAnswer(1,
                        rtvAns1.text.toString(), storyEvent.question)
                }
                rtvAns2.setOnClickListener {
                    gameController!!.setAnswer(2,
                        rtvAns2.text.toString(), storyEvent.question)
                }
                rtvAns3.setOnClickListener {
                    gameController!!.setAnswer(3,
                        rtvAns3.text.toString(), storyEvent.question)
                }
                rtvAns4.setOnClickListener {
                    gameController!!.setAnswer(4,
                        rtvAns4.text.toString(), storyEvent.question)
                }

                // numAnswered is 0 for a skipped question and 1-4 for the chosen slot.
                if (gameController!!.isAlreadyAnswered(storyEvent.question)){
                    val numAnswered = gameController.getNumberOfAnswer(storyEvent.question)

                    val isCorrect = gameController.isAnsweredCorrectly(storyEvent.question)

                    // A blank answer turns all four buttons grey. Otherwise the chosen slot turns
                    // green or red and the other three get the primary colour.
                    when (numAnswered) {
                        0 -> { //BLANK
                            rtvAns1.setBgColor(ContextCompat.getColor(actContext, R.color.grey))
                            rtvAns2.setBgColor(ContextCompat.getColor(actContext, R.color.grey))
                            rtvAns3.setBgColor(ContextCompat.getColor(actContext, R.color.grey))
                            rtvAns4.setBgColor(ContextCompat.getColor(actContext, R.color.grey))
                        }
                        1 -> { //A
                            rtvAns1.setBgColor(ContextCompat.getColor(actContext,
                                if (isCorrect) R.color.greenCorrect else R.color.redIncorrect))
                            rtvAns2.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns3.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns4.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        }
                        2 -> { //B
                            rtvAns1.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns2.setBgColor(ContextCompat.getColor(actContext,
                                if (isCorrect) R.color.greenCorrect else R.color.redIncorrect))
                            rtvAns3.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns4.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        }
                        3 -> { //C
                            rtvAns1.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns2.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns3.setBgColor(ContextCompat.getColor(actContext,
                                if (isCorrect) R.color.greenCorrect else R.color.redIncorrect))
                            rtvAns4.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                        }
                        4 -> { //D
                            rtvAns1.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns2.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns3.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                            rtvAns4.setBgColor(ContextCompat.getColor(actContext,
                                if (isCorrect) R.color.greenCorrect else R.color.redIncorrect))
                        }
                    }
                    // When isCorrect is false, the correct option is also painted green.
                    // resp_correcte picks one of res1-res4, and buttons are matched by their text
                    // rather than their slot, so this works whatever order listAnswers uses.
                    if (!isCorrect){
                        var correctAns = ""
                        when (storyEvent.question.resp_correcte) {
                            1 -> correctAns = storyEvent.question.res1
                            2 -> correctAns = storyEvent.question.res2
                            3 -> correctAns = storyEvent.question.res3
                            4 -> correctAns = storyEvent.question.res4
                        }
                        if (rtvAns1.text.toString() == correctAns){
                            rtvAns1.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                        }
                        if (rtvAns2.text.toString() == correctAns){
                            rtvAns2.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                        }
                        if (rtvAns3.text.toString() == correctAns){
                            rtvAns3.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                        }
                        if (rtvAns4.text.toString() == correctAns){
                            rtvAns4.setBgColor(ContextCompat.getColor(actContext, R.color.greenCorrect))
                        }
                    }
                    // Once the question is answered, the skip button is removed from the layout.
                    UiUtil().setVisibleOrGone(rtvSkip, false)
                } else {
                    // The unanswered state sets all four colours explicitly, because a recycled
                    // holder may still carry the colours of an answered question. Skip stays
                    // visible and records a blank answer through the controller.
                    rtvAns1.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    rtvAns2.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    rtvAns3.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    rtvAns4.setBgColor(ContextCompat.getColor(actContext, R.color.colorPrimary))
                    UiUtil().setVisibleOrInvisible(rtvSkip, true)
                    rtvSkip.setOnClickListener {
                        gameController.setBlankAnswer(storyEvent.question)
                    }
                }

            } else if(storyEvent is ResultEvent){

                val textViewResult = itemView.findViewById<TextView>(R.id.event_result_tv)
                val imgResult = itemView.findViewById<ImageView>(R.id.event_result_img)
                val explicacioImg = itemView.findViewById<ImageView>(R.id.event_result_explicacio_img)
                val btnEnd = itemView.findViewById<RoundTextView>(R.id.event_question_end)
                val tvRemaining = itemView.findViewById<RoundTextView>(R.id.textview_remaining)
                val reportTest = itemView.findViewById<RoundTextView>(R.id.event_question_report)

                // A remaining value of 12 shows "12" followed by the restantes string.
                tvRemaining.text = storyEvent.remaining.toString()+itemView.context.getString(R.string.restantes)

                // The result event must carry a question, since !! throws otherwise. The
                // explanation text and its icon are shown or hidden together.
                val question = storyEvent.question!!
                if (question.explicacio.isNullOrEmpty()) {
                    UiUtil().setVisibleOrGone(textViewResult, false)
                    UiUtil().setVisibleOrGone(imgResult, false)
                } else {
                    UiUtil().setVisibleOrGone(textViewResult, true)
                    UiUtil().setVisibleOrGone(imgResult, true)
                    textViewResult.text = storyEvent.question.explicacio
                }

                // The explanation picture loads asynchronously, after addEvent has already
                // scrolled. On success the list scrolls again, but only when this result is still
                // the last event, so a late load for an older card does not pull the view to the
                // bottom.
                if (storyEvent.question.foto_explicacio.isNullOrEmpty()){
                    UiUtil().setVisibleOrGone(explicacioImg, false)
                } else {
                    UiUtil().setVisibleOrGone(explicacioImg, true)
                    Picasso.with(actContext).load(storyEvent.question.foto_explicacio).into(explicacioImg, object : Callback {
                        override fun onSuccess() {
                            if (actContext is TestActivity){
                                if (storyEvent.equals(eventsList.lastOrNull())){
                                    actContext.scrollDown()
                                }
                            }
                        }
                        override fun onError() {}
                    })
                }

                val btnNext = itemView.findViewById<TextView>(R.id.event_result_next)
                // Only the last card offers next, end, the remaining counter and report. On
                // earlier cards, next and end are removed, while the counter and report are only
                // made invisible and so keep their space.
                if (eventsList.size==position+1){

                    UiUtil().setVisibleOrGone(btnNext, true)
                    UiUtil().setVisibleOrGone(btnEnd, true)
                    UiUtil().setVisibleOrGone(tvRemaining, true)
                    UiUtil().setVisibleOrInvisible(reportTest, true)
                    // The next listener is attached only while this card is the last one.
                    btnNext.setOnClickListener { gameController?.next() }

                } else {
                    UiUtil().setVisibleOrGone(btnNext, false)
                    UiUtil().setVisibleOrGone(btnEnd, false)
                    UiUtil().setVisibleOrInvisible(tvRemaining, false)
                    UiUtil().setVisibleOrInvisible(reportTest, false)
                }

                // The typed text is sent with the question id through TestActivity.sendReport, so
                // the holder's view context must be a TestActivity. Cancel just closes the dialog.
                reportTest.setOnClickListener {
                    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(itemView.context)
                    alertDialog.setTitle(itemView.context.getString(R.string.contiene_un_error))
                    val input = EditText(itemView.context)
                    input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    input.minLines=3
                    input.hint = ""
                    alertDialog.setView(input)
                    alertDialog.setPositiveButton(itemView.context.getString(R.string.enviar)
                    ) { _, _ ->
                        val message = input.text.toString()
                        (itemView.context as TestActivity).sendReport(storyEvent.question.pregunta_id, message)
                        Toast.makeText(itemView.context, itemView.context.getString(R.string.muchas_gracias), Toast.LENGTH_LONG).show()
                    }
                    alertDialog.setNegativeButton(itemView.context.getString(R.string.cancelar)
                    ) { dialog, _ -> dialog.cancel() }
                    alertDialog.show()
                }

                // Ending early asks for confirmation first, and endGame runs only on a true
                // result.
                btnEnd.setOnClickListener {
                    FeedbackUtil().createConfirmationDialog(itemView.context, object : DialogCallback<Boolean> {
                        override fun result(result: Boolean) {
                            if (result){
                                gameController!!.endGame()
                            }
                        }
                    })
                }
            } else if (storyEvent is AdEvent) {
                val adView = storyEvent.adView
                // The ad card's root is a CardView that holds the ad view directly. A recycled
                // card may still hold another ad, so it is emptied first. The ad is also detached
                // from any earlier parent, because Android does not allow adding a view that
                // already has a parent.
                if ((itemView as CardView).childCount > 0){
                    (itemView as CardView).removeAllViews()
                }
                if (adView.parent != null) {
                    (adView.parent as ViewGroup).removeView(adView)
                }
                (itemView as CardView).addView(adView)

            } else if (storyEvent is EndingEvent){

                val failedTv = itemView.findViewById<TextView>(R.id.failed_and_correct_tv)
                val finalMark = itemView.findViewById<TextView>(R.id.mark_final)
                val rtvStart = itemView.findViewById<RoundTextView>(R.id.event_ending_start_btn)
                rtvStart.setOnClickListener{
                    val intent = Intent(actContext, MainActivity::class.java)
                    // Returning to MainActivity clears the current task, so the test screen is not
                    // left behind it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    actContext.startActivity(intent)
                }

                val rtvPlay = itemView.findViewById<RoundTextView>(R.id.event_ending_play_btn)
                rtvPlay.setOnClickListener {

                    // Replaying works only when the adapter is hosted by TestActivity.
                    if (actContext is TestActivity) {
                        actContext.playAgain()
                    }
                }

                // With no correct and no incorrect answers, only a message is shown. Otherwise
                // each wrong answer costs a quarter point.
                if (storyEvent.corrects==0 && storyEvent.incorrects==0) {
                    finalMark.text = itemView.context.getString(R.string.no_has_respondido)
                } else {

                    failedTv.text = storyEvent.corrects.toString() + itemView.context.getString(R.string.correctas) +
                            "\n" + storyEvent.incorrects.toString() + itemView.context.getString(R.string.incorrectas) + "\n"

                    // Example with 6 correct, 4 incorrect and 2 blank: totalPoints = 6 - 1 = 5 and
                    // worth = 12, so the final mark below is 5 / 12 * 10, about 4.17.
                    val totalPoints: Double = (storyEvent.corrects).toDouble() - ((storyEvent.incorrects) / 4.0)

                    val worth = (storyEvent.corrects).toDouble() + (storyEvent.incorrects).toDouble() + (storyEvent.blankAnswers).toDouble()

                    val hashCorrectPerTheme = HashMap<Int, Int>()
                    val hashIncorrectPerTheme = HashMap<Int, Int>()
                    val hashBlankPerTheme = HashMap<Int, Int>()

                    // questionsMap groups questions under theme keys and temesMap lists the
                    // themes. Both come from the application object, so actContext's application
                    // must be a TeoricApplication.
                    val questionsMap = (actContext.applicationContext as TeoricApplication).questionsMap
                    val themes = (actContext.applicationContext as TeoricApplication).temesMap

                    for (event in eventsList) {
                        if (event is QuestionEvent) {
                            // A question's theme is found by matching its text against every
                            // question in questionsMap. The last matching key wins, and 0 remains
                            // when nothing matches.
                            var themeNum = 0
                            for (key in questionsMap.keys) {
                                for (question in questionsMap[key]!!) {
                                    if (question.pregunta == event.question.pregunta) {
                                        themeNum = key.toInt()
                                    }
                                }
                            }
                            // A chosen answer (1-4) counts as correct or incorrect for its theme;
                            // 0 counts as blank.
                            if (gameController!!.getNumberOfAnswer(event.question) > 0) {
                                if (gameController.isAnsweredCorrectly(event.question)) {
                                    if (hashCorrectPerTheme.containsKey(themeNum)) {
                                        hashCorrectPerTheme[themeNum] = hashCorrectPerTheme[themeNum]!!+1
                                    } else {
                                        hashCorrectPerTheme[themeNum] = 1
                                    }
                                } else {
                                    if (hashIncorrectPerTheme.containsKey(themeNum)) {
                                        hashIncorrectPerTheme[themeNum] = hashIncorrectPerTheme[themeNum]!!+1
                                    } else {
                                        hashIncorrectPerTheme[themeNum] = 1
                                    }
                                }
                            } else {
                                if (hashBlankPerTheme.containsKey(themeNum)) {
                                    hashBlankPerTheme[themeNum] = hashBlankPerTheme[themeNum]!!+1
                                } else {
                                    hashBlankPerTheme[themeNum] = 1
                                }
                            }
                        }

                        // This block sits inside the event loop, so the summary is rebuilt after
                        // every event. The text written after the last event, with all counts in,
                        // is what stays on screen.
                        val marksPerTheme = StringBuilder()

                        // Every theme in temesMap gets a line, including themes with no questions
                        // in this test.
                        for (theme in themes) {
                            val themeId = theme.tema_id.toInt()
                            val correctsPerTheme = if (hashCorrectPerTheme.containsKey(themeId)) hashCorrectPerTheme[themeId]!!.toDouble() else 0.0
                            val failsPerTheme = if (hashIncorrectPerTheme.containsKey(themeId)) hashIncorrectPerTheme[themeId]!!.toDouble() else 0.0
                            // position is the theme's display label, taken when a matching tema_id
                            // is found in temesMap.
                            var position = ""
                            for(appTheme in (actContext.applicationContext as TeoricApplication).temesMap) {
                                if (appTheme.tema_id == theme.tema_id) {
                                    position = theme.position
                                }
                            }
                            // The theme mark uses the same quarter-point penalty scaled to 10.
                            // With 3 correct and 2 wrong: (3 - 0.5) / 5 * 10 = 5.0, which is not
                            // below 5 and so is not flagged. A negative result is shown as 0.0 and
                            // flagged as failed.
                            var themeMark = (((correctsPerTheme - (failsPerTheme / 4)) / (correctsPerTheme + failsPerTheme))*10).toString()
                            if (themeMark.toDouble() < 5.00){
                                if (themeMark.toDouble() < 0.00){
                                    themeMark = "0.0"
                                }
                                marksPerTheme.append(itemView.context.getString(R.string.tema) + position + " -> " + themeMark+" <-- " + itemView.context.getString(R.string.suspendido)+"\n")

                            } else {
                                marksPerTheme.append(itemView.context.getString(R.string.tema) + position + " -> " + themeMark+"\n")
                            }
                        }

                        // The final mark is totalPoints over all counted answers, blanks included,
                        // scaled to 10 and floored at 0.0. The per-theme lines, the final mark and
                        // the descarga_completa string together form the card text.
                        var finalMarkToBe = ((totalPoints / worth) * 10).toString()
                        if (finalMarkToBe.toDouble() < 0.00){
                            finalMarkToBe = "0.0"
                        }
                        finalMark.text = marksPerTheme.toString()+"\n\n"+itemView.context.getString(R.string.nota_final) + finalMarkToBe+"\n\n"+
                                itemView.context.getString(R.string.descarga_completa)
                    }
                }
            }
        }
    }
}
