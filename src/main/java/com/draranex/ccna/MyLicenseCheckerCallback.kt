package com.draranex.ccna

import com.draranex.ccna.presentation.view.main.MainActivity
import com.google.android.vending.licensing.LicenseCheckerCallback
import com.google.android.vending.licensing.Policy

/**
 * Implement as necessary to verify the licensing server response.
 *
 */
class MyLicenseCheckerCallback
(activity: MainActivity) : LicenseCheckerCallback {

    val activity: MainActivity

    init {
        this.activity = activity
    }

    // Any allowed reason unlocks the activity; the reason code is never inspected.
    override fun allow(reason: Int) {
        activity.unlock(true)
    }

    override fun dontAllow(reason: Int) {

        if (activity.isFinishing) {
            // Don't update the UI if the Activity is finishing.
            return
        }
        // Both branches pass the same reason on, so showResult alone must tell a retry from a
        // denial.
        if (reason == Policy.RETRY) {
            // The policy asks for a retry.
            activity.showResult(reason)
        } else {
            // Otherwise, the user is not licensed to use this app.
            activity.showResult(reason)
        }

    }

    override fun applicationError(errorCode: Int) {

    }
}
