/*
 * Wraps one ObjectAnimator, built in the constructor, that drives the waveShiftRatio property of a
 * WaveView through its setWaveShiftRatio setter. start and cancel only forward to that animator,
 * so a cancelled helper can be started again.
 */
package com.tormetro.CustomClass;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Moves the wave of a WaveView sideways in an endless loop; start runs the motion and cancel stops
 * it.
 */
public class WaveHelper {

    private ObjectAnimator mWaveShiftAnimator;

    public WaveHelper(WaveView waveView) {
        // The shift ratio runs from 0 to 1, one wave length, once a second.
        mWaveShiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // Repeats until cancel is called; each pass starts again from 0.
        mWaveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveShiftAnimator.setDuration(1000);
        mWaveShiftAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        mWaveShiftAnimator.start();
    }

    public void cancel() {
        mWaveShiftAnimator.cancel();
    }
}
