// Stand-in for the Facebook SDK, which is not served here: what a login's result is handed to.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
