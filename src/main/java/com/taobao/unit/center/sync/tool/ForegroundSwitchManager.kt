/*
 * Registers ForegroundInitApmListener with ApmManager at most once through init, and keeps a list
 * of foreground listeners whose additions are serialized under one lock.
 */
package com.taobao.unit.center.sync.tool

import android.annotation.TargetApi
import com.taobao.application.common.ApmManager
import com.taobao.application.common.IApmEventListener
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

object ForegroundSwitchManager {
    const val TAG: String = "cbq@foregound"

    private var isInit: Boolean = false

    private var foregroundActivityCount: AtomicInteger = AtomicInteger(0)

    private var isBackground: Boolean = true

    @TargetApi(14)
    fun init() {
        // Repeated init calls skip registration once isInit is set.
        if (!isInit) {
            ApmManager.addApmEventListener(ForegroundInitApmListener as IApmEventListener)
            isInit = true
        }

    }

    val listeners: ArrayList<ForegroundEventListener> = ArrayList()

    fun addListener(listener: ForegroundEventListener) {
        // Every add locks on the same TAG constant, so listeners are added one at a time.
        synchronized(TAG) {
            listeners.add(listener)
        }

    }


}
