/*
 * Carries one payment type string, fixed at construction, to whoever subscribes.
 */
package com.selnevex.boceeducation.event;

public class PayTypeChangedEvent {
    private final String payType;

    public PayTypeChangedEvent(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
