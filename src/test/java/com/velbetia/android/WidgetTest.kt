/*
 * Robolectric tests of the custom widgets, hosted by a MainActivity. They cover VCodeInputView's
 * box-by-box entry, deletion and listener calls, LoadingDialog's single shared dialog,
 * MediaChooseDialog's one callback per choice, and UpdateDialog's forced and optional modes.
 */
package com.velbetia.android

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velbetia.android.feature.main.MainActivity
import com.velbetia.android.widget.LoadingDialog
import com.velbetia.android.widget.MediaChooseDialog
import com.velbetia.android.widget.MediaChooseDialog.OnMediaChooseListener
import com.velbetia.android.widget.UpdateDialog
import com.velbetia.android.widget.VCodeInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh MainActivity to host
     * its widgets and dialogs.
     */
    private val activity: Activity = Robolectric.setupActivity(MainActivity::class.java)

    @Test
    fun codeInputFillsLeftToRightAndDeletesTheLastBox() {
        val view = VCodeInputView(activity).also { activity.setContentView(it) }
        val changes = mutableListOf<String>()
        val completed = mutableListOf<String>()
        view.setVCodeInputListener(object : VCodeInputView.OnVCodeInputListener {
            override fun onInputChange(content: String) { changes += content }
            override fun onInputComplete(code: String) { completed += code }
        })
        val boxes = listOf(R.id.et_v_code_1, R.id.et_v_code_2, R.id.et_v_code_3,
            R.id.et_v_code_4, R.id.et_v_code_5, R.id.et_v_code_6).map { view.findViewById<EditText>(it) }
        // Types into whichever box has focus, so the test also checks that focus moves on after
        // each digit.
        fun type(digits: String) = digits.forEach { (view.findFocus() as EditText).setText(it.toString()) }

        type("123")
        // After three digits the first three boxes hold one digit each and the rest are empty.
        assertEquals(listOf("1", "2", "3", "", "", ""), boxes.map { it.text.toString() })
        type("456")
        // onInputChange fires after every digit with the whole code so far; onInputComplete fires
        // once, when the sixth box fills.
        assertEquals(listOf("1", "12", "123", "1234", "12345", "123456"), changes)
        assertEquals(listOf("123456"), completed)

        // Delete in the last box clears only that box and leaves focus there, so typing 9 refills
        // it and completes again with 123459.
        view.findFocus().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("", boxes[5].text.toString())
        assertEquals("12345", view.getVCode())
        type("9")
        assertEquals(listOf("123456", "123459"), completed)
    }

    @Test
    fun loadingDialogShowsWithAndWithoutTextAndHides() {
        LoadingDialog.show(activity)
        val plain = ShadowDialog.getLatestDialog()
        assertTrue(plain.isShowing)
        // With no text given, the label is GONE.
        assertEquals(View.GONE, plain.findViewById<View>(R.id.tv_loading_dialog).visibility)

        // Showing again dismisses the first dialog, so hide needs no reference to either one.
        LoadingDialog.show(activity, "Saving")
        val withText = ShadowDialog.getLatestDialog()
        assertFalse(plain.isShowing)
        assertEquals("Saving", withText.findViewById<TextView>(R.id.tv_loading_dialog).text.toString())
        LoadingDialog.hide()
        assertFalse(withText.isShowing)
    }

    @Test
    fun mediaChooseReportsEachChoiceOnceAndOpensExpanded() {
        val chosen = mutableListOf<Int>()
        fun open() = MediaChooseDialog(activity, object : OnMediaChooseListener {
            override fun onMediaChoose(choose: Int) { chosen += choose }
        }).apply { show(); ShadowLooper.idleMainLooper() }

        val first = open()
        // The sheet opens fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, first.behavior.state)
        first.findViewById<View>(R.id.tv_media_choose_camera)!!.performClick()
        // A choice also dismisses the dialog.
        assertFalse(first.isShowing)
        open().findViewById<View>(R.id.tv_media_choose_album)!!.performClick()
        open().findViewById<View>(R.id.tv_media_choose_cancel)!!.performClick()
        // Cancelling the dialog directly also reports CANCEL, once. Idling lets the cancel
        // callback posted by Dialog run before the list is checked.
        open().cancel()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(OnMediaChooseListener.CAMERA, OnMediaChooseListener.ALBUM,
            OnMediaChooseListener.CANCEL, OnMediaChooseListener.CANCEL), chosen)
    }

    @Test
    fun updateDialogForcedStaysAndShowsDownloadProgress() {
        var sureClicks = 0
        // forced = true hides the cancel button and makes back do nothing.
        val forced = UpdateDialog(activity, true, "New version", { _, _ -> sureClicks++ }).apply { show() }
        assertEquals("New version", forced.findViewById<TextView>(R.id.tv_update_dialog_content).text.toString())
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tv_update_dialog_cancel).visibility)
        forced.onBackPressed()
        assertTrue(forced.isShowing)

        val sure = forced.findViewById<TextView>(R.id.tv_update_dialog_sure)
        // A click calls the sure listener once and turns the button into a download-progress label
        // starting at 0.
        sure.performClick()
        assertEquals(1, sureClicks)
        assertEquals(activity.getString(R.string.version_download_now, 0), sure.text.toString())
        // setProgress shows 42 in the label once the main looper has run.
        forced.setProgress(42)
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.version_download_now, 42), sure.text.toString())

        // When not forced, the cancel button is visible and dismisses the dialog.
        val optional = UpdateDialog(activity, false, "", { _, _ -> }).apply { show() }
        optional.findViewById<View>(R.id.tv_update_dialog_cancel).performClick()
        assertFalse(optional.isShowing)
    }
}
