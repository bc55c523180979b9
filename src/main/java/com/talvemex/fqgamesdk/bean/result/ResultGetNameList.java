/*
 * Response body holding a list of user names, returned as the field holds it.
 */
package com.talvemex.fqgamesdk.bean.result;

import java.util.List;

public class ResultGetNameList {

    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }
}
