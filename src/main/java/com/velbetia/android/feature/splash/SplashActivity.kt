/*
 * Shows the splash layout with a transparent status bar and starts preloading the shared web view.
 * After one second it opens the main screen and closes itself.
 */
package com.velbetia.android.feature.splash

import com.velbetia.android.Pager
import com.velbetia.android.R
import com.velbetia.android.base.BaseActivity
import com.velbetia.android.feature.main.AppWebViewFactory
import com.jaeger.library.StatusBarUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    private val mScope = MainScope()

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun addLifecycleObserver() {
    }

    override fun initView() {

        StatusBarUtil.setTransparent(this)

        AppWebViewFactory.preLoad()

        mScope.launch {
            delay(1000)
            Pager.toAppMain()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the activity is destroyed within the one-second delay, cancelling the scope means the
        // main screen is never opened.
        mScope.cancel()
    }
}
