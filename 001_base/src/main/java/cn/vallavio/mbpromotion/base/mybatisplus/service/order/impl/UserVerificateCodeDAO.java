/*
 * Looks up verification codes, either one by exact code or a batch of rows whose inRedis, status
 * and userId are all 0. Both methods build a lambda wrapper and run it through ServiceImpl.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.order.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.UserVerificateCode;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.order.UserVerificateCodeMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IUserVerificateCodeDAO;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UserVerificateCodeDAO extends ServiceImpl<UserVerificateCodeMapper, UserVerificateCode> implements IUserVerificateCodeDAO {

    @Override
    public UserVerificateCode getByCode(String code) {
        LambdaQueryWrapper<UserVerificateCode> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserVerificateCode::getCode, code);
        // getOne with no limit expects at most one match: MyBatis-Plus returns null when no row
        // has this code and raises an error when several rows share it.
        return this.getOne(queryWrapper);
    }

    @Override
    public List<UserVerificateCode> usableCodes(int length) {
        LambdaQueryWrapper<UserVerificateCode> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserVerificateCode::getInRedis, 0);
        queryWrapper.eq(UserVerificateCode::getStatus, 0);
        queryWrapper.eq(UserVerificateCode::getUserId, 0);
        // The limit is appended as raw SQL; length is an int, so only a number reaches the query.
        // With no ordering, the database decides which matching rows come back.
        queryWrapper.last(" limit " + length);
        return this.list(queryWrapper);
    }
}
