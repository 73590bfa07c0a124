/*
 * Signs the player in over HTTP and reports every outcome through one callback, keeping the
 * session in static fields. init stores the activity, app id and callback, makes the bind-game
 * handler and queues the automatic login on the main looper. Each request method goes through
 * send, which posts a form and turns a non-zero code into failed. Sign-ins then pass through
 * loggedIn, which keeps token and entrance in memory and the identifier, plus any user name and
 * password, in the preferences file named by TAG. init has to run before anything else, since
 * every method dereferences the fields it sets.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrelia.GoGoBang.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user-center client: signs the player in with the server named by R.string.user_center_url
 * and reports each result through the UserCenterCallback given to init.
 */
public class UserCenter {
	/**
	 * Also the name of the SharedPreferences file read by the load methods, and the log tag used
	 * by failed.
	 */
	private static final String TAG = "UserCenter";
	// Result types; 5 is the listeners' input errors, 6 a sign-in that carries userGameId
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_REGISTRY = 2;
	public static final int TYPE_BIND_ACCOUNT = 3;
	public static final int TYPE_BIND_GAME = 4;
	public static final int TYPE_USER_GAME_ID = 6;
	// A request that did not reach the server
	public static final int ERROR_NETWORK = -1;

	public static Activity context = null;
	public static UserCenterCallback callback = null;
	/**
	 * succeeded and failed dismiss it whenever it is set, so a progress dialog closes on either
	 * outcome.
	 */
	public static ProgressDialog mProgress = null;
	// Both come from the last successful login; bindGameAccount needs them
	public static String gameToken = null;
	public static String gameEntrance = null;
	private static String mAppId = null;
	/**
	 * Built in init on the main looper; bindGame only posts to it, so bind requests are queued
	 * there rather than run by the caller.
	 */
	private static Handler mBindGameHandler = null;

	/**
	 * The login message is only queued, so init returns before any request is made, and the
	 * handler runs later on the main looper.
	 */
	public static void init(Activity activity, String appId, UserCenterCallback userCenterCallback) {
		context = activity;
		mAppId = appId;
		callback = userCenterCallback;
		mBindGameHandler = new Handler(Looper.getMainLooper(), new BindGameHandler());
		// The automatic login
		new Handler(Looper.getMainLooper(), new LoginHandler()).sendEmptyMessage(0);
	}

