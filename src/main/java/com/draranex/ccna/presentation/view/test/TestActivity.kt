/*
 * Runs a quiz screen for one tema. It reads the tema from the launching intent, titles the screen
 * from it, and gets that tema's questions from teoricApplication. The questions are shown in a
 * RecyclerView through a TestAdapter driven by a TestController. The adapter holds a list of story
 * events, and the banner ads inside AdEvent items are loaded through loadBannerAd and paused,
 * resumed and destroyed along with the activity. Question reports go to the injected presenter,
 * showAd loads and shows an interstitial, and pressing back asks for confirmation before closing.
 */
package com.draranex.ccna.presentation.view.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draranex.ccna.R
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.di.module.TestModule
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.events.AdEvent
import com.draranex.ccna.domain.model.events.StoryEvent
import com.draranex.ccna.presentation.util.DialogCallback
import com.draranex.ccna.presentation.util.FeedbackUtil
import com.draranex.ccna.presentation.view.base.BaseActivity
import com.draranex.ccna.presentation.view.base.BasePresenter
import com.draranex.ccna.presentation.view.main.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.garvevio.stories.presentation.view.game.TestAdapter
import com.garvevio.stories.presentation.view.game.TestController
import javax.inject.Inject

class TestActivity : BaseActivity(), (StoryEvent) -> Unit, TestPresenter.View {

