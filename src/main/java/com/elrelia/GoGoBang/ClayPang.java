/*
 * Hosts the game's main activity, whose native library is loaded in the static block. The static
 * methods marked JNI let native code schedule or cancel an alarm notification and get the
 * activity. onCreate must run first: it stores the static mContext and mActivity that those
 * methods dereference, and passes the activity to the helper classes. Between onStart and onStop
 * the activity holds a wake lock and keeps the screen on. onResult receives user-center replies
 * and sends a user game id to native code on the GL thread.
 */
package com.elrelia.GoGoBang;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.cocos2dx.lib.CMJ_Util;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ContactFromPhone;
import org.cocos2dx.lib.JoyfulWebView;
import org.cocos2dx.lib.UserCenter;
import org.cocos2dx.lib.UserCenterCallback;

public class ClayPang extends Cocos2dxActivity implements UserCenterCallback {

	/**
	 * These are set in onCreate and stay null until then, so the static entry points below need
	 * onCreate to have run.
	 */
	public static Context mContext = null;
	public static Activity mActivity = null;

    private static final String EXTRA_KEY = "com.example.android.apis.app.LauncherShortcuts";
    private static final String INTENT_ACTION = "\u8205\u8986 \u67f3\u60bc";
  
  /**
   * The static m_webLayout of this view is laid over the game view in onCreate.
   */
  private static JoyfulWebView mJoyfulWebView = null; 
  /**
   * Created and acquired in onStart and released in onStop.
   */
  private PowerManager.WakeLock mWakeLock = null;
  
