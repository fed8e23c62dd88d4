/*
 * Carries one verification record for display: avatar, nickname, code, time and status, with
 * setters that return the object so calls can chain, e.g. new
 * VerificationListVo().setNickName(n).setVerificationCode(c).
 */
package cn.vallavio.mbpromotion.base.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

public class VerificationListVo implements Serializable {

    /**
     * 头像
     */
    private String headImg;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 验证码
     */
    private String verificationCode;

    /**
     * 验证时间
     */
    private LocalDateTime verificationTime;

    /**
     * 用券状态
     */
    private Integer verificationStatus;

    public VerificationListVo setHeadImg(String headImg) {
        this.headImg = headImg;
        return this;
    }

    public VerificationListVo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VerificationListVo setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
        return this;
    }

    /**
     * LocalDateTime has no zone or offset; any zone meaning is up to the code that fills it.
     */
    public VerificationListVo setVerificationTime(LocalDateTime verificationTime) {
        this.verificationTime = verificationTime;
        return this;
    }

    /**
     * Status is a nullable Integer and no status codes are defined in this class, so null means
     * unset.
     */
    public VerificationListVo setVerificationStatus(Integer verificationStatus) {
        this.verificationStatus = verificationStatus;
        return this;
    }

    /**
     * Every field starts null until its setter runs.
     */
    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public LocalDateTime getVerificationTime() {
        return verificationTime;
    }

    public Integer getVerificationStatus() {
        return verificationStatus;
    }
}
