// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry), written for this project:
// only the members the code calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
