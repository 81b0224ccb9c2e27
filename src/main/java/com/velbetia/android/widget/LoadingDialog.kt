/*
 * Shows one non-cancelable loading dialog at a time, with or without a message, and hide dismisses
 * it.
 */
package com.velbetia.android.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.velbetia.android.R
import java.lang.ref.WeakReference

class LoadingDialog {

    companion object {

        /**
         * Held weakly so this static field doesn't keep the dialog, or its context, alive after it
         * closes.
         */
        private var mDialogReference: WeakReference<Dialog>? = null

        fun show(context: Context) {

            // Closes any dialog that is still showing, so two never stack up.
            hide()

            val dialog = Dialog(context, R.style.loading_dialog)
            mDialogReference = WeakReference(dialog)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_loading)
            // No message was given, so the text view is hidden instead of being shown empty.
            dialog.findViewById<View>(R.id.tv_loading_dialog).visibility = View.GONE
            dialog.show()
        }

        fun show(context: Context, content: String) {

            hide()

            val dialog = Dialog(context, R.style.loading_dialog)
            mDialogReference = WeakReference(dialog)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_loading)
            dialog.findViewById<TextView>(R.id.tv_loading_dialog).text = content
            dialog.show()
        }

        fun hide() {

            val dialog: Dialog? = mDialogReference?.get()

            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }

            // After clearing, the reference yields null, so a second hide call does nothing.
            mDialogReference?.clear()
        }

    }
}
