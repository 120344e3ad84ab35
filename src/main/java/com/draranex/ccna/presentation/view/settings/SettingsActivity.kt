/*
 * Shows the settings screen and turns taps on its rows into actions: opening store or web pages,
 * editing the daily question count in a number dialog, and resetting the app through
 * PreferencesManager. onCreate inflates the layout, binds the row views into lateinit fields, and
 * then registers this activity as the single click listener for all of them. onClick then decides
 * what to do from the tapped view's id.
 */
package com.draranex.ccna.presentation.view.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.draranex.ccna.R
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.presentation.view.base.BaseActivity

class SettingsActivity : BaseActivity(), View.OnClickListener {

    lateinit var downloadFull: RelativeLayout
    lateinit var darkMode: RelativeLayout
    lateinit var createQuestions: RelativeLayout
    lateinit var changeDaily: RelativeLayout
    lateinit var resetApp: RelativeLayout
    lateinit var linkDraranex: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // The fields are lateinit, so getViews must run before setViewsListeners; reading any of
        // them earlier throws UninitializedPropertyAccessException.
        getViews()
        setViewsListeners()
        title = getString(R.string.settings_title)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

    }

    private fun getViews() {
        downloadFull = findViewById(R.id.download_full)
        darkMode = findViewById(R.id.dark_mode)
        createQuestions = findViewById(R.id.create_questions)
        resetApp = findViewById(R.id.reset_app)
        changeDaily = findViewById(R.id.change_daily)
        linkDraranex = findViewById(R.id.link_draranex)
    }

    private fun setViewsListeners() {
        // The row is made visible here, whatever visibility the layout gives it.
        downloadFull.visibility = View.VISIBLE
        downloadFull.setOnClickListener(this)
        darkMode.setOnClickListener(this)
        createQuestions.setOnClickListener(this)
        resetApp.setOnClickListener(this)
        changeDaily.setOnClickListener(this)
        linkDraranex.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // One listener serves every row, so the branch is picked by view id; the non-null
        // assertion throws if a null view is passed.
        when (v!!.id) {
            R.id.download_full -> {
                // Prefer the Play Store app, fall back to the web store page
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.draranex.ccna")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.draranex.ccna")
                        )
                    )
                }
            }
            R.id.create_questions -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://apps-vendor.example/apps/add_questions.php?app=ccna")
                    )
                )
            }
            R.id.change_daily -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Modificar # preguntas diarias")
                val input = EditText(this)
                input.inputType = InputType.TYPE_CLASS_NUMBER
                input.setRawInputType(Configuration.KEYBOARD_12KEY)
                // Fills the field with the currently stored count, so the user edits the existing
                // value instead of retyping it.
                input.setText(PreferencesManager.getDailyConfigured(this).toString())
                builder.setView(input)
                builder.setPositiveButton("Aceptar") { _, _ ->
                    if ((input.text.toString().toIntOrNull() ?: -1) < 0) {
                        Toast.makeText(
                            this,
                            "Tiene que ser igual o mayor a 0.",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // parseInt only runs after toIntOrNull has succeeded on the same text, so
                        // it cannot throw here.
                        PreferencesManager.setDailyConfigured(this, Integer.parseInt(input.text.toString()))
                    }
                }
                // Cancel only dismisses the dialog and leaves the stored count unchanged.
                builder.setNegativeButton("Cancelar") { _, _ ->

                }

                builder.show()
            }
            R.id.reset_app -> {
                // After PreferencesManager.resetApp runs, finish closes this screen and returns to
                // the activity below it in the back stack.
                PreferencesManager.resetApp(this)
                finish()
            }
            R.id.link_draranex -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.apps-vendor.example/")
                    )
                )
            }
            else -> {
            }
        }

    }

    /**
     * Matches the layout that onCreate passes to setContentView.
     */
    override fun getActivityLayout(): Int {
        return R.layout.activity_settings
    }

    override fun initializeInjection(component: ApplicationComponent) {

    }

    override fun initializePresenter() {
    }
}
