/*
 * Token-check response body; with no setter or constructor, token stays null unless reflection
 * fills it.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultCheckTokenBody {

    private String token;

    public String getToken() {
        return token;
    }
}
