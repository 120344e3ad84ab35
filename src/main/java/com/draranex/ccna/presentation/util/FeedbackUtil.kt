package com.draranex.ccna.presentation.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.draranex.ccna.R
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.domain.model.DialogEndSimulacre

/**
 * Class manage feedback to user with Toasts or Dialogs
 */
class FeedbackUtil {

    /**
     * Creates a confirmation dialog with the specified parameters.
     *
     * @param context          whos creates the dialog.
     * @param title           title of the dialog.
     * @param message           message to display to the user.
     * @param positiveText      what will say the possitive button.
     * @param showCancelButton  if we want to show a cancel button.
     * @param dismissable       if we can dismiss the dialog by pressing outside of it (android only).
     * @param callback          callback to notify that the user has confirmed the dialog.
     */
    fun createConfirmationDialogTitle(context: Context,
                                      message: String,
                                      positiveText: String,
                                      showCancelButton: Boolean,
                                      dismissable: Boolean,
                                      callback: DialogCallback<Boolean>,
                                      title: String) {

        val dialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(dismissable)
        // A blank title, even whitespace only, leaves the dialog untitled; the untitled overloads
        // pass "".
        if (!title.isBlank()) {
            dialog.setTitle(title)
        }
        // AlertDialog buttons dismiss the dialog themselves, so only the result is reported here.
        dialog.setPositiveButton(positiveText) {_, _ ->
            callback.result(true)
        }
        if (showCancelButton) {
            // Back press or an outside tap calls no callback, because no cancel listener is set.
            dialog.setNegativeButton(context.getString(R.string.cancel_text)) { dialog1, _ ->
                callback.result(false)
                dialog1.cancel()
            }
        }
        val dialogToDisplay = dialog.create()
        // Context must be an Activity, or this cast throws. Showing on a finishing Activity would
        // fail, so nothing is shown then.
        if (!(context as Activity).isFinishing) {
            dialogToDisplay.show()
        }
    }

    /**
     * Creates a confirmation dialog with the specified parameters.
     *
     * @param context          whos creates the dialog.
     * @param message           message to display to the user.
     * @param positiveText      what will say the possitive button.
     * @param showCancelButton  if we want to show a cancel button.
     * @param dismissable       if we can dismiss the dialog by pressing outside of it (android only).
     * @param callback          callback to notify that the user has confirmed the dialog.
     */
    fun createConfirmationDialog(context: Context,
                                 message: String,
                                 positiveText: String,
                                 showCancelButton: Boolean,
                                 dismissable: Boolean,
                                 callback: DialogCallback<Boolean>) {
        createConfirmationDialogTitle(context, message, positiveText, showCancelButton, dismissable, callback, "")
    }


    /**
     * Creates a confirmation dialog with the specified parameters.
     *
     * @param context    whos creates the dialog.
     * @param message    message to display to the user.
     * @param callback   callback to notify that the user has confirmed the dialog.
     */
    fun createConfirmationDialog(context: Context, message: String, callback: DialogCallback<Boolean>) {

        val positiveText = context.getString(R.string.accept_text)
        // Defaults: the cancel button is shown and the dialog is dismissable.
        createConfirmationDialog(context, message, positiveText, true, true, callback)
    }

    /**
     * Creates a confirmation dialog with a default message.
     *
     * @param context    whos creates the dialog.
     * @param callback   callback to notify that the user has confirmed the dialog.
     */
    fun createConfirmationDialog(context: Context, callback: DialogCallback<Boolean>) {

        val message = context.getString(R.string.confirmation_dialog_message)
        createConfirmationDialog(context, message, callback)
    }

    fun createConfirmationDialogEndSimulacre(context: Context, callback: DialogCallback<DialogEndSimulacre>, cancelable: Boolean) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("FINALIZAR EXAMEN")
        builder.setMessage("Introduce un nombre de usuario:\n(este será público y lo podrás modificar en futuros exámenes)")
        val input = EditText(context)
        // The capitalisation flag only changes keyboard behaviour; isValid still decides what is
        // accepted.
        input.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Margins are raw pixels, not dp, so their size depends on screen density.
        lp.setMargins(20,0,20,0)
        input.layoutParams = lp
        builder.setView(input)

        val alertDialog = builder.create()
        alertDialog.setCancelable(cancelable)

        // Prefilled with the stored username, so a returning user can send it unchanged.
        input.setText(PreferencesManager.getUsername(context))
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ENVIAR") { _, _ ->
            val value = input.text.toString()
            // The text watcher keeps this button disabled while the input is invalid, so this
            // branch normally runs.
            if (!isValid(value)) {
                Toast.makeText(context, "Nombre de usuario no permitido", Toast.LENGTH_LONG).show()
                builder.show()
            }
            else {
                callback.result(DialogEndSimulacre(true, input.text.toString()))
            }
        }


        if (cancelable) {
            // Cancel reports false with an empty name; the name is unused then.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar") { _, _ -> callback.result(DialogEndSimulacre(false, "")) }
        }

        input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // getButton returns null until the dialog is shown, hence the null check.
                val button = (alertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                if (button != null) {
                    button.isEnabled = isValid(input.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Must precede the lookup below, because the buttons exist only once the dialog is shown.
        alertDialog.show()

        val button = (alertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        if (button != null) {
            // Sets the initial state for the prefilled name, since the watcher fires only on later
            // edits.
            button.isEnabled = isValid(input.text.toString())
        }
    }

    /**
     * Accepts 3 to 15 ASCII letters, digits, '_', '.' or '-'; "ana_1" passes, "ab" and "josé"
     * fail. Anchors make containsMatchIn match the whole text.
     */
    fun isValid(text: String): Boolean {
        return if (text.length < 3) {
            false
        } else Regex("^[a-zA-Z0-9_.-]{3,15}\$").containsMatchIn(text)
    }

    /**
     * Creates a confirmation dialog with the specified parameters.
     *
     * @param context    whos creates the dialog.
     * @param callback   callback to notify that the user has confirmed the dialog.
     */
    fun createConfirmationSimulacreDialog(context: Context, callback: DialogCallback<Boolean>) {

        val message = context.getString(R.string.confirmation_dialog_simulacre_message)
        val positiveText = context.getString(R.string.start_text)
        val title = context.getString(R.string.confirmation_dialog_simulacre_title)
        // Titled simulacre prompt with a cancel button that can also be dismissed.
        createConfirmationDialogTitle(context, message, positiveText, true, true, callback, title)
    }

    /**
     * Creates basic progress dialog and dismiss an old if needed
     * @param message | text to display in the progress
     * @param context | caller context
     * @param prog | old progress dialog to dismiss
     * @return the new progress dialog
     */
    fun createProgressDialog(message: String, context: Context, prog: ProgressDialog?): ProgressDialog {
        // The previous dialog is dismissed first, so two spinners never stack.
        dismissProgressDialogSecure(prog)

        val progress = ProgressDialog(context)
        progress.setMessage(message)
        progress.isIndeterminate = false
        // Back cannot close it, so the caller must always dismiss it.
        progress.setCancelable(false)
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        // Returned unshown; the caller must call show().
        return progress
    }

    fun dismissProgressDialogSecure(progressDialog: ProgressDialog?) {
        // Null or hidden dialogs are ignored, so this is safe to call repeatedly.
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }
}
