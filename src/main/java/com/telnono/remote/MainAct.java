/*
 * An Android activity for a TV remote screen. It loads the chosen remote's IR codes from a JSON
 * file named in shared preferences and sends them through whichever IR API the device offers.
 * onCreate picks the backend by manufacturer and API level: the LG vendor SDK, the HTC compat
 * manager or the platform ConsumerIrManager. It also decides whether pattern values must be scaled
 * to microseconds, and SendIR repeats the same manufacturer checks to pick the transmitter. Button
 * clicks turn a view's tag into a code string from currentRemote, and the activity also shows
 * banner and interstitial ads.
 */
package com.telnono.remote;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.ConsumerIrManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRBlasterCallback;
import com.telnono.remote.utils.Utils;

import java.lang.reflect.Method;

import org.json.JSONObject;


public class MainAct extends AppCompatActivity {

    private IRBlaster lgeIrBlaster;
    ConsumerIrManager mCIR;
    ConsumerIrManagerCompat htcIrManager;
    String osVersion,scanRemote1 = "TV 00";


    public boolean IRb = false;
    /**
     * When true, SendIR converts each pattern entry from carrier cycles to microseconds before
     * sending; mIR_ready is set only by the LG ready callback.
     */
    boolean mIR_ready = false, scaleMicroseconds = false;
    int count = 0, currentapiVersion;
    Object mIrda;
    Method irSendMethod;
    SharedPreferences prefs;

    /**
     * Maps button tags to IR code strings; it stays null if loading fails, so onClick's lookup
     * throws and is caught there.
     */
    JSONObject currentRemote = null, currentRemote2 = null;


    String savedRemote, defaultRemote;



    private InterstitialAd interstitial;

