/*
 * Handles the login button: shows a progress dialog, then on a worker thread requires at least six
 * characters in both the account and password fields before calling UserCenter.loginByAccount.
 * Input that is too short is sent to UserCenter.callback as result type 5, with code 3 for the
 * account or code 4 for the password.
 */
package org.cocos2dx.lib;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

class LoginClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        UserCenter.mProgress = ProgressDialog.show(UserCenter.context, "", "正在登陆");
        new Thread() {
            @Override
            public void run() {
                try {
                    String userName = txtUserName.getText().toString();
                    if (txtUserName.getText().toString().length() < 6) {
                        UserCenter.callback.onResult(5, null, false, 3, "账号长度不能小于6位");
                        return;
                    }
                    if (txtPwd.getText().toString().length() < 6) {
                        UserCenter.callback.onResult(5, null, false, 4, "密码长度不能小于6位");
                        return;
                    }

                    UserCenter.loginByAccount(userName,txtPwd.getText().toString());

                } catch (Exception e) {
                    UserCenter.showToast(e.getMessage());
                } finally {
                    // Closes the dialog on every exit from run, including the two early returns
                    // and any caught exception.
                    UserCenter.mProgress.dismiss();
                }
            }
        }.start();
    }

    private final EditText txtUserName,txtPwd;

    LoginClickListener(EditText txtUserName,EditText txtPwd) {
        this.txtUserName = txtUserName;
        this.txtPwd = txtPwd;
    }
}
