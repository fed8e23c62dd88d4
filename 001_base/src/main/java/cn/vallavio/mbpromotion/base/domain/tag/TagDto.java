package cn.vallavio.mbpromotion.base.domain.tag;

import lombok.Data;

/**
 * 商家端新增或修改标签的参数；tagId 大于 0 时为修改，userId 有值时新增后给该用户打上标签
 */
@Data
public class TagDto {

    /**
     * 标签id
     */
    private Integer tagId;

    /**
     * 标签内容
     */
    private String tagContent;

    /**
     * 门店id
     */
    private Integer storeId;

    /**
     * 用户id
     */
    private Integer userId;
}
