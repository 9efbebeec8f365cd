/*
 * Counts down on the main looper. start fixes an end time on the elapsedRealtime clock and posts
 * tick. tick calls onTick with the time left and reposts itself until no time is left, then calls
 * onFinish and stops. cancel sets a flag and removes the pending post. tick reads the flag before
 * and after onTick, so a cancel made inside onTick ends the chain.
 */
package com.elbebex.wms.ads.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A count-down on the main looper, like android.os.CountDownTimer, that may be cancelled from
 * inside onTick: no tick or finish follows a cancel.
 */
abstract class DefineCountDownTimer(private val millisInFuture: Long, private val countDownInterval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var stopTimeInFuture = 0L
    private var cancelled = false

    private val tick = object : Runnable {
        override fun run() {
            if (cancelled) return
            val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                onFinish()
                return
            }
            val tickStart = SystemClock.elapsedRealtime()
            onTick(millisLeft)
            if (cancelled) return
            val tickDuration = SystemClock.elapsedRealtime() - tickStart
            // The next delay subtracts the time onTick took. In the last interval it aims at the
            // end time instead: with a 1000 ms interval, 300 ms left and a 20 ms tick, the next
            // run comes in 280 ms and calls onFinish.
            var delay = if (millisLeft < countDownInterval) millisLeft - tickDuration else countDownInterval - tickDuration
            // A tick slower than the interval skips whole intervals rather than posting a negative
            // delay. A 2500 ms tick with a 1000 ms interval gives -1500, then -500, then 500.
            while (delay < 0) delay += countDownInterval
            handler.postDelayed(this, delay)
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start(): DefineCountDownTimer {
        // The flag is cleared so a timer that was cancelled can be started again.
        cancelled = false
        // A length of zero or less finishes at once, inside start, with no tick.
        if (millisInFuture <= 0) {
            onFinish()
            return this
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture
        // Removes a post left by an earlier start, so a restart between ticks does not leave the
        // old chain running beside the new one.
        handler.removeCallbacks(tick)
        handler.post(tick)
        return this
    }

    fun cancel() {
        cancelled = true
        handler.removeCallbacks(tick)
    }
}
