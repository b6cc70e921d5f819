// Stand-in for the one-key-login SDK (see OneKeyLoginManager): the result of getPhoneInfo.
package com.chuanglan.fenronia_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
