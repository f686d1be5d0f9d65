package com.selnevex.boceeducation.alipay;

import java.util.Map;

/**
 * What Alipay answered: resultStatus "9000" paid, "8000" being confirmed, anything else not paid.
 */
public class PayResult {
    private final Map<String, String> answer;
    private String resultStatus;

    public PayResult(Map<String, String> answer) {
        this.answer = answer;
    }

    public void parse() {
        if (answer != null) {
            resultStatus = answer.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
