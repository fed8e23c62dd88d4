// Stand-in for the order service (not served by any registry): orders kept in its own tables
// stub_order and stub_order_item (stubs-schema.sql).
package cn.vallavio.order.stub;

import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.dto.OrderAttachedDTO;
import cn.vallavio.order.common.dto.OrderItemDTO;
import cn.vallavio.order.common.vo.OrderItemVo;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.common.vo.VerificateOrderVo;
import cn.vallavio.order.intf.api.MbOrderService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class MbOrderServiceStub implements MbOrderService {

    private static final String ORDER_SELECT = "SELECT order_attached_id, user_id, store_id, order_type, status, delivery_mode, "
            + "payment, qr_code_url, refund_status, payment_time, created_time, updated_time FROM stub_order";

    /** Units of items whose refund is waiting, approved or done can no longer be verified. */
    private static final String VERIFIABLE = " AND refund_status NOT IN (?, ?, ?)";

    private final JdbcTemplate jdbcTemplate;
    private final TransactionTemplate transactionTemplate;

    public MbOrderServiceStub(JdbcTemplate jdbcTemplate, PlatformTransactionManager transactionManager) {
        this.jdbcTemplate = jdbcTemplate;
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    @Override
    public PagerResult<OrderVO> getOrderList(int pageNo, int pageSize, Integer userId, Integer storeId, int status) {
        String where = " WHERE user_id = ? AND store_id = ? AND status = ?";
        Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM stub_order" + where, Integer.class, userId, storeId, status);
        List<OrderAttachedDTO> orders = jdbcTemplate.query(
                ORDER_SELECT + where + " ORDER BY created_time DESC, order_attached_id DESC LIMIT ? OFFSET ?",
                new BeanPropertyRowMapper<>(OrderAttachedDTO.class), userId, storeId, status, pageSize, (pageNo - 1) * pageSize);
        List<OrderVO> list = orders.stream().map(this::withItems).collect(Collectors.toList());
        return PagerResult.build(pageNo, pageSize, total, list);
    }

    @Override
    public RespResult<OrderVO> getOrderDetail(Long orderAttachedId) {
        OrderAttachedDTO order = findOrder(orderAttachedId, false);
        if (order == null) {
            return RespResult.error(RespCode.ERROR, "订单不存在");
        }
        return RespResult.success(withItems(order));
    }

    @Override
    public RespResult<List<OrderVO>> batchVerifiedOrder(List<VerificateOrderVo> verificateOrderVos) {
        return transactionTemplate.execute(tx -> {
            for (VerificateOrderVo request : verificateOrderVos) {
                String failure = verify(request);
                if (failure != null) {
                    tx.setRollbackOnly();
                    return RespResult.errorParam(failure);
                }
            }
            List<OrderVO> verified = new ArrayList<>();
            for (VerificateOrderVo request : verificateOrderVos) {
                verified.add(withItems(findOrder(request.getOrderAttachedId(), false)));
            }
            return RespResult.success(verified);
        });
    }

    /** Checks one request and takes its units off the order's items; answers why it failed, or null. */
    private String verify(VerificateOrderVo request) {
        OrderAttachedDTO order = findOrder(request.getOrderAttachedId(), true);
        if (order == null) {
            return "订单不存在: " + request.getOrderAttachedId();
        }
        if (order.getStatus() != OrderCodes.ORDER_TO_BE_RECEIVED) {
            return "订单不是待核销状态: " + order.getOrderAttachedId();
        }
        if (!Objects.equals(order.getUserId(), request.getUserId())) {
            return "订单不属于该用户: " + order.getOrderAttachedId();
        }
        for (OrderItemVo item : request.getOrderItems()) {
            // Units are taken from the order's items of that sku in item order.
            List<long[]> rows = jdbcTemplate.query(
                    "SELECT order_item_id, remain_num FROM stub_order_item WHERE order_attached_id = ? AND sku_id = ?"
                            + VERIFIABLE + " AND remain_num > 0 ORDER BY order_item_id FOR UPDATE",
                    (rs, i) -> new long[]{rs.getLong(1), rs.getInt(2)},
                    order.getOrderAttachedId(), item.getSkuId(),
                    OrderCodes.REFUND_WAIT_AUDIT, OrderCodes.REFUND_PASS, OrderCodes.REFUND_REFUNDED);
            long left = rows.stream().mapToLong(r -> r[1]).sum();
            if (item.getNum() == null || item.getNum() <= 0 || left < item.getNum()) {
                return "可核销数量不足: " + order.getOrderAttachedId() + " sku " + item.getSkuId();
            }
            long need = item.getNum();
            for (long[] row : rows) {
                long take = Math.min(need, row[1]);
                jdbcTemplate.update("UPDATE stub_order_item SET remain_num = remain_num - ? WHERE order_item_id = ?", take, row[0]);
                need -= take;
                if (need == 0) {
                    break;
                }
            }
        }
        Integer remaining = jdbcTemplate.queryForObject(
                "SELECT COALESCE(SUM(remain_num), 0) FROM stub_order_item WHERE order_attached_id = ?" + VERIFIABLE, Integer.class,
                order.getOrderAttachedId(), OrderCodes.REFUND_WAIT_AUDIT, OrderCodes.REFUND_PASS, OrderCodes.REFUND_REFUNDED);
        int status = remaining == 0 ? OrderCodes.ORDER_COMPLETE : OrderCodes.ORDER_TO_BE_RECEIVED;
        jdbcTemplate.update("UPDATE stub_order SET status = ?, verified_by = ?, updated_time = NOW() WHERE order_attached_id = ?",
                status, request.getVerificationById(), order.getOrderAttachedId());
        return null;
    }

    private OrderAttachedDTO findOrder(Long orderAttachedId, boolean forUpdate) {
        List<OrderAttachedDTO> found = jdbcTemplate.query(ORDER_SELECT + " WHERE order_attached_id = ?" + (forUpdate ? " FOR UPDATE" : ""),
                new BeanPropertyRowMapper<>(OrderAttachedDTO.class), orderAttachedId);
        return found.isEmpty() ? null : found.get(0);
    }

    private OrderVO withItems(OrderAttachedDTO order) {
        List<OrderItemDTO> items = jdbcTemplate.query(
                "SELECT sku_id, sku_name, image_url, price, num, remain_num, refund_status FROM stub_order_item WHERE order_attached_id = ? ORDER BY order_item_id",
                new BeanPropertyRowMapper<>(OrderItemDTO.class), order.getOrderAttachedId());
        OrderVO orderVO = new OrderVO();
        orderVO.setOrderAttached(order);
        orderVO.setOrderItems(items);
        return orderVO;
    }
}
