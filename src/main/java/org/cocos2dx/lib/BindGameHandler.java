/*
 * Binds a game account when a message carrying the game user ID and nickname arrives. It shows a
 * progress dialog, then on a worker thread calls UserCenter.bindGameAccount with the stored game
 * entrance and token. A missing token or entrance reports code 1 and an empty ID reports code 2,
 * and each of these also shows a toast and dismisses the dialog.
 */
package org.cocos2dx.lib;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;

import java.util.ArrayList;

class BindGameHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        UserCenter.showToast("第一次登陆正在绑定游戏账号，请勿关闭");
        UserCenter.mProgress = ProgressDialog.show(UserCenter.context, "", "第一次登陆正在绑定游戏账号，请勿关闭");
        // msg.obj must be an ArrayList of at least two strings, with the game user ID at index 0
        // and the nickname at index 1.
        ArrayList<String> strList = (ArrayList<String>) msg.obj;
        final String userGameId = strList.get(0);
        final String nickName = strList.get(1);
        new Thread() {
            @Override
            public void run() {
                try {
                    if (UserCenter.gameToken != null && UserCenter.gameEntrance != null) {
                        if(TextUtils.isEmpty(userGameId)){
                            UserCenter.callback.onResult(5, null, false, 2, "用户游戏ID为空，游戏异常，请重新登录或稍后再试");
                            UserCenter.showToast("用户游戏ID为空，游戏异常，请重新登录或稍后再试");
                            UserCenter.mProgress.dismiss();
                        }else{
                            UserCenter.bindGameAccount(UserCenter.gameEntrance,UserCenter.gameToken,userGameId,nickName);
                        }
                    }else{
                        UserCenter.callback.onResult(5, null, false, 1, "令牌不存在，请重新登录获取令牌");
                        UserCenter.showToast("令牌不存在，请重新登录获取令牌");
                        UserCenter.mProgress.dismiss();
                    }
                } catch (JSONException e) {
                    UserCenter.mProgress.dismiss();
                    UserCenter.showToast(e.getMessage());
                }
            }
        }.start();
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
