// Stand-in for the maker's BridgeWebView library, which is not served: a plain WebView, as the app
// calls nothing beyond WebView's own members.
package com.velbetia.bridgewebview

import android.content.Context
import android.webkit.WebView

class BridgeWebView(context: Context) : WebView(context)
