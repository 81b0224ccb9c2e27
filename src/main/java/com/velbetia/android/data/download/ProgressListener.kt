/*
 * Callback reporting download progress: bytes read, total length and completion.
 */
package com.velbetia.android.data.download

interface ProgressListener {
    fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}
