/*
 * Settings screen for an IR remote. It fills two spinners from the asset folders "codes" and
 * "accodes" and restores the last choices and two checkbox flags from the "gvstarirremote"
 * preferences. onCreate also picks an IR transmit path from the manufacturer and API level and
 * decides whether timings need scaling, so it must run before any scanner button calls SendIR. The
 * TV and cable scanner buttons step a counter through numbered code-set names, load each set
 * through Utils and send its "power" code. Pressing back saves the choices and flags, then
 * restarts MainAct.
 */
package com.telnono.remote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRBlasterCallback;
import com.telnono.remote.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Setup1 extends AppCompatActivity { 

	/**
	 * Asset file names from "codes". Each one becomes a spinner1 item in the same order, so its
	 * length also bounds the searches of spinner1.
	 */
	String[] files;
	String[] files2;
	Button btnScan, btnScanC;
	 
    Object irService;
    ConsumerIrManagerCompat htcIr;
    
	private Spinner spinner1;
	private Spinner spinner2;
	
	SharedPreferences preferences;
	String savedRemote, savedRemote2, defaultRemote;
	/**
	 * Scanner positions. 0 means no scan since the last reset, which the save methods check before
	 * searching.
	 */
	int count=0, count2=0;
	
	JSONObject scanRemote = null;
	JSONObject scanRemote2 = null;
	
	CheckBox Vibratebox;
	CheckBox PortBox;

	Method writeIrsendMethod;
	String androidRelease;
	int currentapiVersion; 
	private IRBlaster lgeIrBlaster;
	ConsumerIrManager consumerIr;
	
	/**
	 * Shown name of the current TV code set. It stays "TV 00" until the first scan.
	 */
	String tvScanName = "TV 00";
	String cableScanName = "Cable 00";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup1); 
        setTitle("Settings");
        
        addItemsOnSpinner();
        addItemsOnSpinnerAC(); 
             
        
        btnScan = findViewById(R.id.button1sc);
        btnScanC = findViewById(R.id.button1scc);
        Vibratebox = findViewById(R.id.boxvibrate);
        PortBox = findViewById(R.id.portbox);
        preferences=getSharedPreferences("gvstarirremote",MODE_PRIVATE);
        
        PortBox.setChecked(preferences.getBoolean("port1", false));
        
        Vibratebox.setChecked(preferences.getBoolean("vib1", false));   

        
        /* Emitter check */
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        androidRelease = Build.VERSION.RELEASE;  		
		// LG before Marshmallow uses the vendor SDK. The blaster reports readiness later through
		// mIrBlasterReadyCallback.
		if (Build.MANUFACTURER.equalsIgnoreCase("lge") && currentapiVersion < Build.VERSION_CODES.M) {
			lgeIrBlaster = null;
			if (com.lge.hardware.IRBlaster.IRBlaster.isSdkSupported(this)) {
				lgeIrBlaster = com.lge.hardware.IRBlaster.IRBlaster.getIRBlaster(this, mIrBlasterReadyCallback);
				// The LG path also gets its timings converted from carrier cycles to microseconds
				// in SendIR.
				needsFrequencyScaling = true;
			}
			if (lgeIrBlaster == null) {
				Log.e("IR", "No IR Blaster in this device...");
				return;
			} 

		} else if (Build.MANUFACTURER.equalsIgnoreCase("htc") && currentapiVersion < Build.VERSION_CODES.M) {
		
			// If createInstance or start throws, the error is logged and a toast asks whether the
			// phone has an emitter.
			try {
				 htcIr = ConsumerIrManagerCompat.createInstance(
					       getApplicationContext());
					       htcIr.start();	
					       
			} catch (Exception e) {
				Log.e("IR", "Error HTC IR API 19.");
				Toast.makeText(getApplicationContext(), "Error HTC IR... Your HTC has IR blaster ?",
						Toast.LENGTH_LONG).show();
				
			}

		} else { 
			
			// ConsumerIrManager exists only from KitKat. Below it consumerIr stays null, and
			// SendIR sends through SIR instead.
			if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
				consumerIr = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
				IRb = consumerIr.hasIrEmitter();
			} 

			// From 4.4.3 and on Lollipop and later, the platform transmit takes durations in
			// microseconds, so the cycle counts must be scaled.
			if (androidRelease.equals("4.4.3") || androidRelease.equals("4.4.4") || currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
				needsFrequencyScaling = true;
			}
	
		}
		
    }
     public void addItemsOnSpinner() {
    	 
    	spinner1 = findViewById(R.id.spinner1);
    	List<String> list = new ArrayList<String>(); 
    	try {
    		files = getAssets().list("codes");
 
    		for (int i = 0; i < files.length; i++){  		

    			// The shown name is the file name with underscores replaced by spaces, so
    			// "Samsung_Smart_TV" becomes "Samsung Smart TV".
    			String name = files[i].replace("_", " ");
    			list.add(name); 
    			if(name.equals(defaultRemote)){
    			}  	
       		}  

    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
       
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);  
       
        
        // Last selection
		preferences=getSharedPreferences("gvstarirremote",MODE_PRIVATE);
	    // "Samsung Smart TV" is used when nothing is saved. The first item that matches gets
	    // selected; if none matches, the spinner stays at position 0.
	    savedRemote=preferences.getString("savedRemote", "Samsung Smart TV");
		for (int j = 0; j < files.length; j ++){  		

    		if(savedRemote.equals(spinner1.getItemAtPosition(j).toString())){
    			spinner1.setSelection(j);
    			break;
    		}

   		}  
    }
     
    public void addItemsOnSpinnerAC() {
    	 
    	spinner2 = findViewById(R.id.spinner2);
    	List<String> list = new ArrayList<String>(); 
    	try {
    		files2 = getAssets().list("accodes");
 
    		for (int i = 0; i < files2.length; i++){  		

    			String name = files2[i].replace("_", " ");
    			list.add(name); 
    			if(name.equals(defaultRemote)){
    			}  	
       		}  

    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
       
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);  
       
        
        // Last selection
		preferences=getSharedPreferences("gvstarirremote",MODE_PRIVATE);
	    // Same restore as for spinner1, using the key "SavedRemoteAC" with the default "AC M1".
	    savedRemote2=preferences.getString("SavedRemoteAC", "AC M1");
		for (int j = 0; j < files2.length; j ++){  		

    		if(savedRemote2.equals(spinner2.getItemAtPosition(j).toString())){
    			spinner2.setSelection(j);
    			break;
    		}

   		}  
    }
        	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_remote) {
            Intent intent = new Intent(Setup1.this, About.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    public void TVScanner(View v) { 
    	
    	// The counter wraps so that names cycle from TV 01 to TV 95. At count 95 the next press
    	// makes 96, which resets to 1. A count of 9 gives "TV 09" and 10 gives "TV 10".
    	count++;
    	if (count >= 96)
    		count = 1;
    	
    	if (count>0 && count<10)
    		tvScanName = "TV 0"+String.valueOf(count);
    	if (count>=10)
    		tvScanName = "TV "+String.valueOf(count);
    	
    	btnScan.setText("TV Scanner : "+tvScanName);

    	try{ 

    		// The loaded object holds the code set under a key equal to its own name. If the file,
    		// the key or "power" is missing, the error is printed and nothing is sent, but the
    		// button already shows the new name.
    		scanRemote = Utils.getJSONObjectFromFile(tvScanName).getJSONObject(tvScanName);
    
     		SendIR(scanRemote.getString("power"));
 		                
        } catch (Exception e) {
    		e.printStackTrace();        
    	} 	
    }
    
    public void TVSCsave(View v) {     	
    	// Selects the spinner1 entry whose text equals the current scan name. If no entry matches,
    	// the selection is left as it was.
    	if (count > 0){

    		for(int j = 0; j < files.length; j ++){  		

    			if(tvScanName.equals(spinner1.getItemAtPosition(j).toString())){
    				spinner1.setSelection(j);    			 
    				return;
    			}
    		}  
		}
     }	
    
    public void Reset(View v) { 
   	
    	count = 0;
    	btnScan.setText("TV Scanner : 00");

    }
    
    public void CableScanner(View v) { 
    	
    	count2++;
    	// count2 cycles from 1 to 129, so after "CableSat 129" the next press gives "CableSat 01".
    	if (count2 >= 130)
    		count2 = 1;
    	
    	if (count2 > 0 && count2 < 10)
    		cableScanName = "CableSat 0"+String.valueOf(count2);
    	if (count2 >= 10)
    		cableScanName = "CableSat "+String.valueOf(count2);
    	
    	btnScanC.setText("Cable Scanner : "+cableScanName);

    	try{ 

    		scanRemote2 = Utils.getJSONObjectFromFile(cableScanName).getJSONObject(cableScanName);
    
     		SendIR(scanRemote2.getString("power"));
 		                
        } catch (Exception e) {
    		e.printStackTrace();        
    	} 	
    }
    
    public void CableSCsave(View v) {     	
    	if (count2 > 0){

    		// Searches spinner1, the list built from "codes", within the length of files.
    		for(int j = 0; j < files.length; j ++){  		

    			if(cableScanName.equals(spinner1.getItemAtPosition(j).toString())){
    				spinner1.setSelection(j);    			 
    				return;
    			}
    		}  
		}
     }	
    
    public void CableReset(View v) { 
  	
    	count2 = 0;
    	btnScanC.setText("Cable Scanner : 00");

    }
 
    /**
     * Takes either Pronto hex starting "0000 ", which Utils converts, or comma-separated text. In
     * that text the first field is the carrier frequency and the rest are mark and space
     * durations.
     */
    public void SendIR(String IRCode) {
      	if (IRCode!=null) {
  			if(IRCode.startsWith("0000 ")){
  				IRCode = Utils.convertProntoHexStringToIntString(IRCode);
  			}
  			if(currentapiVersion >= Build.VERSION_CODES.KITKAT){
	  			try{
	  	  			String[] irData = IRCode.split(",");
	  	  			int freq = Integer.parseInt(irData[0]);
	  	  			// The pattern has one entry less than the number of fields. For example,
	  	  			// "38000,171,171" gives freq 38000 and pattern [171, 171].
	  	  			int[] pattern = new int[irData.length-1];
	  	  			for(int i=0;i<pattern.length;i++){
	  	  				pattern[i] = Integer.parseInt(irData[i+1]);
	  	  			}
	  	  			// convert carrier cycle counts to microseconds
		  	  		if (needsFrequencyScaling) {
		  	  			for (int i = 0; i < pattern.length; i++) {
		  	  				// Scaling example: 171 cycles at 38000 Hz becomes 171 * 1000000 /
		  	  				// 38000 = 4500 microseconds.
		  	  				pattern[i] = (int) (pattern[i] * 1000000f / freq);
		  	  			}
		  	  		}	
	  	  		    			
  	  			    
		  	  		// Repeats the manufacturer and API test from onCreate so that the emitter
		  	  		// prepared there is the one used.
		  	  		if (Build.MANUFACTURER.equalsIgnoreCase("lge") && currentapiVersion < Build.VERSION_CODES.M) {
		  	  			// send to lge emitter
		  	  			lgeIrBlaster.sendIRPattern(freq, pattern);
	  	  			
		  	  		} else if (Build.MANUFACTURER.equalsIgnoreCase("htc") && currentapiVersion < Build.VERSION_CODES.M) {
		  	  			// send to htc emitter
		  	  			htcIr.transmit(freq, pattern);
  	  			
		  	  		} else {
		  	  			// any other > use > consumerIr.
		  	  			consumerIr.transmit(freq, pattern);	 	
		  	  				
		  	  		}
					 
	  			}catch(Exception e){
	  				// A parse or transmit failure is logged and reported with a short toast. It is
	  				// not rethrown.
	  				e.printStackTrace();
	  				Log.e(" IR ", "Error IR transmitting.");
	  				Toast.makeText(getApplicationContext(), " IR ? ",Toast.LENGTH_SHORT).show();
	  			}

  			}else{
  				// Android version < 4.4.0
  				SIR(IRCode);
 
  			}
  		} 
    }
    
	public void SIR(String ir) {
		  	
  		try {
  			// Looks up the "irda" service by name and calls its write_irsend method by reflection
  			// with the raw code string. Any failure, such as the service or method being absent,
  			// is caught and shown as a toast.
  			irService = getSystemService("irda");
  			
  			Class<?> irServiceClass = irService.getClass();

 			writeIrsendMethod = irServiceClass.getMethod("write_irsend", String.class);
	  
  			writeIrsendMethod.invoke(irService, ir);
	  		    
  		} catch (Exception e){
  			e.printStackTrace();
			Log.e("Sam IR ", "Error transmitting...");
			Toast.makeText(getApplicationContext(), "IR ???", Toast.LENGTH_SHORT).show();  			
  		}
	}	
    @Override
	public void onBackPressed() {
		 
	   SharedPreferences.Editor editor = preferences.edit();
	    // Selections are saved as their shown strings, which is what addItemsOnSpinner and
	    // addItemsOnSpinnerAC match against on restore.
	    editor.putString("savedRemote", String.valueOf(spinner1.getSelectedItem()));
	    editor.putString("SavedRemoteAC", String.valueOf(spinner2.getSelectedItem()));

		editor.putBoolean("port1", PortBox.isChecked());
		editor.putBoolean("vib1", Vibratebox.isChecked());  
	    // commit writes synchronously, so the values are stored before MainAct starts and reads
	    // them.
	    editor.commit();
		finish();
	    // After finishing this screen, MainAct is started with FLAG_ACTIVITY_NEW_TASK.
	    Intent main = new Intent(getBaseContext(), MainAct.class);
	    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(main);	   
	}
	
	/**
	 * Holds the result of hasIrEmitter, which is set only on the KitKat-or-later default branch of
	 * onCreate.
	 */
	public boolean IRb = false;
	/**
	 * Set true by the LG callback once the blaster reports ready.
	 */
	boolean mIR_ready = false;	 
	/**
	 * Set in onCreate and read by SendIR to convert cycle counts to microseconds.
	 */
	boolean needsFrequencyScaling = false;
	 
    /**
     * Passed to getIRBlaster in onCreate. Only IRBlasterReady does anything; the other callbacks
     * are empty.
     */
    public IRBlasterCallback mIrBlasterReadyCallback = new IRBlasterCallback() {
		@Override
		public void newDeviceId(int deviceId) {
		}
		@Override
		public void learnIRCompleted(int result) {
		}
		public void failure(int error) {
		}
		@Override
		public void IRBlasterReady() {
			Log.d("IR", "IRBlaster is really ready");
			
			mIR_ready = true;
		}
	};
 
}
