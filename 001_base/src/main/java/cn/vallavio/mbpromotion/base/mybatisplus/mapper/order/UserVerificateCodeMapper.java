package cn.vallavio.mbpromotion.base.mybatisplus.mapper.order;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.UserVerificateCode;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 用户核销码表 Mapper 接口
 * </p>
 *
 */
public interface UserVerificateCodeMapper extends BaseMapper<UserVerificateCode> {

}
