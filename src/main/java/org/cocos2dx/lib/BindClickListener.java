/*
 * Handles the bind button: shows a progress dialog, then on a worker thread checks that the
 * account and password fields each hold at least six characters and passes them to
 * UserCenter.bindByAccount. Input that is too short is reported through UserCenter.callback with
 * result type 5, code 3 for the account or code 4 for the password.
 */
package org.cocos2dx.lib;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

class BindClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        UserCenter.mProgress = ProgressDialog.show(UserCenter.context, "", "正在绑定");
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

                    UserCenter.bindByAccount(userName,txtPwd.getText().toString());

                } catch (Exception e) {
                    UserCenter.showToast(e.getMessage());
                } finally {
                    // This runs on every exit from run, so each early return for short input also
                    // closes the dialog.
                    UserCenter.mProgress.dismiss();
                }
            }
        }.start();
    }

    private final EditText txtUserName,txtPwd;

    BindClickListener(EditText txtUserName,EditText txtPwd) {
        this.txtUserName = txtUserName;
        this.txtPwd = txtPwd;
    }
}
