/*
 * Holds a purchase request: goods id, quantity, a message string and the delivery address as a
 * nested MemberAddressDTO, so the whole request can be passed or serialized as one object.
 */
package com.tornenia.android.sell.bean;

import java.io.Serializable;

public class StoreOrderPostDTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;
    private Integer goodsId;
    private Integer buyNum;
    private String uMessage;
    private MemberAddressDTO memberAddressDTO;

    public Integer getBuyNum() {
        return buyNum;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public MemberAddressDTO getMemberAddressDTO() {
        return memberAddressDTO;
    }

    /**
     * The accessors are spelled getuMessage and setuMessage, following the field name as written.
     */
    public String getuMessage() {
        return uMessage;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setMemberAddressDTO(MemberAddressDTO memberAddressDTO) {
        this.memberAddressDTO = memberAddressDTO;
    }

    public void setuMessage(String uMessage) {
        this.uMessage = uMessage;
    }

}
