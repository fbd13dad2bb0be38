/*
 * Drives the air-conditioner screen, MainActAC, through its buttons under Robolectric and checks
 * what it shows and what reaches the IR emitter. start publishes an emitter before the activity is
 * built. Each send is read back from the tag the emitter logs under and compared with the remote's
 * codes from the AC M1 asset, scaled to microseconds by IrHost.inMicroseconds. The log gathers
 * sends across presses, so tests that press in stages clear it in between. IrHost.device has to
 * run before start to select the per-maker and older-SDK paths.
 */
package com.telnono.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.widget.TextView;

import com.telnono.remote.utils.Utils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActACTest {

    private MainActAC start(boolean hasEmitter) {
        // The emitter has to be published before setup, because the no-emitter toast is already
        // expected right after start.
        IrHost.publishEmitter(hasEmitter);
        return Robolectric.buildActivity(MainActAC.class).setup().get();
    }

    private static String code(String key) throws Exception {
        // Reads accodes/AC_M1, with the space turned into "_", and takes the key's code from the
        // object named after the remote, in "frequency,count,..." form.
        return Utils2.getJSONObjectFromFile("AC M1").getJSONObject("AC M1").getString(key);
    }

    /** Presses the button `times` times, checks the keys sent, and returns what `shownId` shows after each press. */
    private static List<String> press(MainActAC activity, int id, int shownId, int times, String... keysSent) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
            shown.add(text(activity, shownId));
        }
        // The comparison runs once, after all presses, against the whole log. Any entry left from
        // an earlier press in the same test makes it fail, and an empty keysSent means nothing may
        // be sent.
        assertEquals(sends(keysSent), IrHost.sent("ConsumerIr"));
        return shown;
    }

    /** What the emitter logs for each key of the remote, in order. */
    private static List<String> sends(String... keys) throws Exception {
        List<String> expected = new ArrayList<>();
        for (String key : keys) expected.add(IrHost.inMicroseconds(code(key)));
        return expected;
    }

    private static String text(MainActAC activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithSavedRemoteAndAirConditionerOff() {
        MainActAC activity = start(true);
        // With no saved choice, the remote is expected to be AC M1, with the air conditioner shown
        // off in red and no toast, since the emitter exists.
        assertEquals("AC M1", activity.getTitle().toString());
        TextView mode = activity.findViewById(R.id.textView1);
        assertEquals("A/C OFF", mode.getText().toString());
        assertEquals(Color.RED, mode.getCurrentTextColor());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void toastWhereThePlatformHasNoEmitter() {
        start(false);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("has not IR emitter"));
    }

    @Test
    public void powerOnAndOffSendAndShow() throws Exception {
        MainActAC activity = start(true);
        // Power On is expected to set the fan and temperature views to Auto and 24 as well as the
        // mode line.
        assertEquals("Power On , Cool mode", press(activity, R.id.PowerOn, R.id.textView1, 1, "Power On").get(0));
        assertEquals("Fan Auto", text(activity, R.id.textView2));
        assertEquals("Temp 24", text(activity, R.id.textView3));
        // Clearing the log leaves only the Power Off send to compare.
        ShadowLog.clear();
        assertEquals("Power Off", press(activity, R.id.PowerOff, R.id.textView1, 1, "Power Off").get(0));
    }

    @Test
    public void fanTemperatureAndPowerOnCarryOnFromWhatTheyShow() throws Exception {
        MainActAC activity = start(true);
        press(activity, R.id.Fan, R.id.textView1, 1, "Fan Low");
        // Only the five sends below are compared; the first Fan press and its send were already
        // checked above.
        ShadowLog.clear();
        for (int id : new int[] {R.id.PowerOn, R.id.TempUp, R.id.Fan, R.id.TempDown, R.id.Fan}) activity.findViewById(id).performClick();
        assertEquals(sends("Power On", "Cool Temp 25", "Fan Low", "Cool Temp 23", "Fan Low"), IrHost.sent("ConsumerIr"));
    }

    @Test
    public void modeStepsThroughFiveModesThenWraps() throws Exception {
        // Six presses walk Cool, Dry, Fan, Heat and Auto, then back to Cool, each sending its mode
        // key.
        assertEquals(List.of("Mode Cool", "Mode Dry", "Mode Fan", "Mode Heat", "Mode Auto", "Mode Cool"),
                press(start(true), R.id.Mode, R.id.textView1, 6, "Cool", "Dry", "Fan", "Heat", "Auto", "Cool"));
    }

    @Test
    public void fanStepsThroughFourSpeedsThenWraps() throws Exception {
        assertEquals(List.of("Fan low", "Fan medium", "Fan high", "Fan auto", "Fan low"),
                press(start(true), R.id.Fan, R.id.textView2, 5, "Fan Low", "Fan Medium", "Fan High", "Fan Auto", "Fan Low"));
    }

    @Test
    public void temperatureRunsFrom18To30AndStaysThere() throws Exception {
        MainActAC activity = start(true);
        // There are thirteen keys, for 18 through 30, against fourteen presses. The first press is
        // expected to send 18, and the fourteenth, already at 30, sends nothing while the display
        // stays at Temp 30 (index 13).
        String[] keys = new String[13];
        for (int t = 18; t <= 30; t++) keys[t - 18] = "Cool Temp " + t;
        assertEquals("Temp 30", press(activity, R.id.TempUp, R.id.textView3, 14, keys).get(13));
        // From 30, a single TempDown is expected to send 29.
        ShadowLog.clear();
        press(activity, R.id.TempDown, R.id.textView1, 1, "Cool Temp 29");
    }

    @Test
    public void temperatureDownNeverGoesBelow18() throws Exception {
        // Both presses are expected to send 18, the lower bound.
        press(start(true), R.id.TempDown, R.id.textView1, 2, "Cool Temp 18", "Cool Temp 18");
    }

    @Test
    public void swingAlternates() throws Exception {
        press(start(true), R.id.Swing, R.id.textView1, 3, "Swing 1", "Swing 2", "Swing 1");
    }

    @Test
    public void taggedButtonSendsItsKeyAndShowsIt() throws Exception {
        assertEquals("Auto", press(start(true), R.id.auto, R.id.textView1, 1, "Auto").get(0));
    }

    @Test
    public void keyTheRemoteLacksSendsNothing() throws Exception {
        // With AC M2 saved, a Mode press is expected to send nothing, so press compares against an
        // empty list.
        IrHost.prefs().edit().putString("SavedRemoteAC", "AC M2").commit();
        press(start(true), R.id.Mode, R.id.textView1, 1);
    }

    @Test
    public void settingsItemOpensSettings() {
        MainActAC activity = start(true);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Setup1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vibratesFortyMillisecondsWhenSet() throws Exception {
        // vib1 must be stored before start for the press to vibrate.
        IrHost.prefs().edit().putBoolean("vib1", true).commit();
        MainActAC activity = start(true);
        press(activity, R.id.PowerOn, R.id.textView1, 1, "Power On");
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void htcBelowApi23SendsThroughTheCompatInMicroseconds() throws Exception {
        // A maker string and API 22 select the ConsumerIrManagerCompat path, whose transmit scales
        // cycles to microseconds with the same formula as inMicroseconds.
        IrHost.device("HTC", 22);
        press(start(true), R.id.PowerOn, R.id.textView1, 1, "Power On");
    }

    @Test
    public void lgBelowApi23SendsThroughIRBlasterInMicroseconds() throws Exception {
        IrHost.device("lge", 22);
        MainActAC activity = start(true);
        activity.findViewById(R.id.PowerOn).performClick();
        // IRBlaster logs the pattern under its own tag, in the same frequency and microseconds
        // format.
        assertEquals(List.of(IrHost.inMicroseconds(code("Power On"))), IrHost.sent("IRBlaster"));
    }

    @Test
    public void belowKitKatSendsTheCodeToIrda() throws Exception {
        IrHost.device("samsung", 18);
        MainActAC activity = start(true);
        // The irda service is set on the activity's own base context, so it can only follow start.
        // The code string is expected to reach it unchanged, still in carrier counts.
        IrHost.publishIrda(activity);
        activity.findViewById(R.id.PowerOn).performClick();
        assertEquals(List.of(code("Power On")), IrHost.sent("irda"));
    }
}
