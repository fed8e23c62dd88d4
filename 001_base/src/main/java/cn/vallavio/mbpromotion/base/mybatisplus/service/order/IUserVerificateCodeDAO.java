package cn.vallavio.mbpromotion.base.mybatisplus.service.order;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.UserVerificateCode;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface IUserVerificateCodeDAO extends IService<UserVerificateCode> {
    UserVerificateCode getByCode(String code);

    /**
     * Only a row count is passed, so the caller does not choose a page number.
     */
    List<UserVerificateCode> usableCodes(int length);
}
