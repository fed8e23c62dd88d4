/*
 * Holds a front-end user's profile fields and validates them before an update. check() first runs
 * the length and allowed-value rules through Checker. It then rejects a request that sets none of
 * nickname, head image or sex. The setters return the same object, so a caller can fill it in one
 * chained expression before calling check().
 */
package cn.vallavio.mbpromotion.base.domain.frontuser.vo;

import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.rest.Checker;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Objects;

public class FrontUserVo implements Serializable {

    private Integer userId;
    private String nickName;
    private String headImg;
    private String intro;
    private LocalDate birthday;
    private String realName;
    private Integer sex;
    private String mobile;

    public void check() {
        // A non-null result from the rule chain is taken as the failure text and thrown, so a
        // 101-character nickname fails the 100 limit before the empty-update test runs.
        String result = Checker.build()
                .maxLength("昵称不能超过100字符", nickName, 100)
                .maxLength("头像地址不能超过500字符", headImg, 500)
                .contains(sex != null, "sex", sex, Arrays.asList(new Integer[]{0, 1}))
                .result();
        if (result != null) {
            throw new FieldValidateException(result);
        }
        // Only nickname, head image and sex count here, so a request that sets just intro,
        // birthday, real name or mobile is still rejected as empty.
        if (Objects.isNull(nickName) && Objects.isNull(headImg) && Objects.isNull(sex)) {
            throw new FieldValidateException("请填写需要更新的内容");
        }
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIntro() {
        return intro;
    }

    public LocalDate getBirthday() {
        return birthday;
    }

    public String getRealName() {
        return realName;
    }

    public Integer getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Each setter returns this, so updates can be chained.
     */
    public FrontUserVo setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public FrontUserVo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public FrontUserVo setHeadImg(String headImg) {
        this.headImg = headImg;
        return this;
    }

    public FrontUserVo setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public FrontUserVo setBirthday(LocalDate birthday) {
        this.birthday = birthday;
        return this;
    }

    public FrontUserVo setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public FrontUserVo setSex(Integer sex) {
        this.sex = sex;
        return this;
    }

    public FrontUserVo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
}
