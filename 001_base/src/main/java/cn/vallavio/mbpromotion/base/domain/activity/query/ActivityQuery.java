/*
 * Collects optional filters and paging for an activity search: ids, name, type, time range, help
 * count, one status or a status list, and page number and size. Every field is a nullable wrapper,
 * so any field left unset stays null, and the fluent setters return the query so a caller can
 * build it in one chain.
 */
package cn.vallavio.mbpromotion.base.domain.activity.query;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

public class ActivityQuery implements Serializable {

    /**
     * 活动id
     */
    private Integer activityId;

    /**
     * appId
     */
    private Integer appId;

    /**
     * 门店id
     */
    private Integer storeId;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 活动类型
     */
    private Integer activityType;

    /**
     * 开始时间
     */
    private LocalDateTime beginTime;

    /**
     * 结束时间
     */
    private LocalDateTime endTime;

    /**
     * 活动规则
     */
    private String rules;

    /**
     * 活动助力人数
     */
    private Integer needHelpNum;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 页号
     */
    private Integer pageNo;

    /**
     * 条数
     */
    private Integer pageSize;

    /**
     * 状态集合
     */
    private List<Integer> statusList;

    /**
     * Setters do no checks: nulls, negatives and a begin time after the end time are all stored as
     * given.
     */
    public ActivityQuery setActivityId(Integer activityId) {
        this.activityId = activityId;
        return this;
    }

    public ActivityQuery setAppId(Integer appId) {
        this.appId = appId;
        return this;
    }

    public ActivityQuery setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public ActivityQuery setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public ActivityQuery setActivityType(Integer activityType) {
        this.activityType = activityType;
        return this;
    }

    /**
     * Begin and end times are LocalDateTime values with no zone.
     */
    public ActivityQuery setBeginTime(LocalDateTime beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public ActivityQuery setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Rules is free text with no parsing here.
     */
    public ActivityQuery setRules(String rules) {
        this.rules = rules;
        return this;
    }

    public ActivityQuery setNeedHelpNum(Integer needHelpNum) {
        this.needHelpNum = needHelpNum;
        return this;
    }

    /**
     * Status and statusList are separate fields; setting one leaves the other as it was.
     */
    public ActivityQuery setStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * Page number and size have no defaults here; both stay null until set.
     */
    public ActivityQuery setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public ActivityQuery setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * query and through getStatusList.
     */
    public ActivityQuery setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
        return this;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public Integer getAppId() {
        return appId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public String getActivityName() {
        return activityName;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public LocalDateTime getBeginTime() {
        return beginTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public String getRules() {
        return rules;
    }

    public Integer getNeedHelpNum() {
        return needHelpNum;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }
}
