// Stand-in for the platform's consumer IR emitter, a device the host (Robolectric) lacks. Published
// as the "consumer_ir" service, it reports whether it has an emitter and logs each transmit under
// the tag "ConsumerIr".
package devices;

import android.hardware.IConsumerIrService;
import android.util.Log;

import java.util.Arrays;

public class ConsumerIrEmitter extends IConsumerIrService.Stub {

    private final boolean hasEmitter;

    public ConsumerIrEmitter(boolean hasEmitter) {
        this.hasEmitter = hasEmitter;
    }

    @Override
    public boolean hasIrEmitter() {
        return hasEmitter;
    }

    @Override
    public void transmit(String packageName, int frequency, int[] pattern) {
        Log.d("ConsumerIr", frequency + " " + Arrays.toString(pattern));
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[] {30000, 60000};
    }
}
