// Stand-in for the order service's store wallets (not served by any registry): wallets kept in its
// own table stub_store_wallet.
package cn.vallavio.order.stub;

import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.StoreWalletVo;
import cn.vallavio.order.intf.api.MbStoreWalletService;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MbStoreWalletServiceStub implements MbStoreWalletService {

    private final JdbcTemplate jdbcTemplate;

    public MbStoreWalletServiceStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public RespResult<StoreWalletVo> getByStoreId(Integer storeId) {
        List<StoreWalletVo> found = jdbcTemplate.query("SELECT store_id, sub_mch_id FROM stub_store_wallet WHERE store_id = ?",
                new BeanPropertyRowMapper<>(StoreWalletVo.class), storeId);
        if (found.isEmpty()) {
            return RespResult.error(RespCode.ERROR, "店铺未开通钱包");
        }
        return RespResult.success(found.get(0));
    }
}