	/**
	 * Posts to the UI thread, so it may be called from any thread.
	 */
	public static void showToast(final String text) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The register button opens a second dialog from binding_dialog over the login one, which
	 * stays shown; its two password fields go to RegisterClickListener. Both dialogs are built
	 * inside the runnable because showDialog must run on the UI thread.
	 */
	public static void showLoginDialog() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = showDialog(R.layout.login_dialog);
				dialog.findViewById(R.id.btnLogin).setOnClickListener(new LoginClickListener(
						(EditText) dialog.findViewById(R.id.txtUserName), (EditText) dialog.findViewById(R.id.txtPwd)));
				dialog.findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Dialog register = showDialog(R.layout.binding_dialog);
						register.findViewById(R.id.btnRegister).setOnClickListener(new RegisterClickListener(
								(EditText) register.findViewById(R.id.txtUserName),
								(EditText) register.findViewById(R.id.txtPwd1),
								(EditText) register.findViewById(R.id.txtPwd2)));
					}
				});
			}
		});
	}

	public static void showBindDialog() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = showDialog(R.layout.binding_account_dialog);
				dialog.findViewById(R.id.btnBind).setOnClickListener(new BindClickListener(
						(EditText) dialog.findViewById(R.id.txtUserName), (EditText) dialog.findViewById(R.id.txtPwd)));
			}
		});
	}

	/**
	 * The list keeps userGameId at index 0 and nickName at index 1 and travels as msg.obj of a
	 * what-0 message.
	 */
	public static void bindGame(String userGameId, String nickName) {
		ArrayList<String> strList = new ArrayList<String>();
		strList.add(userGameId);
		strList.add(nickName);
		mBindGameHandler.sendMessage(mBindGameHandler.obtainMessage(0, strList));
	}

	/**
	 * Each load method returns null until a sign-in or bind has stored its key.
	 */
	public static String loadUserName() {
		return preferences().getString("userName", null);
	}

	public static String loadUserPwd() {
		return preferences().getString("userPwd", null);
	}

	public static String loadUserIdentifier() {
		return preferences().getString("identifier", null);
	}

	/** Guest registry: the server makes a new identifier. */
	public static void registry() throws JSONException {
		// Passes a null name and password to loggedIn, so a user name saved by an earlier account
		// sign-in stays in preferences.
		JSONObject data = send(TYPE_REGISTRY, url("registry"));
		if (data != null)
			loggedIn(data, null, null);
	}

	/**
	 * A null identifier is sent as an empty value, since send replaces null values with "".
	 */
	public static void login(String identifier) throws JSONException {
		JSONObject data = send(TYPE_LOGIN, url("login"), "identifier", identifier);
		if (data != null)
			loggedIn(data, null, null);
	}

	/**
	 * Only here and in loginByAccount does loggedIn also store the name and password, and only
	 * after the server accepts them.
	 */
	public static void registryByUserNameAndPassword(String userName, String password) throws JSONException {
		JSONObject data = send(TYPE_REGISTRY, url("register"), "userName", userName, "password", password);
		if (data != null)
			loggedIn(data, userName, password);
	}

	public static void loginByAccount(String userName, String password) throws JSONException {
		JSONObject data = send(TYPE_LOGIN, url("loginByAccount"), "userName", userName, "password", password);
		if (data != null)
			loggedIn(data, userName, password);
	}

	/** Gives the guest of the current token a user name and password. */
	public static void bindByAccount(String userName, String password) throws JSONException {
		// Uses the token of the last successful sign-in; with none, gameToken is null and the
		// server receives an empty token. On success the token and identifier stay as they were,
		// and the callback gets TYPE_BIND_ACCOUNT with the user name.
		JSONObject data = send(TYPE_BIND_ACCOUNT, url("bind"), "token", gameToken, "userName", userName, "password", password);
		if (data != null) {
			// commit writes synchronously, so a load method called from the callback already sees
			// the new name.
			preferences().edit().putString("userName", userName).putString("userPwd", password).commit();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userName", userName);
			succeeded(TYPE_BIND_ACCOUNT, map);
		}
	}

	/**
	 * entrance is used as the whole address and is not passed through url. Success is reported as
	 * TYPE_USER_GAME_ID, while a failure keeps TYPE_BIND_GAME from send.
	 */
	public static void bindGameAccount(String entrance, String token, String userGameId, String nickName) throws JSONException {
		JSONObject data = send(TYPE_BIND_GAME, entrance, "token", token, "userGameId", userGameId, "nickName", nickName);
		if (data != null)
			succeeded(TYPE_USER_GAME_ID, userGameId(data));
	}

	private static SharedPreferences preferences() {
		return context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
	}

	/**
	 * operation is appended with no separator, so the resource string must already end with
	 * whatever separator the server paths need.
	 */
	private static String url(String operation) {
		return context.getString(R.string.user_center_url) + operation;
	}

	/**
	 * token and entrance are set before the identifier is read; if data lacks identifier,
	 * getString throws with the statics already updated and nothing committed to preferences.
	 */
	private static void loggedIn(JSONObject data, String userName, String password) throws JSONException {
		gameToken = data.getString("token");
		gameEntrance = data.getString("entrance");
		SharedPreferences.Editor edit = preferences().edit();
		edit.putString("identifier", data.getString("identifier"));
		if (userName != null)
			edit.putString("userName", userName).putString("userPwd", password);
		edit.commit();
		succeeded(TYPE_USER_GAME_ID, userGameId(data));
	}

	private static Map<String, String> userGameId(JSONObject data) {
		Map<String, String> map = new HashMap<String, String>();
		// A response without userGameId yields an empty string, never a missing key.
		map.put("userGameId", data.optString("userGameId", ""));
		return map;
	}

	private static void succeeded(int type, Map<String, String> map) {
		if (mProgress != null)
			mProgress.dismiss();
		// Success always carries error code 0 and an empty message.
		callback.onResult(type, map, true, 0, "");
	}

	private static void failed(int type, int errorCode, String message) {
		Log.i(TAG, "failed " + type + " " + errorCode + " " + message);
		if (mProgress != null)
			mProgress.dismiss();
		// The map is null on failure, so callbacks must check the success flag before reading it.
		callback.onResult(type, null, false, errorCode, message);
	}

	/**
	 * Posts the name and value pairs with the app id and returns the answer's data, or reports the
	 * failure and returns null.
	 */
	private static JSONObject send(int type, String address, String... params) throws JSONException {
		String answer;
		try {
			// mAppId comes from init and is always the first field; each later pair is appended as
			// &name=value.
			StringBuilder body = new StringBuilder("appId=" + URLEncoder.encode(mAppId, "UTF-8"));
			// params is read as name, value pairs, so an odd length throws
			// ArrayIndexOutOfBoundsException. Names are written unencoded and values UTF-8
			// URL-encoded; for example ("identifier", null) appends &identifier=.
			for (int i = 0; i < params.length; i += 2) {
				body.append('&').append(params[i]).append('=');
				body.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP error status getInputStream throws IOException, so such a reply is
			// reported as ERROR_NETWORK rather than with a server code.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the copy; the whole body is
			// collected before parsing.
			for (int n; (n = in.read(buffer)) > 0; )
				bytes.write(buffer, 0, n);
			in.close();
			answer = bytes.toString("UTF-8");
		} catch (IOException e) {
			// Only I/O failures become ERROR_NETWORK, with the exception text as the message.
			failed(type, ERROR_NETWORK, e.toString());
			return null;
		}
		// A body that is not JSON, or that lacks code, msg on failure or data on success, throws
		// JSONException to the caller with no callback made.
		JSONObject json = new JSONObject(answer);
		if (json.getInt("code") != 0) {
			failed(type, json.getInt("code"), json.getString("msg"));
			return null;
		}
		return json.getJSONObject("data");
	}

	/**
	 * Must run on the UI thread; every caller here reaches it inside runOnUiThread.
	 */
	private static Dialog showDialog(int layout) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
