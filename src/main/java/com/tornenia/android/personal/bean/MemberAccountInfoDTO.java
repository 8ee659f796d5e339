/*
 * Mutable account bean. Every field is boxed and null when absent, and every field except
 * rentBalance has a setter.
 */
package com.tornenia.android.personal.bean;

/**
 * The member's account: status 1 no deposit, 2 deposit paid, 3 refund pending; balances and
 * deposit.
 */
public class MemberAccountInfoDTO {

    /**
     * Compare status after a null check or with equals, because unboxing a null status throws
     * NullPointerException.
     */
    private Integer status;

    private Double balance;

    /**
     * rentBalance can only be read here, while balance has a setter.
     */
    private Double rentBalance;

    private Double deposit;

    private Integer maxBookNum;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getRentBalance() {
        return rentBalance;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public Integer getMaxBookNum() {
        return maxBookNum;
    }

    public void setMaxBookNum(Integer maxBookNum) {
        this.maxBookNum = maxBookNum;
    }
}
