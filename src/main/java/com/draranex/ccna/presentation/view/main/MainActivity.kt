/*
 * Runs the app's home screen: on creation it starts a license check, schedules a repeating
 * broadcast to AlarmReceiver every four hours, and loads the topic list either through the
 * presenter or from local JSON. Clicks on the mock-exam, exam-type and failed-questions panels
 * either ask the presenter for a mock exam or open TestActivity with a numeric mode. The presenter
 * reports back through the MainPresenter.View callbacks, which fill the topic list, show or hide
 * the mock-exam panel and open ExamActivity. License results arrive in showResult, which blocks
 * touches and then either unlocks the window or shows a blocking dialog. deviceId, read in
 * onCreate, is used both by the license policy and by every mock-exam request to the presenter.
 */
package com.draranex.ccna.presentation.view.main

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draranex.ccna.AlarmReceiver
import com.draranex.ccna.MyLicenseCheckerCallback
import com.draranex.ccna.R
import com.draranex.ccna.TeoricApplication
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.data.util.GsonUtils
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.di.module.QuestionsModule
import com.draranex.ccna.domain.model.QuestionsTema
import com.draranex.ccna.domain.model.SimulacreAvailable
import com.draranex.ccna.domain.model.SimulacreData
import com.draranex.ccna.presentation.util.DialogCallback
import com.draranex.ccna.presentation.util.FeedbackUtil
import com.draranex.ccna.presentation.util.UiUtil
import com.draranex.ccna.presentation.view.base.BaseActivity
import com.draranex.ccna.presentation.view.exam.ExamActivity
import com.draranex.ccna.presentation.view.ranking.ExamsDoneActivity
import com.draranex.ccna.presentation.view.settings.SettingsActivity
import com.draranex.ccna.presentation.view.stories.MainPresenter
import com.draranex.ccna.presentation.view.test.TestActivity
import com.google.android.vending.licensing.AESObfuscator
import com.google.android.vending.licensing.LicenseChecker
import com.google.android.vending.licensing.ServerManagedPolicy

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar

import javax.inject.Inject

/**
 * Acts as both the click listener for its own panels and the presenter's view, so the presenter
 * drives the screen by calling back into this instance.
 */
class MainActivity : BaseActivity(), View.OnClickListener, MainPresenter.View {

    lateinit var simulacreButton: RelativeLayout
    lateinit var cardViewSimulacre: CardView
    lateinit var modeExamen: RelativeLayout
    lateinit var fallades: RelativeLayout
    lateinit var recyclerTemes: RecyclerView
    lateinit var textviewFallades: TextView

    lateinit var adapter: MainTemesAdapter
    @Inject
    lateinit var presenter: MainPresenter.Presenter

    /**
     * Null until loading() first runs; the current value is passed back into createProgressDialog
     * each time and dismissed in loaded() and onDestroy().
     */
    var progressDialog: ProgressDialog? = null

    private val BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY"
    private val SALT = byteArrayOf(0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0)
    /**
     * Created with this activity at construction, so the same callback instance serves the first
     * check in onCreate and every retry started from showResult.
     */
    var mLicenseCheckerCallback: MyLicenseCheckerCallback = MyLicenseCheckerCallback(this)
    lateinit var mChecker: LicenseChecker
    /**
     * Stays empty until onCreate reads ANDROID_ID, and is sent with each mock-exam request.
     */
    var deviceId: String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        getViews()
        setViewsListeners()

        deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The policy stores license responses encoded with SALT, the package name and deviceId, so
        // deviceId has to be read before this line; checkAccess answers asynchronously through the
        // callback.
        mChecker = LicenseChecker(this, ServerManagedPolicy(this, AESObfuscator(SALT, packageName, deviceId)), BASE64_PUBLIC_KEY)
        mChecker.checkAccess(mLicenseCheckerCallback)

        val calendar = Calendar.getInstance()

