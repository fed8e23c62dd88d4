/*
 * Implements activity management for the promotion service across two activity kinds:
 * single-product coupon activities, linked to a Coupon row, and deposit-expansion activities,
 * driven by an ActivityRule and a per-user ActivityDepositTask. Store-side methods list, save,
 * shelve and describe activities by joining activity, rule, SKU, coupon, image and tag rows.
 * Customer-side methods build the index, detail and help pages. A help request takes a Redis lock,
 * then runs validation that fills the request object, coupon issuing with an uploaded QR image,
 * store-user linking and task counter updates. Page views, unique viewers and shares collect in
 * per-activity Redis keys until the timed status job saves statistics and deletes those keys.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.exclusive.customer.intf.api.ExclusiveCustomerStoreService;
import cn.vallavio.exclusive.customer.intf.vo.StoreInfoVo;
import cn.vallavio.mbpromotion.base.contants.ActivityStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.contants.ActivityType;
import cn.vallavio.mbpromotion.base.contants.HelpCacheKey;
import cn.vallavio.mbpromotion.base.contants.HelpStatus;
import cn.vallavio.mbpromotion.base.contants.TemplateType;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityRuleConstant;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityTaskConstant;
import cn.vallavio.mbpromotion.base.contants.msg.UserSubscribeConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityHelpReq;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityQuery;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponConfigVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityDetailCVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityDetailVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityHelpVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityIndexVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityRuleVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.CActivityVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.HaveCouponVo;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponInfoBVo;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponInfoCVo;
import cn.vallavio.mbpromotion.base.domain.coupon.info.DiscountProductVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserDto;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.FrontUserVo;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;
import cn.vallavio.mbpromotion.base.domain.share.vo.HelpActivityVo;
import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.exception.HelpUpdateException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityCouponRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityTagRelation;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponHelpRel;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponRuleItem;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityImageDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponHelpRelDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponTagDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ISkuCouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityCouponRuleDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDepositTaskDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityStatisticsDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityTagRelationDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.CouponRuleItemDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.UserCouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.UserSubscribeDAO;
import cn.vallavio.mbpromotion.base.service.ActivityCouponRuleService;
import cn.vallavio.mbpromotion.base.service.ActivityRuleService;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.ActivityStatisticsService;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;
import cn.vallavio.mbpromotion.base.service.IActivityTagRelationService;
import cn.vallavio.mbpromotion.base.service.IQrCodeService;
import cn.vallavio.mbpromotion.base.service.IRefundService;
import cn.vallavio.mbpromotion.base.service.IStoreUserService;
import cn.vallavio.mbpromotion.base.service.ProductSkuService;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.mbpromotion.base.service.WxNotificationService;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;
import cn.vallavio.mbpromotion.base.util.OkHttpUtils;
import cn.vallavio.mbpromotion.base.util.StatusUtil;
import cn.vallavio.mbpromotion.common.vo.ActivityVo;
import cn.vallavio.mbpromotion.common.vo.CouponVo;
import cn.vallavio.nbbaby.common.api.upc.UpcExclusiveApi;
import cn.vallavio.nbbaby.common.enums.StatusEnum;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.BeanCopyUtil;
import cn.vallavio.nbbaby.common.utils.BigDecimalUtil;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.ContextHolderUtils;
import cn.vallavio.nbbaby.common.utils.Executor;
import cn.vallavio.nbbaby.common.utils.IpUtils;
import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;
import cn.vallavio.nbbaby.common.utils.QRCodeUtils;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.intf.api.MbOrderService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 活动(Activity)表服务实现类
 *
 */
@Service
public class ActivityServiceImpl extends AbstractServiceImpl<Activity, IActivityDAO> implements ActivityService {

    private final static Logger log = LoggerFactory.getLogger(ActivityServiceImpl.class);

    @Value("${spring.profiles.active}")
    private String active;
    @Autowired
    private ICouponDAO couponDAO;
    @Autowired
    private IProductSkuDAO productSkuDAO;
    @Autowired
    private ISkuCouponDAO skuCouponDAO;
    @Autowired
    private IActivityImageDAO activityImageDAO;
    /**
     * Concrete activity DAO used next to baseDao, which the parent class types as IActivityDAO;
     * queries such as pageActivityIndex, getOneActivity and getOneByActivityId are called through
     * this field.
     */
    @Autowired
    ActivityDAO activityDAO;
    @Autowired
    ICouponHelpRelDAO couponHelpRelDAO;
    @Autowired
    FrontUserService frontUserService;
    /**
     * Injected as the concrete CouponServiceImpl, so methods such as haveRemainNum, isHelped,
     * decreaseRemainNum and calHelpStatus are reachable here.
     */
    @Autowired
    CouponServiceImpl couponService;
    @Autowired
    ExclusiveCustomerStoreService storeService;
    @Autowired
    UpcExclusiveApi upcExclusiveApi;
    @Autowired
    UserCouponDAO userCouponDAO;

    @Autowired
    private ActivityStatisticsService activityStatisticsService;

    @Autowired
    private IStoreUserService storeUserService;

    @Autowired
    private ActivityStatisticsDAO activityStatisticsDAO;

    @Autowired
    private ActivityRuleDAO activityRuleDAO;

    @Autowired
    @Lazy
    private WxNotificationService wxNotificationService;

    @Autowired
    private ActivityTagRelationDAO activityTagRelationDAO;

    @Autowired
    private IActivityTagRelationService activityTagRelationService;

    @Autowired
    @Lazy
    private ProductSkuService productSkuService;

    @Autowired
    private ActivityRuleService activityRuleService;

    @Autowired
    private ActivityDepositTaskDAO activityDepositTaskDAO;

    @Autowired
    private IActivityDepositTaskService activityDepositTaskService;

    @Autowired
    private ActivityCouponRuleDAO activityCouponRuleDAO;

    @Autowired
    private CouponRuleItemDAO couponRuleItemDAO;

    @Autowired
    private UserCouponService userCouponService;

    @Autowired
    private IRefundService refundService;

    @Autowired
    private MbOrderService mbOrderService;

    @Autowired
    private ActivityCouponRuleService activityCouponRuleService;

    @Autowired
    private UserSubscribeDAO userSubscribeDAO;

    @Autowired
    private ICouponTagDAO couponTagDAO;

    @Autowired
    private IQrCodeService qrCodeService;


    /**
     * Builds one ActivityVo for each activity on the requested page of a store. With activityType
     * ALL both the coupon part and the deposit part run for every activity; with a single type
     * only that part runs. activityType must be non-null because it is compared with equals.
     * Coupon and rule data are loaded one activity at a time, unlike pageActivityForBClient, which
     * batches them.
     */
    @Override
    public PagerResult<ActivityVo> getActivityByStore(Integer storeId, Integer activityType, Integer status, Integer pageNo, Integer pageSize) {
        PagerResult<Activity> activityByStore = baseDao.getStoreActivity(storeId, activityType, status, pageNo, pageSize, null);
        List<Activity> activities = activityByStore.getRsList();
        List<ActivityVo> activityVos = new ArrayList<>();
        for (Activity activity : activities) {
            ActivityVo activityVo = new ActivityVo();
            activityVo
                    .setActivityId(activity.getActivityId())
                    .setBeginTime(activity.getBeginTime())
                    .setEndTime(activity.getEndTime())
                    .setActivityName(activity.getActivityName());
            // Coupon part: every coupon of the activity is turned into a CouponVo, and the first
            // one supplies the coupon and product fields shown on the row.
            if (activityType.equals(ActivityType.ALL) || activityType.equals(ActivityType.SINGLE_PRODUCT_COUPON)) {
                List<Coupon> coupons = couponDAO.getCouponByActivity(activity.getActivityId());
                List<CouponVo> couponVos = buildCouponVos(activityVo, coupons);
                if (Objects.nonNull(couponVos) && couponVos.size() > 0) {
                    //有关联优惠券取第一个
                    CouponVo coupon = couponVos.stream().findFirst().orElse(null);
                    activityVo
                            .setCouponId(coupon.getCouponId())
                            .setCouponName(coupon.getCouponName())
                            .setProductUrl(coupon.getProductUrl())
                            .setProductName(coupon.getProductName())
                            .setSingleMinus(coupon.getSingleMinus());
                } else {
                    log.info("该活动没有效关联的优惠券");
                }
                // The type is set to single-product even when no coupon was found, so under ALL a
                // row keeps this type unless the deposit part below overwrites it.
                activityVo
                        .setActivityType(ActivityType.SINGLE_PRODUCT_COUPON)
                        .setCouponVos(couponVos);
            }
            // Deposit part, keyed by activity id: the rule is read by activity id. Under ALL a row
            // ends up typed DEPOSIT_EXPANSION only when its rule exists, names a SKU and that SKU
            // row exists; in that case the product name and image from the coupon part are
            // replaced by the SKU's.
            if (activityType.equals(ActivityType.ALL) || activityType.equals(ActivityType.DEPOSIT_EXPANSION)) {
                ActivityRule activityRule = activityRuleService.getById(activity.getActivityId());
                if (Objects.nonNull(activityRule)) {
                    if (Objects.nonNull(activityRule.getMaxCouponAmount())) {
                        activityVo.setMaxCouponAmount(activityRule.getMaxCouponAmount());
                    } else {
                        log.info("未设置最大优惠金额");
                    }

                    Integer skuId = activityRule.getSkuId();
                    if (Objects.nonNull(skuId)) {
                        ProductSku productSku = productSkuDAO.getById(skuId);
                        if (Objects.nonNull(productSku)) {
                            activityVo.setProductName(productSku.getSkuName())
                                    .setProductUrl(productSku.getImageUrl())
                                    .setActivityType(ActivityType.DEPOSIT_EXPANSION)
                                    .setProductPrice(productSku.getPrice());
                            // The count of unread refund applications is filled only on this path,
                            // that is, only for rows whose deposit rule resolves to an existing
                            // SKU.
                            activityVo.setNumOfUnresolvedOrders(refundService.getNoReadRefundApplyNum(activity.getActivityId()));
                        } else {
                            log.info("活动所绑定的商品不存在");
                        }
                    } else {
                        log.info("订金膨胀活动未绑定商品ID");
                    }
                } else {
                    log.info("活动ID有误，未找到活动规则");
                }
            }
            activityVo.setStoreId(storeId);
            // Image URLs are taken in the order the DAO returns them; unlike the index and detail
            // pages, no sort by the image sort field is applied here.
            List<String> images = activityImageDAO.getByActivityId(activity.getActivityId()).stream().map(ActivityImage::getImageUrl).collect(Collectors.toList());
            activityVo.setImages(images);
            activityVos.add(activityVo);
        }
        // The total comes from the store query, so it counts activities, not the rows that
        // happened to get coupon or deposit data.
        return PagerResult.build(pageNo, pageSize, activityByStore.getTotalRecord(), activityVos);
    }

    /**
     * Store-side paged list. After one page query it batches the related data: rules by activity
     * id, SKUs by the rules' SKU ids, and coupons for single-product activities, each into a map
     * keyed by id. Per-row work is then limited to the refund count and the two user-coupon
     * counts. An empty page returns at once with the query's total and an empty list.
     */
    @Override
    public PagerResult<ActivityVo> pageActivityForBClient(ActivityQuery query) {
        PagerResult<Activity> activityByStore = baseDao.pageActivityForBClient(query);

        List<Activity> activities = activityByStore.getRsList();
        if (CollectionUtils.isEmpty(activities)) {
            return PagerResult.build(query.getPageNo(), query.getPageSize(), activityByStore.getTotalRecord(), Collections.emptyList());
        }
        // These ids key the batch lookups below; rules share their id with the activity, which is
        // why listByIds takes activity ids.
        List<Integer> activityIds = activities.stream().map(Activity::getActivityId).collect(Collectors.toList());

        List<ActivityRule> activityRules = this.activityRuleDAO.listByIds(activityIds);
        // Collectors.toMap throws IllegalStateException on a repeated key, so this relies on at
        // most one rule per activity.
        Map<Integer, ActivityRule> ruleMap = activityRules.stream().collect(Collectors.toMap(ActivityRule::getActivityId, Function.identity()));

        // Only non-null SKU ids are collected, and distinct removes repeats so that two activities
        // selling the same SKU do not give toMap a duplicate key.
        List<Integer> skuIds = activityRules.stream().filter(item -> Objects.nonNull(item.getSkuId())).map(ActivityRule::getSkuId).distinct().collect(Collectors.toList());
        Map<Integer, ProductSku> skuMap = productSkuDAO.listByIds(skuIds).stream().collect(Collectors.toMap(ProductSku::getSkuId, Function.identity()));

        // Coupons are fetched only for single-product activities. The map below is keyed by
        // activity id, so two coupons for one activity would make toMap throw; a page with no
        // single-product activities leaves the map empty.
        List<Integer> singleActivityIds = activities.stream().filter(item -> Objects.equals(item.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)).map(Activity::getActivityId).collect(Collectors.toList());
        Map<Integer, Coupon> couponMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(singleActivityIds)) {
            List<Coupon> coupons = couponDAO.listByActivityIds(singleActivityIds);
            couponMap = coupons.stream().collect(Collectors.toMap(Coupon::getActivityId, Function.identity()));
        }


