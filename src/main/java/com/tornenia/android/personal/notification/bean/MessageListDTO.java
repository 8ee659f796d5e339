package com.tornenia.android.personal.notification.bean;

/**
 * The message summary: new trade and notify counts with the newest of each.
 */
public class MessageListDTO {

    private Integer newTradeNum;

    private Integer newNotifyNum;

    private MessageDetailDTO tradeMessage;

    private MessageDetailDTO notifyMessage;

    public Integer getNewTradeNum() {
        return newTradeNum;
    }

    public Integer getNewNotifyNum() {
        return newNotifyNum;
    }

    public MessageDetailDTO getTradeMessage() {
        return tradeMessage;
    }

    public MessageDetailDTO getNotifyMessage() {
        return notifyMessage;
    }
}
