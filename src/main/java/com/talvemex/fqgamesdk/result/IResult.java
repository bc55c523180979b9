/*
 * Same shape as ICallBack: a typed result on success, a message string on failure.
 */
package com.talvemex.fqgamesdk.result;

public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String result);
}
