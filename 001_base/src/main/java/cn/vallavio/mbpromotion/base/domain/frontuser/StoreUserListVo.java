package cn.vallavio.mbpromotion.base.domain.frontuser;

import cn.vallavio.mbpromotion.base.domain.tag.TagVo;

import java.util.List;

import lombok.Data;

/**
 * 门店会员列表项：门店会员关系按同名属性复制，昵称、头像与标签由服务补齐
 */
@Data
public class StoreUserListVo {

	/**
	 * 用户id
	 */
	private Integer userId;

	/**
	 * 门店id
	 */
	private Integer storeId;

	/**
	 * 门店给会员的备注名
	 */
	private String userName;

	/**
	 * 备注
	 */
	private String note;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 头像
	 */
	private String headImg;

	/**
	 * 标签，最多 3 个，选中的标签在前
	 */
	private List<TagVo> tagList;
}
