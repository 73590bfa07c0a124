/*
 * Static helpers that link a cocos2d-x game to Android services: memory and storage figures,
 * network state, device and account identifiers, app version, a store link, saving and restoring
 * focus, sharing text, and a blocklist of package names. Many methods read the static mContext,
 * and the UI methods post work through mActivity, so setContext (or the constructor) and
 * setMActivity must run before them. The blocklist lives in m_vectorStrHackingPackage:
 * setHackPackage and loadAndroidDataFile add names without duplicates, saveAndroidDataFile writes
 * the list encrypted to app-private storage, and checkHackPackage scans installed apps and blocks
 * the app with a dialog whose only way out exits the process.
 */
package org.cocos2dx.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CMJ_Util {
	private static final String TAG = "CMJ_Util";
	public static final String PACKAGE_LOG_ENABLER_APP = "com.joyful.logenabledummy";
	/**
	 * Shared by nearly every static method; a call made before the constructor or setContext has
	 * set it fails with a NullPointerException.
	 */
	private static Context			mContext = null;
	private static Vibrator			mVibrator;
	static final int				ERROR = -1;
	static Activity					mActivity;
	private static View 			m_oldFocus = null;
    /**
     * Blocklist of package names. Vector is synchronized, so single add or get calls are
     * thread-safe, but the check-then-add steps in setHackPackage and loadAndroidDataFile are not
     * atomic.
     */
    public static Vector<String> m_vectorStrHackingPackage = new Vector<String>();
	/**
	 * Native methods are bound when first called; calling them before the native library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	public native static void setDeviceId(String deviceId);
	public native static void sendInappBuy(String arg, String arg2, String arg3);

	/**
	 * Constructing an instance only stores the context statically; the static methods work the
	 * same whichever instance set it.
	 */
	public CMJ_Util(Context context) { 
		mContext = context;
	}
	
	public static int vibrate(int time) {
		Log.d("JNITest", "vibrate");
		// The time argument is in milliseconds. The method returns ERROR (-1) even when the
		// vibration starts.
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(time);
		return ERROR;
	}
	
	public static int getProcessMemory(int time) {
		Log.d("JNITest", "getProcessMemory");
		ActivityManager activitymanager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
		activitymanager.getMemoryInfo(memoryinfo);
		// availMem is a long in bytes. Above Integer.MAX_VALUE (about 2 GiB) the int result is
		// capped at Integer.MAX_VALUE.
		return (int)Math.min(memoryinfo.availMem, Integer.MAX_VALUE);
	}
	
	/**
	 * Gives the VM heap limit from maxMemory in MiB, not device RAM; for example, 268435456 bytes
	 * / 1048576 = 256.0.
	 */
	public static double getTotalMemory(int time) {
		Log.d("JNITest", "getTotalMemory");
		Runtime info = Runtime.getRuntime();
		double totalMem =info.maxMemory() / (1024.0F * 1024.0F);
		Log.d("JNITest", "getTotalMemory = " + totalMem);
		return totalMem;
	}
	
	/**
	 * Uses the same source and cap as getProcessMemory, so both return the same figure.
	 */
	public static int getFreeMemory(int time) {
		Log.d("JNITest", "getFreeMemory");
		ActivityManager activitymanager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
		activitymanager.getMemoryInfo(memoryinfo);
		return (int)Math.min(memoryinfo.availMem, Integer.MAX_VALUE);
	}

	/**
	 * Instance method, unlike the rest. The drawing cache must be turned on before getDrawingCache
	 * and turned off afterwards, or the next capture can reuse a stale bitmap. The PNG goes to the
	 * root of external storage under a fixed name, overwriting any earlier capture.
	 */
	public void screenshot() throws Exception {
		View rootView = Cocos2dxActivity.getGLView().getRootView();
	    rootView.setDrawingCacheEnabled(true);

	    Bitmap bit     = rootView.getDrawingCache();
	    String filename = "screenshot.png";
	      
	    // try saving
	    try
	    {
	        File file = new File(Environment.getExternalStorageDirectory(), filename);
	        file.createNewFile();
	        OutputStream outStream = new FileOutputStream(file);         
	        bit.compress(Bitmap.CompressFormat.PNG, 100, outStream);

	        outStream.close();

	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    rootView.setDrawingCacheEnabled(false);    
	}
	
	public static boolean isWifiConnected() {
		ConnectivityManager 	m_NetConnectMgr;
		m_NetConnectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo         	info;
		
		boolean bConnect = false;

		if (m_NetConnectMgr != null) {			
			try {
				// If the platform has no such network the info is null; the NullPointerException
				// is caught and the result stays false.
				info = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if((info.isAvailable() == true) && (info.isConnected() == true)) {
					bConnect = true;

				} else {
					bConnect = false;

				}
			}
			catch(Exception e) {
				
			}
		}	
		
		return bConnect;
	}
	
	public static boolean is3GConnected() {
		ConnectivityManager 	m_NetConnectMgr;
		m_NetConnectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo         	info;
		
		boolean bConnect = false;

		if (m_NetConnectMgr != null)
		{			
			try
			{
				// Same pattern as isWifiConnected, for the mobile data network.
				info = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				if((info.isAvailable() == true) && (info.isConnected() == true)) {
					bConnect = true;				
				}
				else
					bConnect = false;	
			}
			catch(Exception e) {
				
			}
		}	
		
		return bConnect;
	}
	
	public static boolean isWibroConnected() {
		ConnectivityManager 	m_NetConnectMgr;
		m_NetConnectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo         	info;
		
		boolean bConnect = false;

		if (m_NetConnectMgr != null)
		{			
			try
			{
				// Same pattern for WiMAX, which many devices lack; a null info falls through to
				// false.
				info = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

				if((info.isAvailable() == true) && (info.isConnected() == true)) {
					bConnect = true;				
				}
				else
					bConnect = false;	
			}
			catch(Exception e) {
				
			}
		}	
		
		return bConnect;
	}
	
	public static String 	getAndroidExternalFolder() 
	{
		// getExternalFilesDir returns null when external storage is unavailable, and then this
		// line throws.
		return mContext.getExternalFilesDir(null).getAbsolutePath();
	}
	
	
	public static String getPhoneNumberAndroid() 
	{ 
	    TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
	    String PhoneNumber = tm.getLine1Number();
	    Log.i("ClayPangUtil", "PhoneNumber = " + PhoneNumber);
	    // Null is turned into "" so callers always get a string.
	    if (PhoneNumber == null)
	    	PhoneNumber = "";

	    return PhoneNumber; 
	}
		
	public static String getGoogleID() {

		AccountManager mgr = AccountManager.get(mContext);
		Account[] accts = mgr.getAccounts();
		String email;
		int count = accts.length;
		if (count == 0) {
			email = "";
			Log.i("ClayPangUtil", "Email is not found");
			
		}
		else
		{
			for (int i = 0; i < count; i++) {
				Account acct = accts[i];
				String accttype = acct.type;
				// Returns the name of the first account of type "com.google" in the order
				// AccountManager lists them; "" when none match.
				if (accttype.equals("com.google"))
				{
					email = acct.name;
					if (email == null)
						email = "";
					
					Log.i("ClayPangUtil", "Email = " + email);
					
					return email;
				}
			}
			email = "";
			Log.i("ClayPangUtil", "Email is not found");
		}
		
		return email;
	}

	public static String getMACAddress() {
			WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String macAddress = wifiInfo.getMacAddress();
		// Null is mapped to "" so callers always get a string.
		return macAddress == null ? "" : macAddress;
	}

	public static String getLocalIpAddress() {
		String ipaddr = "";
		try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface interf = en.nextElement();
                Enumeration<InetAddress> ips = interf.getInetAddresses();
                while (ips.hasMoreElements()) {
                    InetAddress inetAddress = ips.nextElement();
                    // Returns the first address that is IPv4 and not loopback, in interface
                    // enumeration order; "" when none exists or enumeration fails.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                    	ipaddr = inetAddress.getHostAddress();
                        return ipaddr;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Error", ex.toString());
        }
		return ipaddr;
	}

	public static String getPublicIpAddress() {
		String ipaddr = "";
		try {
		 // This is a blocking network call and must not run on the main thread. It expects an
		 // element with id yourip that contains h1 then span; without them the result is "".
		 Document doc = Jsoup.connect("http://www.checkip.org").get();
		 Element element = doc.getElementById("yourip");
		 if (element != null && element.select("h1").first() != null)
			 ipaddr = element.select("h1").first().select("span").text();
		} catch (IOException ex) {
        	Log.e("Error", ex.toString());
		}
		return ipaddr;
	}

	public static String getSerialNumber() {		
		// Kept as the result on SDK levels below 9.
		String serialnum = "2.2orlower";
		// Build.SERIAL needs API level 9 or higher
		int sdkVersion = Build.VERSION.SDK_INT;
		if(sdkVersion >= 9) {
			serialnum = Build.SERIAL;
		}
		return serialnum;
	}
		
	public static String getDeviceID() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		// May return null; it is passed back unchanged.
		String strDeviceId = tm.getDeviceId();
		return strDeviceId;
	}
	
	public static String getAndroidID() {
		String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);	
		return android_id;
	}

	public static String getAndroidDeviceModel() {
        return Build.MODEL;
	}
	
	public static String getVersionName() {
		// Stays null when the package lookup fails, so callers must check for null.
		String versionName = null;
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0);
			versionName = packageInfo.versionName; 
		} catch(PackageManager.NameNotFoundException e) {
			versionName = null;
			Log.i("ClayPang", "error NameNotFoundException" + e.toString());
		}
		
		return versionName;
	}

	public static int getVersionCode() {
		// -1 marks a failed lookup, because real version codes are positive.
		int versionCode = -1;
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0);
			versionCode = packageInfo.versionCode; 
		} catch(PackageManager.NameNotFoundException e) {
			Log.i("ClayPang", "error NameNotFoundException" + e.toString());
			versionCode = -1;
		}
		
		return versionCode;
	}
	
	public static void googlePlayLink() {
		// Starting an activity is posted to the UI thread, so the call returns before the store
		// page opens.
		mActivity.runOnUiThread(new Runnable() {
		@Override
		public void run()
		{
			Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(it);
		}
		});
	}

	public static void setMActivity(Activity actvt) {
		mActivity = actvt;
	}

	public static void setContext(Context con) {
		mContext = con;
	}
	
	/**
	 * Free bytes = available blocks × block size; for example, 1000 blocks × 4096 = 4,096,000. -1
	 * means storage is not mounted read-write.
	 */
	public static long getAvailableExternalMemorySize() {		
		  if (isStorage(true)) {		    
		    File path = Environment.getExternalStorageDirectory();		    
		    StatFs stat = new StatFs(path.getPath());		    
		    long blockSize = stat.getBlockSize();		    
		    long availableBlocks = stat.getAvailableBlocks();		    
		    return availableBlocks * blockSize;		  
		  } else {		    
		    return -1;		  
		  }		
	}
	
	public static long getAvailableExternalMemorySizeKB() {		
			  long sizeFree = getAvailableExternalMemorySize();
			  if(sizeFree != -1)
				  return (sizeFree >> 10);
			  else
				  return -1;
	}
	
	public static boolean isEnoughSpaceToDownload(int nSize)
	{
		Log.i("CMJ_Util", "free size: "+getAvailableExternalMemorySize());
		// Queries storage again, so the logged and the compared values can differ. When storage is
		// missing the size is -1, so only nSize of -1 or lower returns true.
		return nSize <= getAvailableExternalMemorySize();
	}
	
	public static boolean isStorage(boolean requireWriteAccess) {
	  String state = Environment.getExternalStorageState();	 
	  // With requireWriteAccess true only a read-write mount counts; with false, a read-only mount
	  // also counts.
	  if (Environment.MEDIA_MOUNTED.equals(state)) {
		 return true;	  
	  } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {		    
		 return true;		  
	  }
	  return false;
	}
	
	public static void saveFocus() {
		Log.i(TAG, "Saved Focus");
		// Must run before loadFocus; the stored view is kept until the next saveFocus.
		m_oldFocus = CMJ_Util.mActivity.getCurrentFocus();
		Log.i(TAG, "Saved Focus End");
	}
	
	public static void loadFocus() {
		if(m_oldFocus != null) {
			Log.i(TAG, "Loaded Focus");
			// requestFocus touches the view, so it runs on the UI thread; this method returns
			// before focus moves.
			CMJ_Util.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				m_oldFocus.requestFocus();
			}
			});
			Log.i(TAG, "Loaded Focus End");
		} else {
			Log.i(TAG, "Focus is Null");
		}
	}
	
	public static void checkHackPackage(String strHackPackage) {
		PackageManager pm = mContext.getPackageManager();
		// The two flags are separate bits, so adding them equals OR-ing; the list then also covers
		// apps uninstalled with data kept and disabled components.
		List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES + PackageManager.GET_DISABLED_COMPONENTS);
		for(ApplicationInfo app : packs){
			String strAppPackge = app.packageName;
			if(strAppPackge.equals(strHackPackage)) {
				// A dialog is posted for each installed app whose name matches.
				mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mActivity.finish();
									System.exit(0);
								}
							});
					
					
						builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									mActivity.finish();
									System.exit(0);
								}
								
								if(keyCode == KeyEvent.KEYCODE_SEARCH)
								{
									mActivity.finish();
									System.exit(0);
								}
								// Returning true consumes every key, and the dialog cannot be
								// cancelled, so only Close, Back or Search get past it, and each
								// of them ends the process.
								return true;
							}
						});

					builder.setMessage("HACKING PACKAGE DETECTED!");
					builder.setCancelable(false);
					builder.show();	
				}
				});

			}
		}
	}
	
	public static void setHackPackage(String strHackPackage) {
		boolean bExist = false;
		// Linear scan keeps the list free of duplicates, so adding the same name twice stores it
		// once.
		for(String strVectorPackageName : m_vectorStrHackingPackage) {
			if(strVectorPackageName.equals(strHackPackage)) {
				bExist = true;
				break;
			}
		}
		
		if(bExist == false)
			m_vectorStrHackingPackage.add(strHackPackage);
	}



	public static void checkHackPackage() {
		// Writes the current list to disk before scanning, so names added by setHackPackage
		// persist even if a dialog then ends the process.
		saveAndroidDataFile();

		for(int i=0; i<m_vectorStrHackingPackage.size(); i++) {
			checkHackPackage(m_vectorStrHackingPackage.get(i));
		}
		
	}
	
	public static void saveAndroidDataFile() {
		FileOutputStream fileOut = null;
		BufferedOutputStream bufOut = null;
		DataOutputStream dataOut = null;
		
		try {
			// Layout: an int count, then each name encrypted and written with writeUTF, then a
			// trailing int 0 that loadAndroidDataFile never reads.
			String strFileName = mContext.getFilesDir() + "/androidSavePackageFile";
			
			try	{
				fileOut = new FileOutputStream(strFileName);
				bufOut = new BufferedOutputStream(fileOut);
				dataOut = new DataOutputStream(bufOut);
				
				dataOut.writeInt(m_vectorStrHackingPackage.size());
				for (String strPackageName : m_vectorStrHackingPackage) {
					String encryptPackageName = AES256Cipher.AES_Encode(strPackageName, "AES_KEY_PLACEHOLDER"); 
					// writeUTF is limited to 65535 encoded bytes; a longer string throws an
					// IOException, which is caught, so the file is left partly written.
					dataOut.writeUTF(encryptPackageName);
				}
				
				dataOut.writeInt(0);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(dataOut != null)
					try {
						// Closing dataOut already flushes and closes the whole chain; the later
						// closes on bufOut and fileOut then do nothing.
						dataOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if(bufOut != null)
					try {
						bufOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if(fileOut != null)
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} catch(Exception e)	{
			// Only unchecked exceptions reach here, and they are rethrown unchanged.
			throw e;
		}
	}
	
	public static void loadAndroidDataFile() {
		FileInputStream fileIn = null;
		BufferedInputStream bufIn = null;
		DataInputStream dataIn = null;
		
		try {
			String strFileName = mContext.getFilesDir() + "/androidSavePackageFile";
			
			try	{
				// A missing file is normal on first run: it is logged and the list stays as it is.
				fileIn = new FileInputStream(strFileName);
				bufIn = new BufferedInputStream(fileIn);
				dataIn = new DataInputStream(bufIn);
				
				// A negative count skips the loop. A truncated file throws EOFException, an
				// IOException, and the names read before it stay in the list.
				int nSize = dataIn.readInt();
				Log.i("CMJ_Util", "Loadsize = " + nSize);
				for(int i=0; i<nSize; i++) {
					String strPackageName = dataIn.readUTF();
					// Must use the same key as saveAndroidDataFile, or the decoded names will not
					// match.
					strPackageName = AES256Cipher.AES_Decode(strPackageName, "AES_KEY_PLACEHOLDER");
					
					boolean bExist = false;
					// No break here, so the whole list is scanned; the result is the same, only
					// slower.
					for(String strVectorPackageName : m_vectorStrHackingPackage) {
						if(strVectorPackageName.equals(strPackageName)) {
							bExist = true;
						}
					}
					if(bExist ==false)
						m_vectorStrHackingPackage.add(strPackageName);
				}
				
			} catch (FileNotFoundException e) {
				Log.i("CMJ_Util", "File Not Found");
			} catch (IOException e) {
				Log.i("CMJ_Util", "IO Error");
				e.printStackTrace();
			} finally {
				if(dataIn != null)
					try {
						dataIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if(bufIn != null)
					try {
						bufIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if(fileIn != null)
					try {
						fileIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} catch(Exception e) {
			throw e;
		}
	}
	
	public static boolean checkLogEnablerPackage() {
		boolean bInstalled = false;
		
		PackageManager pm = mContext.getPackageManager();
		// Same flag set as checkHackPackage, so disabled apps and apps uninstalled with data kept
		// also count as installed.
		List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES + PackageManager.GET_DISABLED_COMPONENTS);
		for(ApplicationInfo app : packs){
			String strAppPackge = app.packageName;
			if(strAppPackge.equals(PACKAGE_LOG_ENABLER_APP)) {
				bInstalled = true;
				break;
			}
		}
		
		return bInstalled;
	}
	
	public static void sendLineMessage(String strMessage) {
		String linePackageName = "jp.naver.line.android";
		boolean bInstalled = false;
		
		PackageManager pm = mContext.getPackageManager();
		List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES + PackageManager.GET_DISABLED_COMPONENTS);
		for(ApplicationInfo app : packs){
			String strAppPackge = app.packageName;
			if(strAppPackge.equals(linePackageName)) {
				bInstalled = true;
			}
		}
		if(bInstalled) {
			try {
				// ACTION_SEND with setPackage targets only that app; a failed launch is swallowed
				// and the user sees nothing.
				Intent invitationIntent = new Intent(Intent.ACTION_SEND);
			    invitationIntent.setType("text/plain");
			    invitationIntent.putExtra(Intent.EXTRA_TEXT, strMessage);
			    invitationIntent.setPackage(linePackageName);
			    CMJ_Util.mActivity.startActivity(invitationIntent);
			    
			} catch (ActivityNotFoundException e) {
				
			} catch (Exception e) {
				
			}

		} else {
			// the toast must be shown on the UI thread
			mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Toast.makeText(mContext, "LINE IS NOT INSTALLED", Toast.LENGTH_SHORT).show();
			}
			});
		}
		
	}
}
