/*
 * Receives either a typed result on success or a failure message.
 */
package com.talvemex.fqgamesdk.result;

public interface ICallBack<T> {
    void onSuccess(T result);

    void onFail(String result);
}
