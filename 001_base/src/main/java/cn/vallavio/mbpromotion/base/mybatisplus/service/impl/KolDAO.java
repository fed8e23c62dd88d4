/*
 * Provides the generic MyBatis-Plus create, read, update and delete operations for Kol rows and
 * adds no queries of its own.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Kol;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.KolMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IKolDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * KOL达人表 服务实现类
 */
@Service
public class KolDAO extends ServiceImpl<KolMapper, Kol> implements IKolDAO {
    /**
     * One static SLF4J logger shared by the bean.
     */
    private static final Logger log = LoggerFactory.getLogger(KolDAO.class);


}
