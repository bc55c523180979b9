/*
 * Server answer envelope: a Head carrying code and message, and a body whose type T the caller
 * chooses. InitActivity and LoginSucceeded.Answer treat code "00000" as success and read the body
 * only then. Head prints as code and message joined by one space.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultContent<T> {

    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ResultContent{head=" + head + ", body=" + body + "}";
    }

    public static class Head {

        private String responseCode;
        private String responseMsg;

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }

        @Override
        public String toString() {
            return responseCode + " " + responseMsg;
        }
    }
}
