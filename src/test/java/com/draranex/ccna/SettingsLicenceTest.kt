/*
 * Tests the licence check, the settings screen and the daily reminder. Under Robolectric the
 * licence check refuses on start: the main window gets FLAG_NOT_TOUCHABLE and a dialog. The retry
 * cases are driven by calling mLicenseCheckerCallback.dontAllow directly, with or without a last
 * verification date in PREFERENCES_USER. The settings test follows each row to the intent it
 * starts, feeds the daily goal dialog valid and invalid input, and resets the stored progress. The
 * reminder test runs AlarmReceiver by hand with the answered count below and at the goal.
 */
package com.draranex.ccna

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.draranex.ccna.Phone.answerDialog
import com.draranex.ccna.Phone.click
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.presentation.view.main.MainActivity
import com.draranex.ccna.presentation.view.settings.SettingsActivity
import com.google.android.vending.licensing.Policy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsLicenceTest {

    private val app = Phone.app()

    /**
     * The screen counts as locked while the window carries FLAG_NOT_TOUCHABLE, which keeps it from
     * receiving touches.
     */
    private fun locked(main: MainActivity) = main.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0

    /**
     * Reads the message text of the latest AlertDialog.
     */
    private fun dialogText() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun theLicenceIsRefusedOnStartAndTheScreenLocks() {
        val main = Phone.startApp()
        assertTrue(locked(main))
        assertEquals("Esta aplicación no tiene una licencia válida.", dialogText())
        // Answering the refusal closes the main screen.
        answerDialog()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aRetryUnlocksWithinTheVerificationWindowOrOffersToRetry() {
        val main = Phone.startApp()
        // With a verification stored just now, a RETRY answer leaves the screen unlocked.
        PreferencesManager.setLastLicencyVerification(main)
        main.mLicenseCheckerCallback.dontAllow(Policy.RETRY)
        assertFalse(locked(main))

        // Without a stored verification, the same answer locks the screen and asks the user to
        // check the connection.
        PreferencesManager.removeLastLicencyVerification(main)
        main.mLicenseCheckerCallback.dontAllow(Policy.RETRY)
        assertTrue(locked(main))
        assertEquals("No se ha podido comprobar la licencia. Revisa tu conexión.", dialogText())
        answerDialog()
        // Answering that dialog is expected to lead to the no-licence message later, so the test
        // polls.
        Phone.waitFor { dialogText() == "Esta aplicación no tiene una licencia válida." }
    }

    @Test
    fun theVerificationWindowIsUnderSixDays() {
        val prefs = app.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE)
        // Writes the date straight into the preferences in ddMMyyyy form, the given number of days
        // back, where 86400000L ms is one day.
        fun daysAgo(days: Int) = prefs.edit().putString("LAST_LICENCY_VERIFICATION",
                SimpleDateFormat("ddMMyyyy").format(Date(System.currentTimeMillis() - days * 86400000L))).commit()
        daysAgo(5)
        // Five days back is still inside the verification window.
        assertTrue(PreferencesManager.checkLastLicencyVerification(app))
        daysAgo(7)
        // Seven days back is outside it.
        assertFalse(PreferencesManager.checkLastLicencyVerification(app))
    }

    @Test
    fun settingsRowsOpenPagesSaveTheGoalAndReset() {
        val main = Phone.startApp()
        shadowOf(main).clickMenuItem(R.id.action_settings)
        val settings = Phone.open(shadowOf(main).nextStartedActivity, SettingsActivity::class.java)

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.draranex.ccna"))
        // Registering an activity for the store link lets it resolve, since checkActivities(true)
        // makes starting an intent that nothing handles throw.
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        shadowOf(app).checkActivities(true)
        click(settings.findViewById(R.id.download_full))
        assertEquals(web.data, shadowOf(settings).nextStartedActivity.data)
        // The other two links are checked with that check off, so no handler needs registering.
        shadowOf(app).checkActivities(false)
        click(settings.findViewById(R.id.create_questions))
        assertEquals("http://apps-vendor.example/apps/add_questions.php?app=ccna", shadowOf(settings).nextStartedActivity.dataString)
        click(settings.findViewById(R.id.link_draranex))
        assertEquals("http://www.apps-vendor.example/", shadowOf(settings).nextStartedActivity.dataString)

        // Each pair is an input and the goal expected after it. "25" is saved, while an empty
        // text, a negative number and 3,000,000,000 (above Int's 2,147,483,647) keep 25; "0" is
        // accepted.
        for ((text, goal) in listOf("25" to 25, "" to 25, "-3" to 25, "3000000000" to 25, "0" to 0)) {
            click(settings.findViewById(R.id.change_daily))
            Phone.find((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView, EditText::class.java)!!.setText(text)
            answerDialog()
            assertEquals(goal, PreferencesManager.getDailyConfigured(settings))
            // The toast is checked only for the rejected inputs.
            if (goal == 25 && text != "25") assertEquals("Tiene que ser igual o mayor a 0.", ShadowToast.getTextOfLatestToast())
        }

        val question = Question("1", "a", "b", "c", "d", "P", "", 1, "", "", "1")
        PreferencesManager.addPreguntaFailed(settings, question)
        PreferencesManager.addTimeAnswered(settings, question)
        PreferencesManager.addDailyAnswered(settings)
        // Reset clears the failed list, the answer counts and the daily count, then closes
        // settings.
        click(settings.findViewById(R.id.reset_app))
        assertTrue(PreferencesManager.getFailedPreguntes(settings).isEmpty())
        assertTrue(PreferencesManager.getTimesAnswered(settings).isEmpty())
        assertEquals(0, PreferencesManager.getDailyAnswered(settings))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun theReminderIsSetEveryFourHoursAndPostsOnlyBelowTheGoal() {
        val main = Phone.startApp()
        // Start schedules exactly one repeating alarm, every four hours.
        val alarm = shadowOf(main.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(4 * AlarmManager.INTERVAL_HOUR, alarm.interval)
        val manager = main.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)

        PreferencesManager.setDailyConfigured(main, 3)
        PreferencesManager.addDailyAnswered(main)
        AlarmReceiver().onReceive(main, Intent(main, AlarmReceiver::class.java))
        // With a goal of 3 and 1 answered, 3 − 1 = 2 remain.
        assertEquals("Te quedan 2 preguntas por responder",
                shadowOf(notifications.allNotifications.single()).contentText)

        // Clearing the earlier notification lets the next check see only what the receiver posts
        // now.
        manager.cancelAll()
        PreferencesManager.addDailyAnswered(main)
        PreferencesManager.addDailyAnswered(main)
        AlarmReceiver().onReceive(main, Intent(main, AlarmReceiver::class.java))
        // With 3 answered the goal is met and nothing is posted.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
