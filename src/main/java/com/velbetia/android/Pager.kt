/*
 * Starts the app's screens from App.instance rather than from an Activity. toLogin passes the
 * phone and the invitation code as the "phone" and "invitationCode" extras.
 */
package com.velbetia.android

import android.content.Intent
import com.velbetia.android.feature.login.LoginActivity
import com.velbetia.android.feature.login.PhoneInputActivity
import com.velbetia.android.feature.main.MainActivity

/**
 * Opens each screen from the application context, so every start needs a new task.
 */
object Pager {

    fun toAppMain() = start(Intent(App.instance, MainActivity::class.java))

    fun toPhoneInput() = start(Intent(App.instance, PhoneInputActivity::class.java))

    fun toLogin(phone: String, invitationCode: String) = start(
        Intent(App.instance, LoginActivity::class.java)
            .putExtra("phone", phone)
            .putExtra("invitationCode", invitationCode)
    )

    private fun start(intent: Intent) {
        // The Application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required.
        // Calling any of these before App.onCreate throws, because instance is lateinit.
        App.instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
