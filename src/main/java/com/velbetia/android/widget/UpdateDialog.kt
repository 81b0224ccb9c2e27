/*
 * Update prompt that shows the given text with a confirm button and a cancel button. In forced
 * mode, cancel is hidden and back or outside touch can't close the dialog. Confirm calls the
 * supplied listener and turns its own label into a download progress readout, which setProgress
 * then updates.
 */
package com.velbetia.android.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.velbetia.android.R

class UpdateDialog(
    context: Context,

    force: Boolean,

    content: String,

    onSureClickListener: DialogInterface.OnClickListener

) : Dialog(context, R.style.update_dialog) {

    private var tvSure: TextView


    init {

        setContentView(R.layout.dialog_update)

        val tvUpdateDialogContent = findViewById<TextView>(R.id.tv_update_dialog_content)

        val tvUpdateDialogCancel = findViewById<TextView>(R.id.tv_update_dialog_cancel)

        tvSure = findViewById<TextView>(R.id.tv_update_dialog_sure)

        tvUpdateDialogContent.text = content

        if (force) {

            tvUpdateDialogCancel.visibility = View.GONE

            setCanceledOnTouchOutside(false)

            setCancelable(false)
        }

        tvUpdateDialogCancel.setOnClickListener {

            dismiss()
        }

        tvSure.setOnClickListener {

            // The listener receives this dialog and 0 as the button argument.
            onSureClickListener.onClick(this, 0)
            tvSure.text = context.getString(R.string.version_download_now, 0)
        }

    }

    fun setProgress(progress: Int) {

        // Posted to the view, so callers on other threads still have the label updated on the UI
        // thread.
        tvSure.post {

            tvSure.text = context.getString(R.string.version_download_now, progress)
        }
    }
}
