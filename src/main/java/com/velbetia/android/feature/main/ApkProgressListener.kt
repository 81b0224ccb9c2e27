/*
 * Callback for reporting the download progress of an APK update as an integer.
 */
package com.velbetia.android.feature.main

/**
 * 升级更新apk时，监听下载进度
 */
interface ApkProgressListener {
    fun onApkDownloadProgressChanged(progress: Int)
}
