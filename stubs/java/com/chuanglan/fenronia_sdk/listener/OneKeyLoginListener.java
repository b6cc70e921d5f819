// Stand-in for the one-key-login SDK (see OneKeyLoginManager): the result of the login on the auth page.
package com.chuanglan.fenronia_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
