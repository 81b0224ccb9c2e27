/*
 * Bottom sheet that offers camera, album or cancel and reports the pick to an optional listener as
 * one of the OnMediaChooseListener codes. Each button reports its code and then dismisses the
 * sheet. Pressing back or touching outside cancels it and reports CANCEL. On show, the sheet is
 * forced fully open.
 */
package com.velbetia.android.widget

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velbetia.android.R

class MediaChooseDialog(
    context: Context,
    private val onMediaChooseListener: OnMediaChooseListener?
) : BottomSheetDialog(context),
    DialogInterface.OnShowListener {

    interface OnMediaChooseListener {
        companion object {
            const val CAMERA = 1
            const val ALBUM = 2
            const val CANCEL = 16
        }

        /**
         * Called once per choice with CAMERA, ALBUM or CANCEL. A null listener means a choice only
         * closes the sheet.
         */
        fun onMediaChoose(choose: Int)
    }

    init {
        setContentView(R.layout.dialog_media_choose)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setOnShowListener(this)

        // This runs only on a real cancel (back key or touch outside), not on the dismiss calls
        // below, so each path reports CANCEL once.
        setOnCancelListener {
            onMediaChooseListener?.onMediaChoose(OnMediaChooseListener.CANCEL)
        }

        findViewById<TextView>(R.id.tv_media_choose_camera)?.setOnClickListener {
            onMediaChooseListener?.onMediaChoose(OnMediaChooseListener.CAMERA)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_media_choose_album)?.setOnClickListener {
            onMediaChooseListener?.onMediaChoose(OnMediaChooseListener.ALBUM)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_media_choose_cancel)?.setOnClickListener {
            onMediaChooseListener?.onMediaChoose(OnMediaChooseListener.CANCEL)
            dismiss()
        }

    }

    override fun onShow(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            // Posted so the state change runs after the sheet has been laid out. Otherwise a tall
            // layout could open only partly expanded.
            post {
                BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
