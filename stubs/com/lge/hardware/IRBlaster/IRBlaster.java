// Stand-in for LG's IRBlaster SDK (a device's IR emitter), which is not served here: it is always
// supported, reports ready at once, and logs each pattern under the tag "IRBlaster".
package com.lge.hardware.IRBlaster;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class IRBlaster {

    public static boolean isSdkSupported(Context context) {
        return true;
    }

    public static IRBlaster getIRBlaster(Context context, IRBlasterCallback callback) {
        IRBlaster irBlaster = new IRBlaster();
        callback.IRBlasterReady();
        return irBlaster;
    }

    public void sendIRPattern(int frequency, int[] pattern) {
        Log.d("IRBlaster", frequency + " " + Arrays.toString(pattern));
    }
}
