/*
 * Envelope of a ReqHeader head and a body of type T, filled by setters; it has no getters.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqContent<T> {

    private ReqHeader head;
    private T body;

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