    /**
     * Filled by inject() in initializeInjection, and must be set before initializePresenter reads
     * it.
     */
    @Inject
    lateinit var presenter: TestPresenter.Presenter
    private lateinit var testRecyclerView: RecyclerView
    private lateinit var adapter: TestAdapter
    lateinit var interstitialAd: InterstitialAd
    private lateinit var testController: TestController
    private lateinit var questions: List<Question>
    /**
     * The tema read from the intent, which is also passed to getTitol and to every initGame call.
     */
    var tema = 0
    var titolTema = ""
    override fun getActivityLayout(): Int {
        return R.layout.activity_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        testRecyclerView = findViewById<View>(R.id.test_recyclerview) as RecyclerView
        // A missing extra gives tema 0, so the title becomes "EXAMEN REAL".
        tema = intent.getIntExtra(TEMA_SELECTED, 0)
        titolTema = getTitol(tema)
        title = titolTema
        try {
            try {
                // The !! turns a null result from getQuestionsByTema into a NullPointerException,
                // which is caught below to return to MainActivity with a no-questions toast.
                questions = teoricApplication
                    .getQuestionsByTema(tema)!!.toMutableList()
            } catch (e: NullPointerException) {
                startActivity(Intent(this@TestActivity, MainActivity::class.java))
                Toast.makeText(
                    this, getString(R.string.no_questions), Toast.LENGTH_LONG
                ).show()
                finish()
            }
            val layoutManager = LinearLayoutManager(this)
            testRecyclerView.layoutManager = layoutManager
            // The adapter starts with an empty ArrayList of story events.
            adapter = TestAdapter(
                this,
                questions,
                ArrayList(),
                this
            )
            testRecyclerView.adapter = adapter
            testController = TestController(this, questions, adapter)
            // The adapter and the controller reference each other, and this link is made before
            // initGame so that the game starts with both wired.
            adapter.gameController = testController
            testController.initGame(tema)
        } catch (e: UninitializedPropertyAccessException) {
            startActivity(Intent(this@TestActivity, MainActivity::class.java))
            Toast.makeText(this, getString(R.string.no_questions), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * The interstitial is shown as soon as it loads, and interstitialAd is assigned only at that
     * point. A failed load does nothing, so no ad appears.
     */
    fun showAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    interstitialAd.show(this@TestActivity)
                    interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            super.onAdDismissedFullScreenContent()
                        }
                    })
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                }
            })
    }


    /**
     * Restarts the same questions by replacing the adapter and the controller with new ones, in
     * the same order as onCreate. From then on the lifecycle loops only see the new adapter's
     * story events.
     */
    fun playAgain() {
        adapter = TestAdapter(
            this,
            questions,
            ArrayList(),
            this
        )
        testRecyclerView.adapter = adapter
        testController = TestController(this, questions, adapter)
        adapter.gameController = testController
        testController.initGame(tema)
    }

    override fun initializePresenter() {
        // The cast holds for TestPresenterImpl, which extends BasePresenter.
        setBasePresenter(presenter as BasePresenter)
    }

    /**
     * Builds a subcomponent from a TestModule holding this activity and injects presenter. This
     * activity implements TestPresenter.View, the type that TestPresenterImpl's constructor asks
     * for.
     */
    override fun initializeInjection(component: ApplicationComponent) {
        component.plus(
            TestModule(
                this
            )
        ).inject(this)
    }

    /**
     * Only relays the question id and report text to the presenter.
     */
    fun sendReport(preguntaId: String, report: String) {
        presenter.sendReport(preguntaId, report)
    }

    fun scrollDown() {
        // Scrolls to the newest story event, the last index of the adapter's list, so with 5
        // events it goes to position 4.
        testRecyclerView.smoothScrollToPosition(adapter.storyEvents.size - 1)
    }

    /**
     * super is not called, so back closes the screen only when the confirmation dialog returns
     * true.
     */
    override fun onBackPressed() {
        FeedbackUtil().createConfirmationDialog(
            this,
            object : DialogCallback<Boolean> {
                override fun result(result: Boolean) {
                    if (result) {
                        this@TestActivity.finish()
                    }
                }
            })
    }

    override fun onResume() {
        // Resumes every banner held by an AdEvent before the activity resumes, and onPause mirrors
        // this with pause().
        for (event: StoryEvent? in adapter.storyEvents) {
            if (event is AdEvent) {
                val adView = event.adView
                adView.resume()
            }
        }
        super.onResume()
    }

    override fun onPause() {
        for (event: StoryEvent? in adapter.storyEvents) {
            if (event is AdEvent) {
                val adView = event.adView
                adView.pause()
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        // A tema without questions finishes in onCreate before the adapter is made.
        if (::adapter.isInitialized) for (event: StoryEvent? in adapter.storyEvents) {
            if (event is AdEvent) {
                event.adView.destroy()
            }
        }
        super.onDestroy()
    }

    /**
     * Loads the banner at index only when index is inside the list and the item there is an
     * AdEvent, and otherwise returns silently. With 3 events, index 3 returns at the first check.
     */
    fun loadBannerAd(index: Int) {
        if (index >= adapter.storyEvents.size) {
            return
        }
        if (adapter.storyEvents[index] !is AdEvent) {
            return
        }
        val item = adapter.storyEvents[index] as? AdEvent
            ?: throw ClassCastException(
                ("Expected item at index "
                        + index
                        + " to be a banner ad ad.")
            )
        val adView = item.adView
        Log.e("AD REQUEST", "LOADING AD ....")
        // The listener is set before loadAd, so the results of this request reach it.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                Log.e("AD REQUEST", "ON AD LOADED")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Only the network error code 2 opens the dialog, and a true result finishes the
                // activity. Every failure is logged either way.
                if (loadAdError.code == 2) {
                    FeedbackUtil().createConfirmationDialog(
                        this@TestActivity,
                        getString(R.string.no_internet_connection), getString(R.string.retry), false, false,
                        object : DialogCallback<Boolean> {
                            override fun result(result: Boolean) {
                                if (result) {
                                    finish()
                                }
                            }
                        })
                }
                // Puts the domain, code and message into one string for the log line.
                val errorMessage = String.format(
                    "domain: %s, code: %d, message: %s",
                    loadAdError.domain, loadAdError.code, loadAdError.message
                )
                Log.e(
                    "MainActivity", ("The previous banner ad failed to load with error: "
                            + errorMessage
                            + ". Attempting to load the next banner ad in the items list.")
                )
            }
        }

        // Load the banner ad.
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    companion object {
        private const val TEMA_SELECTED = "TEMA_SELECTED"
        /**
         * Stores tema under TEMA_SELECTED, the key that onCreate reads back.
         */
        fun newIntent(context: Context, tema: Int): Intent {
            val intent = Intent(context, TestActivity::class.java)
            intent.putExtra(TEMA_SELECTED, tema)
            return intent
        }
    }

    override fun invoke(p1: StoryEvent) {

    }

    /**
     * Maps a tema to the screen title, and values outside the listed cases, such as 3, keep "Test
     * CCNA".
     */
    private fun getTitol(tema: Int): String {
        var titulo = "Test CCNA"
        when (tema) {

            -6 -> titulo = "EXAMEN ALEATORIO"
            0 -> titulo = "EXAMEN REAL"
            -3 -> titulo = "EXAMEN DÍFICIL"
            -2 -> titulo = "EXAMEN FÁCIL"
            -1 -> titulo = "PREG. FALLADAS"

            -5 -> titulo = "EXAMEN"
        }
        return titulo
    }
}
