/*
 * Drives the settings screen, Setup1, under Robolectric: its two spinners, the two checkboxes, the
 * TV and cable scanner buttons with their save and reset buttons, and its menu. The scanners step
 * a counter through remote names and send each remote's power code. Expected sends are built from
 * the same asset: a code that starts with "0000 " is converted from Pronto hex first, then the
 * result is scaled to microseconds. Choices travel through the shared preferences read by
 * IrHost.prefs and through the intent Setup1 starts on back, from which a fresh MainAct is built.
 */
package com.telnono.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnono.remote.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Setup1Test {

    @Before
    public void publishEmitter() {
        IrHost.publishEmitter(true);
    }

    /** Settings are reached from the main screen, which starts first. */
    private static Setup1 start() {
        Robolectric.buildActivity(MainAct.class).setup();
        return Robolectric.buildActivity(Setup1.class).setup().get();
    }

    private static String power(String remote) throws Exception {
        // Reads codes/<remote> with spaces turned into "_", and returns the power entry of the
        // object named after the remote.
        return Utils.getJSONObjectFromFile(remote).getJSONObject(remote).getString("power");
    }

    private static String powerInMicroseconds(String remote) throws Exception {
        String code = power(remote);
        // A "0000 " start marks Pronto hex, which convertProntoHexStringToIntString turns into
        // "frequency,count,..." first; other codes are already in that form.
        return IrHost.inMicroseconds(code.startsWith("0000 ") ? Utils.convertProntoHexStringToIntString(code) : code);
    }

    /** Presses the button `times` times and returns its text after each press. */
    private static List<String> press(Setup1 activity, int id, int times) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
            shown.add(((Button) activity.findViewById(id)).getText().toString());
        }
        return shown;
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Items are listed in adapter order, so the expected lists pin the order too.
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i).toString());
        return items;
    }

    private static String selected(Setup1 activity, int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItem().toString();
    }

    @Test
    public void startsWithEveryRemoteListedAndTheSavedChoices() {
        // These saved values should come back as the spinner selections and the vibrate box. port1
        // is left unset, so the portrait box is expected unchecked.
        IrHost.prefs().edit().putString("savedRemote", "TV 02").putString("SavedRemoteAC", "AC M2")
                .putBoolean("vib1", true).commit();
        Setup1 activity = start();
        assertEquals(List.of("CableSat 01", "CableSat 02", "Samsung Smart TV", "TV 01", "TV 02"),
                items(activity.findViewById(R.id.spinner1)));
        assertEquals(List.of("AC M1", "AC M2"), items(activity.findViewById(R.id.spinner2)));
        assertEquals("TV 02", selected(activity, R.id.spinner1));
        assertEquals("AC M2", selected(activity, R.id.spinner2));
        assertTrue(((CheckBox) activity.findViewById(R.id.boxvibrate)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.portbox)).isChecked());
    }

    @Test
    public void tvScannerSendsEachRemotesPowerAndSavesIt() throws Exception {
        Setup1 activity = start();
        // Three presses show TV 01 to TV 03, but only the first two power codes are expected in
        // the log.
        assertEquals(List.of("TV Scanner : TV 01", "TV Scanner : TV 02", "TV Scanner : TV 03"),
                press(activity, R.id.button1sc, 3));
        assertEquals(List.of(powerInMicroseconds("TV 01"), powerInMicroseconds("TV 02")), IrHost.sent("ConsumerIr"));
        activity.findViewById(R.id.TVSCsave).performClick();
        // TV 03 is not among the spinner's items, so saving it leaves the selection at the default
        // remote.
        assertEquals("Samsung Smart TV", selected(activity, R.id.spinner1));
        activity.findViewById(R.id.Reset).performClick();
        // Reset puts the counter back to 00, and saving then changes nothing. The next press
        // starts again at TV 01, which saving then selects.
        assertEquals("TV Scanner : 00", ((Button) activity.findViewById(R.id.button1sc)).getText().toString());
        activity.findViewById(R.id.TVSCsave).performClick();
        assertEquals("Samsung Smart TV", selected(activity, R.id.spinner1));
        assertEquals(List.of("TV Scanner : TV 01"), press(activity, R.id.button1sc, 1));
        activity.findViewById(R.id.TVSCsave).performClick();
        assertEquals("TV 01", selected(activity, R.id.spinner1));
    }

    @Test
    public void tvScannerWrapsAfter95() {
        List<String> shown = press(start(), R.id.button1sc, 96);
        // Index 94 is the 95th press, which shows the last name; the 96th wraps to TV 01.
        assertEquals("TV Scanner : TV 95", shown.get(94));
        assertEquals("TV Scanner : TV 01", shown.get(95));
    }

    @Test
    public void cableScannerSendsEachRemotesPowerSavesItAndWrapsAfter129() throws Exception {
        Setup1 activity = start();
        assertEquals(List.of("Cable Scanner : CableSat 01", "Cable Scanner : CableSat 02"),
                press(activity, R.id.button1scc, 2));
        assertEquals(List.of(powerInMicroseconds("CableSat 01"), powerInMicroseconds("CableSat 02")),
                IrHost.sent("ConsumerIr"));
        activity.findViewById(R.id.CableSCsave).performClick();
        // The cable save selects the last remote scanned, CableSat 02, in the same spinner that
        // holds the TV remotes.
        assertEquals("CableSat 02", selected(activity, R.id.spinner1));
        activity.findViewById(R.id.CableReset).performClick();
        // After CableReset, 130 presses reach CableSat 129 on the 129th and wrap to 01 on the
        // 130th.
        List<String> shown = press(activity, R.id.button1scc, 130);
        assertEquals("Cable Scanner : CableSat 129", shown.get(128));
        assertEquals("Cable Scanner : CableSat 01", shown.get(129));
    }

    @Test
    public void lgBelowApi23SendsThroughIRBlaster() throws Exception {
        IrHost.device("lge", 22);
        press(start(), R.id.button1sc, 1);
        // One scan press goes out through IRBlaster, in microseconds.
        assertEquals(List.of(powerInMicroseconds("TV 01")), IrHost.sent("IRBlaster"));
    }

    @Test
    public void htcBelowApi23SendsThroughTheCompat() throws Exception {
        IrHost.device("htc", 22);
        press(start(), R.id.button1sc, 1);
        // With this maker string and API 22, the scan press goes through ConsumerIrManagerCompat
        // and is logged by the platform emitter in microseconds.
        assertEquals(List.of(powerInMicroseconds("TV 01")), IrHost.sent("ConsumerIr"));
    }

    @Test
    public void belowKitKatSendsTheConvertedCodeToIrda() throws Exception {
        IrHost.device("samsung", 18);
        Setup1 activity = start();
        IrHost.publishIrda(activity);
        press(activity, R.id.button1scc, 1);
        // Here irda is expected to receive the power code exactly as it is stored in the asset,
        // without conversion.
        assertEquals(List.of(power("CableSat 01")), IrHost.sent("irda"));
    }

    @Test
    public void backSavesTheChoicesAndTheMainScreenUsesThem() {
        Setup1 activity = start();
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(1);
        activity.findViewById(R.id.boxvibrate).performClick();
        activity.findViewById(R.id.portbox).performClick();
        // Back stores the choices and starts MainAct. Building MainAct from that intent shows the
        // saved remote as its title and applies the portrait setting.
        activity.onBackPressed();
        assertEquals("AC M2", IrHost.prefs().getString("SavedRemoteAC", null));
        assertTrue(IrHost.prefs().getBoolean("vib1", false));
        Intent main = shadowOf(activity).getNextStartedActivity();
        MainAct mainAct = Robolectric.buildActivity(MainAct.class, main).setup().get();
        assertEquals("TV 01", mainAct.getTitle().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mainAct.getRequestedOrientation());
    }

    @Test
    public void aboutItemOpensAboutWithNameAndVersion() {
        Setup1 activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_remote);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        // The version text comes from the package's versionName, which About reads.
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
    }
}
