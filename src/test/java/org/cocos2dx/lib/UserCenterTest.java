/*
 * End-to-end tests of UserCenter against UserCenterServer listening at R.string.user_center_url.
 * Starting ClayPang runs the automatic login. Results are observed through log lines under the tag
 * game, through toasts and through the stored preferences, and await keeps idling the main looper
 * so queued handlers and UI-thread work run while requests finish. Each test gets a fresh server,
 * stopped afterwards.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.elrelia.GoGoBang.ClayPang;
import com.elrelia.GoGoBang.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private UserCenterServer server;

	@Before
	public void startServer() throws Exception {
		server = new UserCenterServer(RuntimeEnvironment.getApplication().getString(R.string.user_center_url));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Polls every 20 ms, idling the main looper on each pass, and fails with "timed out" after 10
	 * seconds.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the native stand-in has received userGameId (null too) the given number of times. */
	private static void awaitNative(String userGameId, int times) throws InterruptedException {
		// The count must equal times exactly; one result too many makes it wait until the timeout.
		String message = "loginByUnRegisterComplete " + userGameId;
		await(() -> ShadowLog.getLogsForTag("game").stream().filter(log -> log.msg.equals(message)).count() == times);
	}

	private static void awaitToast(String text) throws InterruptedException {
		await(() -> ShadowToast.showedToast(text));
	}

	/**
	 * Idles first because the dialogs are built in runnables posted to the UI thread.
	 */
	private static Dialog shownDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static void start() {
		// A new process holds no token
		UserCenter.gameToken = null;
		UserCenter.gameEntrance = null;
		// Preferences are kept across starts, so a second start in a test signs in with what the
		// first one stored.
		Robolectric.buildActivity(ClayPang.class).setup();
	}

	@Test
	public void automaticLoginRegistersAGuestThenLogsInWithItsIdentifier() throws Exception {
		start();
		// A fresh guest has no game bound yet, so the first result logs null.
		awaitNative("null", 1);
		String identifier = UserCenter.loadUserIdentifier();
		assertNotNull(identifier);

		UserCenter.bindGame("G100", "Nick");
		awaitNative("G100", 1);

		start();
		// The restart signs in with the saved identifier, gets G100 back and keeps the same
		// identifier.
		awaitNative("G100", 2);
		assertEquals(identifier, UserCenter.loadUserIdentifier());
	}

	@Test
	public void boundAccountNameIsUsedByTheNextAutomaticLogin() throws Exception {
		start();
		awaitNative("null", 1);
		UserCenter.showBindDialog();
		Dialog dialog = shownDialog();
		type(dialog, R.id.txtUserName, "player1");
		type(dialog, R.id.txtPwd, "secret1");
		dialog.findViewById(R.id.btnBind).performClick();
		// The test waits until the bound name is saved to preferences.
		await(() -> "player1".equals(UserCenter.loadUserName()));
		UserCenter.bindGame("G7", "Nick");
		awaitNative("G7", 1);

		// With the identifier removed, only the stored user name and password remain, and the
		// restart still reaches G7.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserCenter", Context.MODE_PRIVATE).edit().remove("identifier").commit();
		start();
		awaitNative("G7", 2);
	}

	@Test
	public void loginDialogRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
		start();
		awaitNative("null", 1);
		// Called directly, this registration blocks the test thread until the server answers.
		UserCenter.registryByUserNameAndPassword("player3", "secret3");
		awaitNative("null", 2);

		UserCenter.showLoginDialog();
		Dialog dialog = shownDialog();
		type(dialog, R.id.txtUserName, "player3");
		type(dialog, R.id.txtPwd, "wrong33");
		dialog.findViewById(R.id.btnLogin).performClick();
		// A wrong password is refused with a toast.
		awaitToast("wrong user name or password");

		type(dialog, R.id.txtPwd, "secret3");
		dialog.findViewById(R.id.btnLogin).performClick();
		awaitNative("null", 3);
		assertEquals("player3", UserCenter.loadUserName());
	}

	@Test
	public void registerDialogRefusesDifferingPasswordsAndATakenName() throws Exception {
		start();
		awaitNative("null", 1);
		UserCenter.showLoginDialog();
		shownDialog().findViewById(R.id.btnRegister).performClick();
		Dialog dialog = shownDialog();
		type(dialog, R.id.txtUserName, "player2");
		type(dialog, R.id.txtPwd1, "secret2");
		type(dialog, R.id.txtPwd2, "secret9");
		dialog.findViewById(R.id.btnRegister).performClick();
		// Differing passwords are refused with a toast.
		awaitToast("两次密码必须一样");

		type(dialog, R.id.txtPwd2, "secret2");
		dialog.findViewById(R.id.btnRegister).performClick();
		awaitNative("null", 2);
		assertEquals("player2", UserCenter.loadUserName());

		dialog.findViewById(R.id.btnRegister).performClick();
		// Registering player2 a second time is refused with the taken-name toast.
		awaitToast("user name is taken");
	}

	@Test
	public void gameBindingNeedsALoginAndAUserGameId() throws Exception {
		// With the server down the automatic login fails, and the toast shows the ConnectException
		// text passed on by failed.
		server.stop();
		start();
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("ConnectException"));
		UserCenter.bindGame("G1", "Nick");
		// Without a login there is no token, so binding is refused with a toast.
		awaitToast("令牌不存在，请重新登录获取令牌");

		server = new UserCenterServer(RuntimeEnvironment.getApplication().getString(R.string.user_center_url));
		start();
		awaitNative("null", 1);
		// Once signed in, an empty userGameId is refused with another toast.
		UserCenter.bindGame("", "Nick");
		awaitToast("用户游戏ID为空，游戏异常，请重新登录或稍后再试");
	}
}
