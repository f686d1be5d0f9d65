/*
 * Holds one key value, exposed read-only through getKey.
 */
package com.selnevex.boceeducation.bean;

public class GetKeyBean {
    private String key;

    public String getKey() {
        return key;
    }
}
