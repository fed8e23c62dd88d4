/*
 * Validates a request to bind or unbind an article to a product SKU, and keeps the records it
 * loads so callers can reuse them. curUser must be set before check is called, because the store
 * ID comes from it. The checks run in stages, each ending in check(): required fields first, then
 * the current link state, then, for a bind only, that the product exists, belongs to the user's
 * store and that the content exists.
 */
package cn.vallavio.mbpromotion.base.domain.product.bindcontent;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.content.Content;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.SkuContent;
import cn.vallavio.mbpromotion.base.mybatisplus.service.content.impl.ContentDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.impl.SkuContentDAO;
import cn.vallavio.nbbaby.common.rest.Checker;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Objects;

@Data
@Accessors(chain = true)
public class ProductBindContentReq {
    /**
     * 商品ID
     */
    private Integer skuId;

    /**
     * 文章ID
     */
    private String contentId;

    /**
     * 是否绑定
     */
    private Boolean bind;

    /**
     * 当前用户
     */
    private StoreAccountVo curUser;

    /**
     * 原skuContent对象
     */
    private SkuContent skuContent;

    /**
     * 原Content对象
     */
    private Content content;

    public void check(){
        Checker checker = Checker.build().greaterThan("skuId", skuId, 0)
                .notNull("contentId", contentId)
                .notNull("bind", bind);

        // Run the field checks before any lookup, because bind is a Boolean that is unboxed below
        // and a null would fail there.
        checker.check();


        SkuContentDAO skuContentDAO = SpringCtxUtils.getBean(SkuContentDAO.class);
        SkuContent skuContent = skuContentDAO.findBySkuIdAndStoreIdAndContentId(this.skuId, this.curUser.getStoreId(), this.contentId);
        // A bind is rejected when a link already exists, and an unbind when none exists. For
        // example, bind=true with an existing row fails with the duplicate-link message.
        checker.predictFalse(bind && Objects.nonNull(skuContent), "已关联，请勿重复关联")
                .predictFalse(!bind && Objects.isNull(skuContent), "已取消关联，请勿重复取消关联").check();
        this.setSkuContent(skuContent);


        // 关联操作  校验商品，文章信息
        if(bind){
            ProductSkuDAO productSkuDAO = SpringCtxUtils.getBean(ProductSkuDAO.class);
            ProductSku productSkuTemp = productSkuDAO.getById(skuId);
            // The nonNull guard is needed because both predicates are evaluated before check(), so
            // getStoreId would otherwise run on a null product.
            checker.predictFalse(Objects.isNull(productSkuTemp), "未查询到该商品")
                    .predictFalse(Objects.nonNull(productSkuTemp) && !Objects.equals(productSkuTemp.getStoreId(), this.curUser.getStoreId()), "无权操作该商品").check();

            ContentDAO contentDAO = SpringCtxUtils.getBean(ContentDAO.class);
            Content content = contentDAO.findByContentId(this.contentId);
            checker.predictFalse(Objects.isNull(content), "未查询到该内容").check();
            // Content is only loaded on the bind path, so it stays null after an unbind.
            this.setContent(content);
        }
    }
}
