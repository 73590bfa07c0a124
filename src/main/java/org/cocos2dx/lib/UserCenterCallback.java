/*
 * Callback delivering a request's type, data, success flag and error.
 */
package org.cocos2dx.lib;

import java.util.Map;

public interface UserCenterCallback {
    void onResult(int requestType, Map<String, String> data, boolean isSuccess, int errorType, String errorMessage);
}
