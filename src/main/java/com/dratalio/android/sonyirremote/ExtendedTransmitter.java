/*
 * Extends the IR transmitter so that each sent command also gives user feedback: a medium
 * vibration and a brief double flash on an optional layout. Each of the two is switchable, and
 * both are on by default. The flash needs setEmitter_ll to have been given a layout; until then
 * only the vibration happens.
 */
package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dratalio.android.sonyirremote.ir.IrTransmitter;

public class ExtendedTransmitter extends IrTransmitter {

    private LinearLayout emitter_ll;
    private Context context;
    private boolean flashEmitter = true;
    private boolean vibrateTransmit = true;

    public ExtendedTransmitter(Context context) {
        super(context);
        this.context = context;
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void sendCommand(int frequency, int[] pattern)
    {
        // A new Beeper is made on each call, bound to the stored context.
        Beeper beeper = new Beeper(context);
        // The IR command goes out first, and the feedback follows once the inherited send returns.
        super.sendCommand(frequency, pattern);
        if (vibrateTransmit)
            beeper.vibrateMedium();
        if (flashEmitter)
            flashEmitter();
    }

    //---------------------------------------------------------------------------------------------
    public LinearLayout getEmitter_ll() {
        return emitter_ll;
    }

    //---------------------------------------------------------------------------------------------
    public void setEmitter_ll(LinearLayout emitter_ll) {
        this.emitter_ll = emitter_ll;
    }

    //---------------------------------------------------------------------------------------------
    private void flashEmitter()
    {
        if (emitter_ll == null)
            return;

        // Two 50 ms flashes of the emitter colour, each followed by 100 ms of transparency, 300 ms
        // in all; one-shot, so it ends transparent instead of looping.
        AnimationDrawable frameAnimation = new AnimationDrawable();
        int color = ContextCompat.getColor(context, R.color.ir_emitter);
        frameAnimation.addFrame(new ColorDrawable(color), 50);
        frameAnimation.addFrame(new ColorDrawable(Color.TRANSPARENT), 100);
        frameAnimation.addFrame(new ColorDrawable(color), 50);
        frameAnimation.addFrame(new ColorDrawable(Color.TRANSPARENT), 100);
        frameAnimation.setOneShot(true);
        // The animation replaces the layout's background, so any background it had is gone after
        // the first flash.
        emitter_ll.setBackground(frameAnimation);
        frameAnimation.start();
    }

    //---------------------------------------------------------------------------------------------
    public void setFlashEmitter(boolean flashEmitter) {
        this.flashEmitter = flashEmitter;
    }

    //---------------------------------------------------------------------------------------------
    public void setVibrateTransmit(boolean vibrateTransmit) {
        this.vibrateTransmit = vibrateTransmit;
    }
}
