/*
 * Wraps a single sum, kept as a String, not a number.
 */
package com.selnevex.boceeducation.bean;

public class SumBean {
    private String sum;

    public String getSum() {
        return sum;
    }
}
