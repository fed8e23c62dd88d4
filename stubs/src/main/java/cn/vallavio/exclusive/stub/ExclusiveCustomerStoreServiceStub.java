// Stand-in for the store service (not served by any registry): stores kept in its own table stub_store.
package cn.vallavio.exclusive.stub;

import cn.vallavio.exclusive.customer.intf.api.ExclusiveCustomerStoreService;
import cn.vallavio.exclusive.customer.intf.vo.StoreInfo;
import cn.vallavio.exclusive.customer.intf.vo.StoreInfoVo;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ExclusiveCustomerStoreServiceStub implements ExclusiveCustomerStoreService {

    private final JdbcTemplate jdbcTemplate;

    public ExclusiveCustomerStoreServiceStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public RespResult<StoreInfoVo> storeInfo(Integer storeId) {
        List<StoreInfoVo> found = jdbcTemplate.query("SELECT store_id, store_name, telephone, store_logo FROM stub_store WHERE store_id = ?",
                new BeanPropertyRowMapper<>(StoreInfoVo.class), storeId);
        if (found.isEmpty()) {
            return RespResult.error(RespCode.ERROR, "店铺不存在");
        }
        return RespResult.success(found.get(0));
    }

    @Override
    public PagerResult<StoreInfo> pageStore(int status, int pageNo, int pageSize) {
        Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM stub_store WHERE status = ?", Integer.class, status);
        List<StoreInfo> stores = jdbcTemplate.query("SELECT store_id, store_name FROM stub_store WHERE status = ? ORDER BY store_id LIMIT ? OFFSET ?",
                new BeanPropertyRowMapper<>(StoreInfo.class), status, pageSize, (pageNo - 1) * pageSize);
        return PagerResult.build(pageNo, pageSize, total, stores);
    }
}
