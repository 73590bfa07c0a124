/*
 * Logs in automatically when a message arrives, choosing a path from stored data on a worker
 * thread. A saved user name leads to account login with the saved password. Otherwise a saved
 * identifier leads to identifier login, and with neither a new registration is made.
 */
package org.cocos2dx.lib;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;

class LoginHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        UserCenter.mProgress = ProgressDialog.show(UserCenter.context, "", "正在登陆");
        new Thread() {
            @Override
            public void run() {
                try {
                    String userName = UserCenter.loadUserName();
                    String userPwd = UserCenter.loadUserPwd();
                    // TextUtils.isEmpty treats a null name and an empty name alike, so both fall
                    // through to the identifier check.
                    if (!TextUtils.isEmpty(userName)) {
                              UserCenter.loginByAccount(userName,userPwd);
                    } else {
                        String identifier = UserCenter.loadUserIdentifier();
                        // Only null is tested here, so an empty identifier still goes to
                        // UserCenter.login.
                        if (identifier != null) {
                            UserCenter.login(identifier);
                        } else {
                            UserCenter.registry();
                        }
                    }
                } catch (JSONException e) {
                    // The dialog is dismissed here only on JSONException. On the other paths the
                    // UserCenter operation dismisses it.
                    UserCenter.mProgress.dismiss();
                    UserCenter.showToast(e.getMessage());
                }
            }
        }.start();
        return false;
    }
}
