/*
 * Checks that the share-picture service renders product and activity pictures, stores them, and
 * returns a URL from which a real image can be fetched. A product picture is requested for a new
 * sku. Activity pictures are requested for two activities: the one created by making a coupon
 * through CouponService, and an activity of type 2 inserted straight into mbp_activity whose
 * window ended twenty days ago. Every returned URL goes through imageAt, which checks the upload
 * prefix and decodes the bytes.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponMakeDto;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.mbpromotion.base.service.ISharePicService;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SharePicServiceImplTest extends IntegrationTest {

    @Autowired
    private ISharePicService sharePicService;

    @Autowired
    private CouponService couponService;

    private static BufferedImage imageAt(String url) throws Exception {
        // The prefix check runs before the download, so a URL that points anywhere but STAND_IN's
        // upload path fails here rather than at the fetch.
        assertThat(url).startsWith(STAND_IN.baseUrl() + "/upload/");
        try (InputStream in = new URL(url).openStream()) {
            // ImageIO.read returns null when no installed reader recognises the bytes, so the
            // width and height assertions that follow also fail on a response that is not an
            // image.
            return ImageIO.read(in);
        }
    }

    @Test
    void productAndActivityPicturesAreRenderedAndUploaded() throws Exception {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "66.00");
        BufferedImage product = imageAt(sharePicService.getProductSharePic(skuId).getSharePicUrl());
        assertThat(product.getWidth()).isGreaterThan(0);

        // Coupon begin and end times are passed as text in this pattern, here today and three days
        // later.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        CouponMakeDto dto = new CouponMakeDto().setCouponName("分享券").setSingleMinus("6").setSkuId(skuId).setRemainNum(10)
                .setBeginTime(day.format(LocalDate.now())).setEndTime(day.format(LocalDate.now().plusDays(3)))
                .setActiveImages(List.of()).setTagIds(List.of());
        StoreAccountVo staff = account(storeId);
        Integer couponId = couponService.couponMake(dto, staff.getUserName(), staff.getAccountId(), staff.getEmployeeId(), storeId);
        // couponMake returns the coupon id, and the activity id is read back from the stored
        // coupon because share pictures are requested per activity.
        Integer couponActivity = couponService.getById(couponId).getActivityId();
        assertThat(imageAt(sharePicService.getActivitySharePic(couponActivity).getSharePicUrl()).getHeight()).isGreaterThan(0);

        jdbc.update("insert into mbp_activity (store_id, activity_name, activity_type, begin_time, end_time, status, deleted)"
                + " values (?, '定金', 2, now() - interval 30 day, now() - interval 20 day, 2, 0)", storeId);
        // The store is new, so the newest type-2 activity of that store is the row inserted just
        // above.
        int depositActivity = jdbc.queryForObject("select max(activity_id) from mbp_activity where store_id = ? and activity_type = 2", Integer.class, storeId);
        assertThat(imageAt(sharePicService.getActivitySharePic(depositActivity).getSharePicUrl()).getHeight()).isGreaterThan(0);
    }
}
