package cn.vallavio.mbpromotion.base.domain.frontuser;

import lombok.Data;

/**
 * 门店会员统计与分页查询参数。tagId 为 0 表示不按标签筛选，orderBy 为 0 表示按加入时间由近到远排序。
 */
@Data
public class StoreUserReq {

	/**
	 * 用户id
	 */
	private Integer userId;

	/**
	 * 门店id
	 */
	private Integer storeId;

	/**
	 * 标签id，大于 0 时只查有该标签的会员
	 */
	private Integer tagId = 0;

	/**
	 * 按昵称或备注名模糊搜索
	 */
	private String searchName;

	/**
	 * 排序方式 0 加入时间由近到远
	 */
	private Integer orderBy = 0;

	/**
	 * 页号
	 */
	private Integer pageNo;

	/**
	 * 条数
	 */
	private Integer pageSize;
}
