/*
 * Robolectric tests of the ClayPang activity: its view stack and window flags on start, the
 * storage check and its dialog, the once-only shortcut broadcast, the wake lock held between start
 * and stop, and the alarm that later shows a toast and a notification. The setup method marks
 * external storage mounted before every test, so only the test that overrides it sees the storage
 * dialog.
 */
package com.elrelia.GoGoBang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.JoyfulWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClayPangTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Counts install-shortcut broadcasts sent so far in this test's application, so a count that
	 * stays at 1 across two activities shows the shortcut is sent once.
	 */
	private long shortcutBroadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	/**
	 * Finds the storage dialog among every shown dialog by its message, returning null when none
	 * was shown.
	 */
	private static AlertDialog storageDialog() {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && "USB/MTP Storage is not found.".equals(shadowOf((AlertDialog) dialog).getMessage()))
				return (AlertDialog) dialog;
		return null;
	}

	@Test
	public void startLaysTheWebLayoutOverTheGameViewAndSendsTheShortcutOnce() {
		ClayPang activity = Robolectric.buildActivity(ClayPang.class).setup().get();

		assertEquals(activity, ClayPang.getJavaActivity());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The GL view is child 0 and the web layout child 1, so the layout is drawn over the game
		// and fills the content area.
		assertEquals(2, content.getChildCount());
		assertEquals(Cocos2dxActivity.getGLView(), content.getChildAt(0));
		assertEquals(JoyfulWebView.m_webLayout, content.getChildAt(1));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, JoyfulWebView.m_webLayout.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, JoyfulWebView.m_webLayout.getLayoutParams().height);
		int flags = activity.getWindow().getAttributes().flags;
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(activity.getExternalFilesDir(null).isDirectory());
		assertNull(storageDialog());
		assertEquals(1, shortcutBroadcasts());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// A second activity, set up and then stopped, neither sends the shortcut again nor keeps
		// the latest wake lock held.
		Robolectric.buildActivity(ClayPang.class).setup().stop();
		assertEquals(1, shortcutBroadcasts());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void startWithoutStorageShowsTheUnclosableDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(ClayPang.class).setup();

		AlertDialog dialog = storageDialog();
		assertTrue(dialog.isShowing());
		// The dialog cannot be cancelled, so the player cannot dismiss it while storage is
		// missing.
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void alarmNotifiesWithToastAndNotificationAndCanBeCancelled() throws Exception {
		Robolectric.buildActivity(ClayPang.class).setup();
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		long before = System.currentTimeMillis();
		// The second call replaces the first alarm, so one alarm remains and it carries the second
		// call's values.
		ClayPang.alarmNotification(60000, 1000, 500, 1500, 300, "Game", "Earlier", "Earlier toast");
		ClayPang.alarmNotification(60000, 1000, 500, 2000, 300, "Game", "Come back", "Toast text");

		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
		ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger time is read inside the call, so it lies between the start time plus 60000
		// and the current time plus 60000.
		assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Game", intent.getStringExtra("strGameName"));
		assertEquals(2000, intent.getIntExtra("nVibrateTime2", 0));

		// Sending the alarm's pending intent and idling the main looper runs the receiver, which
		// shows the toast and posts the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals("Toast text", text.getText().toString());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10003);
		assertNotNull(notification);
		assertEquals("Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The pattern takes the arguments in the order third, second, fifth, fourth: with 1000,
		// 500, 2000 and 300 it is 500, 1000, 300, 2000.
		assertArrayEquals(new long[] { 500, 1000, 300, 2000 }, notification.vibrate);
		assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
		// Tapping the notification opens ClayPang.
		assertEquals(ClayPang.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// unregisterAlarm cancels the scheduled alarm, leaving none.
		ClayPang.unregisterAlarm();
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}
}
