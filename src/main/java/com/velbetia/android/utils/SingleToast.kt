/*
 * Shows short toasts through one shared slot, so a new message replaces the one on screen instead
 * of waiting behind it.
 */
package com.velbetia.android.utils

import android.widget.Toast
import com.velbetia.android.App

class SingleToast {

    companion object {

        private var mToast: Toast? = null

        fun show(resId: Int) {
            show(App.instance.getString(resId))
        }

        fun show(msg: String) {

            mToast?.cancel()

            mToast = Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT)
            mToast?.show()
        }

    }

}
