package com.telnono.remote;

import android.content.Context;
import android.hardware.ConsumerIrManager;

/**
 * Sends IR for the HTC branches of the three screens through the platform's ConsumerIrManager.
 * Callers hand the pattern in carrier cycles; it goes out in microseconds.
 */
public class ConsumerIrManagerCompat {

    private final ConsumerIrManager consumerIr;

    private ConsumerIrManagerCompat(ConsumerIrManager consumerIr) {
        this.consumerIr = consumerIr;
    }

    public static ConsumerIrManagerCompat createInstance(Context context) {
        return new ConsumerIrManagerCompat((ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE));
    }

    // Fails where the platform has no emitter, so the callers show their toast.
    public void start() {
        if (consumerIr == null || !consumerIr.hasIrEmitter())
            throw new IllegalStateException("No IR emitter");
    }

    public void transmit(int frequency, int[] pattern) {
        int[] microseconds = new int[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            microseconds[i] = (int) (pattern[i] * 1000000f / frequency);
        }
        consumerIr.transmit(frequency, microseconds);
    }
}
