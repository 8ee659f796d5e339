/*
 * The backend's reply envelope. The static helpers check it without a null check by the caller.
 */
package com.tornenia.android.common.network.bean;

import java.util.List;

/**
 * The backend's answer: {result:"success"|"fail", data, messages, state, bizMessage}.
 */
public class Response<T> {

    private String result;

    private T data;

    private List<String> messages;

    private Integer state;

    private String bizMessage;

    /**
     * The reply must be non-null, have the result "success" and have non-null data. A "success"
     * reply with no data fails.
     */
    public static boolean successData(Response<?> response) {
        return response != null && "success".equals(response.getResult()) && response.getData() != null;
    }

    /**
     * True only when at least one message is present. Null and empty lists both count as none.
     */
    public static boolean hasMessage(Response<?> response) {
        return response != null && response.getMessages() != null && !response.getMessages().isEmpty();
    }

    public String getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public List<String> getMessages() {
        return messages;
    }

    public Integer getState() {
        return state;
    }

    public String getBizMessage() {
        return bizMessage;
    }
}
