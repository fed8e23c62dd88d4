/*
 * Builds mini-program code images for SKUs and activities and caches their URLs on the rows. Each
 * public method first returns a URL already stored on the row. Otherwise createAndUploadCode asks
 * WeChat for the image bytes, gets a signed upload URL from the image service and PUTs the PNG
 * there. It then returns the public URL, which the caller writes back so later calls skip
 * generation. Deposit and coupon activities share one path and one stored URL per activity id.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.service.IQrCodeService;
import cn.vallavio.mbpromotion.base.util.OkHttpUtils;
import cn.vallavio.nbbaby.common.api.upc.UpcExclusiveApi;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.utils.ContextHolderUtils;
import cn.vallavio.nbbaby.common.utils.IpUtils;
import cn.vallavio.nbbaby.common.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import me.chanjar.weixin.common.error.WxErrorException;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 小程序码：已有地址直接返回；否则向微信取小程序码图片，上传后把公开地址存回商品/活动行
 */
@Service
public class QrCodeServiceImpl implements IQrCodeService {
    private static final Logger log = LoggerFactory.getLogger(QrCodeServiceImpl.class);

    /**
     * 活动页（与订阅消息跳转的页面相同）
     */
    private static final String ACTIVITY_PAGE = "pages/activity/activity";

    @Autowired
    private WxMaService wxMaService;

    @Autowired
    private UpcExclusiveApi upcExclusiveApi;

    @Autowired
    private IProductSkuDAO productSkuDAO;

    @Autowired
    private IActivityDAO activityDAO;

    /**
     * 商品码：工程内没有商品页，page 为空即小程序首页，scene 带 skuId
     */
    @Override
    public String getProductQrCodeUrl(Integer productId) {
        // A missing SKU fails at once, unlike the activity path, which still generates a code for
        // an id it cannot read yet.
        ProductSku sku = productSkuDAO.getById(productId);
        if (Objects.isNull(sku)) {
            throw new AppRuntimeException(null, "商品不存在");
        }
        if (StringUtils.isNotBlank(sku.getQrCodeUrl())) {
            return sku.getQrCodeUrl();
        }
        // For example, SKU 12 gives the scene "skuId=12", which is 8 characters and well within
        // the 32-character limit.
        String publicUrl = createAndUploadCode("skuId=" + productId, null);
        // Storing the URL lets the next call for this SKU return early without contacting WeChat
        // or the image service.
        productSkuDAO.lambdaUpdate()
                .set(ProductSku::getQrCodeUrl, publicUrl)
                .eq(ProductSku::getSkuId, productId)
                .update();
        return publicUrl;
    }

    @Override
    public String getDepositActivityQrCodeUrl(Integer activityId) {
        return getActivityQrCodeUrl(activityId);
    }

    @Override
    public String getCouponActivityQrCodeUrl(Integer activityId) {
        return getActivityQrCodeUrl(activityId);
    }

    /**
     * 活动码：跳转活动页，scene 带 activityId。The activity save asks for the code asynchronously
     * before its transaction commits, so the row may not be visible yet: the code is made anyway
     * and the update below waits for that commit.
     */
    private String getActivityQrCodeUrl(Integer activityId) {
        Activity activity = activityDAO.getById(activityId);
        // Only a non-blank stored URL ends the call early, and a missing row or a blank URL both
        // lead to generation.
        if (Objects.nonNull(activity) && StringUtils.isNotBlank(activity.getQrCodeUrl())) {
            return activity.getQrCodeUrl();
        }
        String publicUrl = createAndUploadCode("activityId=" + activityId, ACTIVITY_PAGE);
        // The boolean from update() is ignored, so the newly uploaded URL is returned even when no
        // row matched.
        activityDAO.lambdaUpdate()
                .set(Activity::getQrCodeUrl, publicUrl)
                .eq(Activity::getActivityId, activityId)
                .update();
        return publicUrl;
    }

    /**
     * 取小程序码（scene 不超过 32 个字符）并按签名地址上传，返回公开地址
     */
    private String createAndUploadCode(String scene, String page) {
        byte[] image;
        try {
            // A WeChat failure is logged with its scene and page and rethrown as an application
            // error, so nothing is uploaded or stored.
            image = wxMaService.getQrcodeService().createWxaCodeUnlimitBytes(scene, page, false, "release", 430, true, null, false);
        } catch (WxErrorException e) {
            log.error("createWxaCodeErr: scene = {}, page = {}", scene, page, e);
            throw new AppRuntimeException(null, "生成小程序码失败");
        }

        //  调用图片上传接口
        UpcExclusiveApi.ImageSignReq req = new UpcExclusiveApi.ImageSignReq()
                .setFileExt("png")
                .setClientIp(IpUtils.getClientIp(ContextHolderUtils.getRequest()));
        // The signing response supplies both the signedUrl for the PUT and the publicUrl returned
        // afterwards.
        JSONObject imageSign = upcExclusiveApi.getImageSignForManager(req);
        log.info("createAndUploadCode:sign = {}", JSON.toJSONString(imageSign));

        // try-with-resources closes the OkHttp response on success and on the thrown failure
        // alike, and skips close when it is null. A null response or a non-2xx status fails the
        // whole call, so the caller stores no URL.
        try (Response response = OkHttpUtils.httpPutFileBytes(imageSign.getString("signedUrl"), image, OkHttpUtils.getOkClient2(true))) {
            if (response == null || !response.isSuccessful()) {
                throw new AppRuntimeException(null, "上传小程序码图片失败");
            }
        }
        // The public URL is returned only after the PUT above succeeded.
        return imageSign.getString("publicUrl");
    }
}
