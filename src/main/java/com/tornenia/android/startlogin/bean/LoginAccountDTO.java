/*
 * Plain serializable holder for a saved login account: avatar, mobile number, nickname, a password
 * length and a password digest string, each read and written through its own getter and setter
 * with no checks.
 */
package com.tornenia.android.startlogin.bean;

import java.io.Serializable;

public class LoginAccountDTO implements Serializable {
    /**
     * Fixed serial version so stored or passed instances still deserialize after compatible edits
     * to the fields.
     */
    private static final long serialVersionUID = -8735519981699768787L;
    private String avatar;
    private String mobileNo;
    private String nickName;
    private Integer passwordLenght;
    private String passwordMD5;

    public String getAvatar() {
        return avatar;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getPasswordLenght() {
        return passwordLenght;
    }

    public String getPasswordMD5() {
        return passwordMD5;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPasswordLenght(Integer passwordLenght) {
        this.passwordLenght = passwordLenght;
    }

    public void setPasswordMD5(String passwordMD5) {
        this.passwordMD5 = passwordMD5;
    }
}
