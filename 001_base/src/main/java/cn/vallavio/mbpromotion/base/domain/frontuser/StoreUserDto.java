package cn.vallavio.mbpromotion.base.domain.frontuser;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 创建门店会员（门店与用户关系）的参数
 */
@Data
@Accessors(chain = true)
public class StoreUserDto {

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
}
