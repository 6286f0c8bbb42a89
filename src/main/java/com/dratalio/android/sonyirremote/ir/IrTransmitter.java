/*
 * Wraps the system consumer-IR service; every send checks hasIrEmitter first, so on a device
 * without an emitter a send does nothing.
 */
package com.dratalio.android.sonyirremote.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;

/**
 * Sends IR commands through the device's ConsumerIrManager.
 */
public class IrTransmitter {

    private final ConsumerIrManager irManager;

    public IrTransmitter(Context context) {
        irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    //---------------------------------------------------------------------------------------------
    public boolean hasIrEmitter() {
        // getSystemService gives null when the device offers no consumer-IR service, hence the
        // null check before asking the manager.
        return irManager != null && irManager.hasIrEmitter();
    }

    //---------------------------------------------------------------------------------------------
    public void sendCommand(IrCommand irCommand) {
        sendCommand(irCommand.frequency, irCommand.pattern);
    }

    //---------------------------------------------------------------------------------------------
    public void sendCommand(int frequency, int[] pattern) {
        // Without an emitter (bulb mode stays usable) there is nothing to transmit with.
        if (hasIrEmitter())
            irManager.transmit(frequency, pattern);
    }
}
