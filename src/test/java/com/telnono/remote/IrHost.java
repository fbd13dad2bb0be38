package com.telnono.remote;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.IConsumerIrService;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import devices.ConsumerIrEmitter;
import devices.IrdaService;

/** Puts the device stand-ins in the host as a phone has them, and reads back what they were sent. */
final class IrHost {

    static void publishEmitter(boolean hasEmitter) {
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class,
                new ConsumerIrEmitter(hasEmitter));
    }

    /** Call before the activity starts. */
    static void device(String maker, int sdk) {
        ShadowBuild.setManufacturer(maker);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    static void publishIrda(Activity activity) {
        Shadow.<ShadowContextImpl>extract(activity.getBaseContext()).setSystemService("irda", new IrdaService());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gvstarirremote", Context.MODE_PRIVATE);
    }

    /** What the stand-in behind the tag was sent, one entry a send. */
    static List<String> sent(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** A "frequency,count,..." code as the emitter logs it once scaled to microseconds. */
    static String inMicroseconds(String code) {
        String[] pieces = code.split(",");
        int frequency = Integer.parseInt(pieces[0]);
        StringBuilder out = new StringBuilder(frequency + " [");
        for (int i = 1; i < pieces.length; i++) {
            out.append(i > 1 ? ", " : "").append((int) (Integer.parseInt(pieces[i]) * 1000000f / frequency));
        }
        return out.append("]").toString();
    }
}