        val intent = Intent(this, AlarmReceiver::class.java)
        var pendingIntent: PendingIntent
        // Android 12 and later require an explicit mutability flag on a PendingIntent, so the
        // immutable flag is used there, while older versions update any matching existing intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(application, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            pendingIntent = PendingIntent.getBroadcast(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        var alarmManager: AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm fires first at the current time and then every four hours; because every
        // onCreate builds the same intent with request code 0, the new schedule replaces the
        // earlier one instead of adding another.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_HOUR * 4, pendingIntent)
        // When a refresh is due, the presenter fetches the questions; otherwise the list is filled
        // synchronously from the cached or bundled JSON.
        if (PreferencesManager.mustRefresh(this)) {
            presenter.getQuestions()
        } else {
            loadOffline()
        }
    }

    private fun getViews() {
        simulacreButton = findViewById(R.id.simulacre)
        cardViewSimulacre = findViewById(R.id.cardview_simulacre)
        modeExamen = findViewById(R.id.tipo_examen)
        fallades = findViewById(R.id.fallades)
        textviewFallades = findViewById(R.id.textview_fallades)
        recyclerTemes = findViewById(R.id.temes_recyclerview)
        supportActionBar?.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_ccna))
    }

    private fun setViewsListeners() {
        simulacreButton.setOnClickListener(this)
        modeExamen.setOnClickListener(this)
        fallades.setOnClickListener(this)
        // The layout manager is set here, before any adapter arrives in onListLoaded.
        recyclerTemes.layoutManager = LinearLayoutManager(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.simulacre -> {
                // A mock exam is requested only after the user confirms; declining does nothing.
                FeedbackUtil().createConfirmationSimulacreDialog(this, object : DialogCallback<Boolean> {
                    override fun result(result: Boolean) {
                        if (result) {
                            val userId = PreferencesManager.getUserId(this@MainActivity)
                            this@MainActivity.presenter.getSimulacre(userId, deviceId)
                        }
                    }
                })
            }
            R.id.tipo_examen -> {
                var options: Array<CharSequence> = arrayOf("Examen real", "Examen fácil", "Examen difícil", "Examen (Menos acertadas)", "Examen aleatorio")
                // selectedItem starts at 0 and the list opens with nothing checked (-1), so
                // pressing Empezar without choosing still starts mode 0, the first option.
                var selectedItem = 0
                var builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.choose_exam_type))
                builder.setIcon(R.drawable.ic_ccna)
                builder.setSingleChoiceItems(options, -1)
                { dialog, which ->
                    selectedItem = which
                }

                // Each option maps to the test mode code understood by TestActivity
                builder.setPositiveButton("Empezar") { dialog, which ->
                    when (selectedItem) {
                        // Example: choosing Examen difícil, index 2, opens TestActivity with mode
                        // -3.
                        0 -> startTest(0)
                        1 -> startTest(-2)
                        2 -> startTest(-3)
                        3 -> startTest(-5)
                        4 -> startTest(-6)
                    }
                }

                builder.setNegativeButton("Cancelar") { dialog, which -> }

                var dialog: AlertDialog = builder.create()
                dialog.show()
            }
            R.id.fallades -> {
                // With no stored failed questions, this click does nothing.
                if (PreferencesManager.getFailedPreguntes(this).size > 0) {
                    // Test with the failed questions
                    startTest(-1)
                }
            }
        }
    }

    fun startTest(tema: Int) {
        startActivity(TestActivity.newIntent(this, tema))
    }

    override fun getActivityLayout(): Int {
        return R.layout.activity_main
    }

    override fun onResume() {
        super.onResume()
        // The button is hidden first and reappears only if onSimulacreAvailable reports success,
        // so a failed or pending availability check leaves it hidden.
        UiUtil().setVisibleOrGone(simulacreButton, false)
        val userId = PreferencesManager.getUserId(this)
        presenter.getSimulacreAvailability(userId, deviceId)
        val failedQuestions = PreferencesManager.getFailedPreguntes(this)
        // Example: three stored failures give the red label PREGUNTAS FALLADAS (3), while an empty
        // or null list gives the green zero label.
        val sizeFailedQuestions = failedQuestions?.size ?: 0

        if (sizeFailedQuestions == 0) {
            textviewFallades.text = "0 PREGUNTAS FALLADAS"
            textviewFallades.setTextColor(ContextCompat.getColor(this, R.color.greenCorrect))
        } else {
            textviewFallades.text = "PREGUNTAS FALLADAS (" + sizeFailedQuestions + ")"
            textviewFallades.setTextColor(ContextCompat.getColor(this, R.color.redIncorrect))
        }
    }

    override fun initializePresenter() {
        setBasePresenter(presenter)
    }

    override fun initializeInjection(component: ApplicationComponent) {
        // Builds a subcomponent with QuestionsModule for this activity and injects presenter;
        // since presenter is lateinit, any access before this injection throws.
        component.plus(QuestionsModule(this)).inject(this)
    }

    override fun onListLoaded(response: QuestionsTema) {
        // The parsed response is kept on the application object before it is shown, and each call
        // replaces the adapter outright.
        teoricApplication.setQuestionsTemaMap(response)
        adapter = MainTemesAdapter(this, response.temes)
        recyclerTemes.adapter = adapter
        recyclerTemes.isNestedScrollingEnabled = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu, menu)
        // Returning true makes the inflated menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
            R.id.action_ranking -> {
                startActivity(Intent(this, ExamsDoneActivity::class.java))
                return true
            }
            else -> {
                // Unhandled items still reach the superclass, but false is returned whatever the
                // superclass decides.
                super.onOptionsItemSelected(item)
                return false
            }
        }
    }


    override fun loading() {
        // The previous dialog is passed in and the returned one replaces it; show is skipped when
        // nothing comes back.
        progressDialog = FeedbackUtil().createProgressDialog("Cargando...", this, progressDialog)
        if (progressDialog != null) {
            progressDialog!!.show()
        }
    }

    /**
     * The window flag changes go through runOnUiThread so that lock and unlock can be called from
     * any thread; the verification time is recorded only when online is true.
     */
    fun unlock(online: Boolean) {
        runOnUiThread {
            this@MainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        if(online){
            PreferencesManager.setLastLicencyVerification(this)
        }
    }

    fun lock() {
        runOnUiThread {
            this@MainActivity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Every result first blocks touches. For code 291, a stored verification that
     * checkLastLicencyVerification accepts unlocks the window without recording a new one;
     * otherwise the user may retry, which reruns checkAccess with the same callback. Any other
     * code clears the stored verification and offers only an exit that finishes the activity.
     */
    fun showResult(result: Int) {
        lock()
        if (result == 291) {
            val checkLastLicencyVerification = PreferencesManager.checkLastLicencyVerification(this)
            if (checkLastLicencyVerification) {
                unlock(false)
            } else {
                FeedbackUtil().createConfirmationDialog(this, resources.getString(R.string.error_connection_message),
                        getString(R.string.try_again), false, false, object : DialogCallback<Boolean> {
                    override fun result(result: Boolean) {
                        if (result) {
                            mChecker.checkAccess(mLicenseCheckerCallback)
                        }
                    }
                })
            }

        } else {
            PreferencesManager.removeLastLicencyVerification(this)
            FeedbackUtil().createConfirmationDialog(this, resources.getString(R.string.error_license),
            getString(R.string.exit), false, false, object : DialogCallback<Boolean> {
                    override fun result(result: Boolean) {
                        if (result) {
                            finish()
                        }
                    }
                })
        }
    }

    override fun loaded() {
        FeedbackUtil().dismissProgressDialogSecure(progressDialog)
    }

    override fun onSimulacreLoaded(response: SimulacreData?) {
        // The safe call makes a null response fail this test, so inside the branch response is
        // known to be non-null; the data is stored on the application before ExamActivity starts
        // with its exam_id.
        if (response?.success == "1") {
            val app: TeoricApplication = (application as TeoricApplication)
            app.setSimulacreData(response)
            startActivity(ExamActivity.newIntent(this, response.exam_id))
        }
    }

    override fun onSimulacreAvailable(response: SimulacreAvailable?) {
        // A null response, or any success value other than "1", hides both views.
        UiUtil().setVisibleOrGone(cardViewSimulacre, response?.success == "1")
        UiUtil().setVisibleOrGone(simulacreButton, response?.success == "1")
    }

    override fun setUpdated() {
        PreferencesManager.setLastUpdate(this)
    }

    override fun onDestroy() {
        // Dismissing here keeps a progress dialog that is still open from outliving the activity.
        FeedbackUtil().dismissProgressDialogSecure(progressDialog)
        super.onDestroy()
    }

    override fun loadOffline() {
        Log.e("OnConnectionError", "Error cargando preguntas/temas")
        // If reading fails with an IOException, contents stays empty or partial and goes to the
        // parse below as it is.
        var contents = StringBuilder()
        try {
            // The copy in app-private storage is tried first; only a FileNotFoundException
            // switches to the bundled raw resource.
            val json = openFileInput("preguntes_temes.json")
            val isr = InputStreamReader(json)
            val reader = BufferedReader(isr)
            var line: String? = reader.readLine()
            while (line != null) {
                // Lines are joined without separators, which does not change the meaning of the
                // JSON.
                contents.append(line)
                try {
                    line = reader.readLine()
                } catch (ee: NullPointerException) {
                    line = null
                }
            }
            reader.close()
        } catch (fnf: FileNotFoundException) {
            Log.e("OnConnectionError", "File not found")
            val questionsString = this.readRawTextFile(this, R.raw.preguntes_temes)
            contents.append(questionsString)
        } catch (ioe: IOException) {
            Log.e("OnConnectionError", "IOException")
        }

        // Parses the cached file, or the bundled copy when there is none, and fills the list from it.
        try {
            // A null parse result makes !! throw, and the catch below leaves the list without an
            // adapter.
            val questionsTema = GsonUtils.getInstance().stringToObject(contents.toString(), QuestionsTema::class.java)!!
            onListLoaded(questionsTema)
        } catch (kee: NullPointerException) {
        }
    }

    /**
     * Reads a raw resource line by line into one string and drops the line breaks; for the lines
     * {"a": and 1} it returns {"a":1}. Any exception during reading returns an empty string, and
     * the finally block closes the reader on both outcomes.
     */
    fun readRawTextFile(ctx: Context, resId: Int): String {
        val inputStream = ctx.getResources().openRawResource(resId)
        val inputreader = InputStreamReader(inputStream)
        val buffreader = BufferedReader(inputreader)
        var line: String? = null
        val text = StringBuilder()
        try {
            line = buffreader.readLine()
            while (line != null) {
                text.append(line)
                line = try {
                    buffreader.readLine()
                } catch (npe: NullPointerException) {
                    null
                }
            }
            return text.toString()
        } catch (e: Exception) {
            return ""
        } finally {
            buffreader.close()
        }

    }

}
