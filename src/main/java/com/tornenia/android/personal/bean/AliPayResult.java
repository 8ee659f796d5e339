package com.tornenia.android.personal.bean;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call: resultStatus ("9000" = paid) and result.
 */
public class AliPayResult {

    private String resultStatus;

    private String result;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }
}
