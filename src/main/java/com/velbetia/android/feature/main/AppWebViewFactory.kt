/*
 * Holds one app-wide BridgeWebView, created on first use from the application context and reused
 * across screens. preLoad configures it and starts loading the home page early, and get hands back
 * that same instance ready to be attached.
 */
package com.velbetia.android.feature.main

import android.view.ViewGroup
import com.velbetia.android.App
import com.velbetia.bridgewebview.BridgeWebView

object AppWebViewFactory {

    private val mWebView: BridgeWebView by lazy { BridgeWebView(App.instance) }

    /**
     * 预加载
     */
    fun preLoad() {
        val webSettings = mWebView.settings
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        mWebView.loadUrl("https://www.app-portal.example/home/index.html")
    }

    fun get(): BridgeWebView {
        (mWebView.parent as ViewGroup?)?.apply {
            removeView(mWebView)
            mWebView.removeAllViews()
        }
        return mWebView
    }

}
