// Stand-in for the one-key-login SDK (see OneKeyLoginManager): the result of opening the auth page.
package com.chuanglan.fenronia_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
