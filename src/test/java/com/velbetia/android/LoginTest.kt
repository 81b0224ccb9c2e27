/*
 * Drives the login screens under Robolectric against AppServer. It covers PhoneInputActivity's
 * number check and hand-off to LoginActivity, LoginActivity's 60-second resend countdown, code
 * entry across six boxes, rotation and wrong codes, and FastLoginActivity with and without a ready
 * SIM. Network answers arrive on other threads, so the tests poll with waitUntil, which idles the
 * main looper. server.codes exposes each code the server made, so the tests can type the right
 * one.
 */
package com.velbetia.android

import android.Manifest
import android.content.Intent
import android.telephony.TelephonyManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.velbetia.android.feature.login.FastLoginActivity
import com.velbetia.android.feature.login.LoginActivity
import com.velbetia.android.feature.login.PhoneInputActivity
import com.velbetia.android.feature.main.MainActivity
import com.velbetia.android.widget.VCodeInputView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Starts the server and sets api.base.url before any screen calls the API.
        server.url
    }

    /**
     * Gives the class name of the next activity started through the application, or null if none.
     * Each call removes that activity from Robolectric's queue.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun phoneInputOpensLoginOnlyForAValidNumber() {
        val activity = Robolectric.setupActivity(PhoneInputActivity::class.java)
        val phone = activity.findViewById<EditText>(R.id.et_phone_input_phone)
        val next = activity.findViewById<Button>(R.id.btn_phone_input_next)
        activity.findViewById<EditText>(R.id.et_phone_input_code).setText("INV1")

        // Ten digits keep Next disabled and eleven enable it. On click, 12345678901 fails the
        // 1[3-9] plus nine digits check because its second digit is 2, so only the format toast
        // shows.
        phone.setText("1380013800")
        assertFalse(next.isEnabled)
        phone.setText("12345678901")
        assertTrue(next.isEnabled)
        next.performClick()
        assertEquals(app.getString(R.string.error_phone_format), ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen())

        // 13800138000 passes the check, so Login opens with the phone and invitation code as
        // extras.
        phone.setText("13800138000")
        next.performClick()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("13800138000", login.getStringExtra("phone"))
        assertEquals("INV1", login.getStringExtra("invitationCode"))

        activity.findViewById<android.view.View>(R.id.iv_phone_input_back).performClick()
        assertTrue(activity.isFinishing)
    }

    private fun openLogin(phone: String): LoginActivity {
        // Removing any old code lets waitUntil detect the fresh one requested while the screen
        // opens.
        server.codes.remove(phone)
        val intent = Intent(app, LoginActivity::class.java).putExtra("phone", phone).putExtra("invitationCode", "")
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // LoginActivity requests a code when it starts; this waits until the server has recorded
        // it.
        waitUntil { server.codes[phone] != null }
        return activity
    }

    private val boxes = listOf(R.id.et_v_code_1, R.id.et_v_code_2, R.id.et_v_code_3, R.id.et_v_code_4, R.id.et_v_code_5, R.id.et_v_code_6)

    /**
     * Writes digit i into box from+i, so from = 5 with one digit writes only the last box.
     */
    private fun type(activity: LoginActivity, code: String, from: Int = 0) = code.forEachIndexed { i, digit ->
        activity.findViewById<EditText>(boxes[from + i]).setText(digit.toString())
    }

    @Test
    fun loginCountsDownAndLogsInWithTheRightCode() {
        val activity = openLogin("13900139000")
        assertEquals(app.getString(R.string.login_phone, "13900139000"), activity.findViewById<TextView>(R.id.tv_login_phone).text.toString())
        val reacquire = activity.findViewById<TextView>(R.id.tv_login_reacquire_code)
        // The resend label starts at 60s and stays disabled while it counts down.
        assertEquals("60s", reacquire.text.toString())
        assertFalse(reacquire.isEnabled)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("59s", reacquire.text.toString())
        assertFalse(reacquire.isEnabled)
        // After 61 s in total the countdown has ended, and the label is enabled with the get-again
        // text.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertTrue(reacquire.isEnabled)
        assertEquals(app.getString(R.string.login_get_v_code_again), reacquire.text.toString())

        val first = server.codes["13900139000"]
        // Tapping resend restarts the countdown at 60s at once and asks the server for a new code,
        // awaited until it differs from the first.
        reacquire.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("60s", reacquire.text.toString())
        assertFalse(reacquire.isEnabled)
        waitUntil { server.codes["13900139000"] != first }

        // Clearing the token lets the final check prove that this login stored a new one.
        CoreData.INSTANCE.token = ""
        // Filling all six boxes submits the login without a tap on Next.
        type(activity, server.codes["13900139000"]!!)
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, nextScreen())
        // server.tokens maps the stored token back to the phone that logged in.
        assertEquals("13900139000", server.tokens[CoreData.INSTANCE.token])
    }

    @Test
    fun rotationKeepsTheTypedCode() {
        val intent = Intent(app, LoginActivity::class.java).putExtra("phone", "13500135000").putExtra("invitationCode", "")
        // recreate acts like a configuration change such as rotation. The typed digits must
        // survive a second recreate.
        val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().recreate()
        type(controller.get(), "123")
        val code = controller.recreate().get().findViewById<VCodeInputView>(R.id.view_login_verify_code_input)
        assertEquals("123", code.getVCode())
    }

    @Test
    fun wrongCodeShowsTheServerMessageAndStays() {
        val activity = openLogin("13700137000")
        val code = server.codes["13700137000"]!!
        // Five digits leave Next disabled.
        type(activity, code.substring(0, 5))
        assertFalse(activity.findViewById<Button>(R.id.btn_login_next).isEnabled)
        // The sixth digit is the real one plus 1, modulo 10 (7 becomes 8, 9 becomes 0), so the
        // code is always wrong.
        type(activity, ((code[5] - '0' + 1) % 10).toString(), 5)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertNull(nextScreen())
    }

    private fun fastLogin(): FastLoginActivity {
        val activity = Robolectric.setupActivity(FastLoginActivity::class.java)
        // Idling 800 ms lets the screen reach its READ_PHONE_STATE request.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // Next starts the carrier sign-in. Both tests below then wait for the screen to finish,
        // whether the sign-in succeeded or failed.
        activity.findViewById<Button>(R.id.btn_fast_login_next).performClick()
        waitUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun fastLoginWithAReadySimEndsOnMain() {
        // The PhoneNumberAuthHelper used here returns a token only with the permission granted, a
        // ready SIM and a line-1 number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setLine1Number("13600136000")
        CoreData.INSTANCE.token = ""
        fastLogin()
        assertEquals(MainActivity::class.java.name, nextScreen())
        // The token resolved on the server to the SIM's number, so fast login signed in as
        // 13600136000.
        assertEquals("13600136000", server.tokens[CoreData.INSTANCE.token])
    }

    @Test
    fun fastLoginWithoutSimShowsFailureAndOpensPhoneInput() {
        // Without the permission the carrier token fails, so the failure toast shows and the flow
        // falls back to manual phone input.
        val activity = fastLogin()
        assertEquals(app.getString(R.string.fast_login_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(PhoneInputActivity::class.java.name, nextScreen())

        // For result code 700000 the screen stays and shows no toast, for 700001 it leaves without
        // a toast, and for 600011 it leaves with the failure toast.
        assertFalse(activity.shouldShowFailedToast("{\"code\":\"700000\"}"))
        assertTrue(activity.shouldStayHere("{\"code\":\"700000\"}"))
        assertFalse(activity.shouldShowFailedToast("{\"code\":\"700001\"}"))
        assertFalse(activity.shouldStayHere("{\"code\":\"700001\"}"))
        assertTrue(activity.shouldShowFailedToast("{\"code\":\"600011\"}"))
        assertFalse(activity.shouldStayHere("{\"code\":\"600011\"}"))
    }
}
