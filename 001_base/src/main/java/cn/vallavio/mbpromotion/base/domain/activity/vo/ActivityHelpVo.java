/*
 * Value object for help progress: count, given amount, finished flag, head image and nickname;
 * Lombok setters chain.
 */
package cn.vallavio.mbpromotion.base.domain.activity.vo;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

@Data
@Accessors(chain = true)
public class ActivityHelpVo {
    private Integer helpNum;
    private BigDecimal givenAmount;
    private Boolean finished;
    private String helpHeadImg;
    private String helpNickName;
}
