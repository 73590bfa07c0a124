/*
 * Handles the register button: shows a progress dialog, then on a worker thread checks the account
 * and password lengths and that both password fields match. It then calls
 * UserCenter.registryByUserNameAndPassword with the first password. Each failed check reports
 * result type 5 through UserCenter.callback.
 */
package org.cocos2dx.lib;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

class RegisterClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        UserCenter.mProgress = ProgressDialog.show(UserCenter.context, "", "正在注册");
        new Thread() {
            @Override
            public void run() {
                try {
                    String userName = txtUserName.getText().toString();
                    if (txtUserName.getText().toString().length() < 6) {
                        UserCenter.callback.onResult(5, null, false, 3, "账号长度不能小于6位");
                        return;
                    }
                    if (txtPwd1.getText().toString().length() < 6) {
                        UserCenter.callback.onResult(5, null, false, 4, "密码长度不能小于6位");
                        return;
                    }
                    // Reuses code 4 from the length check, so a mismatch and a short password
                    // share one error code and differ only by message; the comparison is exact and
                    // case-sensitive.
                    if(!txtPwd1.getText().toString().equals(txtPwd2.getText().toString())){
                        UserCenter.callback.onResult(5, null, false, 4, "两次密码必须一样");
                        return;
                    }

                    UserCenter.registryByUserNameAndPassword(userName,txtPwd1.getText().toString());

                } catch (Exception e) {
                    UserCenter.showToast(e.getMessage());
                } finally {
                    // Closes the dialog after every exit from run, early returns included.
                    UserCenter.mProgress.dismiss();
                }
            }
        }.start();
    }

    private final EditText txtUserName,txtPwd1,txtPwd2;

    RegisterClickListener(EditText txtUserName,EditText txtPwd1,EditText txtPwd2) {
        this.txtUserName = txtUserName;
        this.txtPwd1 = txtPwd1;
        this.txtPwd2 = txtPwd2;
    }
}
