/*
 * Runs a timed exam screen. On creation it copies the application's question list into a shared
 * list, builds an ExamAdapter and an ExamController around that list, and starts a Timer that
 * redraws a 70-minute countdown every 50 ms on the UI thread. The exam can end in two ways: the
 * user finishes it from the menu, or the countdown reaches zero. Either way an end dialog opens,
 * and a positive answer sends the controller's nota to the presenter. The presenter replies
 * through onSuccessAddResult, which switches to the correction view, or onErrorAddResult, which
 * reopens the dialog. The timer task, menu handler and these callbacks share count, timeStart,
 * finishedByUser and mustFinish.
 */
package com.draranex.ccna.presentation.view.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draranex.ccna.R
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.di.module.ExamModule
import com.draranex.ccna.domain.model.DialogEndSimulacre
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.events.StoryEvent
import com.draranex.ccna.presentation.util.DialogCallback
import com.draranex.ccna.presentation.util.FeedbackUtil
import com.draranex.ccna.presentation.util.UiUtil
import com.draranex.ccna.presentation.view.base.BaseActivity
import com.draranex.ccna.presentation.view.main.MainActivity
import com.draranex.ccna.presentation.view.ranking.ExamsDoneActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class ExamActivity : BaseActivity(), (StoryEvent) -> Unit, ExamPresenter.View {

    companion object {
        private const val EXAM_ID = "EXAM_ID"
        /**
         * Builds the launch intent. onCreate reads EXAM_ID back and closes the screen when that
         * value is blank.
         */
        fun newIntent(context: Context, exam_id: String): Intent {
            val intent = Intent(context, ExamActivity::class.java)
            intent.putExtra(EXAM_ID, exam_id)
            return intent
        }
    }

    lateinit var timer: Timer
    lateinit var timerTv: TextView
    lateinit var interstitialAd: InterstitialAd
    private lateinit var questions: MutableList<Question>
    @Inject
    lateinit var presenter: ExamPresenter.Presenter
    private lateinit var examController: ExamController
    private lateinit var adapter: ExamAdapter
    private lateinit var enBlancNumber: TextView
    private lateinit var testRecyclerView: RecyclerView
    private lateinit var notaTv: TextView
    private lateinit var tempsLayout: LinearLayout
    private lateinit var notaLayout: LinearLayout
    /**
     * Total exam length in milliseconds, set to 4200000 (70 minutes) in onCreate. Remaining time
     * is always count minus the wall-clock time elapsed since timeStart, and neither field is
     * decremented.
     */
    var count: Long = 0
    var timeStart: Long = 0
    /**
     * Holds the last minutes string for which an ad was requested. Because the timer ticks every
     * 50 ms, this stops a multiple-of-five minute from triggering a request on every tick within
     * that minute.
     */
    var oldMin = ""
    var exam_id = ""
    var username = ""
    /**
     * Set only when the countdown expires. onErrorAddResult passes its negation to the retry
     * dialog, so after a timeout the retry gets false, the same flag the timeout dialog was opened
     * with.
     */
    var mustFinish = false
    /**
     * Set on a confirmed menu finish and on a successful submit. The timer task cancels itself on
     * its next tick once it sees this flag.
     */
    var finishedByUser = false

    /**
     * Events delivered through this function type are ignored.
     */
    override fun invoke(p1: StoryEvent) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showAd()

        exam_id = "${intent.getStringExtra(EXAM_ID)}"
        if (exam_id.isBlank()) {
            Toast.makeText(
                this,
                getString(R.string.error_obteniendo_identificador_examen),
                Toast.LENGTH_LONG
            ).show()
            // finish() only schedules the close, so onCreate keeps running the steps below.
            finish()
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        testRecyclerView = findViewById(R.id.test_recyclerview)!!
        enBlancNumber = findViewById(R.id.en_blanc_number)!!
        tempsLayout = findViewById(R.id.layout_temps)!!
        notaLayout = findViewById(R.id.layout_nota)!!
        notaTv = findViewById(R.id.nota_tv)!!

        title = getString(R.string.simulacro_title)

        try {
            try {
                // The copy gives the adapter and the controller one mutable list to share. If this
                // call throws NullPointerException, questions stays uninitialized. Building the
                // adapter below then throws UninitializedPropertyAccessException, which the outer
                // catch handles by repeating the redirect.
                questions = ArrayList(getTeoricApplication().getSimulacreQuestions().toMutableList())
            } catch (e: NullPointerException) {
                startActivity(Intent(this, MainActivity::class.java))
                Toast.makeText(this, getString(R.string.no_hay_preguntas), Toast.LENGTH_LONG).show()
                finish()
            }

            val layoutManager = LinearLayoutManager(this)
            testRecyclerView.layoutManager = layoutManager
            // The adapter and the controller hold the same questions list. The adapter's
            // gameController link is set before initGame, so the link already exists when the
            // controller starts.
            adapter = ExamAdapter(this, questions, mutableListOf(), this)
            testRecyclerView.adapter = adapter
            examController = ExamController(this, questions, adapter)
            adapter.gameController = examController
            examController.initGame()

            timerTv = findViewById(R.id.timer_tv)!!
            timeStart = System.currentTimeMillis()
            timer = Timer()
            count = 4200000

            // Runs from time 0 on the Timer's background thread, and each tick posts its work to
            // the UI thread because it touches views and activity fields. Remaining time is
            // recomputed from the clock on every tick, so late ticks do not make the display
            // drift.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {

                    runOnUiThread {
                        var mills = count - (System.currentTimeMillis() - timeStart)

                        if (mills < 0) {
                            // Inside the runOnUiThread lambda, this still refers to the TimerTask,
                            // so cancel stops the ticks. The current tick still draws the clock
                            // with mills clamped to 0.
                            this.cancel()
                            mills = 0
                            mustFinish = true
                            showDialogUndismissable()
                        } else if (finishedByUser) {
                            this.cancel()
                        }

                        // Each unit is the total count of that unit minus what the larger units
                        // already hold. Example: mills = 3725000 gives hours 1, minutes 62 − 60 =
                        // 2 and seconds 3725 − 3720 = 5, which are padded to "01:02:05".
                        var hours = "" + (TimeUnit.MILLISECONDS.toHours(mills) - TimeUnit.DAYS.toHours(
                            TimeUnit.MILLISECONDS.toDays(mills)
                        ))
                        var min = "" + (TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(mills)
                        ))
                        var sec = "" + (TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(mills)
                        ))

                        if (hours.length == 1) {
                            hours = "0$hours"
                        }
                        if (min.length == 1) {
                            min = "0$min"
                        }
                        if (sec.length == 1) {
                            sec = "0$sec"
                        }

                        // Show an ad whenever the remaining minutes reach a new multiple of five
                        if (min != oldMin && min.toInt() % 5 == 0) {
                            // On the first tick mills is 4200000, the minutes read "10" and oldMin
                            // is empty, so an ad is requested on top of the one from onCreate. The
                            // next request comes when the minutes read "05", and the one after
                            // that when they read "00".
                            showAd()
                            oldMin = min
                        }
                        timerTv.text = "$hours:$min:$sec"
                    }
                }
            }, 0, 50)
        } catch (e: UninitializedPropertyAccessException) {
            startActivity(Intent(this, MainActivity::class.java))
            Toast.makeText(this, getString(R.string.no_hay_preguntas), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Each call loads a new interstitial and shows it as soon as it loads, replacing any ad stored
     * earlier in interstitialAd. A load failure is ignored and the exam goes on without an ad.
     */
    fun showAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this, "ca-app-pub-0000000000000000/0000000000",
            adRequest, object : InterstitialAdLoadCallback() {


                override fun onAdLoaded(interstitialAd_: InterstitialAd) {
                    interstitialAd = interstitialAd_

                    interstitialAd.show(this@ExamActivity)


                    interstitialAd.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            // Dismissal adds nothing beyond the default behaviour.
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()

                            }
                        }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {

                }
            })
    }

    /**
     * Shown only when the countdown reaches zero. Results are sent only if the dialog answer is
     * positive.
     */
    private fun showDialogUndismissable() {
        FeedbackUtil().createConfirmationDialogEndSimulacre(
            this,
            object : DialogCallback<DialogEndSimulacre> {
                override fun result(response: DialogEndSimulacre) {
                    if (response.result) {
                        // The presenter gets the device's ANDROID_ID together with the stored user
                        // id. adapter.end() runs before nota is read, the same order the menu path
                        // uses.
                        val androidId =
                            Settings.Secure.getString(
                                contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        username = response.username
                        adapter.end()

                        val nota = examController.nota
                        presenter.sendResults(
                            androidId,
                            PreferencesManager.getUserId(this@ExamActivity),
                            response.username,
                            exam_id,
                            nota,
                            "2"
                        )
                    }
                }

            }, false
        )
    }

    fun onAnswer(notAnsweredQuantity: Int) {
        enBlancNumber.text = notAnsweredQuantity.toString()
    }

    override fun initializePresenter() {
        // presenter is the field that initializeInjection fills, so this assignment relies on
        // injection having already run.
        basePresenter = presenter
    }

    override fun initializeInjection(component: ApplicationComponent) {
        // Adds ExamModule, bound to this activity, to the application component and injects the
        // presenter field.
        component
            .plus(ExamModule(this))
            .inject(this)
    }

    override fun getActivityLayout() = R.layout.activity_exam


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is chosen from the controller's finished state. endTest calls
        // invalidateOptionsMenu, so this runs again and swaps the menu once a result is saved.
        if (examController.isFinished()) {
            menuInflater.inflate(R.menu.menu_exam_finished, menu)
        } else {
            menuInflater.inflate(R.menu.menu_exam, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Uses the same remaining-time formula as the timer. The menu finish is allowed only while
        // 0 < timeLeft < 4200000, that is, after any time has passed and before expiry. Example:
        // after 30 minutes timeLeft is 2400000 and the dialog opens. Because of that guard, the
        // dialog's last argument here is always true.
        val timeLeft = count - (System.currentTimeMillis() - timeStart)
        when (menuItem.itemId) {
            R.id.finalitzar -> {
                if (timeLeft < 4200000 && timeLeft > 0) {

                    FeedbackUtil().createConfirmationDialogEndSimulacre(
                        this,
                        object : DialogCallback<DialogEndSimulacre> {
                            override fun result(response: DialogEndSimulacre) {
                                if (response.result) {
                                    finishedByUser = true
                                    val androidId =
                                        Settings.Secure.getString(
                                            contentResolver,
                                            Settings.Secure.ANDROID_ID
                                        )
                                    username = response.username
                                    adapter.end()
                                    val nota = examController.nota
                                    presenter.sendResults(
                                        androidId,
                                        PreferencesManager.getUserId(this@ExamActivity),
                                        response.username,
                                        exam_id,
                                        nota,
                                        "2"
                                    )
                                }
                            }

                        }, timeLeft < 4200000
                    )
                } else
                    Toast.makeText(this, getString(R.string.podras_finalizar), Toast.LENGTH_LONG)
                        .show()
            }
            R.id.veure_ranking -> {
                val intent = Intent(this, ExamsDoneActivity::class.java)
                startActivity(intent)
            }
        }
        // Returns false for every item, including the ones handled above.
        return false
    }


    /**
     * Switches to correction mode. The menu is rebuilt, the time layout is hidden, the nota layout
     * is shown, and the username from the last confirmed dialog is saved. The only caller is
     * onSuccessAddResult.
     */
    private fun endTest() {
        invalidateOptionsMenu()
        title = getString(R.string.correction)

        UiUtil().setVisibleOrGone(tempsLayout, false)

        UiUtil().setVisibleOrGone(notaLayout, true)

        PreferencesManager.setUsername(this, username)
    }

    override fun onDestroy() {
        // The countdown would otherwise keep ticking into the closed screen.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // A confirmed back press closes the screen without submitting any result.
        FeedbackUtil().createConfirmationDialog(this, object : DialogCallback<Boolean> {
            override fun result(response: Boolean) {
                if (response)
                    finish()
            }
        })
    }

    override fun saveUserId(newUserId: String) {
        PreferencesManager.setUserId(this, newUserId)
    }

    /**
     * Runs after the presenter reports that the result was stored. Setting finishedByUser stops
     * the timer on its next tick, and the nota label uses the notafinal string resource.
     */
    override fun onSuccessAddResult() {
        finishedByUser = true
        adapter.end()
        val nota = examController.nota
        notaTv.text = getString(R.string.notafinal) + nota
        endTest()
    }

    /**
     * Error type 0 means sending failed and 2 means the username is already used; any other value
     * shows no toast. Every error reopens the end dialog, so the user can retry, for example with
     * another username. A positive answer resubmits the same exam_id and nota.
     */
    override fun onErrorAddResult(errorType: Int) {
        when (errorType) {
            0 -> Toast.makeText(
                this,
                getString(R.string.error_enviando_resultados),
                Toast.LENGTH_LONG
            ).show()
            2 -> Toast.makeText(
                this,
                getString(R.string.username_already_used),
                Toast.LENGTH_LONG
            ).show()
        }


        FeedbackUtil().createConfirmationDialogEndSimulacre(
            this,
            object : DialogCallback<DialogEndSimulacre> {
                override fun result(response: DialogEndSimulacre) {
                    if (response.result) {
                        val androidId =
                            Settings.Secure.getString(
                                contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        val nota = examController.nota
                        notaTv.text = "Nota final: $nota"
                        username = response.username
                        presenter.sendResults(
                            androidId,
                            PreferencesManager.getUserId(this@ExamActivity),
                            response.username,
                            exam_id,
                            nota,
                            "2"
                        )
                    }
                }

            }, mustFinish.not()
        )
    }


    /**
     * Jumps the question list back to its first item.
     */
    fun scrollToTop() {
        testRecyclerView.scrollToPosition(0)
    }
}
