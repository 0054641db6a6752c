/*
 * An abstract CountDownTimer; subclasses supply onTick and onFinish, and the constructor takes the
 * total time and the tick interval in milliseconds.
 */
package com.zhongsou.souyue.live.utils;

import android.os.CountDownTimer;

/**
 * A countdown of the room.
 */
public abstract class LiveCountdown extends CountDownTimer
{
    public LiveCountdown(long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
    }
}
