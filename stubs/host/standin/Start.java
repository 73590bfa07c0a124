/*
 * The start: Android itself is not here, so this launches ClayPang under Robolectric, the Android
 * host, through create, start and resume as Android would, with the user-center stand-in serving
 * at the app's user_center_url. The log goes to the terminal (-Drobolectric.logging=stdout). It
 * runs until the automatic sign-in reaches the native stand-in, or 20 seconds.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.elrelia.GoGoBang.ClayPang;
import com.elrelia.GoGoBang.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		UserCenterServer server = new UserCenterServer(RuntimeEnvironment.getApplication().getString(R.string.user_center_url));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Robolectric.buildActivity(ClayPang.class).setup();
			for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
					&& ShadowLog.getLogsForTag("game").isEmpty(); Thread.sleep(100)) {
				// Robolectric runs main-looper tasks only when idled, so posted work runs here in
				// 100 ms batches, not at once as on Android.
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			server.stop();
		}
	}
}
