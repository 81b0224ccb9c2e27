/*
 * Fixes the setup order for every screen: onCreate sets the layout from getLayoutId, then calls
 * addLifecycleObserver, then initView, so initView can already find its views.
 */
package com.velbetia.android.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun addLifecycleObserver()

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        addLifecycleObserver()
        initView()
    }

    fun requestPermissionCompat(requestCode: Int, vararg permissions: String) {
        // Forwards to ActivityCompat; the result arrives in onRequestPermissionsResult with the
        // same requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
}
