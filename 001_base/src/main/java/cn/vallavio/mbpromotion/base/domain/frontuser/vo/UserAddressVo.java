package cn.vallavio.mbpromotion.base.domain.frontuser.vo;

import lombok.Data;

/**
 * 用户收货地址，按同名属性从收货地址表复制
 */
@Data
public class UserAddressVo {

    /**
     * 地址id
     */
    private Integer userAddressId;

    /**
     * 用户id
     */
    private Integer userId;

    /**
     * 是否默认地址 1 是 0 否
     */
    private Integer isDefault;
}
