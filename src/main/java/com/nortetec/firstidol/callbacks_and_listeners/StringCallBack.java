package com.nortetec.firstidol.callbacks_and_listeners;

/** A server call's answer, on the main thread: the reply's text, or an error when no reply came. */
public interface StringCallBack {
    void getSuccessString(String result);

    void getError();
}