    private static final String AD_UNIT_ID2 = "ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID_inter_test = "ca-app-pub-3940256099942544/1033173712";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), getString(R.string.google_ad_id));

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);




        //interstitial
        interstitial = new InterstitialAd(MainAct.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(AD_UNIT_ID2);




        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);


        // Preferences file shared with loadCurrentRemote; the remote name falls back to "Samsung
        // Smart TV" when nothing has been saved.
        prefs = getSharedPreferences("gvstarirremote",MODE_PRIVATE);
        savedRemote = prefs.getString("savedRemote","Samsung Smart TV" );


        // The "port1" preference locks the screen to portrait when set.
        Boolean port = prefs.getBoolean("port1",false);

        if (port) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        mContext = getApplicationContext();





        // Runs before the IR backend is chosen, since loading codes does not depend on it.
        loadCurrentRemote(savedRemote);

        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        osVersion = Build.VERSION.RELEASE;


        // LG devices below Marshmallow use the vendor SDK; if no blaster is obtained, onCreate
        // returns early and skips the other branches.
        if ((android.os.Build.MANUFACTURER.equalsIgnoreCase("lge")) &&
                (currentapiVersion < android.os.Build.VERSION_CODES.M)) // LGE
        { lgeIrBlaster = null;
            // scaleMicroseconds is set only here for LG, so LG sends are scaled to microseconds only
            // when the vendor SDK is supported.
            if (IRBlaster.isSdkSupported(this)) {

                lgeIrBlaster = IRBlaster.getIRBlaster(this, mIrBlasterReadyCallback);
                scaleMicroseconds = true;
            }

            if (lgeIrBlaster == null) { Log.e("IR", "No IR Blaster in this device...");  return;}
        }

        else
            if ((android.os.Build.MANUFACTURER.equalsIgnoreCase("htc")) &&               //HTC
                (currentapiVersion < android.os.Build.VERSION_CODES.M)) {
                try{ htcIrManager = ConsumerIrManagerCompat.createInstance(getApplicationContext());
                htcIrManager.start();
            }
                catch (Exception e){ Log.e("IR", "Error HTC IR API 19."); Toast.makeText(getApplicationContext(),"Error HTC IR... Your HTC has IR blaster ?" , Toast.LENGTH_LONG).show();}

                }
        else{ if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT){  mCIR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
            IRb = mCIR.hasIrEmitter();}


            // On these releases the platform expects durations in microseconds, so the flag tells
            // SendIR to convert.
            if ((osVersion.equals("4.4.3")) ||(osVersion.equals("4.4.4")) || (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP)){
            scaleMicroseconds = true;}

        }

    }





    /**
     * Only IRBlasterReady acts, by setting mIR_ready; the other callbacks are ignored.
     */
    public IRBlasterCallback mIrBlasterReadyCallback = new IRBlasterCallback() {
        @Override
        public void IRBlasterReady() {

            Log.d("IR", "IRBlaster is really ready");
            mIR_ready = true;
        }

        @Override
        public void newDeviceId(int id) { }

        public void failure(int errorCode) { }

        @Override
        public void learnIRCompleted(int status) { }

    };


    /**
     * Holds the application context. It is null until the first onCreate.
     */
    private static Context mContext;






    /**
     * Called from onAdClosed so that the next Setup tap has a freshly loaded interstitial to show.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }
    public void AC(View view) {

        Intent intent = new Intent(MainAct.this, MainActAC.class);
        startActivity(intent);

    }

    /**
     * Reads the file named re through Utils and takes the object under the same key, then shows re
     * as the title. On any exception, currentRemote keeps its previous value and the title is left
     * unchanged.
     */
    private void loadCurrentRemote(String re) {
        prefs = getSharedPreferences("gvstarirremote",MODE_PRIVATE);


        try {


            currentRemote = Utils.getJSONObjectFromFile(re).getJSONObject(re);


            setTitle(re);


        } catch (Exception e) {


            e.printStackTrace();

        }
    }
    /**
     * Vibrates for 40 ms when "vib1" is on. The view's tag is the JSON key, so a tag with no
     * matching code throws inside the try and nothing is sent.
     */
    public  void onClick(View v)
    {


        if (prefs.getBoolean("vib1",false))  {
            final Vibrator vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(40);}

        String cmd="";
        try
        {
            cmd = v.getTag().toString();
            SendIR(currentRemote.getString(cmd));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    // Accepts Pronto hex or "frequency,pattern..." and sends it through the device's IR API
    public void SendIR(String irdata){

        if (irdata != null) {

            // Pronto hex is converted here, because the parsing below expects comma-separated
            // decimal values with the frequency first.
            if (irdata.startsWith("0000 ")) irdata = Utils.convertProntoHexStringToIntString(irdata);

            if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                int patternLength, carrierFrequency;
                int[] irSignal;

                try {

                    // For example, "38000,342,171,21" gives carrierFrequency 38000 and a
                    // three-entry pattern {342,171,21}.
                    String[] irStrings = irdata.split(",");
                    carrierFrequency = Integer.parseInt(irStrings[0]);
                    patternLength = irStrings.length - 1;
                    irSignal = new int[patternLength];
                    // Only the scaleMicroseconds path scales counts to microseconds. Otherwise the
                    // pattern is passed through as raw counts, for example on 4.4 builds other
                    // than 4.4.3 and 4.4.4.
                    if (scaleMicroseconds) {

                        for (int i = 0; i < patternLength; i++) {

                            irSignal[i] =Integer.parseInt(irStrings[i + 1]);
                        }
                        // convert pulse counts to microseconds
                        for (int i = 0; i < patternLength; i++) {

                            // Multiplying as float before dividing keeps precision. For example,
                            // 21 cycles at 38000 Hz gives 21000000/38000 = 552.63, which the cast
                            // truncates to 552.
                            irSignal[i] = (int)(1000000f * irSignal[i] / carrierFrequency);
                        }
                    } else {
                        for (int i = 0; i < patternLength; i++) {

                            irSignal[i] = Integer.parseInt(irStrings[i + 1]);
                        }
                    }



                    // These checks must match the ones in onCreate, since each branch uses the
                    // object only that branch initialised.
                    if ((android.os.Build.MANUFACTURER.equalsIgnoreCase("lge")) &&
                            (currentapiVersion < android.os.Build.VERSION_CODES.M)) // LGE

                        lgeIrBlaster.sendIRPattern(carrierFrequency, irSignal);

                    else if ((android.os.Build.MANUFACTURER.equalsIgnoreCase("htc")) &&   //HTC
                            (currentapiVersion < android.os.Build.VERSION_CODES.M))
                        htcIrManager.transmit(carrierFrequency, irSignal);

                    else mCIR.transmit(carrierFrequency, irSignal);

                } catch (Exception e) {
                    // Any parse or transmit failure aborts the send and shows a short toast.
                    e.printStackTrace();
                    Log.e(" IR ", "Error IR transmitting.");
                    Toast.makeText(getApplicationContext()," IR ? " , Toast.LENGTH_SHORT).show();
                }
            } else {
               // Before KitKat, the string goes unparsed to the Samsung service, after any Pronto
               // conversion above.
               SIR(irdata);
            }

        }

    }

// Pre-KitKat Samsung IR service, reached through reflection
public void SIR(String sir){
    try {
        // The "irda" service and its write_irsend method are looked up again on every call. If
        // either is absent, an exception lands in the catch below.
        mIrda = this.getSystemService ("irda");

        Class irs = mIrda.getClass ();

        irSendMethod = irs.getMethod("write_irsend", String.class);

        irSendMethod.invoke (mIrda, sir);

    } catch (Exception e) {
        e.printStackTrace();
        Log.e("Sam IR ", "Error transmitting...");
        Toast.makeText(getApplicationContext(),"IR ???" , Toast.LENGTH_SHORT).show();
    }



}





    public static Context getContext() {
        return mContext;
    }




    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Opens a Play Store page; if no app can handle the link, the failure is only logged.
     */
    public void Pro(View view) {

        Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.sup.universal.remote.control");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Log.e( "Power IR ", "Error connect.");
        }

    }

    /**
     * When an ad is ready, setup opens only after the ad closes, through the listener, which also
     * loads the next ad; otherwise setup opens at once.
     */
    public void Setup(View view) {


        if (interstitial.isLoaded()) {
            interstitial.show();

        }else // if no inter ready
            {gotosetup();}

        // The listener is replaced on each tap, so only the latest one receives the close event.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                gotosetup();
            }
        });


    }

    /**
     * Shared by the direct path and the ad-close path, so both open the same Setup1 screen.
     */
    public void gotosetup (){
        Intent intent = new Intent(this, Setup1.class);
        startActivity(intent);


    }



}
