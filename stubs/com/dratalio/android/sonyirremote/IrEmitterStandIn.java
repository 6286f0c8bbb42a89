package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.hardware.IConsumerIrService;
import android.os.IBinder;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's IR emitter, the consumer_ir system service that Robolectric lacks.
 * Registered for the app's ConsumerIrManager, it reports an emitter (or none) and keeps each
 * transmitted frequency and pattern; like the device, it refuses to transmit without an emitter.
 */
public class IrEmitterStandIn implements IConsumerIrService {

    public final List<Integer> frequencies = new ArrayList<>();
    public final List<int[]> patterns = new ArrayList<>();
    private final boolean hasEmitter;

    private IrEmitterStandIn(boolean hasEmitter) {
        this.hasEmitter = hasEmitter;
    }

    /** Registers a stand-in; call it before the activity is built. */
    public static IrEmitterStandIn install(boolean hasEmitter) {
        IrEmitterStandIn emitter = new IrEmitterStandIn(hasEmitter);
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        return emitter;
    }

    @Override
    public boolean hasIrEmitter() {
        return hasEmitter;
    }

    @Override
    public synchronized void transmit(String packageName, int carrierFrequency, int[] pattern) {
        if (!hasEmitter)
            throw new UnsupportedOperationException("IR emitter not available");
        frequencies.add(carrierFrequency);
        patterns.add(pattern);
    }

    @Override
    public int[] getCarrierFrequencies() {
        return null;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
