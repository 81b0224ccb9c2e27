package com.velbetia.android.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Runs its coroutines on the main thread; when its owner is destroyed they are cancelled and the
 * view is dropped.
 */
abstract class BasePresenter<V : IBaseView>(view: V) : IBasePresenter<V>, CoroutineScope by MainScope(),
    DefaultLifecycleObserver {

    /**
     * This is null after onDestroy, so presenter code must reach the view through mView?.
     */
    protected var mView: V? = view

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling stops any pending work from reaching a destroyed view; a cancelled MainScope
        // cannot start coroutines again.
        cancel()
        mView = null
    }
}
