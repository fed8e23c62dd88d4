/*
 * Holds one user's profile within a store: store and user ids, nickname, avatar, sex, user name,
 * mobile number and a note. Getters come first and setters after. Each setter returns the same
 * instance, so a full record can be built in one chain. The class does not implement Serializable.
 */
package cn.vallavio.mbpromotion.base.domain.frontuser.vo;

/**
 * 门店用户信息
 * */
public class StoreUserInfoVo {

    /**
     * 门店id
     * */
    private Integer storeId;

    /**
     * 用户id
     * */
    private Integer userId;

    /**
     * 昵称
     * */
    private String nickName;

    /**
     * 头像
     * */
    private String headImg;

    /**
     * 性别
     * */
    private Integer sex;

    /**
     * 用户名
     * */
    private String userName;

    /**
     * 手机号
     * */
    private String mobile;

    /**
     * 备注
     * */
    private String note;

    public Integer getStoreId() {
        return storeId;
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

    /**
     * Returns the value passed to setSex; no range is checked, and null means it was never set.
     */
    public Integer getSex() {
        return sex;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Because the number is kept as a String, leading zeros or a plus sign stay as entered.
     */
    public String getMobile() {
        return mobile;
    }

    public String getNote() {
        return note;
    }

    /**
     * Setters store their values unchecked and return this, so calls can chain in any order.
     */
    public StoreUserInfoVo setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public StoreUserInfoVo setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public StoreUserInfoVo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public StoreUserInfoVo setHeadImg(String headImg) {
        this.headImg = headImg;
        return this;
    }

    /**
     * Any Integer, including null, is accepted.
     */
    public StoreUserInfoVo setSex(Integer sex) {
        this.sex = sex;
        return this;
    }

    public StoreUserInfoVo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public StoreUserInfoVo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * Stores the note as given; null or an empty string is kept unchanged.
     */
    public StoreUserInfoVo setNote(String note) {
        this.note = note;
        return this;
    }
}
