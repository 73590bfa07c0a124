/*
 * Receives the broadcast that ClayPang.alarmNotification schedules with AlarmManager, and turns
 * its extras into a custom long toast and a status-bar notification. It reads the four strings and
 * four vibration ints by the same keys that alarmNotification writes. Tapping the notification
 * opens ClayPang, and the notification then clears itself because of FLAG_AUTO_CANCEL.
 */
package com.elrelia.GoGoBang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AlarmReceiveService extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String strGameTitleName = intent.getStringExtra("strGameTitleName");
		String strGameName = intent.getStringExtra("strGameName");
		String strGameExplanation = intent.getStringExtra("strGameExplanation");
		String strToastString = intent.getStringExtra("strToastString");
		
		// A missing int extra reads as 0, so that slot of the vibration pattern becomes a
		// zero-length wait or buzz rather than an error.
		int nVibrateTime1 = intent.getIntExtra("nVibrateTime1", 0);
		int nVibrateDelay1 = intent.getIntExtra("nVibrateDelay1", 0);
		int nVibrateTime2 = intent.getIntExtra("nVibrateTime2", 0);
		int nVibrateDelay2= intent.getIntExtra("nVibrateDelay2", 0);
		
		Log.i("\u7574\u840d\u840d", "\u7574\u840d  \u5229\u4fa9");

		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The parent is null because the view goes to the Toast and is never attached to an
		// existing hierarchy.
		View layout = inflater.inflate(R.layout.custom_toast, null);
		ImageView image = (ImageView) layout.findViewById(R.id.image);  
		image.setImageResource(R.drawable.icon);
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		text.setText(strToastString);
		
		
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.setDuration(Toast.LENGTH_LONG );
		toast.setView(layout);
		
		toast.show();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, strGameTitleName, when);
		
		// Tapping the notification opens the game
		Intent NotificationIntent = new Intent(context, ClayPang.class);
		
		// Request code 0 with FLAG_UPDATE_CURRENT means every alarm reuses one PendingIntent for
		// ClayPang.
		PendingIntent pendingintent = PendingIntent.getActivity(context, 0, NotificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(context, strGameName, strGameExplanation, pendingintent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// Vibration pattern: delay, vibrate, delay, vibrate
		int[] vibratePattern = new int[] { nVibrateDelay1, nVibrateTime1, nVibrateDelay2, nVibrateTime2};
		// Notification.vibrate needs long[], so the ints are widened one by one. For example,
		// delays 0 and 500 with times 300 and 300 give {0, 300, 500, 300}.
		long[]	longVibratePattern = new long[vibratePattern.length];
		for( int i = 0; i < vibratePattern.length; i++)
		{
			longVibratePattern[i]	= vibratePattern[i];
		}
		
		notification.vibrate = longVibratePattern;

		// The id is fixed, so a newer alarm replaces the notification already shown instead of
		// adding a second one.
		notificationManager.notify(10003, notification);

		
		Log.i("\u7574\u840d", "\u7574\u840d\u4e54\u7eb3\u635e\u8bb0 \u5229\u4fa9");

	}

}
