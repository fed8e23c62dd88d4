/*
 * Describes a content item tied to a SKU. Lombok generates accessors, equals, hashCode and
 * toString, and the primitive fields tagColourType and bindFlag default to 0 and false.
 */
package cn.vallavio.mbpromotion.base.domain.content.vo;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class SkuRelevantContentVo {

     private String contentId;
     private String pgcId;
     private String title;
     private Integer type;
     private String coverUrl;
     private Integer reviewNum;
     private Integer kolId;
     private String kolName;
     private String kolHead;
     // 态度的标签
     private String tag;
     private int tagColourType;//标签颜色类型
     // 是否和该商品绑定
     private boolean bindFlag;

}
