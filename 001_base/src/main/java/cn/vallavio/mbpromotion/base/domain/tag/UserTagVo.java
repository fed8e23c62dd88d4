package cn.vallavio.mbpromotion.base.domain.tag;

import lombok.Data;

/**
 * 用户在某门店拥有的标签，按同名属性从用户标签关系复制
 */
@Data
public class UserTagVo {

    /**
     * 用户id
     */
    private Integer userId;

    /**
     * 门店id
     */
    private Integer storeId;

    /**
     * 标签id
     */
    private Integer tagId;
}
