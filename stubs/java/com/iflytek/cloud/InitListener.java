/* Stand-in for the iFlytek MSC speech SDK (not served by any registry): only the members the code calls. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
