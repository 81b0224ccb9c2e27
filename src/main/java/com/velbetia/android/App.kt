/*
 * Keeps the running Application in instance, which is assigned during onCreate and can't be
 * reassigned from outside.
 */
package com.velbetia.android

import android.app.Application

class App : Application() {

    companion object {
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
