// Stand-in for Samsung's pre-KitKat "irda" service, a device the host (Robolectric) lacks: it logs
// each string that write_irsend is given under the tag "irda".
package devices;

import android.util.Log;

public class IrdaService {

    public void write_irsend(String code) {
        Log.d("irda", code);
    }
}
