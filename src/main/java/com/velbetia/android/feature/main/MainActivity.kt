/*
 * Main screen: puts the WebView from AppWebViewFactory.get() into fl_main_container at full size.
 * It registers no lifecycle observer, and a later MainActivity can take the same view over.
 */
package com.velbetia.android.feature.main

import android.view.ViewGroup
import android.widget.FrameLayout
import com.velbetia.android.R
import com.velbetia.android.base.BaseActivity

/**
 * The main screen: shows the web view that the splash preloaded.
 */
class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun addLifecycleObserver() {
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.fl_main_container).addView(
            AppWebViewFactory.get(),
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
