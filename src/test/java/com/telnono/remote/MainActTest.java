/*
 * Exercises the TV remote screen, MainAct, under Robolectric. Each test starts it with an emitter
 * published, clicks key buttons found by their view tags, and reads back what the emitter logged.
 * Sends are checked by prefix against the default remote's power code, which reaches the emitter
 * in microseconds; the irda path gets the frequency-and-count string instead. Settings made
 * through IrHost.prefs and IrHost.device are written before start.
 */
package com.telnono.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;

import com.google.android.gms.ads.AdView;
import com.telnono.remote.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    // The first pairs of the Samsung Smart TV "power" code, Pronto word 006D giving 38028 Hz.
    private static final String POWER_START = "38028,171,171,21,64,21,64,21,64,21,21";
    /**
     * This is the same start scaled the way ConsumerIrManagerCompat.transmit does it: 171 cycles x
     * 1000000 / 38028 Hz = 4496.7, cut to 4496; 21 cycles give 552 and 64 give 1682.
     */
    private static final String POWER_MICROSECONDS = "38028 [4496, 4496, 552, 1682, 552, 1682";

    @Before
    public void publishEmitter() {
        IrHost.publishEmitter(true);
    }

    private MainAct start() {
        return Robolectric.buildActivity(MainAct.class).setup().get();
    }

    private static void press(MainAct activity, String tag) {
        // Buttons are looked up by tag across the whole window, so a tag the layout lacks throws
        // here rather than failing an assertion.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    @Test
    public void startsWithSavedRemoteAsTitleAndTheBanner() {
        MainAct activity = start();
        // With nothing saved, the title shows the default remote, the banner view is an AdView,
        // and orientation is left unspecified.
        assertEquals("Samsung Smart TV", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void portraitWhenSet() {
        // port1 set before start locks the screen to portrait.
        IrHost.prefs().edit().putBoolean("port1", true).commit();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start().getRequestedOrientation());
    }

    @Test
    public void prontoConvertsToFrequencyAndCarrierCounts() {
        // 006D is 109, and 1000000 / (109 x 0.241246) = 38028.9, truncated to 38028. The two words
        // after the frequency are dropped, and 0156, 00AB, 0015 and 05F0 become 342, 171, 21 and
        // 1520.
        assertEquals("38028,342,171,21,1520",
                Utils.convertProntoHexStringToIntString("0000 006D 0002 0000 0156 00AB 0015 05F0"));
    }

    @Test
    public void keySendsItsProntoCodeInMicrosecondsThroughThePlatformEmitter() {
        press(start(), "power");
        List<String> sent = IrHost.sent("ConsumerIr");
        assertEquals(1, sent.size());
        // Only a prefix is compared, since the full code runs on; the log line is the failure
        // message.
        assertTrue(sent.get(0), sent.get(0).startsWith(POWER_MICROSECONDS));
    }

    @Test
    public void everyKeyButtonSendsADifferentCode() {
        MainAct activity = start();
        for (String tag : Arrays.asList("power", "mute", "vol_up", "vol_down", "ch_up", "ch_down")) press(activity, tag);
        // Six distinct log entries show that each tag reached a code of its own.
        assertEquals(6, IrHost.sent("ConsumerIr").stream().distinct().count());
    }

    @Test
    public void vibratesFortyMillisecondsWhenSet() {
        IrHost.prefs().edit().putBoolean("vib1", true).commit();
        MainAct activity = start();
        press(activity, "power");
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Vibration neither adds a send nor suppresses one.
        assertEquals(1, IrHost.sent("ConsumerIr").size());
    }

    @Test
    public void lgBelowApi23SendsThroughIRBlasterInMicroseconds() {
        IrHost.device("lge", 22);
        press(start(), "power");
        assertTrue(IrHost.sent("IRBlaster").get(0).startsWith(POWER_MICROSECONDS));
        // The IRBlaster path takes the place of the platform emitter, which logs nothing.
        assertTrue(IrHost.sent("ConsumerIr").isEmpty());
    }

    @Test
    public void htcBelowApi23SendsCarrierCountsThroughTheCompatInMicroseconds() {
        IrHost.device("htc", 22);
        press(start(), "power");
        assertTrue(IrHost.sent("ConsumerIr").get(0).startsWith(POWER_MICROSECONDS));
    }

    @Test
    public void belowKitKatSendsTheConvertedStringToIrda() {
        IrHost.device("samsung", 18);
        MainAct activity = start();
        IrHost.publishIrda(activity);
        press(activity, "power");
        // Below KitKat the irda service receives the converted count string, in carrier cycles
        // rather than microseconds.
        assertTrue(IrHost.sent("irda").get(0).startsWith(POWER_START));
    }

    @Test
    public void keyTheRemoteLacksSendsNothing() {
        IrHost.prefs().edit().putString("savedRemote", "TV 01").commit();
        MainAct activity = start();
        assertEquals("TV 01", activity.getTitle().toString());
        // A mute press on TV 01 is expected to send nothing and raise no toast-free failure.
        press(activity, "mute");
        assertTrue(IrHost.sent("ConsumerIr").isEmpty());
    }

    @Test
    public void codeThatDoesNotParseShowsToast() throws Exception {
        MainAct activity = start();
        // currentRemote is replaced after start with an object whose power code has a piece that
        // is not a number. The press is expected to show the " IR ? " toast instead of sending.
        activity.currentRemote = new JSONObject("{\"power\": \"38000,21,x\"}");
        press(activity, "power");
        assertEquals(" IR ? ", ShadowToast.getTextOfLatestToast());
        assertTrue(IrHost.sent("ConsumerIr").isEmpty());
    }

    @Test
    public void buttonsOpenTheAirConditionerSettingsAndStorePage() {
        MainAct activity = start();
        // Each button starts one activity; the Pro button's VIEW intent points at a store details
        // page.
        activity.findViewById(R.id.AC).performClick();
        assertEquals(MainActAC.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.Setup).performClick();
        assertEquals(Setup1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.Pro).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id="));
    }
}
