// Stand-in for the push SDK's switch callback (com.umeng.message), which no reachable registry serves.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
