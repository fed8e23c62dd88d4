/*
 * Integration test of store product paging and single-SKU reads. Three SKUs of one store get
 * staggered shelves times, and a fourth belongs to another store. The pages must come back newest
 * shelved first, and the lookups must return the SKU's store, name, image and price.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.coupon.info.DiscountProductVo;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;
import cn.vallavio.mbpromotion.base.service.ProductSkuService;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ProductSkuServiceImplTest extends IntegrationTest {

    @Autowired
    private ProductSkuService productSkuService;

    @Test
    void storeProductsArePagedNewestShelvedFirstAndSkusAreRead() {
        int storeId = newStore(false);
        int oldest = newSku(storeId, "10.00");
        int middle = newSku(storeId, "20.00");
        int newest = newSku(storeId, "30.50");
        // This SKU belongs to another store, and the total of 3 shows it is not counted.
        newSku(newStore(false), "1.00");
        LocalDateTime now = LocalDateTime.now();
        // Shelving oldest two days back and middle one day back leaves newest, as created, the
        // most recent.
        jdbc.update("update mbp_product_sku set shelves_time = ? where sku_id = ?", now.minusDays(2), oldest);
        jdbc.update("update mbp_product_sku set shelves_time = ? where sku_id = ?", now.minusDays(1), middle);

        // Page 1 of size 2 over 3 records gives 2 pages: newest and middle here, and oldest alone
        // on page 2.
        PagerResult<ProductVO> first = productSkuService.getStoreProducts(storeId, 1, 2);
        assertThat(first.getTotalRecord()).isEqualTo(3);
        assertThat(first.getTotalPage()).isEqualTo(2);
        assertThat(first.getRsList()).extracting(ProductVO::getSkuId).containsExactly(newest, middle);
        assertThat(first.getRsList().get(0).getPrice()).isEqualByComparingTo("30.50");
        assertThat(productSkuService.getStoreProducts(storeId, 2, 2).getRsList()).extracting(ProductVO::getSkuId).containsExactly(oldest);

        assertThat(productSkuService.selectProductBySkuId(middle).getStoreId()).isEqualTo(storeId);
        DiscountProductVo discount = productSkuService.getDiscountProduct(newest);
        assertThat(discount.getSkuName()).isEqualTo("sku of " + storeId);
        assertThat(discount.getImageUrl()).isEqualTo("http://127.0.0.1/sku.png");
        assertThat(discount.getPrice()).isEqualByComparingTo("30.50");
        // A null sku id gives null rather than an exception.
        assertThat(productSkuService.getDiscountProduct(null)).isNull();
    }
}
