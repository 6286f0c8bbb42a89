package com.dratalio.android.sonyirremote.ir;

/**
 * One IR command: the carrier frequency in Hz and the alternating mark/space durations in
 * microseconds, starting with a mark.
 */
public class IrCommand {

    public final int frequency;
    public final int[] pattern;

    public IrCommand(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
