/*
 * Integration tests of mini-program code generation. Each generated image is fetched back from its
 * public upload URL, checked to be a PNG and decoded with ZXing, and its text is compared with the
 * expected page and scene. The tests also check that the URL is written to the SKU or activity row
 * and that later calls return that same URL. For an activity the code appears only after
 * saveActivityForBusiness returns, so the test polls the row for it.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.IQrCodeService;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class QrCodeServiceImplTest extends IntegrationTest {

    /**
     * These are the first four bytes of the PNG file signature.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    @Autowired
    private IQrCodeService qrCodeService;

    @Autowired
    private ActivityService activityService;

    /** Fetches the public URL and reads the mini-program code in the PNG it serves. */
    private String codeAt(String url) throws Exception {
        // Generated codes are expected under the /upload/ path of the same base URL the test
        // fetches from.
        assertThat(url).startsWith(STAND_IN.baseUrl() + "/upload/");
        byte[] body;
        try (InputStream in = new URL(url).openStream()) {
            body = in.readAllBytes();
        }
        assertThat(body).startsWith(PNG);
        // ImageIO decodes the PNG and HybridBinarizer turns its luminance into a bit matrix.
        // QRCodeReader throws if no code is found, so a missing code fails the test.
        BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(body)));
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private String rowUrl(String sql, int id) {
        return jdbc.queryForObject(sql, String.class, id);
    }

    @Test
    void productCodeIsMadeUploadedKeptOnTheSkuAndReused() throws Exception {
        int skuId = newSku(newStore(false), "12.00");
        String url = qrCodeService.getProductQrCodeUrl(skuId);
        // The SKU code's text is the scene alone, with no page path in front.
        assertThat(codeAt(url)).isEqualTo("?scene=skuId=" + skuId);
        assertThat(rowUrl("select qr_code_url from mbp_product_sku where sku_id = ?", skuId)).isEqualTo(url);
        // A second call returns the stored URL instead of producing a new one.
        assertThat(qrCodeService.getProductQrCodeUrl(skuId)).isEqualTo(url);
    }

    @Test
    void savedActivityGetsItsCodeWhichTheCouponAndDepositCallsReuse() throws Exception {
        int storeId = newStore(false);
        LocalDate begin = LocalDate.now().plusDays(1);
        ActivitySaveReq req = new ActivitySaveReq().setActivityType(1).setActivityName("扫码券" + storeId).setSingleMinus(new BigDecimal("2"))
                .setBeginTime(begin).setEndTime(begin.plusDays(3)).setRestStock(10).setSkuId(newSku(storeId, "8.00"))
                .setActiveImages(List.of("http://img/q.png")).setTagIds(List.of()).setCurUser(account(storeId));
        // check() returning null means the request passes its own validation, so a bad request
        // fails here rather than inside the save.
        assertThat(req.check()).isNull();
        int activityId = activityService.saveActivityForBusiness(req).getActivityId();

        String sql = "select qr_code_url from mbp_activity where activity_id = ?";
        // Polls every 100 ms for up to 10 seconds until the activity row has a URL; if none
        // arrives, codeAt fails on the null URL.
        long deadline = System.currentTimeMillis() + 10_000;
        while (rowUrl(sql, activityId) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        String url = rowUrl(sql, activityId);
        assertThat(codeAt(url)).isEqualTo("pages/activity/activity?scene=activityId=" + activityId);
        // Both the coupon and the deposit lookups return the activity's stored URL.
        assertThat(qrCodeService.getCouponActivityQrCodeUrl(activityId)).isEqualTo(url);
        assertThat(qrCodeService.getDepositActivityQrCodeUrl(activityId)).isEqualTo(url);
    }
}
