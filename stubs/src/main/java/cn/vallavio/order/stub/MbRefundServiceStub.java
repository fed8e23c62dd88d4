// Stand-in for the order service's refunds (not served by any registry): refunds kept in its own
// tables stub_order_refund and stub_order_refund_detail, over stub_order and stub_order_item.
package cn.vallavio.order.stub;

import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.dto.OrderRefundApplyDTO;
import cn.vallavio.order.common.dto.OrderRefundDetailDTO;
import cn.vallavio.order.common.vo.BatchRefundResp;
import cn.vallavio.order.common.vo.BatchRefundVo;
import cn.vallavio.order.common.vo.OrderIdListVo;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.intf.api.MbRefundService;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MbRefundServiceStub implements MbRefundService {

    private static final String REFUND_FROM = " FROM stub_order_refund r JOIN stub_order o ON o.order_attached_id = r.order_attached_id";

    private static final String REFUND_SELECT = "SELECT r.refund_id, r.order_attached_id, o.user_id, o.order_type, r.apply_type, "
            + "r.refund_type, r.refund, r.refund_reason, r.refuse_reason, r.status, r.apply_time, r.updated_time" + REFUND_FROM;

    private final JdbcTemplate jdbcTemplate;

    public MbRefundServiceStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public RespResult<PagerResult<OrderRefundVo>> getRefundList(Integer storeId, Integer userId, Integer pageNo, Integer pageSize, Integer queryStatus) {
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> args = new ArrayList<>();
        if (storeId != 0) {
            where.append(" AND o.store_id = ?");
            args.add(storeId);
        }
        if (userId != 0) {
            where.append(" AND o.user_id = ?");
            args.add(userId);
        }
        switch (queryStatus) {
            case OrderCodes.QUERY_APPLYING:
                where.append(" AND r.status IN (?, ?)");
                args.add(OrderCodes.REFUND_WAIT_AUDIT);
                args.add(OrderCodes.REFUND_PASS);
                break;
            case OrderCodes.QUERY_REFUNDED:
                where.append(" AND r.status = ? AND r.refund_type = ?");
                args.add(OrderCodes.REFUND_REFUNDED);
                args.add(OrderCodes.REFUND_TYPE_ORDER);
                break;
            case OrderCodes.QUERY_REFUSED:
                where.append(" AND r.status = ?");
                args.add(OrderCodes.REFUND_NOT_PASS);
                break;
            case OrderCodes.QUERY_PREPAY_REFUNDED:
                where.append(" AND r.status = ? AND r.refund_type = ?");
                args.add(OrderCodes.REFUND_REFUNDED);
                args.add(OrderCodes.REFUND_TYPE_PREPAY);
                break;
            default:
                return RespResult.errorParam("未知的退款查询状态: " + queryStatus);
        }
        Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*)" + REFUND_FROM + where, Integer.class, args.toArray());
        args.add(pageSize);
        args.add((pageNo - 1) * pageSize);
        List<OrderRefundVo> list = queryRefunds(where + " ORDER BY r.updated_time DESC, r.refund_id DESC LIMIT ? OFFSET ?", args.toArray());
        return RespResult.success(PagerResult.build(pageNo, pageSize, total, list));
    }

    @Override
    public RespResult<OrderRefundVo> getRefundDetail2(Long refundId) {
        List<OrderRefundVo> found = queryRefunds(" WHERE r.refund_id = ?", refundId);
        if (found.isEmpty()) {
            return RespResult.error(RespCode.ERROR, "退款单不存在");
        }
        return RespResult.success(found.get(0));
    }

    @Override
    public RespResult<List<OrderRefundVo>> getRefundDetailList(OrderIdListVo orderIdListVo) {
        List<Long> orderIds = orderIdListVo.getOrderIdList();
        if (orderIds == null || orderIds.isEmpty()) {
            return RespResult.success(new ArrayList<>());
        }
        String marks = String.join(", ", Collections.nCopies(orderIds.size(), "?"));
        List<OrderRefundVo> refunds = queryRefunds(" WHERE r.order_attached_id IN (" + marks + ") ORDER BY r.refund_id", orderIds.toArray());
        refunds.sort(Comparator.comparingInt(refund -> orderIds.indexOf(refund.getOrderRefundApplyDTO().getOrderAttachedId())));
        return RespResult.success(refunds);
    }

    @Override
    public RespResult<Integer> getRefundApplyNum(Integer storeId) {
        return RespResult.success(jdbcTemplate.queryForObject("SELECT COUNT(*)" + REFUND_FROM + " WHERE o.store_id = ? AND r.status = ?",
                Integer.class, storeId, OrderCodes.REFUND_WAIT_AUDIT));
    }

    @Override
    public RespResult<BatchRefundResp> batchHandle(BatchRefundVo batchRefundVo) {
        Integer status = batchRefundVo.getStatus();
        if (status == null || (status != OrderCodes.REFUND_PASS && status != OrderCodes.REFUND_NOT_PASS)) {
            return RespResult.errorParam("未知的退款处理状态: " + status);
        }
        BatchRefundResp resp = new BatchRefundResp();
        for (Long refundId : batchRefundVo.getRefundIds()) {
            int changed = jdbcTemplate.update(
                    "UPDATE stub_order_refund SET status = ?, handled_by = ?, updated_time = NOW() WHERE refund_id = ? AND status = ?",
                    status, batchRefundVo.getEmployeeId(), refundId, OrderCodes.REFUND_WAIT_AUDIT);
            if (changed == 0) {
                resp.getFailIds().add(refundId);
                continue;
            }
            // The refunded items and the order carry the decision too.
            jdbcTemplate.update("UPDATE stub_order_item i JOIN stub_order_refund_detail d ON d.order_item_id = i.order_item_id "
                    + "SET i.refund_status = ? WHERE d.refund_id = ?", status, refundId);
            jdbcTemplate.update("UPDATE stub_order o JOIN stub_order_refund r ON r.order_attached_id = o.order_attached_id "
                    + "SET o.refund_status = ?, o.updated_time = NOW() WHERE r.refund_id = ?", status, refundId);
            resp.getSuccessIds().add(refundId);
        }
        return RespResult.success(resp);
    }

    @Override
    @Transactional
    public RespResult<OrderRefundVo> applyRefund(OrderRefundApplyDTO apply) {
        List<BigDecimal> payments = jdbcTemplate.query("SELECT payment FROM stub_order WHERE order_attached_id = ? FOR UPDATE",
                (rs, i) -> rs.getBigDecimal(1), apply.getOrderAttachedId());
        if (payments.isEmpty()) {
            return RespResult.error(RespCode.ERROR, "订单不存在");
        }
        Integer open = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM stub_order_refund WHERE order_attached_id = ? AND status IN (?, ?, ?)",
                Integer.class, apply.getOrderAttachedId(), OrderCodes.REFUND_WAIT_AUDIT, OrderCodes.REFUND_PASS, OrderCodes.REFUND_REFUNDED);
        if (open > 0) {
            return RespResult.errorParam("订单已有退款: " + apply.getOrderAttachedId());
        }
        BigDecimal refund = apply.getRefund() != null ? apply.getRefund() : payments.get(0);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(con -> {
            PreparedStatement ps = con.prepareStatement("INSERT INTO stub_order_refund (order_attached_id, apply_type, refund_type, refund, "
                    + "refund_reason, status) VALUES (?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, apply.getOrderAttachedId());
            ps.setObject(2, apply.getApplyType());
            ps.setObject(3, apply.getRefundType() != null ? apply.getRefundType() : OrderCodes.REFUND_TYPE_ORDER);
            ps.setBigDecimal(4, refund == null ? BigDecimal.ZERO : refund);
            ps.setString(5, apply.getRefundReason());
            ps.setInt(6, OrderCodes.REFUND_WAIT_AUDIT);
            return ps;
        }, keyHolder);
        long refundId = keyHolder.getKey().longValue();
        jdbcTemplate.update("INSERT INTO stub_order_refund_detail (refund_id, order_item_id, num) SELECT ?, order_item_id, remain_num "
                + "FROM stub_order_item WHERE order_attached_id = ? AND remain_num > 0", refundId, apply.getOrderAttachedId());
        jdbcTemplate.update("UPDATE stub_order_item i JOIN stub_order_refund_detail d ON d.order_item_id = i.order_item_id "
                + "SET i.refund_status = ? WHERE d.refund_id = ?", OrderCodes.REFUND_WAIT_AUDIT, refundId);
        jdbcTemplate.update("UPDATE stub_order SET refund_status = ?, updated_time = NOW() WHERE order_attached_id = ?",
                OrderCodes.REFUND_WAIT_AUDIT, apply.getOrderAttachedId());
        return getRefundDetail2(refundId);
    }

    private List<OrderRefundVo> queryRefunds(String whereAndOrder, Object... args) {
        List<OrderRefundApplyDTO> applies = jdbcTemplate.query(REFUND_SELECT + whereAndOrder,
                new BeanPropertyRowMapper<>(OrderRefundApplyDTO.class), args);
        return applies.stream().map(apply -> {
            OrderRefundVo refundVo = new OrderRefundVo();
            refundVo.setOrderRefundApplyDTO(apply);
            refundVo.setOrderRefundDetails(jdbcTemplate.query(
                    "SELECT i.sku_id, i.sku_name, i.image_url, i.price, i.amount, d.num FROM stub_order_refund_detail d "
                            + "JOIN stub_order_item i ON i.order_item_id = d.order_item_id WHERE d.refund_id = ? ORDER BY i.order_item_id",
                    new BeanPropertyRowMapper<>(OrderRefundDetailDTO.class), apply.getRefundId()));
            return refundVo;
        }).collect(Collectors.toList());
    }
}
