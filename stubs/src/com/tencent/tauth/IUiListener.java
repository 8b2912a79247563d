// Stand-in for the QQ SDK (a host-side sign-in service that isn't here): the listener through which
// QQ answers a login or a user-info request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