	/**
	 * Asks the launcher to install a home-screen shortcut to this activity, but only while the
	 * "isShortcut" flag is unset in preferences named after the app.
	 */
	private void addShortcut() {
		SharedPreferences prefers = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
		boolean isShortcut = prefers.getBoolean("isShortcut", false);
		Log.e("R.string.app_name=", getString(R.string.app_name));
		
		if(!isShortcut){
			Intent shortcutIntent = new Intent (Intent.ACTION_MAIN);
			shortcutIntent.setClassName(this, this.getClass().getName());
			shortcutIntent.putExtra (EXTRA_KEY, "ApiDemos Provided This Shortcut");
			Intent intent2 = new Intent ("com.android.launcher.action.INSTALL_SHORTCUT");
			intent2.putExtra (Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent2.putExtra (Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			Parcelable ico= Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
			intent2.putExtra (Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);
			this.sendBroadcast (intent2);
			
			// The flag is stored right after the broadcast whether or not the launcher acts on it,
			// so the request is not sent again.
			Editor edit = prefers.edit();
			edit.putBoolean("isShortcut", true);
			edit.commit();
		}
	} 
	
	/**
	 * JNI 
	 * 
	 */
	public static void alarmNotification( int nDelayTime, int nVibrateTime1, int nVibrateDelay1, int nVibrateTime2, int nVibrateDelay2,
			String strGameName, String strGameExplanation, String strToastString)
	{
		Log.d("\u6389\u996d\u635e \u77eb\u57c3", "11111  " + nDelayTime);
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent( mContext, AlarmReceiveService.class);
		
		// The notification title is always the app name, not a caller argument.
		intent.putExtra("strGameTitleName", mContext.getString(R.string.app_name));
		intent.putExtra("strGameName", strGameName);
		intent.putExtra("strGameExplanation", strGameExplanation);
		intent.putExtra("strToastString", strToastString);
		
		intent.putExtra("nVibrateTime1", nVibrateTime1);
		intent.putExtra("nVibrateDelay1", nVibrateDelay1);
		intent.putExtra("nVibrateTime2", nVibrateTime2);
		intent.putExtra("nVibrateDelay2", nVibrateDelay2);

		
		
		// Extras are not part of PendingIntent matching, so this matches the one built in
		// unregisterAlarm; FLAG_UPDATE_CURRENT puts this call's extras into it. AlarmManager.set
		// replaces any alarm already set with it, so at most one is pending.
		PendingIntent pendingintent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// nDelayTime is milliseconds added to the wall clock, so 60000 fires one minute from now.
		// RTC_WAKEUP wakes the device if it is asleep.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +nDelayTime, pendingintent);

	}
	
	/**
	 * Cancels the pending notification alarm
	 */
	public static void unregisterAlarm()
	{
		Log.d("\u8205\u6069\u79e6\u529b", "\u8205\u6069\u79e6\u529b ");
		Intent intent = new Intent( mContext, AlarmReceiveService.class);
		// The component and request code match those in alarmNotification, and extras are ignored
		// in matching, so this finds the scheduled alarm's PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		// Removes any alarm set with a matching PendingIntent. If none is pending, nothing
		// happens.
		alarmManager.cancel(pendingIntent);
	}
	
	public void callGarbageCollection()
	{
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.i("ClayPangMain", "onCreate");
		super.onCreate(savedInstanceState);
        // This activity is the callback, so user-center replies arrive in onResult.
        UserCenter.init(this, "YOUR_APP_ID", this);
        
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The static context and activity must be set before native code calls alarmNotification,
		// unregisterAlarm or getJavaActivity.
		mContext = this;
		mActivity = this;
		CMJ_Util.setMActivity(this);
		CMJ_Util.setContext(this);
		
		// Phone Message
		ContactFromPhone.setMActivity(this);
		ContactFromPhone.setMContext(this);

		
		// With false, hashkeyLog logs nothing.
		final boolean HASHKEY_CALL = false;
		hashkeyLog(HASHKEY_CALL);
		
		CMJ_Util.saveFocus();
		
		addShortcut();
		
		mJoyfulWebView =  new JoyfulWebView(ClayPang.this, this);
        addContentView(JoyfulWebView.m_webLayout, new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT));

		// On failure, a dialog that cannot be cancelled offers only Ok, which finishes the
		// activity and ends the process. Otherwise the app's external files directory is created.
		if ( CMJ_Util.isStorage(true) == false ) {
			new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage("USB/MTP Storage is not found.")
				.setCancelable(false)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
						finish(); System.exit(0);
					}})
				.show();
		} else {
			getExternalFilesDir(null).mkdirs();
		}
		
		

		// These still run while the dialog shows, because show() returns at once.
		CMJ_Util.loadAndroidDataFile();
		CMJ_Util.checkHackPackage();
		
		Log.i("CPCPCP", "connect " + ContactFromPhone.isDeviceSendSMS());

	}
	
	@Override
	protected void onStart() {
		Log.i("ClayPangMain", "onStart");
		super.onStart();
		
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A fresh lock is made on each start, so each release in onStop matches the acquire of the
		// preceding onStart.
		mWakeLock  = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakelock");
		mWakeLock.acquire();
		
		// Keeps the screen on while the activity is visible. onStop clears the flag and releases the lock.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		Log.i("ClayPangMain", "onStop");
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mWakeLock.release();
	}

	@Override
	protected void onPause() {
		Log.i("ClayPangMain", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i("ClayPangMain", "onResume");

		super.onResume();
		
		// Repeated on every resume, not only at creation.
		CMJ_Util.checkHackPackage();
		
		
		// Fullscreen is applied again on every resume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onDestroy() {
		Log.i("ClayPangMain", "onDestroy");
		super.onDestroy();
	}
	/**
	 * Gives native code the activity as a plain Object. It returns null before onCreate.
	 */
	public static Object getJavaActivity(){
		Log.i("ClayPangJNI","getJavaActivity called");
		return mActivity;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("ClayPang", "requestCode: " + requestCode + " resultCode: " + resultCode);

	}
	   /**
	    * When true, logs the Base64 SHA digest of each signing certificate. Both checked
	    * exceptions are caught and dropped, so onCreate carries on.
	    */
	   private void hashkeyLog(boolean bHashkeyCall)
	    {

	    	try
	    	{
	    		if( bHashkeyCall == true )
	    		{
			    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
			            PackageManager.GET_SIGNATURES);
			    for (Signature signature : info.signatures) {
			        MessageDigest md = MessageDigest.getInstance("SHA");
			        md.update(signature.toByteArray());
			        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			    }
	    		}
	    		
	    	}
	    	catch(NameNotFoundException e)
	    	{

	    	}
	    	catch(NoSuchAlgorithmException e)
	    	{

	    	}
	    }
	   
	   
	    /**
		 * JNI
		 * @param usergameId user game id, or null if none was assigned
		 */
	   public native static void loginByUnRegisterComplete(String usergameId);

	/**
	 * A false flag means failure, and the content is shown as a toast. On success only
	 * TYPE_USER_GAME_ID replies are handled, and other types are ignored.
	 */
	@Override
	public void onResult(int type, Map<String, String> map, boolean flag,
			int errorCode, String content) {
        if (flag == false) {
            UserCenter.showToast(content);
        } else {
            if (type == UserCenter.TYPE_USER_GAME_ID) {
                String userGameId = map.get("userGameId");
                if (userGameId != null) {
                    final String id = userGameId;
                    // The native callback is posted to the GL thread, with the id captured in a
                    // final local.
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty id is passed to native code as null, matching the javadoc's
                            // "none assigned" case.
                            if (id.equals("")) {
                            	loginByUnRegisterComplete(null);
                            }else {
                            	loginByUnRegisterComplete(id);
                            }
                        }
                    });
                } else {
                    // A reply with no userGameId entry shows a fixed failure toast instead.
                    UserCenter.showToast("游戏ID获取失败，请稍后再试");
                }
            }
        }
	}
	   
	static {
		// Loaded during class initialisation, before any native method of this class can be
		// called.
		System.loadLibrary("game");
	}

}
