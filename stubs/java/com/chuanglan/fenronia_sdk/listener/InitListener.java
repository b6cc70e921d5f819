// Stand-in for the one-key-login SDK (see OneKeyLoginManager): the result of init.
package com.chuanglan.fenronia_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
