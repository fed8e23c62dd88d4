/*
 * Serializable value object holding one activity's counts for views, claims, assists and
 * verifications.
 */
package cn.vallavio.mbpromotion.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; the boxed Integer fields stay null
 * until set.
 */
@Data
public class ActivityStatisticsVo implements Serializable {
    /**活动id**/
    private Integer activityId;

    /**浏览人数**/
    private Integer userView;

    /** 人均浏览次数**/
    private Integer perView;

    /**领取人数**/
    private Integer getNum;
    /**助力用户**/
    private Integer shareUser;
    /**助力总次数**/
    private Integer shareNum;

    /**成功请求人数**/
    private Integer helpNum;

    /**核销人数**/
    private Integer verificationUser;

    /**核销张数**/
    private Integer verificationNum;
}
