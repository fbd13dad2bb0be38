// Stand-in for LG's IRBlaster SDK, which is not served here: the callback that IRBlaster calls.
package com.lge.hardware.IRBlaster;

public interface IRBlasterCallback {

    void IRBlasterReady();

    void newDeviceId(int id);

    void learnIRCompleted(int status);
}
