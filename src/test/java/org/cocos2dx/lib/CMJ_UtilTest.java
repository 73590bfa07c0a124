/*
 * Robolectric tests of the CMJ_Util helpers and of AES256Cipher. They cover the saved, encoded
 * list of hack packages and the dialog shown when one is installed, device and account queries,
 * the public IP lookup through CheckIpServer, network and storage state, and actions such as
 * vibrating, screenshots and share intents. Every test starts from an empty hack-package list,
 * mounted storage and a set-up ClayPang activity.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;

import com.elrelia.GoGoBang.ClayPang;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.CheckIpServer;

@RunWith(RobolectricTestRunner.class)
public class CMJ_UtilTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ClayPang activity;

	@Before
	public void start() {
		// The list is static, so it is cleared to keep entries from one test out of the next.
		CMJ_Util.m_vectorStrHackingPackage.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(ClayPang.class).setup().get();
	}

	/**
	 * Registers the package with the shadow package manager, so installed-package checks find it.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Idles the main looper first, as the dialog is shown from a posted task, then matches the
	 * latest alert dialog by its message.
	 */
	private static boolean hackDialogShown() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "HACKING PACKAGE DETECTED!".equals(shadowOf(dialog).getMessage());
	}

	@Test
	public void hackPackageListIsKeptEncodedAndLoadsBack() throws Exception {
		CMJ_Util.setHackPackage("com.hack.tool");
		CMJ_Util.setHackPackage("com.hack.tool");
		CMJ_Util.setHackPackage("com.hack.other");
		// Three calls with one repeated name leave two entries, so setHackPackage skips
		// duplicates.
		assertEquals(2, CMJ_Util.m_vectorStrHackingPackage.size());

		CMJ_Util.saveAndroidDataFile();
		byte[] file = Files.readAllBytes(new File(app.getFilesDir(), "androidSavePackageFile").toPath());
		// ISO-8859-1 maps each byte to one char, so the search runs over the raw file bytes and
		// shows that no package name is stored as plain text.
		assertFalse(new String(file, "ISO-8859-1").contains("com.hack"));
		CMJ_Util.m_vectorStrHackingPackage.clear();
		CMJ_Util.loadAndroidDataFile();
		// Loading twice still gives two entries in saved order, so a load does not append
		// duplicates.
		CMJ_Util.loadAndroidDataFile();
		assertEquals(2, CMJ_Util.m_vectorStrHackingPackage.size());
		assertEquals("com.hack.tool", CMJ_Util.m_vectorStrHackingPackage.get(0));
		assertEquals("com.hack.other", CMJ_Util.m_vectorStrHackingPackage.get(1));
	}

	@Test
	public void hackDialogShowsOnlyWhenAListedPackageIsInstalled() {
		CMJ_Util.setHackPackage("com.hack.tool");
		CMJ_Util.checkHackPackage();
		assertFalse(hackDialogShown());

		install("com.hack.tool");
		CMJ_Util.checkHackPackage();
		assertTrue(hackDialogShown());
		// The hack dialog cannot be cancelled.
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
	}

	@Test
	public void logEnablerPackageIsDetected() {
		// Returns false until the package named by PACKAGE_LOG_ENABLER_APP is installed.
		assertFalse(CMJ_Util.checkLogEnablerPackage());
		install(CMJ_Util.PACKAGE_LOG_ENABLER_APP);
		assertTrue(CMJ_Util.checkLogEnablerPackage());
	}

	@Test
	public void cipherGivesTheTextBack() {
		// The second text is non-ASCII, so the round trip also covers multibyte UTF-8.
		for (String text : new String[] { "com.hack.tool", "한글 패키지 éàü" }) {
			String encoded = AES256Cipher.AES_Encode(text, "AES_KEY_PLACEHOLDER");
			assertNotEquals(text, encoded);
			assertEquals(text, AES256Cipher.AES_Decode(encoded, "AES_KEY_PLACEHOLDER"));
		}
	}

	@Test
	public void deviceInfoAnswers() {
		assertTrue(CMJ_Util.getTotalMemory(0) > 0);
		// With the default memory info both values agree. At 3L << 30, which is 3221225472 bytes
		// and above Integer.MAX_VALUE, both clamp to Integer.MAX_VALUE.
		assertEquals(CMJ_Util.getProcessMemory(0), CMJ_Util.getFreeMemory(0));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 3L << 30;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(Integer.MAX_VALUE, CMJ_Util.getProcessMemory(0));
		assertEquals(Integer.MAX_VALUE, CMJ_Util.getFreeMemory(0));
		// Version name, model, serial, phone number, device id and Android ID are each read back
		// from what the framework and its shadows hold.
		assertEquals("1.0", CMJ_Util.getVersionName());
		assertEquals(1, CMJ_Util.getVersionCode());
		assertEquals(android.os.Build.MODEL, CMJ_Util.getAndroidDeviceModel());
		assertEquals(android.os.Build.SERIAL, CMJ_Util.getSerialNumber());
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setLine1Number("01012345678");
		assertEquals("01012345678", CMJ_Util.getPhoneNumberAndroid());
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("356938035643809", CMJ_Util.getDeviceID());
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", CMJ_Util.getAndroidID());
		assertTrue(CMJ_Util.getMACAddress() != null && CMJ_Util.getLocalIpAddress() != null);
	}

	@Test
	public void googleAccountIsPickedByType() {
		AccountManager accounts = AccountManager.get(app);
		// Only an account of type com.google is returned; without one the answer is an empty
		// string.
		assertEquals("", CMJ_Util.getGoogleID());
		shadowOf(accounts).addAccount(new Account("player@example.org", "com.example"));
		assertEquals("", CMJ_Util.getGoogleID());
		shadowOf(accounts).addAccount(new Account("player@gmail.com", "com.google"));
		assertEquals("player@gmail.com", CMJ_Util.getGoogleID());
	}

	@Test
	public void publicIpComesFromTheCheckIpPage() throws Exception {
		CheckIpServer server = new CheckIpServer();
		// The lookup goes through the local CheckIpServer, set up as proxy.
		server.useAsProxy();
		try {
			assertEquals("127.0.0.1", CMJ_Util.getPublicIpAddress());
			// After server.elementId is changed to address, the lookup finds nothing and returns
			// an empty string.
			server.elementId = "address";
			assertEquals("", CMJ_Util.getPublicIpAddress());
		} finally {
			// Closed in finally, so a failed assertion still stops the server.
			server.close();
		}
	}

	@Test
	public void wifiConnectedOrNot() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CMJ_Util.isWifiConnected());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(CMJ_Util.isWifiConnected());
		// No WiBro network is set, so it reads as not connected.
		assertFalse(CMJ_Util.isWibroConnected());
	}

	@Test
	public void storageSizesAndWithoutStorage() {
		// registerStats gives 1000000 total, 300000 free and 250000 available blocks. Sizes use
		// the available count, so at a ShadowStatFs.BLOCK_SIZE of 4096 the byte size is
		// 1024000000, and the KB size, shifted right by 10, is 1000000.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 300000, 250000);
		long bytes = 250000L * ShadowStatFs.BLOCK_SIZE;
		assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), CMJ_Util.getAndroidExternalFolder());
		assertEquals(bytes, CMJ_Util.getAvailableExternalMemorySize());
		assertEquals(bytes >> 10, CMJ_Util.getAvailableExternalMemorySizeKB());
		// One MiB (1 << 20) fits in the available space.
		assertTrue(CMJ_Util.isEnoughSpaceToDownload(1 << 20));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, isStorage(true) is false, both sizes are -1 and not even a
		// zero-byte download fits.
		assertFalse(CMJ_Util.isStorage(true));
		assertEquals(-1, CMJ_Util.getAvailableExternalMemorySize());
		assertEquals(-1, CMJ_Util.getAvailableExternalMemorySizeKB());
		assertFalse(CMJ_Util.isEnoughSpaceToDownload(0));
	}

	@Test
	public void deviceActions() throws Exception {
		CMJ_Util.vibrate(700);
		// The vibrator receives the duration given.
		assertEquals(700, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		new CMJ_Util(activity).screenshot();
		// The screenshot is written as screenshot.png at the root of external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "screenshot.png").length() > 0);

		CMJ_Util.googlePlayLink();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The store link opens the app's market details page by package name.
		assertEquals("market://details?id=com.elrelia.GoGoBang", play.getDataString());
	}

	@Test
	public void lineShareGoesToLineOnlyWhenInstalled() {
		CMJ_Util.sendLineMessage("Play with me");
		shadowOf(Looper.getMainLooper()).idle();
		// Without the package, a toast is shown and no activity is started.
		assertTrue(ShadowToast.showedToast("LINE IS NOT INSTALLED"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		install("jp.naver.line.android");
		CMJ_Util.sendLineMessage("Play with me");
		// Once the package is installed, the share intent targets it directly, with the text as
		// EXTRA_TEXT.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("jp.naver.line.android", share.getPackage());
		assertEquals("Play with me", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
