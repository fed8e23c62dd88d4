package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CartItem;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Update;

/**
 * Unchecks items created more than 24 hours ago. Inside <script> the '<' has to be written as &lt;
 * or the XML will not parse.
 */
public interface CartItemMapper extends BaseMapper<CartItem> {

    /**
     * 清空过期购物车的选中标识
     * 
     * @return
     */
    @Update("<script> update mbp_cart_item set checked = 0,updated_time = now()  where created_time &lt; (now()-INTERVAL 24 HOUR) and deleted = 0 and checked = 1</script>")
    int clearCartChecked();

}
