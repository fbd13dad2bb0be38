/*
 * Drives an air conditioner over infrared: button handlers turn presses into function names such
 * as "Cool Temp 22", look each name up in the JSON remote loaded at start, and pass the resulting
 * code string to sendIRCode. That method parses the string as a carrier frequency followed by
 * pulse lengths and picks one transmitter by manufacturer and API level, following the same choice
 * made in onCreate. onCreate must therefore run first, to set manufacturer, currentapiVersion, IRb
 * and scaleMicroseconds. The counter fields hold the mode, fan, temperature and swing cycle
 * positions, are shared between handlers, and are reflected in the three status text views.
 */
package com.telnono.remote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRBlasterCallback;
import com.telnono.remote.utils.Utils2;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MainActAC extends AppCompatActivity {

	RelativeLayout layout2;
	
	
	/**
	 * Function-name-to-code map for the selected remote; it stays null if loading fails, and each
	 * lookup then throws inside the senders' try blocks, so nothing is transmitted.
	 */
	JSONObject currentRemote = null;
	ConsumerIrManager consumerIrManager;
	
	ConsumerIrManagerCompat consumerIrCompat; 
	String savedRemote, defaultRemote;
	SharedPreferences preferences;
	/**
	 * Cycle position for Mode: at 0 the next press sends Cool, and after the press that sends Auto
	 * it wraps back to 0.
	 */
	public int counterMode = 0;
	public int counterFan= 0;
	/**
	 * Starts at 17 so that the first TempUp lands on 18, the lowest code sent; TempUp and TempDown
	 * keep it within 18 to 30, and PowerOn and Fan set it to 24.
	 */
	public int counterTemp= 17;
	public int counterSwing= 0;
	
	public boolean lockM = false ;
	/**
	 * True only when the KitKat-or-later branch of onCreate finds an emitter; sendIRCode uses
	 * ConsumerIrManager only when it is set.
	 */
	public boolean IRb = false;
	int currentapiVersion ;
	String manufacturer;
	
	/**
	 * When true, pulse values are converted from carrier cycles to microseconds before
	 * ConsumerIrManager.transmit; onCreate sets it for releases 4.4.3 and 4.4.4 and for Lollipop
	 * or later.
	 */
	boolean scaleMicroseconds = false;
	String osRelease;
	TextView textMode, textFan, textTemp;
	
	boolean  IRlge = false;
	
	private IRBlaster irBlaster;
  	/**
  	 * Static copy of the application context, filled in onCreate and handed out by getContext.
  	 */
  	private static Context mContext;
  	boolean mIR_ready = false;

	// LG IR callback
  	public IRBlasterCallback mIrBlasterReadyCallback = new IRBlasterCallback() {
  	      @Override
  	      public void IRBlasterReady() 
  	      {
  	       Log.d("IR", "IRBlaster is really ready");
  	        // Set by the LG library's callback once the blaster reports ready.
  	        mIR_ready=true;
  	      }
  	      public void failure(int reason) {}
  	      @Override
  	      public void newDeviceId(int id) {}
  	      @Override
  	      public void learnIRCompleted(int success) {}
  	};	
  	
    //android infrared IR 
    Method irWriteMethod;
    Object irService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ac_ui);
 
		layout2 = findViewById(R.id.layout2);
	
		// Settings are read from this private preferences file; sendIRCode reads the same object
		// again for the vibration switch.
		preferences = this.getSharedPreferences("gvstarirremote", Context.MODE_PRIVATE);
		
		// Name of the remote to load, which is both the file name and the key of the top-level
		// object inside it; defaults to "AC M1".
		savedRemote = preferences.getString("SavedRemoteAC", "AC M1");
		
		mContext =getApplicationContext();
		
		
		loadCurrentRemote(savedRemote);
		
		textMode = findViewById(R.id.textView1);
		textFan = findViewById(R.id.textView2);
		textTemp = findViewById(R.id.textView3);
 
  	//Get the app OS and IR
		
		 textMode.setTextColor(Color.RED);
		 textMode.setText("A/C OFF");
		 
	      //Check for HTC but only below api 23

	        
	        currentapiVersion = android.os.Build.VERSION.SDK_INT;
			manufacturer = android.os.Build.MANUFACTURER;
           
	        // These three branches match those in sendIRCode, since each initialises only the
	        // transmitter that its own branch uses later.
	        if ("HTC".equals(android.os.Build.MANUFACTURER) && (currentapiVersion < Build.VERSION_CODES.M))
	        {
	                try{
	                consumerIrCompat = ConsumerIrManagerCompat.createInstance(getApplicationContext());

                    consumerIrCompat.start();
	                }catch (Exception e){
	                Log.e("IR", "Error HTC IR API 19.");	
	                Toast.makeText(getApplicationContext(), "Error HTC IR...Your HTC has IR blaster ?", Toast.LENGTH_LONG).show();}
	        }
	        else if (manufacturer.equalsIgnoreCase("lge") && (currentapiVersion < Build.VERSION_CODES.M))
	        {
	        	 irBlaster = null;
	        	if(IRBlaster.isSdkSupported(this))
	        	  {
	        	    // The callback reports readiness asynchronously; a null result ends onCreate
	        	    // early, and later LG sends then land in their catch block and show a toast.
	        	    irBlaster = IRBlaster.getIRBlaster(this, mIrBlasterReadyCallback);
	        	  }
	        	 
	        	  if(irBlaster == null)
	        	  {
	        		Log.e("IR", "No IR Blaster in this device");		
	        	    return;
	        	  }
	        	  
	        	 
	        } else {
	        	
	       //check for IR in other api of phones
	        		
				if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
				
					consumerIrManager = (android.hardware.ConsumerIrManager) this
							.getSystemService(Context.CONSUMER_IR_SERVICE);
					
					// Only this branch sets IRb, so HTC devices, LG devices and pre-KitKat devices
					// leave it false.
					IRb = consumerIrManager.hasIrEmitter();
					
					
					if (IRb == false) {
					Toast.makeText(getApplicationContext(),"API: "+ String.valueOf(currentapiVersion) + ", O.S: Android 4.4.2 or higher.\nMaybe your phone or tablet has not IR emitter.",Toast.LENGTH_SHORT).show();
					}
					
				}

				osRelease = Build.VERSION.RELEASE;
				// Example: release 4.4.2 on API 19 leaves scaling off, so pulse values from the
				// remote file are sent unchanged.
				if (osRelease.equals("4.4.3") || osRelease.equals("4.4.4") || currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
					scaleMicroseconds = true;
				}
	        }
		
		
	}

	/**
	 * Reads the file named filename via Utils2 and keeps its object of the same name; on any error
	 * the stack trace is printed and both currentRemote and the title stay as they were.
	 */
	private void loadCurrentRemote(String filename) {
		try {
			JSONObject json = Utils2.getJSONObjectFromFile(filename);
			currentRemote = json.getJSONObject(filename);
			setTitle(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Generic handler: the view's tag is the function name, which is shown in red and then looked
	 * up and sent; a missing tag or key throws inside the try and is only logged.
	 */
	public void onClick(View v) {

		try {

			String functionName = v.getTag().toString();
			textMode.setTextColor(Color.RED);
			textMode.setText(functionName);

			String ircode = currentRemote.getString(functionName);
			sendIRCode(ircode);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
	public void PowerOn(View v) {
		
		SendIRFunction("Power On");
		// Resets the temperature and fan counters to match the displayed Cool 24 and Fan Auto
		// state; counterMode is left unchanged.
		counterTemp = 24;
		counterFan = 0;
		textMode.setTextColor(Color.parseColor("#00ffff"));
		textMode.setText("Power On , Cool mode");
		textFan.setText("Fan Auto");
		textTemp.setTextColor(Color.parseColor("#00ffff"));
		textTemp.setText("Temp 24");
	}
	
  public void PowerOff(View v) {
		
		// Clears the fan and temperature text but leaves every counter unchanged.
		SendIRFunction("Power Off");
		textMode.setTextColor(Color.parseColor("#ff0000"));
		textMode.setText("Power Off");
		textFan.setText(" ");
		textTemp.setTextColor(Color.parseColor("#00ffff"));
		textTemp.setText(" ");
	}
	
/**
 * Each mode helper sends one fixed function name, which must exist as a key in the loaded remote.
 */
public void SendIRModeCool() {
		
		SendIRFunction("Cool");
	}
public void SendIRModeDry() {
	
	SendIRFunction("Dry");
}
public void SendIRModeHeat() {
	
	SendIRFunction("Heat");
}
public void SendIRModeFan() {
	
	SendIRFunction("Fan");
}
public void SendIRModeAuto() {
	
	SendIRFunction("Auto");
}
	
/**
 * Each press advances counterMode and sends the matching mode: 1 Cool, 2 Dry, 3 Fan, 4 Heat, 5
 * Auto; after 5 the counter returns to 0, so the next press sends Cool again.
 */
public void Mode(View v) {
	
counterMode++;
		
		if (counterMode == 1){
			
			SendIRModeCool();
			textMode.setTextColor(Color.parseColor("#00FFDD"));
			textMode.setText("Mode Cool");
		}
if (counterMode == 2){
			
	        SendIRModeDry();
	        textMode.setTextColor(Color.parseColor("#00FFDD"));
	        textMode.setText("Mode Dry");
    
		}
		
        if (counterMode == 3){
			
	        SendIRModeFan();
	        textMode.setTextColor(Color.WHITE);
	        textMode.setText("Mode Fan");
	       
		}
		
        if (counterMode == 4){
			
	        SendIRModeHeat();
	        textMode.setTextColor(Color.RED);
	        textMode.setText("Mode Heat");
	       
		}
		
        if (counterMode == 5){
			
			
	        SendIRModeAuto();
	        textMode.setTextColor(Color.WHITE);
	        textMode.setText("Mode Auto");
	        counterMode = 0;
		}
		

	}



public void Fan(View v) {
// Shows Temp 24 and resets counterTemp to match, without sending a temperature code.
textTemp.setText("Temp 24");
counterTemp = 24;
// Steps through 1 to 4 and back to 0: Low, Medium, High, Auto.
counterFan++;


if (counterFan == 1){
	
	SendIRFanLow();
	textFan.setText("Fan low");
}



if (counterFan == 2){
	
    SendIRFanMedium();
    textFan.setText("Fan medium");

	}



    if (counterFan == 3){

    SendIRFanHigh();
    textFan.setText("Fan high");
 
}




    if (counterFan == 4){
	
    SendIRFanAuto();
    textFan.setText("Fan auto");
    counterFan = 0;
	}


}

/**
 * Fan speed codes are looked up by these exact names in the remote file.
 */
public void SendIRFanLow() {
	
	SendIRFunction("Fan Low");
}
public void SendIRFanMedium() {
	
	SendIRFunction("Fan Medium");
}
public void SendIRFanHigh() {
	
	SendIRFunction("Fan High");
}
public void SendIRFanAuto() {
	
	SendIRFunction("Fan Auto");
}

/**
 * Raises the setpoint by one and sends "Cool Temp N" for 18 to 30, colouring 18 to 24 cyan, 25 to
 * 27 white and 28 to 30 red; it also resets the fan cycle and display to auto without sending a
 * fan code.
 */
public void TempUp(View v) {
	
	textFan.setText("Fan auto");
	counterFan = 0;
	counterTemp++;
	
if (counterTemp == 18){
		
		SendIRFunction("Cool Temp 18");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 18");
	}
	if (counterTemp == 19){
		
		SendIRFunction("Cool Temp 19");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 19");
	}
	if (counterTemp == 20){
		
		SendIRFunction("Cool Temp 20");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 20");
	}
	
	if (counterTemp == 21){
		
		SendIRFunction("Cool Temp 21");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 21");
	}
	
	if (counterTemp == 22){
		
		SendIRFunction("Cool Temp 22");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 22");
	}
	if (counterTemp == 23){
		
		SendIRFunction("Cool Temp 23");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 23");
	}
	
	if (counterTemp == 24){
		
		SendIRFunction("Cool Temp 24");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 24");
	}
	if (counterTemp == 25){
		
		SendIRFunction("Cool Temp 25");
		textTemp.setTextColor(Color.WHITE);
		textTemp.setText("Temp 25");
	}
	
	if (counterTemp == 26){
		
		SendIRFunction("Cool Temp 26");
		textTemp.setTextColor(Color.WHITE);
		textTemp.setText("Temp 26");
	}
	
	if (counterTemp == 27){
		
		SendIRFunction("Cool Temp 27");
		textTemp.setTextColor(Color.WHITE);
		textTemp.setText("Temp 27");
	}
	
	if (counterTemp == 28){
		
		SendIRFunction("Cool Temp 28");
		textTemp.setTextColor(Color.RED);
		textTemp.setText("Temp 28");
	}
	
	if (counterTemp == 29){
		
		SendIRFunction("Cool Temp 29");
		textTemp.setTextColor(Color.RED);
		textTemp.setText("Temp 29");
	}
	
	if (counterTemp == 30){
		
		SendIRFunction("Cool Temp 30");
		textTemp.setTextColor(Color.RED);
		textTemp.setText("Temp 30");
	}
	
	// The clamp runs after the checks, so a press at 30 reaches 31, matches no branch and sends
	// nothing before being set back to 30.
	if (counterTemp >= 31){
		 counterTemp = 30;
	}
	
	
}

public void TempDown(View v) {
	
	textFan.setText("Fan auto");
	counterFan = 0;
	counterTemp --;
	
	// Here the clamp runs before the checks, so a press at 18 goes to 17, is raised back to 18 and
	// sends "Cool Temp 18" again.
	if (counterTemp <= 17){
		counterTemp = 18;
	}
	
if (counterTemp == 18){
		
		SendIRFunction("Cool Temp 18");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 18");
	}
	if (counterTemp == 19){
		
		SendIRFunction("Cool Temp 19");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 19");
	}
	if (counterTemp == 20){
		
		SendIRFunction("Cool Temp 20");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 20");
	}
	
	if (counterTemp == 21){
		
		SendIRFunction("Cool Temp 21");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 21");
	}
	
	if (counterTemp == 22){
		
		SendIRFunction("Cool Temp 22");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 22");
	}
	if (counterTemp == 23){
		
		SendIRFunction("Cool Temp 23");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 23");
	}
	
	if (counterTemp == 24){
		
		SendIRFunction("Cool Temp 24");
		textTemp.setTextColor(Color.parseColor("#00FFDD"));
		textTemp.setText("Temp 24");
	}
	if (counterTemp == 25){
		
		SendIRFunction("Cool Temp 25");
		textTemp.setTextColor(Color.WHITE);
		textTemp.setText("Temp 25");
	}
	
	if (counterTemp == 26){
		
		SendIRFunction("Cool Temp 26");
		textTemp.setTextColor(Color.WHITE);
		textTemp.setText("Temp 26");
	}
	
	if (counterTemp == 27){
		
		SendIRFunction("Cool Temp 27");
		textTemp.setTextColor(Color.WHITE);
		textTemp.setText("Temp 27");
	}
	
	if (counterTemp == 28){
		
		SendIRFunction("Cool Temp 28");
		textTemp.setTextColor(Color.RED);
		textTemp.setText("Temp 28");
	}
	
	if (counterTemp == 29){
		
		SendIRFunction("Cool Temp 29");
		textTemp.setTextColor(Color.RED);
		textTemp.setText("Temp 29");
	}
	
	if (counterTemp == 30){
		
		SendIRFunction("Cool Temp 30");
		textTemp.setTextColor(Color.RED);
		textTemp.setText("Temp 30");
	}
	
	
}

/**
 * Alternates between sending "Swing 1" and "Swing 2".
 */
public void Swing(View v) {
	
	counterSwing++;
	
if (counterSwing == 1){
	
	SendIRFunction("Swing 1");
	
    }
	
	if (counterSwing == 2){
		
		SendIRFunction("Swing 2");
		counterSwing = 0;
		}
	
	
}



	/**
	 * Looks up functionName in currentRemote and sends its code; a missing key or a null remote
	 * throws, and the exception is printed with nothing sent.
	 */
	public void SendIRFunction(String functionName) {

		try {

			String ircode = currentRemote.getString(functionName);
			sendIRCode(ircode);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}


	/**
	 * Expects a pattern such as "38000,22,22,..." in which the first number is the carrier
	 * frequency in hertz and the rest are pulse lengths; the reflective branch passes the string
	 * on unparsed.
	 */
	public void sendIRCode(String pattern) {

		  // Vibrates for 40 ms first when the "vib1" preference is on.
		  if(preferences.getBoolean("vib1", false))
		{
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(40);
		}

		 //HTC below API 23
		if ("HTC".equals(manufacturer) && (currentapiVersion < Build.VERSION_CODES.M)) { 

			
			try {
			String[] pieces = pattern.split(",");
			int frequency = Integer.parseInt(pieces[0]);
			// One slot fewer than the pieces, since the first piece is the frequency; a
			// non-numeric piece throws and goes to the catch.
			int[] pattern2 = new int[pieces.length - 1];
			for (int i = 0; i < pattern2.length; i++) {
				pattern2[i] = Integer.parseInt(pieces[i + 1]);
			}
			consumerIrCompat.transmit(frequency, pattern2);

			} catch (Exception e) {
			
				e.printStackTrace();
				Log.e(" IR ", "Error HTC IR transmitting.");
				Toast.makeText(getApplicationContext(), "Error HTC IR transmitting.Your HTC has IR blaster ?", Toast.LENGTH_SHORT).show();
			 
				}
			
		}
		
		else if (manufacturer.equalsIgnoreCase("lge") && (currentapiVersion < Build.VERSION_CODES.M))
	     {
			try
			{	
			String[] pieces = pattern.split(",");
			int frequency = Integer.parseInt(pieces[0]);
			int[] pattern2 = new int[pieces.length - 1];
			for (int i = 0; i < pattern2.length; i++) {
				pattern2[i] = Integer.parseInt(pieces[i + 1]);}
			
			// LG: scale every value by 1000000 / frequency
		      for(int i = 0; i < pattern2.length ; i++)
		      {
		    	  // Worked example: at 38000 Hz a value of 22 becomes 22 * 1000000 / 38000 =
		    	  // 578.9, truncated to 578; this branch scales every time, unlike the one below.
		    	  pattern2[i] = (int) (pattern2[i] * 1000000f / frequency);
		      }	      
		      irBlaster.sendIRPattern(frequency, pattern2);
			} catch (Exception e) {
				
			    	e.printStackTrace();
					Log.e(" IR ", "Error LGE IR transmitting.");  
					Toast.makeText(getApplicationContext(), "Error LG IR transmitting.Only LG G3 allowed from LG.", Toast.LENGTH_SHORT).show();
				}
			}
		else if (currentapiVersion >= Build.VERSION_CODES.KITKAT && IRb == true) {

			try {
			String[] pieces = pattern.split(",");
			int frequency = Integer.parseInt(pieces[0]);
			int[] pattern2 = new int[pieces.length - 1];
			for (int i = 0; i < pattern2.length; i++) {
				pattern2[i] = Integer.parseInt(pieces[i + 1]);
			}

			// Same conversion as the LG branch, applied only when onCreate set scaleMicroseconds.
			if (scaleMicroseconds) {
				for (int i = 0; i < pattern2.length; i++) {
					pattern2[i] = (int) (pattern2[i] * 1000000f / frequency);
				}

			}

			consumerIrManager.transmit(frequency, pattern2);

			} catch (Exception e) {
			
				e.printStackTrace();
				Log.e(" IR ", "Error transmitting."); 
				Toast.makeText(getApplicationContext(), "Error IR transmitting.", Toast.LENGTH_LONG).show();
			
				}

		}
		
		else {
            
			// Samsung IR service via reflection
		      
			try {
				// Reached when no earlier branch applies, including KitKat-or-later devices
				// without an emitter; the "irda" service's write_irsend method is found by
				// reflection and given the raw string, and any failure, such as a null service,
				// ends in the catch.
				irService = getSystemService("irda");
				Class irClass = irService.getClass();
				irWriteMethod = irClass.getMethod("write_irsend", String.class);
				irWriteMethod.invoke(irService, pattern);

				} catch (Exception e) {
			
				e.printStackTrace();
				Log.e("Samsung IR ","Error IR transmitting...");
				Toast.makeText(getApplicationContext(), "Error transmitting IR signal... Your phone has IR ?",Toast.LENGTH_LONG).show();
				
				}
			
			
		}

	}
	
	
	@Override

	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.main, menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The settings item opens Setup1; any other item goes to the superclass.
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, Setup1.class);

			startActivity(intent);
			return true;
			}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Returns the application context, or null before the first onCreate.
	 */
	public static Context getContext() {
		return mContext;
	}
		
		
	}
