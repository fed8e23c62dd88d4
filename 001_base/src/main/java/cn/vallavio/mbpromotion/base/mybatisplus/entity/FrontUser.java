/*
 * Maps one row of mbp_front_user, holding a front user's login, contact, profile and timestamp
 * columns plus a storeId that lives only in memory. Lombok supplies the getters, setters and
 * toString, while equals and hashCode are written by hand over the same 22 table-backed fields.
 * Two users therefore compare equal only when every stored column matches, whatever their storeId.
 * String constants repeat each column name for code that refers to columns by name.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import cn.vallavio.mbpromotion.base.mybatisplus.interceptor.FieldDES;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

/**
 * <p>
 *     前台用户的实体
 * </p>
 *
 */
@TableName("mbp_front_user")
@Data
@ToString
public class FrontUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO lets the database assign userId on insert, so a new user is saved with this
     * field left null.
     */
    @TableId(value = "user_id", type = IdType.AUTO)
    private Integer userId;

    @TableField("user_name")
    private String userName;

    @TableField("password")
    private String password;

    @TableField("nick_name")
    private String nickName;

    @TableField("head_img")
    private String headImg;

    @TableField("passport_id")
    private Long passportId;

    /**
     * mobile is the only field marked FieldDES; equals and hashCode compare whatever value the
     * field holds in memory at the time.
     */
    @FieldDES
    @TableField("mobile")
    private String mobile;

    @TableField("telphone")
    private String telphone;

    @TableField("address")
    private String address;

    @TableField("qq")
    private String qq;

    @TableField("post_code")
    private String postCode;



    @TableField("open_id")
    private String openId;

    @TableField("union_id")
    private String unionId;

    @TableField("last_login_time")
    private LocalDateTime lastLoginTime;

    /**
     * Kept as an Integer rather than a boolean, so null and 0 stay distinct values, and equals
     * treats a user with null differently from one with 0.
     */
    @TableField("is_block")
    private Integer isBlock;

    @TableField("real_name")
    private String realName;

    @TableField("email")
    private String email;

    @TableField("region")
    private String region;

    @TableField("sex")
    private Integer sex;

    @TableField("birthday")
    private LocalDateTime birthday;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_time")
    private LocalDateTime updatedTime;

    /**
     * exist = false makes MyBatis-Plus leave storeId out of the SQL it generates, so it is never
     * loaded from or saved to the table and must be set by the caller.
     */
    @TableField(exist = false)
    private Integer storeId;


    /**
     * These constants mirror the names in the TableField annotations above, so a renamed column
     * must be changed in both places.
     */
    public static final String USER_ID = "user_id";

    public static final String USER_NAME = "user_name";

    public static final String PASSWORD = "password";

    public static final String NICK_NAME = "nick_name";

    public static final String HEAD_IMG = "head_img";

    public static final String PASSPORT_ID = "passport_id";

    public static final String MOBILE = "mobile";

    public static final String TELPHONE = "telphone";

    public static final String ADDRESS = "address";

    public static final String QQ = "qq";

    public static final String POST_CODE = "post_code";

    public static final String OPEN_ID = "open_id";

    public static final String UNION_ID = "union_id";

    public static final String LAST_LOGIN_TIME = "last_login_time";

    public static final String IS_BLOCK = "is_block";

    public static final String REAL_NAME = "real_name";

    public static final String EMAIL = "email";

    public static final String REGION = "region";

    public static final String SEX = "sex";

    public static final String BIRTHDAY = "birthday";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_TIME = "updated_time";

    // storeId is not a table column and is left out of equality
    @Override
    public boolean equals(Object o) {
        // Identity shortcut that skips all 22 field comparisons when an object is compared with
        // itself.
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without throwing, and a
        // subclass instance can still compare equal to a FrontUser.
        if (!(o instanceof FrontUser)) {
            return false;
        }
        FrontUser frontUser = (FrontUser) o;
        // Objects.equals counts two nulls as equal, so two unsaved users with only userName "a"
        // set and everything else null are equal.
        return Objects.equals(userId, frontUser.userId) && Objects.equals(userName, frontUser.userName)
                && Objects.equals(password, frontUser.password) && Objects.equals(nickName, frontUser.nickName)
                && Objects.equals(headImg, frontUser.headImg) && Objects.equals(passportId, frontUser.passportId)
                && Objects.equals(mobile, frontUser.mobile) && Objects.equals(telphone, frontUser.telphone)
                && Objects.equals(address, frontUser.address) && Objects.equals(qq, frontUser.qq)
                && Objects.equals(postCode, frontUser.postCode) && Objects.equals(openId, frontUser.openId)
                && Objects.equals(unionId, frontUser.unionId) && Objects.equals(lastLoginTime, frontUser.lastLoginTime)
                && Objects.equals(isBlock, frontUser.isBlock) && Objects.equals(realName, frontUser.realName)
                && Objects.equals(email, frontUser.email) && Objects.equals(region, frontUser.region)
                && Objects.equals(sex, frontUser.sex) && Objects.equals(birthday, frontUser.birthday)
                && Objects.equals(createdTime, frontUser.createdTime)
                && Objects.equals(updatedTime, frontUser.updatedTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same 22 fields that equals compares, which keeps equal users' hash codes
        // equal; a field added to one method must be added to the other.
        return Objects.hash(userId, userName, password, nickName, headImg, passportId, mobile, telphone, address, qq,
                postCode, openId, unionId, lastLoginTime, isBlock, realName, email, region, sex, birthday, createdTime,
                updatedTime);
    }

}