        List<ActivityVo> activityVos = new ArrayList<>();
        for (Activity activity : activityByStore.getRsList()) {
            // BeanCopyUtil copies matching activity fields into the view, and the unread refund
            // count is set on every row, whatever its type.
            ActivityVo activityVo = BeanCopyUtil.copySingle(activity, ActivityVo.class).setNumOfUnresolvedOrders(refundService.getNoReadRefundApplyNum(activity.getActivityId()));
            if (ActivityType.SINGLE_PRODUCT_COUPON.equals(activity.getActivityType())) {
                Coupon coupon = couponMap.get(activity.getActivityId());
                if (Objects.nonNull(coupon)) {
                    activityVo
                            .setCouponName(coupon.getCouponName())
                            .setCouponId(coupon.getCouponId())
                            .setSingleMinus(coupon.getSingleMinus());
                    // soldStock counts user coupons issued for this coupon in the activity's
                    // store, and verifiedCount counts those whose status is 1.
                    Integer soldStock = userCouponDAO.countByCoupon(activity.getStoreId(), coupon.getCouponId());
                    Integer verifiedCount = userCouponDAO.countByStatus(activity.getStoreId(), coupon.getCouponId(), 1);
                    activityVo.setSoldStock(soldStock).setVerifiedCount(verifiedCount);
                }

            }

            ActivityRule rule = ruleMap.get(activity.getActivityId());
            if (Objects.nonNull(rule)) {
                activityVo.setMaxCouponAmount(rule.getMaxCouponAmount())
                        .setRestStock(rule.getRestStock())
                        .setPrepayStartTime(rule.getPrepayStartTime())
                        .setPrepayEndTime(rule.getPrepayEndTime())
                        .setRestPayStartTime(rule.getRestPayStartTime())
                        .setRestPayEndTime(rule.getRestPayEndTime());
                // For deposit activities the sold count is derived from the rule, not from user
                // coupons: totalStock 50 and restStock 12 give soldStock 38.
                if (ActivityType.DEPOSIT_EXPANSION.equals(activity.getActivityType())) {
                    activityVo.setSoldStock(rule.getTotalStock() - rule.getRestStock());
                }

                ProductSku productSku = skuMap.get(rule.getSkuId());
                if (Objects.nonNull(productSku)) {
                    activityVo.setProductName(productSku.getSkuName())
                            .setProductUrl(productSku.getImageUrl())
                            .setProductPrice(productSku.getPrice());
                    // The displayed discount price for a coupon activity is the SKU price minus
                    // the coupon's singleMinus, floored at zero: price 99.00 and singleMinus 20
                    // give 79.00, while singleMinus 120 gives -21, which becomes 0.00.
                    if (ActivityType.SINGLE_PRODUCT_COUPON.equals(activity.getActivityType())) {
                        if (Objects.nonNull(activityVo.getSingleMinus())) {
                            BigDecimal subtract = productSku.getPrice().subtract(activityVo.getSingleMinus());
                            subtract = subtract.compareTo(BigDecimal.ZERO) < 0 ? new BigDecimal("0.00") : subtract;
                            activityVo.setDiscountPrice(subtract);
                        }
                    } else if (ActivityType.DEPOSIT_EXPANSION.equals(activity.getActivityType())) {
                        // For deposit activities the rule is evaluated with zero helps, and its
                        // minimum pay amount is shown as the discount price.
                        ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(rule, 0);
                        activityVo.setDiscountPrice(ruleDTO.getMinPayAmount());
                    }
                }
            }
            activityVos.add(activityVo);
        }
        return PagerResult.build(query.getPageNo(), query.getPageSize(), activityByStore.getTotalRecord(), activityVos);
    }

    /**
     * 单品活动取第一张关联优惠券的信息填入活动
     *
     * @param activity
     * @param activityVo
     */
    private void getCouponVo(Activity activity, ActivityVo activityVo) {
        if (activity.getActivityType().equals(ActivityType.SINGLE_PRODUCT_COUPON)) {
            List<Coupon> coupons = couponDAO.getCouponByActivity(activity.getActivityId());
            List<CouponVo> couponVos = buildCouponVos(activityVo, coupons);
            //商品活动 活动类型为单品活动
            CouponVo coupon = CollectionUtils.isNotEmpty(couponVos) ? couponVos.get(0) : null;

            if (Objects.nonNull(coupon)) {
                // copyPropertiesIgnoreNull copies only non-null coupon fields, so values already
                // on activityVo stay in place wherever the coupon view holds null.
                BeanCopyUtil.copyPropertiesIgnoreNull(coupon, activityVo);
            }
        }
    }

    @NotNull
    private List<CouponVo> buildCouponVos(ActivityVo activityVo, List<Coupon> coupons) {
        List<CouponVo> couponVos = new ArrayList<>();
        for (Coupon coupon : coupons) {
            SkuCoupon skuCoupon = skuCouponDAO.getByCouponId(coupon.getCouponId()).stream().findFirst().orElse(null);
            ProductSku productSku = productSkuDAO.getById(skuCoupon.getSkuId());
            CouponVo couponVo = new CouponVo();
            couponVo
                    .setCouponId(coupon.getCouponId())
                    .setBeginTime(coupon.getBeginTime())
                    .setEndTime(coupon.getEndTime())
                    .setCouponName(coupon.getCouponName())
                    .setSingleMinus(coupon.getSingleMinus())
                    .setProductName(productSku.getSkuName())
                    .setProductUrl(productSku.getImageUrl());
            couponVos.add(couponVo);
        }
        return couponVos;
    }

    /**
     * Customer index page. pageActivityIndex fills the MyBatis-Plus page, then every entry gets
     * its sorted images and either coupon data or deposit rule data, depending on activityType.
     * The page's records are finally replaced by the entries whose time-based status is ongoing.
     * activityType must be non-null, and frontUser may be null for anonymous visitors.
     */
    @Override
    public PagerResult getActivityIndex(Integer storeId, FrontUser frontUser, Integer activityType, Integer pageNo, Integer pageSize, Integer excludeActivityId) {
        // The page object is passed to the DAO query so that paging is applied in the database;
        // the same object is later reused to carry the filtered records.
        IPage page = new Page(pageNo, pageSize);
        List<ActivityIndexVo> activityIndexVos = activityDAO.pageActivityIndex(page, storeId, activityType, excludeActivityId);
        List<ActivityIndexVo> activityIndexVosDoing = new ArrayList<>();
        for (ActivityIndexVo vo : activityIndexVos) {
            Integer activityId = vo.getActivityId();
            List<ActivityImage> activityImages = activityImageDAO.getByActivityId(activityId);
            //排序
            activityImages.sort(new Comparator<ActivityImage>() {
                @Override
                public int compare(ActivityImage o1, ActivityImage o2) {
                    // Subtracting the sort values orders images ascending by sort, so the image
                    // with sort 1 comes first.
                    return o1.getSort() - o2.getSort();
                }
            });
            List<String> imgLists = new ArrayList<>();
            for (ActivityImage activityImage : activityImages) {
                imgLists.add(activityImage.getImageUrl());
            }
            vo.setImages(imgLists);
            vo.setActivityEndTime(vo.getEndTime());
            // Only the first coupon of the activity supplies the discount, expiry days, completion
            // and product data.
            if (activityType.equals(ActivityType.SINGLE_PRODUCT_COUPON)) {
                List<Coupon> couponByActivity = couponDAO.getCouponByActivity(activityId);
                if (couponByActivity.size() > 0) {
                    Coupon coupon = couponByActivity.get(0);
                    vo.setSingleMinus(coupon.getSingleMinus());
                    vo.setExpireDay(coupon.getExpireDay());
                    // Completion counts fake claims as taken and adds them to the pool. With
                    // maxNum 100, remainNum 40 and fakeGetNum 20 it is (20 + 60) / 120 = 0.6667.
                    // The cast to double on the numerator makes the division fractional instead of
                    // integer.
                    double completion = (double) (coupon.getFakeGetNum() + (coupon.getMaxNum() - coupon.getRemainNum())) / (coupon.getMaxNum() + coupon.getFakeGetNum());

                    vo.setCompletionPercent(BigDecimalUtil.build(Double.toString(completion)));
                    ProductSku productSku = productSkuDAO.getById(coupon.getSkuId());
                    if (Objects.isNull(productSku)) {
                        // continue skips the ongoing-status check at the end of the loop, so an
                        // entry whose coupon SKU is missing is left out of the returned records.
                        continue;
                    }
                    vo.setProductName(productSku.getSkuName());
                    vo.setProductPrice(productSku.getPrice());
                    vo.setProductUrl(productSku.getImageUrl());
                    if (frontUser != null) {
                        int num = userCouponDAO.countCouponByUser(frontUser.getUserId(), coupon.getCouponId());
                        vo.setHasCouponNum(num);
                    }

                }

            } else if (activityType.equals(ActivityType.DEPOSIT_EXPANSION)) {
                ActivityRule activityRule = activityRuleDAO.getById(activityId);
                if (Objects.nonNull(activityRule)) {
                    vo.setPrepayAmount(activityRule.getPrepayAmount());
                    vo.setMaxCouponAmount(activityRule.getMaxCouponAmount());
                    vo.setMaxGivenAmount(activityRule.getMaxGivenAmount());
                    vo.setSkuAmount(activityRule.getSkuAmount());
                }
            }

            // Only entries whose status, computed from the begin and end times, equals
            // GOING_STATUS are kept; not-started and ended entries from the query page are
            // dropped.
            if (StatusUtil.getStatusByTime(vo.getBeginTime(), vo.getEndTime()).equals(ActivityConstant.GOING_STATUS)) {
                System.out.println("加东西了");
                activityIndexVosDoing.add(vo);
            }
        }
        // setRecords swaps in the filtered list; paging figures such as the total stay as the
        // query set them on the page object.
        page.setRecords(activityIndexVosDoing);
        return PagerResult.build(page);
    }

    /**
     * Customer detail for one activity. It sorts the images, returns early for an activity stored
     * as status -1 or for an anonymous user, and otherwise counts PV/UV. For a logged-in user it
     * then lists the help records in which the user is the sharer, each joined to its user
     * coupon's verification status and its coupon's time-based status.
     */
    @Override
    public RespResult getActivityDetail(Integer activityId, Integer userId) {

        CActivityVo oneActivity = activityDAO.getOneActivity(activityId);
        List<ActivityImage> activityImages = activityImageDAO.getByActivityId(activityId);
        //排序
        activityImages.sort(new Comparator<ActivityImage>() {
            @Override
            public int compare(ActivityImage o1, ActivityImage o2) {
                return o1.getSort() - o2.getSort();
            }
        });
        List<String> imgLists = new ArrayList<>();
        for (ActivityImage activityImage : activityImages) {
            imgLists.add(activityImage.getImageUrl());
        }
        oneActivity.setImages(imgLists);
        // A stored status of -1 returns before the time-based status is computed and before any
        // view is counted, so the -1 reaches the client unchanged.
        if (oneActivity.getStatus().equals(-1)) {
            return RespResult.build(RespCode.SUCCESS, "活动已下架", oneActivity);
        }
        oneActivity.setStatus(StatusUtil.getStatusByTime(oneActivity.getBeginTime(), oneActivity.getEndTime()));

        // Hutool's ObjectUtil.isEmpty is true for a null userId, so anonymous callers get activity
        // data without their help list and without being counted.
        if (ObjectUtil.isEmpty(userId)) {
            return RespResult.build(RespCode.SUCCESS, "用户未登录显示的活动信息", oneActivity);
        }
        // On this path views are counted only for logged-in users; the anonymous return above
        // skips computerPvAndUv.
        computerPvAndUv(activityId, userId);
        ArrayList<HaveCouponVo> couponVos = new ArrayList<>();
        // Help records are selected by activity and sharer, so the list shows who helped the
        // current user, not whom the user helped.
        List<CouponHelpRel> couponHelpRels = couponHelpRelDAO.listByActivityIdAndSourceUserId(activityId, userId);

        for (CouponHelpRel rel : couponHelpRels) {
            HaveCouponVo couponVo = new HaveCouponVo();
            couponVo.setHelpNickName(rel.getNickName());
            couponVo.setHelpHeadImg(rel.getHeadImg());

            // Each help record must point to an existing user coupon and coupon, because both
            // lookups are dereferenced without a null check.
            UserCoupon userCoupon = userCouponDAO.getOneByUserCouponId(rel.getUserCouponId());
            couponVo.setVerificationStatus(userCoupon.getStatus());

            Coupon coupon = couponDAO.getOneByCouponId(rel.getCouponId());
            couponVo.setStatus(StatusUtil.getStatusByTime(coupon.getBeginTime(), coupon.getEndTime()));
            couponVos.add(couponVo);
        }
        oneActivity.setHaveCoupons(couponVos);

        return RespResult.build(RespCode.SUCCESS, "用户已登录显示的活动信息", oneActivity);
    }

    /**
     * Only the activity's id is used; the rest of the passed entity is ignored and reloaded by
     * getActivityDetail.
     */
    @Override
    public RespResult getActivityDetailV1_2(Activity activity, Integer userId) {
        return getActivityDetail(activity.getActivityId(), userId);
    }

    @Override
    public void activityShareRecord(Integer activityId, Integer userId) {
        //分享次数+1
        RedisClient.incr(ActivityStatisticsCacheKey.getActivityShareNumKey(activityId), 1);
        //分享人数+1，按唯一用户计
        if (Objects.nonNull(userId)) {
            // The hash works as a set of users who have shared: the field is the user id and the
            // stored value is never read, so the share-user counter grows only on a user's first
            // share. These keys are deleted by updateActivityTask when the activity ends.
            Object object = RedisClient.hget(ActivityStatisticsCacheKey.getActivityUserShareMapKey(activityId)
                    , String.valueOf(userId));
            if (Objects.isNull(object)) {
                //添加该用户
                RedisClient.hset(ActivityStatisticsCacheKey.getActivityUserShareMapKey(activityId)
                        , String.valueOf(userId), "Placeholder");
                RedisClient.incr(ActivityStatisticsCacheKey.getActivityShareUserKey(activityId), 1);
            }

        }
    }

    @Override
    public int countByStatus(Integer storeId, Integer status, Integer activityType) {
        return baseDao.countByStatus(storeId, status, activityType);
    }

    /**
     * 定时修改活动状态
     */
    @Override
    public void updateActivityTask() {
        //上架或者待上架都为查询条件
        PagerResult<Activity> activityPagerResult = baseDao.activityPager(new ActivityQuery()
                .setStatusList(Arrays.asList(ActivityConstant.NOT_START_STATUS, ActivityConstant.GOING_STATUS))
                .setPageNo(1).setPageSize(100));
        // The first query only supplies totalPage. Every page, including page 1, is then read
        // again inside the loop, 100 activities at a time, from the last page back, so activities
        // that end and leave the set do not shift the pages still to be read.
        int totalPage = activityPagerResult.getTotalPage();
        for (int pageNo = totalPage; pageNo >= 1; pageNo--) {
            activityPagerResult = baseDao.activityPager(new ActivityQuery()
                    .setStatusList(Arrays.asList(ActivityConstant.NOT_START_STATUS, ActivityConstant.GOING_STATUS))
                    .setPageNo(pageNo).setPageSize(100));
            List<Activity> activities = activityPagerResult.getRsList();
            for (Activity activity : activities) {
                // Status is recomputed from begin and end time for every not-started or ongoing
                // row, and the whole entity is written back with updatedBy set to cronTask. Rows
                // stored with any other status are not read, so once a row is written as over it
                // drops out of later runs.
                Integer status = StatusUtil.getStatusByTime(activity.getBeginTime(), activity.getEndTime());
                activity.setStatus(status);
                activity.setUpdatedTime(LocalDateTime.now());
                activity.setUpdatedBy("cronTask");
                baseDao.updateById(activity);
                // The six keys deleted below are the PV, UV, viewer hash, share-user, share-count
                // and sharer hash keys written by computerPvAndUv and activityShareRecord.
                // Statistics are updated for the activity before those keys are deleted.
                if (status.equals(ActivityConstant.OVER_STATUS)) {
                    //统计活动数据
                    activityStatisticsService.updateActivityStatistics(activity);
                    //统计后删除redis的key
                    RedisClient.del(
                            ActivityStatisticsCacheKey.getActivityPvKey(activity.getActivityId()),
                            ActivityStatisticsCacheKey.getActivityUvKey(activity.getActivityId()),
                            ActivityStatisticsCacheKey.getActivityUserViewMapKey(activity.getActivityId()),
                            ActivityStatisticsCacheKey.getActivityShareUserKey(activity.getActivityId()),
                            ActivityStatisticsCacheKey.getActivityShareNumKey(activity.getActivityId()),
                            ActivityStatisticsCacheKey.getActivityUserShareMapKey(activity.getActivityId())

                            );

                }
            }
        }
        return;
    }

    /**
     * Counts one page view on every call. A unique view is counted only the first time a user id
     * appears in the viewer hash for this activity; a null userId adds to PV only.
     */
    private void computerPvAndUv(Integer activityId, Integer userId) {
        //PV，访问一次，就加一次
        RedisClient.incr(ActivityStatisticsCacheKey.getActivityPvKey(activityId), 1);

        // Hutool's isNotNull guards the unique-visitor step; the hash field is the user id as a
        // string, and the stored value is never read.
        if (ObjectUtil.isNotNull(userId)) {
            //判断携带用户参数，用户是否存在
            Object object = RedisClient.hget(ActivityStatisticsCacheKey.getActivityUserViewMapKey(activityId)
                    , String.valueOf(userId));
            if (Objects.isNull(object)) {
                //添加该用户
                RedisClient.hset(ActivityStatisticsCacheKey.getActivityUserViewMapKey(activityId)
                        , String.valueOf(userId), "Placeholder");
                //增加UV
                RedisClient.incr(ActivityStatisticsCacheKey.getActivityUvKey(activityId), 1);
            }
        }
    }

    @Override
    public RespResult getHelpActivity(Integer activityId, Integer shareUserId, Integer userId) {
        //根据活动id查询出来该活动
        Activity one = activityDAO.getOneByActivityId(activityId);
        // The response mixes two reads of the same activity: the entity supplies the store id for
        // the store lookup, and the joined CActivityVo supplies the coupon name, discount and
        // times.
        HelpActivityVo vo = new HelpActivityVo();
        CActivityVo oneActivity = activityDAO.getOneActivity(activityId);
        vo.setCouponName(oneActivity.getCouponName());
        // A missing store, or a store without a name, ends the call with a parameter error before
        // the sharer or the coupon is read.
        StoreInfoVo store = storeService.storeInfo(one.getStoreId()).getData();
        String storeName = Objects.isNull(store) ? null : store.getStoreName();
        if (StringUtils.isEmpty(storeName)) {
            return RespResult.errorParam("未找到该门店");
        }
        vo.setStoreName(storeName);
        vo.setStoreId(oneActivity.getStoreId());
        vo.setSingleMinus(oneActivity.getSingleMinus());
        vo.setBeginTime(oneActivity.getBeginTime());
        vo.setEndTime(oneActivity.getEndTime());
        // An activity stored as -1 keeps -1; any other activity gets its time-based status.
        vo.setStatus(oneActivity.getStatus().equals(-1) ? -1 : StatusUtil.getStatusByTime(vo.getBeginTime(), vo.getEndTime()));

        // The sharer must exist, because the head image and nickname are read without a null
        // check.
        FrontUser shareUser = frontUserService.getById(shareUserId);

        vo.setShareHeadImg(shareUser.getHeadImg());
        vo.setShareNickName(shareUser.getNickName());

        // Anonymous visitors always see NO_HELP, and no view is counted for them.
        if (ObjectUtil.isNull(userId)) {
            vo.setHelpStatus(HelpStatus.NO_HELP);
            return RespResult.build(RespCode.SUCCESS, "用户未登录状态助力页", vo);
        }
        //查询活动对应的优惠券
        Coupon coupon = couponDAO.getOneByActivityId(activityId);
        //Pv+1 Uv+1
        computerPvAndUv(activityId, userId);

        // An infinite value of 0 marks a finite coupon. The remaining-stock check comes first, so
        // once stock is gone every logged-in visitor sees NO_REMAIN_NUM, even one who already
        // helped.
        if (coupon.getInfinite().equals(0) && !couponService.haveRemainNum(activityId)) {
            vo.setHelpStatus(HelpStatus.NO_REMAIN_NUM);
            return RespResult.build(RespCode.SUCCESS, "用户已登录状态助力页", vo);
        }

        // The help status has a fixed priority: already helped by this user, then sharer already
        // at the help limit, otherwise NO_HELP.
        if (couponService.isHelped(activityId, shareUserId, userId)) {
            vo.setHelpStatus(HelpStatus.HELPED);
        } else if (couponService.isUserHaveMaxNum(activityId, shareUserId)) {
            //判断助力人数是否达到最大值
            vo.setHelpStatus(HelpStatus.PERSON_NUM_OVER);
        } else {
            vo.setHelpStatus(HelpStatus.NO_HELP);
        }

        return RespResult.build(RespCode.SUCCESS, "用户已登录状态助力页", vo);
    }

    /**
     * Help page for either activity kind. It returns null when the activity is missing and throws
     * when its rule is missing. The product comes from the rule's SKU, the images are sorted, and
     * the help status is computed by couponService.calHelpStatus from the rule, viewer and sharer.
     * Coupon fields are added for single-product activities, and the store's coupon configuration
     * for deposit ones.
     */
    @Override
    public HelpActivityVo getHelpActivity2(Integer activityId, Integer shareUserId, Integer userId) {
        Activity activity = getById(activityId);
        if (Objects.isNull(activity)) {

            return null;
        }
        ActivityRule rule = activityRuleDAO.findByActivityId(activityId);
        if (Objects.isNull(rule)) {
            throw new AppRuntimeException(null, "活动规则异常");
        }
        // The rule's SKU decides the product shown; BeanCopyUtil copies the SKU into ProductVO.
        ProductSku productSku = productSkuService.selectProductBySkuId(rule.getSkuId());
        ProductVO productVO = BeanCopyUtil.copySingle(productSku, ProductVO.class);

        StoreInfoVo data = storeService.storeInfo(activity.getStoreId()).getData();

        // A missing store yields an empty name here, while getHelpActivity rejects the same case.
        String storeName = Objects.nonNull(data) ? data.getStoreName() : "";


        // A missing or non-positive sharer id gives a null user view, and the share fields then
        // fall back to empty strings.
        FrontUserVo userVo = buildLaunchUserVo(shareUserId);
        HelpActivityVo detailVo = BeanCopyUtil.copySingle(activity, HelpActivityVo.class)
                .setStatus(StatusUtil.getStatusByTime(activity.getBeginTime(), activity.getEndTime()))
                .setStoreName(storeName)
                .setImages(extractActivityImagesUrl(activityId))
                .setRule(activityRuleService.buildActivityRuleVo(rule, 0))
                .setProduct(productVO)
                .setLaunchUser(buildLaunchUserVo(shareUserId))
                .setShareHeadImg(Objects.nonNull(userVo) ? userVo.getHeadImg() : "")
                .setShareNickName(Objects.nonNull(userVo) ? userVo.getNickName() : "")
                .setHelpStatus(couponService.calHelpStatus(rule, userId, shareUserId));

        // A single-product activity without a coupon still renders, with a null discount and an
        // empty coupon name.
        if (ActivityConstant.TYPE_SINGLE_PRODUCT.equals(activity.getActivityType())) {
            Coupon coupon = couponDAO.getOneByActivityId(activityId);
            detailVo.setSingleMinus(Objects.nonNull(coupon) ? coupon.getSingleMinus() : null)
                    .setCouponName(Objects.nonNull(coupon) ? coupon.getCouponName() : "");
        }

        // For deposit activities the coupon configuration is looked up by store and activity type,
        // not by activity id.
        if (ActivityConstant.TYPE_DEPOSIT.equals(activity.getActivityType())) {
            detailVo.setCouponConfig(activityCouponRuleService.buildActivityCouponInfo(activity.getStoreId(), activity.getActivityType()));
        }


        return detailVo;
    }

    /**
     * Help flow for a finite coupon. It takes a short coupon lock to decrement stock, then a lock
     * on coupon plus sharer while it writes the user coupon with its QR image, the help record
     * and, if absent, the store-user link. Each failure path after a lock was taken deletes that
     * lock before throwing HelpUpdateException; rollbackFor Exception also rolls back database
     * writes for this checked exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void helpUpdateFinite(Integer activityId, Integer shareUserId, FrontUser frontUser, Coupon coupon) throws HelpUpdateException {
        boolean lockPerson = false;
        boolean lockCoupon = false;
        int i = 0;
        // Up to three attempts at the coupon lock, 250 ms apart; each lock expires after 10
        // seconds, so a crashed holder cannot block the coupon for longer than that.
        for (i = 0; i < 3; i++) {
            //首先加卷的锁
            lockCoupon = RedisClient.setIfAbsent("MBP:COUPON:LOCK:COUPONID:" + coupon.getCouponId(), "lock", 10, TimeUnit.SECONDS);
            if (lockCoupon) break;
            try {
                Thread.sleep(250l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // i reaches 3 only when all three attempts failed, because a successful attempt breaks out
        // with i at 0, 1 or 2.
        if (i == 3) {
            throw new HelpUpdateException("人太多了，请稍候重试", HelpStatus.NET_ERROR);
        }
        //开始抢夺剩余优惠卷
        boolean res = couponService.decreaseRemainNum(coupon.getCouponId());
        // The remaining count is decremented while the coupon lock is held, so concurrent helpers
        // decrement one at a time. Both branches then delete the coupon lock, which lets other
        // helpers take stock while this one writes its rows.
        if (!res) {
            //优惠卷被抢完了
            RedisClient.del("MBP:COUPON:LOCK:COUPONID:" + coupon.getCouponId());
            throw new HelpUpdateException("手速太慢了，优惠券被抢完了", HelpStatus.NO_REMAIN_NUM);
        } else {
            //说明优惠卷还有余量 进行更新表操作
            //1. 先解券锁
            RedisClient.del("MBP:COUPON:LOCK:COUPONID:" + coupon.getCouponId());

            //2. 加该用户该卷的锁 保证该用户无法在秒杀
            lockPerson = RedisClient.setIfAbsent("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId, "lock", 10, TimeUnit.SECONDS);
            // The lock on coupon plus sharer is tried once, without the retries used for the
            // coupon lock, and a failure is reported as a network error.
            if (!lockPerson) {
                //注意置为网络错误
                throw new HelpUpdateException("人太多了，请稍候重试", HelpStatus.NET_ERROR);
            }
            //被助力者是否已达助力上限
            if (couponService.isUserHaveMaxNum(activityId, shareUserId)) {
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                throw new HelpUpdateException("Ta已经完成助力了", HelpStatus.PERSON_NUM_OVER);
            }
            // The help limit is checked only after the person lock is held, so two helpers of the
            // same sharer cannot both pass it at once. The activity row is then read for its store
            // id.
            Activity one = activityDAO.getOneByActivityId(activityId);
            //3. 进行更新表操作
            //更新三张表 用户卷表、助力表、用户是否属于该门店的表
//          A. 用户卷表
            UserCoupon userCoupon = new UserCoupon();
            userCoupon.setUserId(shareUserId);
            userCoupon.setStoreId(one.getStoreId());
            userCoupon.setCouponId(coupon.getCouponId());
            userCoupon.setStatus(0);
            userCoupon.setCreatedBy(frontUser.getNickName());
            userCoupon.setCreatedTime(LocalDateTime.now());
            // The user coupon belongs to the sharer, with status 0 and the helper's nickname as
            // creator. The QR payload uses the id that save sets on the entity.
            boolean save = userCouponDAO.save(userCoupon);
            if (save) {
                JSONObject json = new JSONObject();
                json.put("userCouponId", userCoupon.getUserCouponId());
                // The QR image encodes a small JSON object holding only the user coupon id; it is
                // rendered to PNG in memory and never written to disk.
                BufferedImage bufferedImage = QRCodeUtils.encoderQRCode(json.toJSONString());
                try {

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    ImageIO.write(bufferedImage, "png", outputStream);

                    //  调用图片上传接口
                    UpcExclusiveApi.ImageSignReq req = new UpcExclusiveApi.ImageSignReq();
                    req.setFileExt("png");
                    // The upload signature request carries the file extension and the client IP
                    // taken from the current request through ContextHolderUtils.
                    req.setClientIp(IpUtils.getClientIp(ContextHolderUtils.getRequest()));
                    JSONObject imagePostSignForManager = upcExclusiveApi.getImageSignForManager(req);
                    log.info("UpcImagePutResponse = {}", JSON.toJSONString(imagePostSignForManager));
//                  按签名地址上传图片
                    Response response = OkHttpUtils.httpPutFileBytes(imagePostSignForManager.getString("signedUrl"),
                            outputStream.toByteArray(),
                            OkHttpUtils.getOkClient2(true));
                    if (response == null || !response.isSuccessful()) {
                        RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                        throw new HelpUpdateException("上传图片失败", RespCode.ERROR.getCode());
                    }
                    String publicUrl = imagePostSignForManager.getString("publicUrl");

                    log.info("上传路径：" + publicUrl);
                    userCoupon.setQrCodeUrl(publicUrl);
                    // A second write stores the QR URL, because the user coupon id it encodes
                    // exists only after the first save.
                    boolean b = userCouponDAO.updateById(userCoupon);

                    if (!b) {
                        RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                        throw new HelpUpdateException("更新核销码失败", RespCode.ERROR.getCode());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

//          B. 助力表
                CouponHelpRel couponHelpRel = new CouponHelpRel();
                couponHelpRel.setActivityId(coupon.getActivityId());
                couponHelpRel.setCouponId(coupon.getCouponId());
                couponHelpRel.setSourceUserId(shareUserId);
                couponHelpRel.setUserId(frontUser.getUserId());
                couponHelpRel.setNickName(frontUser.getNickName());
                couponHelpRel.setHeadImg(frontUser.getHeadImg());
                couponHelpRel.setCreatedBy(frontUser.getNickName());
                couponHelpRel.setCreatedTime(LocalDateTime.now());
                // The help record stores the user coupon id; detail pages use it to show the
                // verification status next to the helper's name.
                couponHelpRel.setUserCouponId(userCoupon.getUserCouponId());
                boolean b = couponHelpRelDAO.save(couponHelpRel);
                if (!b) {
                    RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                    throw new HelpUpdateException("插入助力表失败", RespCode.ERROR.getCode());
                }
//                  C. 用户是否属于该门店的表
                //用户--门店表
                if (!storeUserService.userIsExistStore(shareUserId, one.getStoreId())) {
                    StoreUserDto storeUserDto = new StoreUserDto();
                    storeUserDto.setUserId(shareUserId);
                    storeUserDto.setStoreId(one.getStoreId());
                    Integer storeUserId = storeUserService.createStoreUser(storeUserDto);
                    if (Objects.isNull(storeUserId) || storeUserId < 1) {
                        RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                        throw new HelpUpdateException("插入门店-客户关系表失败", RespCode.ERROR.getCode());
                    }
                }

                //4. 解锁
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
            } else {
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                throw new HelpUpdateException("插入用户卷失败", RespCode.ERROR.getCode());
            }
        }
    }

    /**
     * Help flow for an infinite coupon: there is no stock to decrement, so only the lock on coupon
     * plus sharer is taken, with the same three tries 250 ms apart. After the limit check it
     * writes the user coupon with its uploaded QR image and the help record, deletes the lock, and
     * then ensures the store-user link.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void helpUpdateInfinite(Integer activityId, Integer shareUserId, FrontUser frontUser, Coupon coupon) throws HelpUpdateException {
        //无限卷的帮助过程
        boolean lock = false;
        //2. 加该用户该卷的锁 保证该用户无法在秒杀
        int i;

        // The lock key matches the one in helpUpdateFinite, so finite and infinite help for the
        // same coupon and sharer exclude each other.
        for (i = 0; i < 3; i++) {
            lock = RedisClient.setIfAbsent("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId, "lock", 10, TimeUnit.SECONDS);
            if (lock) break;
            try {
                Thread.sleep(250l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (i == 3) {
            //三次都未加到锁 判定为网络错误（也就是不是用户已经拥有的错误，是客户端加锁情况不好），告诉用户稍候重试
            throw new HelpUpdateException("人太多了，请稍候重试", HelpStatus.NET_ERROR);
        }
        // The limit is checked under the lock, so the check and the inserts below act as one step
        // for this sharer.
        if (couponService.isUserHaveMaxNum(activityId, shareUserId)) {
            RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
            throw new HelpUpdateException("Ta已经完成助力了", HelpStatus.PERSON_NUM_OVER);
        }
        Activity one = activityDAO.getOneByActivityId(activityId);

//  在这进行插入操作

        //3. 进行更新表操作
        //更新三张表 用户卷表、助力表、用户是否属于该门店的表
//          A. 用户卷表
        UserCoupon userCoupon = new UserCoupon();
        userCoupon.setUserId(shareUserId);
        userCoupon.setStoreId(one.getStoreId());
        userCoupon.setCouponId(coupon.getCouponId());
        userCoupon.setStatus(0);
        userCoupon.setCreatedBy(frontUser.getNickName());
        userCoupon.setCreatedTime(LocalDateTime.now());
        // Rows are written in the same order as the finite flow: user coupon, QR URL update, then
        // help record, each failure deleting the lock before throwing.
        boolean save = userCouponDAO.save(userCoupon);
        if (save) {
            JSONObject json = new JSONObject();
            json.put("userCouponId", userCoupon.getUserCouponId());
            BufferedImage bufferedImage = QRCodeUtils.encoderQRCode(json.toJSONString());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                ImageIO.write(bufferedImage, "png", outputStream);


            } catch (IOException e) {
                e.printStackTrace();
            }

            //  调用图片上传接口
            UpcExclusiveApi.ImageSignReq req = new UpcExclusiveApi.ImageSignReq();
            req.setFileExt("png");
            req.setClientIp(IpUtils.getClientIp(ContextHolderUtils.getRequest()));
            JSONObject imagePostSignForManager = upcExclusiveApi.getImageSignForManager(req);
            log.info("UpcImagePutResponse = {}", JSON.toJSONString(imagePostSignForManager));
//             按签名地址上传图片
            Response response = OkHttpUtils.httpPutFileBytes(imagePostSignForManager.getString("signedUrl"),
                    outputStream.toByteArray(),
                    OkHttpUtils.getOkClient2(true));
            // A missing or unsuccessful upload response deletes the lock and throws, so the
            // transaction rolls back the user coupon row.
            if (response == null || !response.isSuccessful()) {
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                throw new HelpUpdateException("上传核销码失败", RespCode.ERROR.getCode());
            }
            String publicUrl = imagePostSignForManager.getString("publicUrl");

            log.info("上传路径：" + publicUrl);
            userCoupon.setQrCodeUrl(publicUrl);
            boolean update = userCouponDAO.updateById(userCoupon);

            if (!update) {
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                throw new HelpUpdateException("更新核销码失败", RespCode.ERROR.getCode());
            }
//          B. 助力表
            CouponHelpRel couponHelpRel = new CouponHelpRel();
            couponHelpRel.setActivityId(coupon.getActivityId());
            couponHelpRel.setCouponId(coupon.getCouponId());
            couponHelpRel.setSourceUserId(shareUserId);
            couponHelpRel.setUserId(frontUser.getUserId());
            couponHelpRel.setNickName(frontUser.getNickName());
            couponHelpRel.setHeadImg(frontUser.getHeadImg());
            couponHelpRel.setCreatedBy(frontUser.getNickName());
            couponHelpRel.setCreatedTime(LocalDateTime.now());
            couponHelpRel.setUserCouponId(userCoupon.getUserCouponId());
            boolean b = couponHelpRelDAO.save(couponHelpRel);
            if (!b) {
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
                throw new HelpUpdateException("助力信息插入助力表失败", RespCode.ERROR.getCode());
            }
            //4. 解锁  注意让助力顺序在前面
            RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
//                  C. 用户是否属于该门店的表
            //用户--门店表
            if (!storeUserService.userIsExistStore(shareUserId, one.getStoreId())) {
                StoreUserDto storeUserDto = new StoreUserDto();
                storeUserDto.setUserId(shareUserId);
                storeUserDto.setStoreId(one.getStoreId());
                Integer storeUserId = storeUserService.createStoreUser(storeUserDto);
                // The person lock has already been deleted at this point, so this failure path
                // throws without a delete.
                if (Objects.isNull(storeUserId) || storeUserId < 1) {
                    throw new HelpUpdateException("插入门店-客户关系表失败", RespCode.ERROR.getCode());
                }
            }

        } else {
            RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + shareUserId);
            throw new HelpUpdateException("插入用户拥有的卷失败", RespCode.ERROR.getCode());
        }
    }

    /**
     * Puts an activity on shelf with a status derived from epoch milliseconds. With now 1000,
     * begin 1500 gives not started; begin 500 and end 900 give over; an end equal to now still
     * counts as going. A single-product activity's coupon takes the same status and updater
     * fields; a failed coupon update returns false before the activity is written.
     */
    @Override
    public boolean onShelf(Activity activity, Long beginTime, Long endTime) {
        long now=System.currentTimeMillis();
        int status;
        // beginTime and endTime are boxed Longs and are unboxed in these comparisons, so both must
        // be non-null.
        if(beginTime > now){
            status = ActivityConstant.NOT_START_STATUS;
        }else if (endTime< now){
            status=ActivityConstant.OVER_STATUS;
        }else {
            status=ActivityConstant.GOING_STATUS;
        }
        activity.setStatus(status);
        activity.setOnShelve(true);
        if(activity.getActivityType().equals(ActivityType.SINGLE_PRODUCT_COUPON)){
            // MyBatis-Plus getOne with this wrapper expects at most one coupon row for the
            // activity, and the result is dereferenced, so one must exist.
            Coupon coupon = couponDAO.getOne(new LambdaQueryWrapper<Coupon>().eq(Coupon::getActivityId, activity.getActivityId()));
            coupon.setStatus(status)
                    .setUpdatedBy(activity.getUpdatedBy())
                    .setUpdatedAccountId(activity.getUpdatedAccountId())
                    .setUpdatedTime(activity.getUpdatedTime())
                    .setUpdatedEmployeeId(activity.getUpdatedEmployeeId());
            if(!couponDAO.updateById(coupon)){
                return false;
            }
        }
        return activityDAO.updateById(activity);
    }

    /**
     * Marks an activity and, for single-product activities, its coupon as status -1, copying the
     * activity's updater fields onto the coupon. The method runs in a transaction rolled back on
     * exceptions; a false return from either update is returned as is.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean offShelf(Activity activity) {
        activity.setStatus(-1);
        if(activity.getActivityType().equals(ActivityType.SINGLE_PRODUCT_COUPON)){
            Coupon coupon = couponDAO.getOne(new LambdaQueryWrapper<Coupon>().eq(Coupon::getActivityId, activity.getActivityId()));
            coupon.setStatus(-1)
                    .setUpdatedBy(activity.getUpdatedBy())
                    .setUpdatedAccountId(activity.getUpdatedAccountId())
                    .setUpdatedTime(activity.getUpdatedTime())
                    .setUpdatedEmployeeId(activity.getUpdatedEmployeeId());
            if(!couponDAO.updateById(coupon)){
                return false;
            }
        }
        return activityDAO.updateById(activity);
    }

    /**
     * Creates or updates an activity from the request. dealActivitySave writes the activity, rule,
     * statistics, images and tags; a single-product activity then gets its coupon through
     * couponService. Any exception rolls back all of these writes.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, RuntimeException.class})
    public Activity saveActivityForBusiness(ActivitySaveReq req) {
        // The activity must be saved first, because its id keys the rule, statistics, images, tags
        // and coupon written after it.
        Activity activity = dealActivitySave(req);

        if (Objects.equals(req.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            couponService.dealCouponSaveForActivityInit(req, activity);
        }

        return activity;
    }


    /**
     * Store-side detail. It returns null for an unknown activity, otherwise it combines the
     * activity's own fields with its rule view, image URLs in DAO order, the discount product of
     * the rule's SKU, its tags and the coupon info built by couponService.
     */
    @Override
    public ActivityDetailVo findActivityDetailForBClient(Integer activityId) {
        Activity activity = getById(activityId);
        if (Objects.isNull(activity)) {

            return null;
        }
        // The rule view is built from the activity id, and its SKU id then selects the discount
        // product.
        ActivityRuleVo activityRuleVo = activityRuleService.buildActivityRuleVo(activityId);
        List<String> images = activityImageDAO.getByActivityId(activityId).stream().map(image -> image.getImageUrl()).collect(Collectors.toList());
        DiscountProductVo discountProduct = productSkuService.getDiscountProduct(activityRuleVo.getSkuId());
        List<TagVo> tagVos = activityTagRelationService.listTagByActivity(activityId);


        CouponInfoBVo couponInfoBVo = couponService.buildCouponInfoForB(activity);


        ActivityDetailVo detailVo = BeanCopyUtil.copySingle(activity, ActivityDetailVo.class)
                .setDiscountProduct(discountProduct)
                .setTags(tagVos)
                .setActivityImages(images)
                .setActivityRule(activityRuleVo)
                .setCouponInfo(couponInfoBVo);

        return detailVo;
    }


    /**
     * Customer-side detail. It returns null for an unknown activity and throws when the rule is
     * missing. It generates the activity's QR URL synchronously if none is stored, then assembles
     * images, help progress, rule, product, launch user, help status, coupon configuration and
     * subscription. Type-specific coupon or deposit data follows, and PV/UV is counted last.
     */
    @Override
    public ActivityDetailCVo findActivityDetailForCClient(Integer activityId, Integer userId, Integer launchUserId, String openId) {
        Activity activity = getById(activityId);
        if (Objects.isNull(activity)) {

            return null;
        }

        ActivityRule rule = activityRuleDAO.findByActivityId(activityId);
        if (Objects.isNull(rule)) {
            throw new AppRuntimeException(null, "活动规则异常");
        }

        // Statistics may be absent; joinUserCount then falls back to 0.
        ActivityStatistics statistics = activityStatisticsDAO.getById(activityId);

        ProductSku productSku = productSkuService.selectProductBySkuId(rule.getSkuId());
        ProductVO productVO = BeanCopyUtil.copySingle(productSku, ProductVO.class);
        ActivityCouponConfigVo couponConfigVo = activityCouponRuleService.buildActivityCouponInfo(activity.getStoreId(), activity.getActivityType());

        // saveQrCodeUrl sets the URL on this entity as well as on its row, so the copy below
        // already carries it.
        if (Objects.isNull(activity.getQrCodeUrl())) {
            //create qr url
            this.saveQrCodeUrl(activity);
        }
        // copySingle copies stored activity fields first; the status set next replaces the stored
        // status with the one computed from begin and end time.
        ActivityDetailCVo detailVo = BeanCopyUtil.copySingle(activity, ActivityDetailCVo.class)
                .setStatus(StatusUtil.getStatusByTime(activity.getBeginTime(), activity.getEndTime()))
                .setImages(extractActivityImagesUrl(activityId))
                .setWxCodeUrl(activity.getQrCodeUrl())
                .setHelpInfoArr(buildHelpInfoArrForCClient(rule, userId))
                .setRule(activityRuleService.buildActivityRuleVo(rule, 0))
                .setProduct(productVO)
                .setLaunchUser(buildLaunchUserVo(launchUserId))
                .setHelpStatus(couponService.calHelpStatus(rule, userId, launchUserId))
                .setCouponConfig(couponConfigVo)
                .setSubscribed(this.userSubscribeDAO.hadSubscribeActivity(userId, UserSubscribeConstant.BUSINESS_TYPE_ACTIVITY, activityId));

        // Coupon-derived fields fall back to null or an empty name when the activity has no
        // coupon; the have-coupon list is empty for anonymous users.
        if (ActivityConstant.TYPE_SINGLE_PRODUCT.equals(activity.getActivityType())) {
            Coupon coupon = couponDAO.getOneByActivityId(activityId);
            CouponInfoCVo couponInfo = BeanCopyUtil.copySingle(coupon, CouponInfoCVo.class);
            detailVo.setSingleMinus(Objects.nonNull(coupon) ? coupon.getSingleMinus() : null)
                    .setCouponName(Objects.nonNull(coupon) ? coupon.getCouponName() : "")
                    .setMaxNumPerson(Objects.nonNull(coupon) ? coupon.getMaxNumPerson() : null)
                    .setCouponInfo(couponInfo)
                    .setHaveCoupons(buildHaveCouponVos(activityId, userId));
        }
        // The deposit task is the viewer's own task for this activity; when absent, prepay and
        // rest-pay statuses default to 0 and the other task fields stay null.
        if (ActivityConstant.TYPE_DEPOSIT.equals(activity.getActivityType())) {
            ActivityDepositTask task = activityDepositTaskDAO.findByActivityIdAndUserId(rule.getActivityId(), userId);
            String qrCodeUrl = null;
            Boolean verified = null;
            Integer deliveryMode = null;
            // Order details are fetched only when the rest payment is paid and the task is not
            // refunded; then the QR URL, delivery mode and verification flag come from the order's
            // attached data.
            if (Objects.nonNull(task)
                    && Objects.equals(ActivityTaskConstant.PAY_STATUS_PAID, task.getRestPayStatus())
                    && !Objects.equals(ActivityTaskConstant.REFUND_STATUS_REFUNDED, task.getRefundStatus())) {
                RespResult<OrderVO> orderDetail = mbOrderService.getOrderDetail(task.getPrepayOrderId());
                if (!RespResult.notOk(orderDetail) && Objects.nonNull(orderDetail.getData())) {
                    OrderVO orderVO = orderDetail.getData();
                    if (Objects.nonNull(orderVO)) {
                        qrCodeUrl = orderVO.getOrderAttached().getQrCodeUrl();
                        // verificationUsed is true exactly when the attached order status equals
                        // 5; any other value gives false.
                        verified = (orderVO.getOrderAttached().getStatus() == 5);
                        deliveryMode = orderVO.getOrderAttached().getDeliveryMode();
                    }
                }
            }

            // The rest payment is computed from the rule and the task's current help count, so
            // each help changes the amount shown.
            BigDecimal restPayAmount = null;
            if (Objects.nonNull(task)) {
                ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(rule, task.getHelpCount());
                restPayAmount = ruleDTO.getRestPayAmount();
            }

            // The prepay order id is sent as a string, and joinUserCount is the statistics row's
            // launch count.
            detailVo.setGivenAmount(Objects.nonNull(task) ? task.getGivenAmount() : null)
                    .setPrepayOrderId(Objects.nonNull(task) && Objects.nonNull(task.getPrepayOrderId()) ? String.valueOf(task.getPrepayOrderId()) : null)
                    .setPrepayStatus(Objects.nonNull(task) ? task.getPrepayStatus() : 0)
                    .setRestPayStatus(Objects.nonNull(task) ? task.getRestPayStatus() : 0)
                    .setShowExtCoupon(isShowExtCoupon(activity, task, couponConfigVo))
                    .setRefundStatus(Objects.nonNull(task) ? task.getRefundStatus() : null)
                    .setRefundType(Objects.nonNull(task) ? task.getRefundType() : null)
                    .setAfterServiceArr(buildAfterServiceArr(rule, activity.getActivityType()))
                    .setVerificationUsed(verified)
                    .setDeliveryMode(deliveryMode)
                    .setRestPayAmount(restPayAmount)
                    .setQrCodeUrl(qrCodeUrl)
                    .setJoinUserCount(Objects.nonNull(statistics) ? statistics.getLaunchNum() : 0)
            ;
        }
        // The view is counted only after every lookup above succeeded; an exception earlier
        // records no view.
        computerPvAndUv(activityId, userId);

        return detailVo;
    }

    /**
     * Same body as findActivityDetailForCClient, step for step, including the synchronous QR
     * generation and the PV/UV count; a change to one does not reach the other.
     */
    public ActivityDetailCVo findActivityDetailForCClientCache(Integer activityId, Integer userId, Integer launchUserId, String openId) {
        Activity activity = getById(activityId);
        if (Objects.isNull(activity)) {

            return null;
        }

        ActivityRule rule = activityRuleDAO.findByActivityId(activityId);
        if (Objects.isNull(rule)) {
            throw new AppRuntimeException(null, "活动规则异常");
        }

        ActivityStatistics statistics = activityStatisticsDAO.getById(activityId);

        ProductSku productSku = productSkuService.selectProductBySkuId(rule.getSkuId());
        ProductVO productVO = BeanCopyUtil.copySingle(productSku, ProductVO.class);
        ActivityCouponConfigVo couponConfigVo = activityCouponRuleService.buildActivityCouponInfo(activity.getStoreId(), activity.getActivityType());

        if (Objects.isNull(activity.getQrCodeUrl())) {
            //create qr url
            this.saveQrCodeUrl(activity);
        }
        ActivityDetailCVo detailVo = BeanCopyUtil.copySingle(activity, ActivityDetailCVo.class)
                .setStatus(StatusUtil.getStatusByTime(activity.getBeginTime(), activity.getEndTime()))
                .setImages(extractActivityImagesUrl(activityId))
                .setWxCodeUrl(activity.getQrCodeUrl())
                .setHelpInfoArr(buildHelpInfoArrForCClient(rule, userId))
                .setRule(activityRuleService.buildActivityRuleVo(rule, 0))
                .setProduct(productVO)
                .setLaunchUser(buildLaunchUserVo(launchUserId))
                .setHelpStatus(couponService.calHelpStatus(rule, userId, launchUserId))
                .setCouponConfig(couponConfigVo)
                .setSubscribed(this.userSubscribeDAO.hadSubscribeActivity(userId, UserSubscribeConstant.BUSINESS_TYPE_ACTIVITY, activityId));

        if (ActivityConstant.TYPE_SINGLE_PRODUCT.equals(activity.getActivityType())) {
            Coupon coupon = couponDAO.getOneByActivityId(activityId);
            CouponInfoCVo couponInfo = BeanCopyUtil.copySingle(coupon, CouponInfoCVo.class);
            detailVo.setSingleMinus(Objects.nonNull(coupon) ? coupon.getSingleMinus() : null)
                    .setCouponName(Objects.nonNull(coupon) ? coupon.getCouponName() : "")
                    .setMaxNumPerson(Objects.nonNull(coupon) ? coupon.getMaxNumPerson() : null)
                    .setCouponInfo(couponInfo)
                    .setHaveCoupons(buildHaveCouponVos(activityId, userId));
        }
        if (ActivityConstant.TYPE_DEPOSIT.equals(activity.getActivityType())) {
            ActivityDepositTask task = activityDepositTaskDAO.findByActivityIdAndUserId(rule.getActivityId(), userId);
            String qrCodeUrl = null;
            Boolean verified = null;
            Integer deliveryMode = null;
            if (Objects.nonNull(task)
                    && Objects.equals(ActivityTaskConstant.PAY_STATUS_PAID, task.getRestPayStatus())
                    && !Objects.equals(ActivityTaskConstant.REFUND_STATUS_REFUNDED, task.getRefundStatus())) {
                RespResult<OrderVO> orderDetail = mbOrderService.getOrderDetail(task.getPrepayOrderId());
                if (!RespResult.notOk(orderDetail) && Objects.nonNull(orderDetail.getData())) {
                    OrderVO orderVO = orderDetail.getData();
                    if (Objects.nonNull(orderVO)) {
                        qrCodeUrl = orderVO.getOrderAttached().getQrCodeUrl();
                        verified = (orderVO.getOrderAttached().getStatus() == 5);
                        deliveryMode = orderVO.getOrderAttached().getDeliveryMode();
                    }
                }
            }

            BigDecimal restPayAmount = null;
            if (Objects.nonNull(task)) {
                ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(rule, task.getHelpCount());
                restPayAmount = ruleDTO.getRestPayAmount();
            }

            detailVo.setGivenAmount(Objects.nonNull(task) ? task.getGivenAmount() : null)
                    .setPrepayOrderId(Objects.nonNull(task) && Objects.nonNull(task.getPrepayOrderId()) ? String.valueOf(task.getPrepayOrderId()) : null)
                    .setPrepayStatus(Objects.nonNull(task) ? task.getPrepayStatus() : 0)
                    .setRestPayStatus(Objects.nonNull(task) ? task.getRestPayStatus() : 0)
                    .setShowExtCoupon(isShowExtCoupon(activity, task, couponConfigVo))
                    .setRefundStatus(Objects.nonNull(task) ? task.getRefundStatus() : null)
                    .setRefundType(Objects.nonNull(task) ? task.getRefundType() : null)
                    .setAfterServiceArr(buildAfterServiceArr(rule, activity.getActivityType()))
                    .setVerificationUsed(verified)
                    .setDeliveryMode(deliveryMode)
                    .setRestPayAmount(restPayAmount)
                    .setQrCodeUrl(qrCodeUrl)
                    .setJoinUserCount(Objects.nonNull(statistics) ? statistics.getLaunchNum() : 0)
            ;
        }
        computerPvAndUv(activityId, userId);

        return detailVo;
    }


    /**
     * Image URLs sorted ascending by their sort field; Comparator.comparing throws on a null sort
     * value.
     */
    @NotNull
    private List<String> extractActivityImagesUrl(Integer activityId) {
        //排序
        return activityImageDAO.getByActivityId(activityId).stream()
                .sorted(Comparator.comparing(ActivityImage::getSort))
                .map(image -> image.getImageUrl())
                .collect(Collectors.toList());
    }

    /**
     * Decides whether the deposit page shows the extra help-full coupon. It needs a configured
     * help-full coupon, a deposit activity, a task flagged as having received that coupon,
     * positive share user and share activity ids, and extCouponShowed explicitly false. A null
     * extCouponShowed therefore gives false, and a task with extCouponShowed false but shareUserId
     * 0 also gives false.
     */
    private boolean isShowExtCoupon(Activity activity, ActivityDepositTask task, ActivityCouponConfigVo couponConfigVo) {
        if (Objects.isNull(couponConfigVo)) {
            return false;
        }
        CouponVo helpFullCoupon = couponConfigVo.getHelpFullCoupon();
        if (Objects.isNull(helpFullCoupon)) {
            return false;
        }
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, activity.getActivityType())
                && Objects.nonNull(task)
                && Boolean.TRUE.equals(task.getReceiveHelpFullCoupon())
                && Objects.nonNull(task.getShareActivityId()) && task.getShareActivityId() > 0
                && Objects.nonNull(task.getShareUserId()) && task.getShareUserId() > 0
                && Objects.nonNull(task.getExtCouponShowed()) && !task.getExtCouponShowed()) {
            return true;
        }
        return false;
    }

    @Nullable
    private List<String> getUnsubscribeMsgTemplateIdsForActivity(Integer activityId, Integer userId, String openId, ActivityDepositTask task, Integer activityType) {
        List<String> unsubMgsTemplateIds = null;
        // Template ids are looked up only for a deposit activity with a logged-in user whose task
        // is past the non-paid prepay status; in every other case the result is null, not an empty
        // list.
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, activityType)
                && Objects.nonNull(userId)
                && Objects.nonNull(task) && task.getPrepayStatus() != ActivityTaskConstant.PAY_STATUS_NON_PAY) {
            unsubMgsTemplateIds = wxNotificationService.getUnsubscribedTemplateIdsAfterPayDeposit(openId, activityId);
        }
        return unsubMgsTemplateIds;
    }

    /**
     * Returns only the nickname and head image of the launching user; a null or non-positive id,
     * or an unknown user, yields null.
     */
    @Nullable
    private FrontUserVo buildLaunchUserVo(Integer launchUserId) {
        FrontUser frontUser = null;
        if (Objects.nonNull(launchUserId) && launchUserId > 0) {
            frontUser = frontUserService.getById(launchUserId);
        }
        if (Objects.isNull(frontUser)) {
            return null;
        }
        return new FrontUserVo()
                .setNickName(frontUser.getNickName())
                .setHeadImg(frontUser.getHeadImg());
    }

    /**
     * Help progress for deposit activities; other types get null. Every invite rule becomes one
     * entry. The help records where the viewer is the sharer are numbered 1, 2, 3 in list order,
     * and entry k shows the helper of record k. For example, with help count 2 and invite times 1,
     * 2 and 3, the entries read finished, finished, not finished.
     */
    private List<ActivityHelpVo> buildHelpInfoArrForCClient(ActivityRule rule, Integer userId) {

        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, rule.getActivityType())) {
            ActivityRuleVo ruleVo = activityRuleService.buildActivityRuleVo(rule, 0);

            int helpTimes = 0;
            Map<Integer, CouponHelpRel> helpRelMap = new HashMap<>(4);

            // Anonymous viewers get every entry unfinished and without helper data, because
            // helpTimes stays 0 and the map stays empty.
            if (Objects.nonNull(userId)) {
                ActivityDepositTask task = activityDepositTaskDAO.findByActivityIdAndUserId(rule.getActivityId(), userId);
                helpTimes = Objects.nonNull(task) ? task.getHelpCount() : 0;

                List<CouponHelpRel> couponHelpRels = couponHelpRelDAO.listByActivityIdAndSourceUserId(rule.getActivityId(), userId);
                // Keys start at 1 so that they line up with inviteTimes, which counts helps from
                // 1.
                for (int i = 0; i < couponHelpRels.size(); i++) {
                    helpRelMap.put(i+1, couponHelpRels.get(i));
                }
            }
            int finalHelpTimes = helpTimes;
            // helpTimes is copied into a final local because the lambda below can only capture
            // effectively final variables.
            return ruleVo.getDepositInviteRules().stream()
                    .map(item -> {
                        // An invite step with no matching record gets empty helper name and image.
                        CouponHelpRel couponHelpRel = helpRelMap.get(item.getInviteTimes());
                        return new ActivityHelpVo()
                                .setGivenAmount(item.getGivenAmount())
                                .setHelpNum(item.getInviteTimes())
                                .setHelpHeadImg(Objects.nonNull(couponHelpRel) ? couponHelpRel.getHeadImg() : "")
                                .setHelpNickName(Objects.nonNull(couponHelpRel) ? couponHelpRel.getNickName() : "")
                                .setFinished(finalHelpTimes >= item.getInviteTimes());
                    }).collect(Collectors.toList());
        }
        return null;
    }

    /**
     * Service notes for deposit activities with delivery types. The comma-separated list written
     * by saveActivityRule is parsed into integers; Integer.valueOf throws NumberFormatException
     * for a non-numeric entry. Self pickup and logistics each add an entry when present, and two
     * refund notes follow for every qualifying rule. Other activities get an empty list, not null.
     */
    private List<JSONObject> buildAfterServiceArr(ActivityRule rule, Integer activityType) {

        List<JSONObject> afterServiceArr = new ArrayList<>(4);
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, activityType)
                && StringUtils.isNotBlank(rule.getDeliveryType())) {
            // The string is split and parsed on every call; a value such as "1,2" gives both
            // delivery entries when those ids match the constants.
            List<Integer> deliveryTypes = Arrays.asList(rule.getDeliveryType().split(","))
                    .stream()
                    .map(deliveryType -> Integer.valueOf(deliveryType))
                    .collect(Collectors.toList());
            if (deliveryTypes.contains(ActivityRuleConstant.DELIVERY_TYPE_SELF)) {
                JSONObject item = new JSONObject().fluentPut("name", "到店自提").fluentPut("desc", "该商品需要到具体门店提取商品");
                afterServiceArr.add(item);
            }
            if (deliveryTypes.contains(ActivityRuleConstant.DELIVERY_TYPE_LOGISTICS)) {
                JSONObject item = new JSONObject().fluentPut("name", "送货上门").fluentPut("desc", "该商品支持送货上门");
                afterServiceArr.add(item);
            }

            // The refund notes are fixed text and do not depend on the rule's payment times.
            JSONObject refund = new JSONObject().fluentPut("name", "退还订金").fluentPut("desc", "根据小店微购规则，没有在特定时间内支付尾款，所支付的订金将在3个工作日内原路退还");
            afterServiceArr.add(refund);
            JSONObject refund2 = new JSONObject().fluentPut("name", "极速退款").fluentPut("desc", "根据小店微购规则，在没有完成交易前，可享受极速退款到账服务");
            afterServiceArr.add(refund2);
        }

        return afterServiceArr;
    }

    /**
     * Help records for which the user is the sharer. Anonymous users get an empty list. Records
     * without a coupon id show only the helper's name and avatar; records with one also show the
     * coupon's time-based status and the user coupon's verification status, so both must exist.
     */
    @NotNull
    private List<HaveCouponVo> buildHaveCouponVos(Integer activityId, Integer userId) {

        if (Objects.isNull(userId)) {
            return Collections.emptyList();
        }
        List<HaveCouponVo> couponVos = new ArrayList<>();
        List<CouponHelpRel> couponHelpRels = couponHelpRelDAO.listByActivityIdAndSourceUserId(activityId, userId);
        for (CouponHelpRel rel : couponHelpRels) {
            HaveCouponVo couponVo = new HaveCouponVo()
                    .setHelpNickName(rel.getNickName())
                    .setHelpHeadImg(rel.getHeadImg());
            // Deposit help records are saved with a null coupon id, so they skip the coupon
            // lookups here.
            if (Objects.nonNull(rel.getCouponId())) {

                UserCoupon userCoupon = userCouponDAO.getOneByUserCouponId(rel.getUserCouponId());

                Coupon coupon = couponDAO.getOneByCouponId(rel.getCouponId());
                couponVo.setStatus(StatusUtil.getStatusByTime(coupon.getBeginTime(), coupon.getEndTime()))
                        .setVerificationStatus(userCoupon.getStatus());

            }
            couponVos.add(couponVo);
        }
        return couponVos;
    }


    /**
     * Order matters: the activity is saved first to obtain its id, then the rule, statistics,
     * images and tags that reference it are written.
     */
    private Activity dealActivitySave(ActivitySaveReq req) {
        Activity activity = saveActivity(req);
        saveActivityRule(req, activity.getActivityId());
        saveActivityStatistics(req, activity.getActivityId());
        saveActivityImages(req, activity.getActivityId());
        saveActivityTags(req, activity);
        return activity;
    }

    /**
     * Tags are replaced, not merged: every existing relation of the activity is removed before the
     * requested ones are inserted. req.getTagIds must be non-null because it is streamed.
     */
    private void saveActivityTags(ActivitySaveReq req, Activity activity) {
        //删除掉之前的对应关系
        LambdaQueryWrapper<ActivityTagRelation> query = Wrappers.lambdaQuery(ActivityTagRelation.class).eq(ActivityTagRelation::getActivityId, activity.getActivityId());
        activityTagRelationDAO.remove(query);

        // Each requested tag id becomes one relation row stamped with the current time; repeated
        // ids in the request become repeated rows.
        List<ActivityTagRelation> relations = req.getTagIds().stream().map(tagId -> {
            return new ActivityTagRelation()
                    .setActivityId(activity.getActivityId())
                    .setTagId(tagId)
                    .setCreatedTime(LocalDateTime.now());
        }).collect(Collectors.toList());
        activityTagRelationDAO.saveBatch(relations);

    }


    /**
     * Writes the activity's rule, keyed by activity id. A new activity, one whose request has no
     * id, also gets creator fields, equal rest and total stock and the default help count. An
     * existing one keeps its total stock and has its rest stock set through configRestStock after
     * the save. Deposit rules additionally get the prepay and rest-pay windows, the delivery types
     * and derived amounts.
     */
    public void saveActivityRule(ActivitySaveReq req, Integer activityId) {
        ActivityRule activityRule = new ActivityRule()
                .setActivityType(req.getActivityType())
                .setActivityId(activityId)
                .setSkuAmount(req.getSkuAmount())
                .setSkuId(req.getSkuId())
                .setUpdatedBy(req.getCurUser().getUserName())
                .setUpdatedTime(LocalDateTime.now());
        // The request's activity id, not the saved one, tells a create from an edit; on create it
        // is null even though activityId has already been generated.
        if (Objects.isNull(req.getActivityId())) {
            activityRule.setCreatedBy(req.getCurUser().getUserName())
                    .setCreatedTime(LocalDateTime.now())
                    .setRestStock(req.getRestStock())
                    .setTotalStock(req.getRestStock())
                    .setNeedHelpNum(ActivityUtil.DEFAULT_NEED_HELP_NUM);
        }

        if (Objects.equals(ActivityType.SINGLE_PRODUCT_COUPON, req.getActivityType())) {
            activityRule.setSingleMinus(req.getSingleMinus());
        }

        // Start dates are widened to the start of their day and end dates to the end of their day.
        // Delivery types are stored comma-joined, the format buildAfterServiceArr splits.
        if (Objects.equals(ActivityType.DEPOSIT_EXPANSION, req.getActivityType())) {
            activityRule.setPrepayEndTime(LocalDateTimeUtil.maxLocalDateTimeParse(req.getPrepayEndDate()))
                    .setPrepayStartTime(LocalDateTimeUtil.minLocalDateTimeParse(req.getPrepayStartDate()))
                    .setRestPayStartTime(LocalDateTimeUtil.minLocalDateTimeParse(req.getRestPayStartDate()))
                    .setMaxCouponAmount(req.getMaxCouponAmount())
                    .setDeliveryType(StringUtils.join(req.getDeliveryTypeArr(), ","))
                    .setRestPayEndTime(LocalDateTimeUtil.maxLocalDateTimeParse(req.getRestPayEndDate()));
            // transformToRule reads the fields just set, so it must run after them; zero helps
            // gives the base prepay, maximum given and minimum rest-pay amounts that are stored.
            ActivityUtil.ActivityRuleDTO activityRuleDTO = ActivityUtil.transformToRule(activityRule, 0);
            activityRule.setPrepayAmount(activityRuleDTO.getPrepayAmount())
                    .setMaxGivenAmount(activityRuleDTO.getMaxGivenAmount())
                    .setMinRestPayAmount(activityRuleDTO.getMinRestPayAmount());
        }
        // saveOrUpdate inserts or updates by the rule's key, which is the activity id.
        activityRuleDAO.saveOrUpdate(activityRule);
        // Edits go through configRestStock instead of the entity save, because rest stock is set
        // on the rule only for new activities.
        if (Objects.nonNull(req.getActivityId())) {
            activityRuleDAO.configRestStock(activityId, req.getRestStock());
        }
    }

    /**
     * Images are replaced on edit: existing rows are deleted first, then the request's URLs are
     * inserted with type 1 and sort values 1, 2, 3 in request order, the order the sorted readers
     * use. The image list must be non-null.
     */
    private void saveActivityImages(ActivitySaveReq req, Integer activityId) {
        if (Objects.nonNull(req.getActivityId())) {
            //先删除该活动的信息
            LambdaQueryWrapper<ActivityImage> query = Wrappers.lambdaQuery(ActivityImage.class).eq(ActivityImage::getActivityId, activityId);
            activityImageDAO.remove(query);
        }
        List<String> imageUrls = req.getActiveImages();
        List<ActivityImage> images = new ArrayList<>();
        // Sort starts at 1 so the first uploaded image is shown first by readers that sort
        // ascending.
        for (int i = 0; i < imageUrls.size(); i++) {
            ActivityImage image = new ActivityImage()
                    .setActivityId(activityId)
                    .setType(1)
                    .setSort(i + 1)
                    .setCreatedBy(req.getCurUser().getUserName())
                    .setCreatedTime(LocalDateTime.now())
                    .setUpdatedBy(req.getCurUser().getUserName())
                    .setImageUrl(imageUrls.get(i))
                    .setUpdatedTime(LocalDateTime.now());
            images.add(image);
        }
        activityImageDAO.saveBatch(images);
    }

    /**
     * Statistics start at zero only for new activities; edits leave existing counters untouched.
     */
    private void saveActivityStatistics(ActivitySaveReq req, Integer activityId) {
        if (Objects.nonNull(req.getActivityId())) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        ActivityStatistics activityStatistics = new ActivityStatistics()
                .setActivityId(activityId)
                .setUserView(0)
                .setPerView(0)
                .setGetNum(0)
                .setShareUser(0)
                .setShareNum(0)
                .setHelpNum(0)
                .setSaleMoney(BigDecimal.ZERO)
                .setVerificationUser(0)
                .setVerificationNum(0)
                .setCreatedBy(req.getCurUser().getUserName())
                .setCreatedTime(now)
                .setUpdatedBy(req.getCurUser().getUserName())
                .setUpdatedTime(now)
                .setStatisticsDate(now);
        activityStatisticsDAO.save(activityStatistics);
    }

    /**
     * Builds the activity from the request: the begin date is widened to the start of its day and
     * the end date to the end of its day, and the status comes from the dates. Updater fields come
     * from the current user. New activities also get creator fields, app id 0, on-shelf true, a
     * shelving time and the user's store.
     */
    @NotNull
    private Activity saveActivity(ActivitySaveReq req) {
        LocalDateTime now = LocalDateTime.now();
        Activity activity = BeanCopyUtil.copySingle(req, Activity.class)
                .setBeginTime(LocalDateTimeUtil.minLocalDateTimeParse(req.getBeginTime()))
                .setEndTime(LocalDateTimeUtil.maxLocalDateTimeParse(req.getEndTime()))
                .setStatus(parseActivityStatus(req))
                .setUpdatedAccountId(req.getCurUser().getAccountId())
                .setUpdatedBy(req.getCurUser().getUserName())
                .setUpdatedEmployeeId(req.getCurUser().getEmployeeId())
                .setUpdatedTime(now);
        // A null activity id in the request means create; a present id turns the save into an
        // update of that row.
        if (Objects.isNull(req.getActivityId())) {
            activity.setCreatedAccountId(req.getCurUser().getAccountId())
                    .setAppId(0)
                    .setCreatedBy(req.getCurUser().getUserName())
                    .setCreatedEmployeeId(req.getCurUser().getEmployeeId())
                    .setCreatedTime(now)
                    .setNeedHelpNum(ActivityUtil.DEFAULT_NEED_HELP_NUM)
                    .setOnShelve(Boolean.TRUE)
                    .setShelvesTime(LocalDateTime.now())
                    .setStoreId(req.getCurUser().getStoreId());

            activityDAO.saveOrUpdate(activity);
            // The QR URL is generated on another thread after the insert, so it may be missing
            // when the caller reads the activity; the C-client detail methods fill it in
            // synchronously when it is null. The background task writes qrCodeUrl onto this same
            // Activity object that is returned.
            Executor.execute(() -> {
                //异步生成并保存二维码
                this.saveQrCodeUrl(activity);
            });
        } else {
            // Edits keep the stored QR URL; no new one is generated.
            activityDAO.saveOrUpdate(activity);
        }
        return activity;
    }

    /**
     * Writes the QR URL to both the given entity and its row (only that column, as this also runs
     * asynchronously after a save). Single-product coupon activities get the coupon QR; every other
     * type gets the deposit QR.
     */
    public void saveQrCodeUrl(Activity activity) {
        // 保存二维码信息
        if (activity.getActivityType() == ActivityType.SINGLE_PRODUCT_COUPON) {
            activity.setQrCodeUrl(qrCodeService.getCouponActivityQrCodeUrl(activity.getActivityId()));
            activityDAO.updateById(new Activity().setActivityId(activity.getActivityId()).setQrCodeUrl(activity.getQrCodeUrl()));
        } else {
            activity.setQrCodeUrl(qrCodeService.getDepositActivityQrCodeUrl(activity.getActivityId()));
            activityDAO.updateById(new Activity().setActivityId(activity.getActivityId()).setQrCodeUrl(activity.getQrCodeUrl()));
        }
    }

    /**
     * Compares whole dates, so the end date itself still counts as going. For begin on the 10th
     * and end on the 12th: the 9th gives not started, the 10th to 12th give going, and the 13th
     * gives over.
     */
    private int parseActivityStatus(ActivitySaveReq req) {
        LocalDate now = LocalDate.now();
        int status;
        // A negative compareTo means today is before the begin date.
        if (now.compareTo(req.getBeginTime()) < 0) {
            status = ActivityConstant.NOT_START_STATUS;
        } else if (now.compareTo(req.getEndTime()) > 0) {
            status = ActivityConstant.OVER_STATUS;
        } else {
            status = ActivityConstant.GOING_STATUS;
        }
        return status;
    }


    /**
     * Scheduled notice for deposit activities whose rest-payment window contains the current time.
     * The DAO pages them 100 at a time; every page's activity ids in the window are sent as one
     * batch with the payment notification template. The total page count is taken once from the
     * first page.
     */
    @Override
    public void sendDepositExpansionActivityNotification() {

        // The first page is fetched before the loop, both for its rows and for totalPage; zero
        // pages skips everything.
        PagerResult<Activity> depositExpansionActivityPager = baseDao.depositExpansionActivityPager(1, 100);
        int totalPage = depositExpansionActivityPager.getTotalPage();

        if (totalPage > 0) {
            int curPage = 1;
            do {
                List<Activity> depositActivities = new ArrayList<>();
                List<Integer> paymentNotificationActivities = new ArrayList<>();

                LocalDateTime now = LocalDateTime.now();
                for (Activity activity : depositExpansionActivityPager.getRsList()) {
                    // The rule is read by activity id and dereferenced, so every listed deposit
                    // activity needs one.
                    ActivityRule activityRule = activityRuleDAO.getById(activity.getActivityId());

                    LocalDateTime restPayStartTime = activityRule.getRestPayStartTime();
                    LocalDateTime restPayEndTime = activityRule.getRestPayEndTime();

                    // Both window ends are inclusive: a now equal to restPayStartTime or to
                    // restPayEndTime qualifies.
                    if (!now.isBefore(restPayStartTime) && !now.isAfter(restPayEndTime)) {
                        paymentNotificationActivities.add(activity.getActivityId());
                    }

                }
                // The batch is sent even when no activity on the page qualified, in which case the
                // list is empty.
                wxNotificationService.noticedByActivityIds(paymentNotificationActivities, TemplateType.PAYMENT_NOTIFICATION);

                // The counter is increased before the fetch: with 3 pages, pages 2 and 3 are
                // fetched, and curPage 4 ends the do-while.
                if (++curPage <= totalPage) {
                    depositExpansionActivityPager = baseDao.depositExpansionActivityPager(curPage, 100);
                }
            } while (curPage <= totalPage);
        }

    }

    @Override
    public void sendCouponExpiredNotification() {

    }

    /**
     * Scheduled refund trigger for deposit activities. The query selects deposit activities that
     * began 90 to 93 days ago, began within the last 28 days, or ended within the last 3 days.
     * Each one on each page of 100 is handed to refundByActivityId with the 90-day limit.
     */
    @Override
    public void sendDepositRefundRequest() {

        int pageNo = 1;
        int pageSize = 100;
        // 90 days is passed to the refund task and also defines the 90 to 93 day begin-time band
        // of the query.
        int refundRestPaymentDays = 90;
        LocalDateTime now = LocalDateTime.now();
        LambdaQueryWrapper<Activity> queryWrapper = new LambdaQueryWrapper<>();

        // Inside the and block the three alternatives are joined by or: the nested begin-time
        // band, a begin within 28 days, or an end between 3 days ago and now. An activity that
        // began 91 days ago matches the first, one that began 10 days ago the second, and one that
        // ended yesterday the third.
        queryWrapper.eq(Activity::getActivityType, ActivityType.DEPOSIT_EXPANSION)
                .and(time -> time.nested(wrapper1 -> wrapper1.gt(Activity::getBeginTime, now.minusDays(refundRestPaymentDays + 3))
                        .lt(Activity::getBeginTime, now.minusDays(refundRestPaymentDays)))
                .or()
                .gt(Activity::getBeginTime, now.minusDays(28))
                .or(wrapper2 -> wrapper2.lt(Activity::getEndTime, now).gt(Activity::getEndTime, now.minusDays(3))));


        // The same wrapper is reused for every page, and now is fixed at the start, so all pages
        // use one time base.
        PagerResult<Activity> pagerResult = PagerResult.build(baseDao.page(new Page<>(pageNo, pageSize), queryWrapper));
        int totalPage = pagerResult.getTotalPage();

        if (pagerResult.getTotalPage() > 0) {
            do {

                for (Activity depositActivity : pagerResult.getRsList()) {
                    // Refund selection and execution for an activity happen inside
                    // refundByActivityId, which receives the whole entity.
                    activityDepositTaskService.refundByActivityId(depositActivity, refundRestPaymentDays);
                }

                // The next page is fetched only while it exists; otherwise break leaves the loop
                // directly.
                if (++pageNo <= totalPage) {
                    pagerResult = PagerResult.build(baseDao.page(new Page<>(pageNo, pageSize), queryWrapper));
                } else {
                    break;
                }


            } while (pageNo <= totalPage);
        }
    }

    /**
     * Entry point for a help request. It serializes requests per activity and sharer with a Redis
     * lock, validates the request and fills it with activity, rule, task and coupon, then performs
     * the help action. Exceptions are logged and rethrown so the transaction rolls back, and the
     * lock is deleted in finally whatever the outcome.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, RuntimeException.class})
    public void dealHelpActivity(ActivityHelpReq req) {

        // The lock key is built from activity and sharer, so helpers of different sharers proceed
        // in parallel while helpers of one sharer queue.
        String lockKey = HelpCacheKey.getHelpShareUserUserLockKey(req.getActivityId(), req.getShareUserId());
        // RedisClient.tryLock is called with value "1" and its timing arguments; a false result
        // rejects the request with a busy message before any check runs.
        boolean lock = RedisClient.tryLock(lockKey, "1", 5, 3, 250);
        if (!lock) {
            throw new AppRuntimeException("网络忙，请稍后再试！");
        }
        // checkHelpAndInitData must run first, because dealHelpAction reads the activity, rule,
        // task and coupon it stores on req.
        try {
            checkHelpAndInitData(req);

            dealHelpAction(req);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing the same exception keeps the failure visible to the transactional proxy,
            // which rolls back on it.
            throw e;
        } finally {
            // The lock is deleted in finally, so a failed validation releases it as well.
            RedisClient.del(lockKey);
        }
    }

    /**
     * Data repair for single-product activities. It recomputes status and on-shelf flag, creates a
     * rule when none exists with SKU data from the activity's coupon, zero-fills null stocks, then
     * moves the coupon's stock into the rule's rest stock and makes the coupon finite.
     */
    @Override
    public void dealSingleProductOldData() {
        List<Activity> activities = this.baseDao.lambdaQuery().eq(Activity::getActivityType, ActivityConstant.TYPE_SINGLE_PRODUCT).list();

        if (CollectionUtils.isEmpty(activities)) {
            return;
        }
        for (Activity activity : activities) {
            // The on-shelf flag follows the recomputed status: a -1 status gives false, any other
            // gives true.
            Integer status = StatusUtil.getStatusByTime(activity.getBeginTime(), activity.getEndTime());
            activity.setStatus(status);

            if (Objects.equals(-1, activity.getStatus())) {
                activity.setOnShelve(false);
            } else {
                activity.setOnShelve(true);
            }
            activityDAO.saveOrUpdate(activity);

            // A new rule takes its SKU id and amount from the coupon's SKU; without a coupon or
            // SKU both stay null.
            ActivityRule rule = activityRuleDAO.findByActivityId(activity.getActivityId());
            if (Objects.isNull(rule)) {
                Integer skuId = null;
                BigDecimal skuAmount = null;
                Coupon coupon = couponDAO.getOneByActivityId(activity.getActivityId());
                if (Objects.nonNull(coupon)) {

                    ProductSku productSku = productSkuDAO.getById(coupon.getSkuId());
                    if (Objects.nonNull(productSku)) {
                        skuId = productSku.getSkuId();
                        skuAmount = productSku.getPrice();
                    }
                }
                rule = new ActivityRule()
                        .setActivityType(activity.getActivityType())
                        .setActivityId(activity.getActivityId())
                        .setSkuAmount(skuAmount)
                        .setSkuId(skuId)
                        .setUpdatedBy("system")
                        .setUpdatedTime(LocalDateTime.now())
                        .setCreatedTime(LocalDateTime.now())
                        .setCreatedBy("system")
                        .setNeedHelpNum(ActivityUtil.DEFAULT_NEED_HELP_NUM);
                activityRuleDAO.save(rule);
            }

            // Null stocks become 0 before the rule is saved again, so later arithmetic on them
            // such as totalStock minus restStock has values.
            if (Objects.isNull(rule.getRestStock())) {
                rule.setRestStock(0);
            }
            if (Objects.isNull(rule.getTotalStock())) {
                rule.setTotalStock(0);
            }
            activityRuleDAO.saveOrUpdate(rule);

            Coupon coupon = couponService.getOneByActivityId(activity.getActivityId());
            // Rest stock is 9999 when the activity has no coupon or its coupon is infinite
            // (infinite value 1), otherwise the coupon's remaining count. An infinite coupon thus
            // ends with rest stock 9999.
            Integer restStock = 9999;
            if (Objects.nonNull(coupon)) {
                restStock = Objects.equals(Integer.valueOf(1), coupon.getInfinite()) ? 9999 : coupon.getRemainNum();
            }

            activityRuleDAO.configRestStock(activity.getActivityId(), restStock);

            // The coupon is rewritten as finite with the same remaining count, so a second run
            // reads 9999 back as a finite remaining count and keeps it.
            if (Objects.nonNull(coupon)) {
                coupon.setRemainNum(restStock);
                coupon.setInfinite(0);
                couponService.saveOrUpdate(coupon);
            }
        }

    }


    /**
     * Validates a help request and stores what it loads on req for the later steps. It rejects
     * self-help, an unknown or off-shelf activity, a missing rule and help outside the activity's
     * window. A deposit sharer must have a task, and a finite coupon must have stock. A helper may
     * help a sharer once, and only while the sharer is below the rule's needed help count.
     */
    private void checkHelpAndInitData(ActivityHelpReq req) {
        // The helper is compared with the sharer by user id; equal ids mean the user tried to help
        // themselves.
        if (Objects.equals(req.getFrontUser().getUserId(), req.getShareUserId())) {
            throw new AppRuntimeException(null, "无法给自己助力");
        }

        // The activity is stored on req before the null check, so req may hold null when this
        // throws.
        Activity activity = this.getById(req.getActivityId());
        req.setActivity(activity);
        if (Objects.isNull(activity)) {
            throw new AppRuntimeException(null, "活动不存在");
        }

        // The on-shelf flag is unboxed here, so activities are expected to carry a non-null value.
        if (!activity.getOnShelve()) {
            throw new AppRuntimeException(null, "活动已下架");
        }

        ActivityRule rule = activityRuleDAO.findByActivityId(req.getActivityId());
        req.setRule(rule);
        if (Objects.isNull(rule)) {
            throw new AppRuntimeException(null, "活动规则异常");
        }

        // Single-product help is limited by the activity's begin and end time.
        if (Objects.equals(ActivityConstant.TYPE_SINGLE_PRODUCT, rule.getActivityType())) {
            if (LocalDateTime.now().isBefore(activity.getBeginTime())) {
                throw new AppRuntimeException(null, "活动助力未开始");
            }
            if (LocalDateTime.now().isAfter(activity.getEndTime())) {
                throw new AppRuntimeException(null, "活动助力已结束");
            }
        } else if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, rule.getActivityType())) {
            // Deposit help is limited by the rule's prepay window instead of the activity period.
            if (LocalDateTime.now().isBefore(rule.getPrepayStartTime())) {
                throw new AppRuntimeException(null, "活动助力未开始");
            }
            if (LocalDateTime.now().isAfter(rule.getPrepayEndTime())) {
                throw new AppRuntimeException(null, "活动助力已结束");
            }

            // The sharer's deposit task is required and kept on req; updateActivityTask and the
            // help-full coupon check read it later.
            ActivityDepositTask task = activityDepositTaskService.getByUserIdAndActivityId(req.getShareUserId(), activity.getActivityId());
            req.setShareUserTask(task);
            if (Objects.isNull(task)) {
                throw new AppRuntimeException(null, "被助力者未参与活动");
            }
        }

        // The coupon is loaded only for single-product activities; for deposit activities
        // req.getCoupon stays null, and dealHelpAction then saves the help record without a coupon
        // id.
        if (Objects.equals(rule.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            Coupon coupon = couponDAO.getOneByActivityId(rule.getActivityId());
            req.setCoupon(coupon);
            // A finite coupon, infinite value 0, with a remaining count of zero or below is
            // rejected before any write.
            if (coupon.getInfinite().equals(0) && coupon.getRemainNum() <= 0) {
                throw new AppRuntimeException(null, "该卷已经被抢光了");
            }
        }
        // A second help from the same helper to the same sharer in this activity is rejected.
        CouponHelpRel helpRel = couponService.findByActivityIdSourceIdUserId(rule.getActivityId(), req.getFrontUser().getUserId(), req.getShareUserId());
        if (Objects.nonNull(helpRel)) {
            throw new AppRuntimeException(null, "该用户已经助力过");
        }
        // The sharer's received helps are counted against the rule's needed number: with
        // needHelpNum 3, a count of 3 is rejected and a count of 2 is allowed.
        Integer count = couponService.countByActivityIdAndSourceUserId(rule.getActivityId(), req.getShareUserId());
        if (rule.getNeedHelpNum() <= count) {
            throw new AppRuntimeException("10086", "Ta已经完成助力了");
        }
    }

    /**
     * Performs an already validated help: saves the help record, issues coupons, links the sharer
     * to the store and advances the sharer's deposit task. It relies on the fields that
     * checkHelpAndInitData put on req.
     */
    public void dealHelpAction(ActivityHelpReq req) {
        Integer couponId = null;
        if (req.getCoupon() != null) {
            couponId = req.getCoupon().getCouponId();
        }
        // The help record is saved before coupons are issued, so giveOutCouponToUser can write the
        // new user coupon id back into it.
        CouponHelpRel helpRel = saveCouponHelpRelForActivity(req.getActivity().getActivityId(), couponId, req.getShareUserId(), req.getFrontUser());
        dealCouponSend(req, helpRel);

        // The sharer, not the helper, becomes a customer of the activity's store if not already
        // one.
        storeUserService.createStoreUserIfAbsent(req.getActivity().getStoreId(), req.getShareUserId());
        // Runs after dealCouponSend, so the coupon step still sees the task's help count and
        // help-full flag from before this help.
        updateActivityTask(req);

    }

    /**
     * Advances the sharer's deposit task after a help; other activity types are not touched. The
     * new count is the count read during validation plus one, and the given amount is recomputed
     * for that count.
     */
    private void updateActivityTask(ActivityHelpReq req) {
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, req.getActivity().getActivityType())) {
            ActivityDepositTask shareUserTask = req.getShareUserTask();
            // transformToRule gets the count after this help, so the given amount already includes
            // it.
            ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(req.getRule(), req.getShareUserTask().getHelpCount() + 1);
            // The help-full flag is set only when the new count equals needHelpNum. The where
            // clause requires the stored count to be below needHelpNum: with need 3 and a stored
            // count of 2 the row becomes 3 with the flag set, while a row already at 3 matches
            // nothing. The values are absolute, computed from the task read in validation, so the
            // per-sharer lock keeps that read current.
            LambdaUpdateWrapper<ActivityDepositTask> wrapper = Wrappers.lambdaUpdate(ActivityDepositTask.class).set(ActivityDepositTask::getHelpCount, shareUserTask.getHelpCount() + 1)
                    .set(Objects.equals(shareUserTask.getHelpCount() + 1, req.getRule().getNeedHelpNum()), ActivityDepositTask::getReceiveHelpFullCoupon, true)
                    .set(ActivityDepositTask::getGivenAmount, ruleDTO.getGivenAmount())
                    .eq(ActivityDepositTask::getActivityDepositTaskId, shareUserTask.getActivityDepositTaskId())
                    .lt(ActivityDepositTask::getHelpCount, req.getRule().getNeedHelpNum());

            activityDepositTaskDAO.update(wrapper);
        }

    }


    /**
     * Builds and saves the help record linking helper to sharer; couponId is null for deposit
     * activities. The returned entity is later updated with the user coupon id.
     */
    private CouponHelpRel saveCouponHelpRelForActivity(Integer activityId, Integer couponId, Integer shareUserId, FrontUser frontUser) {
        CouponHelpRel couponHelpRel = new CouponHelpRel()
                .setActivityId(activityId)
                .setCouponId(couponId)
                .setSourceUserId(shareUserId)
                .setUserId(frontUser.getUserId())
                .setNickName(frontUser.getNickName())
                .setHeadImg(frontUser.getHeadImg())
                .setCreatedBy(frontUser.getNickName())
                .setCreatedTime(LocalDateTime.now())
                .setUpdatedBy(frontUser.getNickName())
                .setUpdatedTime(LocalDateTime.now());
        couponHelpRelDAO.save(couponHelpRel);

        return couponHelpRel;
    }

    /**
     * Issues coupons for the help. A single-product activity gives its coupon to the sharer and
     * uses one place of the rule's rest stock; a deposit activity follows the store's coupon rule
     * configuration.
     */
    private void dealCouponSend(ActivityHelpReq req, CouponHelpRel couponHelpRel) {
        Activity activity = req.getActivity();
        if (Objects.equals(ActivityConstant.TYPE_SINGLE_PRODUCT, activity.getActivityType())) {
            // The coupon goes to the sharer, linked to this help record.
            giveOutCouponToUser(activity.getStoreId(), req.getShareUserId(), req.getCoupon().getCouponId(), req.getCoupon().getSkuId(), couponHelpRel);
            //活动名额减少
            log.warn("subtractRestStock-->dealCouponSend:" + couponHelpRel.getActivityId());
            // A non-positive result from the stock subtraction throws, which rolls back the coupon
            // just issued through the surrounding transaction.
            int stock = activityRuleService.subtractRestStock(couponHelpRel.getActivityId(), 1);
            if (stock <= 0) {
                throw new AppRuntimeException(null, "手速太慢了，名额已被抢完");
            }
        } else if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, activity.getActivityType())) {
            helpSendCouponForDespositActivity(req, activity);

        }

    }

    /**
     * Coupon issuing for deposit help, driven by the store's coupon rule for this activity type. A
     * missing or non-normal rule, or one without items, issues nothing and only logs. Items with
     * action help go to the helper. Items with action help_full go to the sharer once, when this
     * help reaches the needed count.
     */
    private void helpSendCouponForDespositActivity(ActivityHelpReq req, Activity activity) {
        //查询优惠券配置
        ActivityCouponRule couponRule = activityCouponRuleDAO.findByStoreIdAndActivityType(activity.getStoreId(), activity.getActivityType());
        if (Objects.isNull(couponRule)) {
            log.warn("dealCouponSendWarn:couponRuleNotFound:activityId = {}", activity.getActivityId());
            return;
        }
        // A coupon rule whose status is not the normal status counts as switched off.
        if (!Objects.equals(StatusEnum.STATUS_NORMAL.getStatus(), couponRule.getStatus())) {
            log.warn("dealCouponSendWarn:couponRuleTurnOff:activityId = {}", activity.getActivityId());
            return;
        }

        List<CouponRuleItem> ruleItems = couponRuleItemDAO.listByCouponRuleId(couponRule.getCouponRuleId());
        if (CollectionUtils.isEmpty(ruleItems)) {
            log.warn("dealCouponSendWarn:couponRuleItemIsEmpty:couponRuleId = {}", couponRule.getCouponRuleId());
            return;
        }

        //助力优惠券发放
        List<CouponRuleItem> helpCouponRules = ruleItems.stream().filter(item -> Objects.equals(item.getAction(), "help")).collect(Collectors.toList());
        // Help coupons go to the helper, the front user, not to the sharer.
        if (CollectionUtils.isNotEmpty(helpCouponRules)) {
            giveOutCouponToUserWithCouponRuleItem(activity.getStoreId(), req.getFrontUser().getUserId(), helpCouponRules);
        } else {
            log.warn("dealCouponSendWarn:helpCouponRuleIsEmpty:couponRuleId = {}", couponRule.getCouponRuleId());
        }

        //额外优惠券发放
        ActivityDepositTask task = req.getShareUserTask();
        // A sharer already flagged as having received the help-full coupon gets nothing more.
        Boolean receiveHelpFullCoupon = task.getReceiveHelpFullCoupon();
        if (Objects.equals(receiveHelpFullCoupon, Boolean.TRUE)) {
            log.warn("dealCouponSendWarn:shareUserHadReceiverCoupon:receiveHelpFullCoupon = {}, ", JSON.toJSONString(receiveHelpFullCoupon));
            return;
        }
        // The help-full coupon also requires positive share user and share activity ids on the
        // sharer's task.
        if (Objects.isNull(task.getShareUserId()) || task.getShareUserId() <= 0 || Objects.isNull(task.getShareActivityId()) || task.getShareActivityId() <= 0) {
            log.warn("dealCouponSendWarn:shareUserIdNotFound:task = {}, ", JSON.toJSONString(task));
            return;
        }

        // The check uses the count after this help: with needHelpNum 3, a stored count of 1 gives
        // 2, which returns early, while a stored count of 2 gives 3 and issues the help_full
        // items.
        if (task.getHelpCount() + 1 < req.getRule().getNeedHelpNum()) {
            log.warn("dealCouponSendWarn:shareCountNotFull:taskId = {}, needCount = {}, currentCount = {}", task.getActivityDepositTaskId(), req.getRule().getNeedHelpNum(), task.getHelpCount() + 1);
            return;
        }

        // The helper coupons above are issued before the help_full items, and an early return
        // above does not undo them.
        List<CouponRuleItem> helpFullCoupons = ruleItems.stream().filter(item -> Objects.equals(item.getAction(), "help_full")).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(helpFullCoupons)) {
            giveOutCouponToUserWithCouponRuleItem(activity.getStoreId(), req.getShareUserId(), helpFullCoupons);
        } else {
            log.warn("dealCouponSendWarn:helpExtCouponRuleIsEmpty:couponRule = {}, ", JSON.toJSONString(couponRule));
        }

    }

    /**
     * Issues the coupon of each rule item to the given user without a help record; items whose
     * coupon no longer exists are skipped with a warning.
     */
    private void giveOutCouponToUserWithCouponRuleItem(Integer storeId, Integer shareUserId, List<CouponRuleItem> ruleItems) {
        for (CouponRuleItem helpCouponRule : ruleItems) {
            Coupon coupon = couponDAO.getById(helpCouponRule.getCouponId());
            if (Objects.isNull(coupon)) {
                log.warn("giveOutCouponToUserWithCouponRuleItem:couponIsNull:couponId = {}", helpCouponRule.getCouponId());
                continue;
            }

            giveOutCouponToUser(storeId, shareUserId, coupon.getCouponId(), coupon.getSkuId(), null);
        }
    }

    /**
     * Issues one coupon: decrements its remaining count, creates the user coupon in the given
     * store with the user's nickname and SKU, uploads its QR image, and links it to the help
     * record when one is given. A failed decrement throws before anything is written.
     */
    private void giveOutCouponToUser(Integer storeId, Integer userId, Integer couponId, Integer skuId, CouponHelpRel couponHelpRel) {
        //抢剩余优惠卷
        boolean res = couponService.decreaseRemainNum(couponId);
        // decreaseRemainNum returning false means no stock was taken, so the whole help fails.
        if (!res) {
            throw new AppRuntimeException(null, "手速太慢了，优惠券被抢完了");
        }
        // The receiving user must exist, because the nickname is read from it.
        FrontUser user = frontUserService.getById(userId);
        //用户卷表
        UserCoupon userCoupon = userCouponService.saveUserCouponForActivity(storeId, couponId, userId, user.getNickName(), skuId);
        //userCoupon 生成二维码
        saveQRImageInfo(userCoupon.getUserCouponId());

        // Only single-product help passes a help record; rule-item coupons pass null and stay
        // unlinked.
        if (Objects.nonNull(couponHelpRel)) {
            couponHelpRel.setUserCouponId(userCoupon.getUserCouponId());
            couponHelpRelDAO.saveOrUpdate(couponHelpRel);
        }
    }


    //添加二维码
    private void saveQRImageInfo(Integer userCouponId) {
        // Uploads the QR image for a user coupon and stores its public URL. Any IOException from
        // rendering or upload handling is logged and rethrown as AppRuntimeException, so the
        // caller's transaction rolls back.
        try {
            // The QR payload is a JSON object holding only the user coupon id.
            JSONObject json = new JSONObject().fluentPut("userCouponId", userCouponId);
            BufferedImage bufferedImage = QRCodeUtils.encoderQRCode(json.toJSONString());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            ImageIO.write(bufferedImage, "png", outputStream);

            //  调用图片上传接口
            UpcExclusiveApi.ImageSignReq req = new UpcExclusiveApi.ImageSignReq()
                    .setFileExt("png")
                    .setClientIp(IpUtils.getClientIp(ContextHolderUtils.getRequest()));

            JSONObject imageSign = upcExclusiveApi.getImageSignForManager(req);
            log.info("saveQRImageInfo:sign = {}", JSON.toJSONString(imageSign));

            // The PNG bytes go to the pre-signed URL returned by the sign request.
            Response response = OkHttpUtils.httpPutFileBytes(imageSign.getString("signedUrl"),
                    outputStream.toByteArray(),
                    OkHttpUtils.getOkClient2(true));
            // A missing or unsuccessful response aborts before the URL is stored.
            if (response == null || !response.isSuccessful()) {
                throw new AppRuntimeException(null, "上传核销码图片失败");
            }

            // Only the QR URL column of this user coupon is updated, so other fields written by
            // saveUserCouponForActivity stay as they are.
            userCouponDAO.lambdaUpdate()
                    .set(UserCoupon::getQrCodeUrl, imageSign.getString("publicUrl"))
                    .eq(UserCoupon::getUserCouponId, userCouponId)
                    .update()
            ;
        } catch (IOException e) {
            // The original exception is logged with the user coupon id before the generic failure
            // is thrown.
            log.error("saveQRImageInfoERR: userCouponId = {}", userCouponId, e);
            throw new AppRuntimeException(null, "生成核销码图片失败");
        }
    }


    /**
     * Data repair that copies each single-product activity's coupon tags into activity tag
     * relations. Activities without a coupon or without coupon tags are skipped, and pairs that
     * already exist are not inserted again, so rerunning adds nothing new.
     */
    @Override
    public void dealSingleProductTagData() {
        List<Activity> activities = this.baseDao.lambdaQuery().eq(Activity::getActivityType, ActivityConstant.TYPE_SINGLE_PRODUCT).list();

        if (CollectionUtils.isEmpty(activities)) {
            return;
        }

        for (Activity activity : activities) {

            Coupon coupon = couponService.getOneByActivityId(activity.getActivityId());
            if (Objects.isNull(coupon)) {
                continue;
            }

            // Tags are read from the coupon, since the activity's own tag relations are being
            // built.
            List<CouponTag> couponTags = this.couponTagDAO.lambdaQuery().eq(CouponTag::getCouponId, coupon.getCouponId()).list();
            if (CollectionUtils.isEmpty(couponTags)) {
                continue;
            }
            for (CouponTag couponTag : couponTags) {

                // An existing activity and tag pair is skipped, so repeated runs create no
                // duplicates.
                ActivityTagRelation activityTag = this.activityTagRelationDAO.findByActivityAndTagId(activity.getActivityId(), couponTag.getTagId());
                if (Objects.nonNull(activityTag)) {
                    continue;
                }
                activityTag = new ActivityTagRelation();
                activityTag.setActivityId(activity.getActivityId());
                activityTag.setCreatedTime(LocalDateTime.now());
                activityTag.setTagId(couponTag.getTagId());
                // New relations are written as not deleted.
                activityTag.setDeleted(0);
                this.activityTagRelationDAO.save(activityTag);
            }


        }


    }


    /**
     * Applies a shelf action named by act: onShelve, offShelve or del. Each builds a new entity
     * with only the activity id and the changed fields, so other columns are left as stored. Any
     * other act returns false without writing.
     */
    @Override
    public boolean changeStatus(Activity activity, String act, StoreAccountVo user) {

        // On shelf sets the flag and the shelving time along with the updater fields; begin and
        // end time stay as stored.
        if (Objects.equals(act, "onShelve")) { //上架
            Activity updateActivity = new Activity().setActivityId(activity.getActivityId()).setOnShelve(true).setShelvesTime(LocalDateTime.now())
                    .setUpdatedBy(user.getUserName())
                    .setUpdatedTime(LocalDateTime.now())
                    .setUpdatedAccountId(user.getAccountId())
                    .setUpdatedEmployeeId(user.getEmployeeId());

            return activityDAO.saveOrUpdate(updateActivity);
        }
        if (Objects.equals(act, "offShelve")) { //下架
            // Off shelf also sets the end time to now, so time-based status checks afterwards
            // treat the activity as ended.
            Activity updateActivity = new Activity().setActivityId(activity.getActivityId()).setShelvesTime(LocalDateTime.now())
                    .setOnShelve(false)
                    .setEndTime(LocalDateTime.now())
                    .setUpdatedBy(user.getUserName())
                    .setUpdatedTime(LocalDateTime.now())
                    .setUpdatedAccountId(user.getAccountId())
                    .setUpdatedEmployeeId(user.getEmployeeId());

            return activityDAO.saveOrUpdate(updateActivity);
        }

        // Delete first stamps the end time and updater fields, then removes the row by id; the
        // result of removeById is returned.
        if (Objects.equals(act, "del")) { //删除
            Activity updateActivity = new Activity().setActivityId(activity.getActivityId()).setEndTime(LocalDateTime.now())
                    .setUpdatedBy(user.getUserName())
                    .setUpdatedTime(LocalDateTime.now())
                    .setUpdatedAccountId(user.getAccountId())
                    .setUpdatedEmployeeId(user.getEmployeeId());

            activityDAO.saveOrUpdate(updateActivity);
            return this.removeById(activity.getActivityId());
        }
        // Unknown actions fall through to false, so callers can tell an unsupported act from a
        // failed write only by the act they passed.
        return false;
    }
}
