/*
 * Produces share images for a product or an activity. A value map and a QR code URL from
 * IQrCodeService fill the mail.ftl FreeMarker template. getShareUrl renders the HTML to an image,
 * writes it to a temporary PNG, asks UpcExclusiveApi for a signed upload URL, PUTs the bytes with
 * OkHttp and returns the public URL. That URL is wrapped in a SharePicVo; when getShareUrl fails,
 * the URL is null.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.domain.share.vo.SharePicVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.service.IQrCodeService;
import cn.vallavio.mbpromotion.base.service.ISharePicService;
import cn.vallavio.mbpromotion.base.util.ImgIdUtil;
import cn.vallavio.mbpromotion.base.util.OkHttpUtils;
import cn.vallavio.nbbaby.common.api.upc.UpcExclusiveApi;
import cn.vallavio.nbbaby.common.utils.IpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import freemarker.template.Configuration;
import freemarker.template.Template;

import gui.ava.html.image.generator.HtmlImageGenerator;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SharePicServiceImpl implements ISharePicService {
    private static final Logger log = LoggerFactory.getLogger(SharePicServiceImpl.class);


    @Autowired
    IQrCodeService qrCodeService;

    @Autowired
    IProductSkuDAO productSkuDAO;

    @Autowired
    IActivityDAO activityDAO;


    /**
     * The active Spring profile name picks the temporary file directory in getShareUrl.
     */
    @Value("${spring.profiles.active}")
    private String active;

    @Autowired
    private UpcExclusiveApi upcExclusiveApi;


    @Override
    public SharePicVo getProductSharePic(Integer skuId) throws Exception {
        ProductSku productSku = productSkuDAO.getById(skuId);
        if (Objects.isNull(productSku)) {
            throw new RuntimeException("商品不存在");
        }

        String productQrCodeUrl = qrCodeService.getProductQrCodeUrl(skuId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("skuName", productSku.getSkuName());
        map.put("price", productSku.getPrice());
        map.put("discount", 20);
        map.put("storeName", "bbbb");
        map.put("storeAddress", "aaaa");
        map.put("shareUrl", productQrCodeUrl);
        String shareUrl = getShareUrl(map, "mail.ftl");
        SharePicVo sharePicVo = new SharePicVo();
        sharePicVo.setSharePicUrl(shareUrl);
        return sharePicVo;
    }

    @Override
    public SharePicVo getActivitySharePic(Integer activityId) throws Exception {
        Activity activity = activityDAO.getById(activityId);
        if (Objects.isNull(activity)) {
            throw new RuntimeException("活动不存在");
        }
        SharePicVo sharePicVo = new SharePicVo();
        if (activity.getActivityType().equals(ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            String activityQrCodeUrl = qrCodeService.getCouponActivityQrCodeUrl(activityId);
            HashMap<String, Object> map = new HashMap<>();
            map.put("discount", 20);
            map.put("storeName", "bbbb");
            map.put("storeAddress", "aaaa");
            map.put("shareUrl", activityQrCodeUrl);
            String shareUrl = getShareUrl(map, "mail.ftl");
            sharePicVo.setSharePicUrl(shareUrl);
        }

        if (activity.getActivityType().equals(ActivityConstant.TYPE_DEPOSIT)) {
            String activityQrCodeUrl = qrCodeService.getDepositActivityQrCodeUrl(activityId);
            HashMap<String, Object> map = new HashMap<>();
            map.put("discount", 20);
            map.put("storeName", "bbbb");
            map.put("storeAddress", "aaaa");
            map.put("shareUrl", activityQrCodeUrl);
            String shareUrl = getShareUrl(map, "mail.ftl");
            sharePicVo.setSharePicUrl(shareUrl);
        }


        return sharePicVo;
    }


    /**
     * Renders the template to HTML, turns it into an image, and uploads it. It returns the public
     * URL, or null on any exception or failed upload. Templates are loaded from the classpath
     * folder /templates/, which also works inside a jar.
     */
    String getShareUrl(Map<String, Object> map, String ftlName) {
        try {
            StringWriter stringWriter = new StringWriter();
            // A new Configuration is built on each call, so the template is loaded from the
            // classpath every time.
            Configuration configuration = new Configuration(Configuration.VERSION_2_3_26);
            configuration.setClassForTemplateLoading(getClass(), "/templates/");
            Template template = configuration.getTemplate(ftlName, "UTF-8");
            template.process(map, stringWriter);
            stringWriter.flush();
            // The rendered HTML is printed to standard output on each call.
            System.out.println(stringWriter.toString());

            HtmlImageGenerator imageGenerator = new HtmlImageGenerator();
            imageGenerator.loadHtml(stringWriter.toString());
            imageGenerator.getBufferedImage();

            try {
                //确保html里的图片全都加载完成
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String id = ImgIdUtil.getId();

            File tempFile = null;
            // The "local" profile writes under /data and every other profile under E:/. The id is
            // appended directly to "temp", giving a path such as /data/temp<id>.png.
            if (active.equals("local")) {
                imageGenerator.saveAsImage("/data/temp" + id + ".png");
                tempFile = new File("/data/temp" + id + ".png");
            } else {
                imageGenerator.saveAsImage("E:/temp" + id + ".png");
                tempFile = new File("E:/temp" + id + ".png");

            }
            // The bytes are read into memory first, so the temp file can be deleted on each return
            // path below.
            byte[] bytes = FileUtil.readBytes(tempFile);

            UpcExclusiveApi.ImageSignReq req = new UpcExclusiveApi.ImageSignReq();
            req.setClientIp(IpUtils.getIp());
            req.setFileExt("png");
            req.setNickName("admin");
            // The signing request carries the caller IP, the png extension and a fixed nickname. A
            // null or empty reply removes the temp file and returns null.
            JSONObject imageSign = upcExclusiveApi.getImageSignForManager(req);
            log.info("getImageSignForManager = {}", JSON.toJSONString(imageSign));
            if (Objects.isNull(imageSign) || imageSign.isEmpty()) {
                log.warn("getMiniAppCodeImageSignIsNull");
                tempFile.delete();
                return null;
            }
            String signedUrl = imageSign.getString("signedUrl");
            // The bytes go to signedUrl. The publicUrl from the same signing reply is what callers
            // receive.
            Response response = OkHttpUtils.httpPutFileBytes(signedUrl, bytes, OkHttpUtils.getOkClient2(true));
            // A failed upload returns null, as any failure here does.
            if (response == null || !response.isSuccessful()) {
                log.error("getMiniAppCode2:uploadMiniAppCodeFail");
                tempFile.delete();
                return null;
            }
            System.out.println("publicUrl is : " + imageSign.getString("publicUrl"));
            // The temp file is removed only after a successful upload, just before the public URL
            // is returned.
            tempFile.delete();

            return imageSign.getString("publicUrl");


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
