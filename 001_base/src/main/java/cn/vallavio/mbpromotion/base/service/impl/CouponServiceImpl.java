/*
 * Creates, edits and reads single-product coupon activities, and answers the help-sharing and
 * stock questions built on them. A coupon is written together with an activity, a statistics row,
 * a rule, ordered images, tag links and a sku-coupon link, and coupons are looked up by their
 * activity id. The create and edit methods run in a transaction that rolls back on any Exception,
 * so any exception thrown partway, checked or runtime, undoes the rows already inserted. An
 * infinite flag of 1 marks unlimited stock; the stock decrement and the help-status check both
 * skip counting in that case. A batch sync moves coupon status forward in rounds of up to 1000
 * rows.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.hutool.core.util.RandomUtil;
import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.contants.CouponMakeStatus;
import cn.vallavio.mbpromotion.base.contants.HelpCacheKey;
import cn.vallavio.mbpromotion.base.contants.HelpStatus;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponEditDto;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponInfoBVo;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponMakeDto;
import cn.vallavio.mbpromotion.base.domain.coupon.info.CouponInfoVo;
import cn.vallavio.mbpromotion.base.domain.coupon.info.CouponTagVo;
import cn.vallavio.mbpromotion.base.domain.coupon.info.DiscountProductVo;
import cn.vallavio.mbpromotion.base.exception.CouponEditException;
import cn.vallavio.mbpromotion.base.exception.CouponMakeException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponHelpRel;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityImageDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponHelpRelDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponTagDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ISkuCouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ITagDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;
import cn.vallavio.mbpromotion.constant.CouponConstant;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.utils.BeanCopyUtil;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 优惠券表 服务实现类
 * </p>
 *
 */
@Service
public class CouponServiceImpl extends AbstractServiceImpl<Coupon, ICouponDAO> implements CouponService {

    /**
     * Only the two status-sync batches log through this, once per round and once before the first
     * round.
     */
    private static final Logger log = LoggerFactory.getLogger(CouponServiceImpl.class);

    /**
     * Help records, each keyed by activity, the sharing (source) user and the helping user; every
     * help check and count in this class queries it.
     */
    @Autowired
    private ICouponHelpRelDAO couponHelpRelDAO;

    /**
     * Same DAO type as the inherited baseDao; methods in this class use either one for coupon
     * queries and updates.
     */
    @Autowired
    private ICouponDAO couponDAO;

    @Autowired
    private IActivityDAO activityDAO;

    @Autowired
    private IActivityImageDAO activityImageDAO;

    @Autowired
    private ICouponTagDAO couponTagDAO;

    @Autowired
    private IActivityStatisticsDAO activityStatisticsDAO;

    @Autowired
    private IProductSkuDAO productSkuDAO;

    @Autowired
    private ITagDAO tagDAO;

    @Autowired
    private ISkuCouponDAO skuCouponDAO;

    /**
     * Holds the per-activity rule with rest and total stock; create saves it directly, edit loads
     * it, saves it and then resets its rest stock.
     */
    @Autowired
    private ActivityRuleDAO activityRuleDAO;

    /**
     * True when at least one help row matches all three ids, meaning this user has already helped
     * this sharer in this activity.
     */
    @Override
    public boolean isHelped(Integer activityId, Integer shareUserId, Integer userId) {
        int count = couponHelpRelDAO.count(new QueryWrapper<CouponHelpRel>()
                .eq("activity_id", activityId)
                .eq("source_user_id", shareUserId)
                .eq("user_id", userId)
        );
        return count > 0;
    }

    /**
     * Assumes one coupon per activity; with no coupon row, one is null and reading its remainNum
     * throws.
     */
    @Override
    public boolean haveRemainNum(Integer activityId) {
        Coupon one = couponDAO.getOne(new QueryWrapper<Coupon>()
                .eq("activity_id", activityId));
        return one.getRemainNum() > 0;
    }

    /**
     * Counts the helps this sharer has received in the activity and compares them with the
     * coupon's per-person maximum.
     */
    @Override
    public boolean isUserHaveMaxNum(Integer activityId, Integer shareUserId) {
        Integer count = couponHelpRelDAO.count(new QueryWrapper<CouponHelpRel>()
                .eq("activity_id", activityId)
                .eq("source_user_id", shareUserId));

        Coupon one = couponDAO.getOne(new QueryWrapper<Coupon>()
                .eq("activity_id", activityId));

        // Equality, not at-least: with maxNumPerson 3 (the value couponMake stores), 3 helps
        // return true, while 2 or 4 return false.
        return Objects.equals(count, one.getMaxNumPerson());
    }

    @Override
    public Coupon getOneByActivityId(Integer activityId) {
        // Returns null when the activity has no coupon; callers such as buildCouponInfoForB rely
        // on that.
        return couponDAO.getOne(new QueryWrapper<Coupon>().eq("activity_id", activityId));
    }

    /**
     * Inserts rows in a fixed order: activity, statistics, images, rule, coupon, tags, then the
     * sku-coupon link. Each later row needs an id generated by an earlier insert. A failed save
     * throws CouponMakeException with its own status code, and the transaction then discards
     * everything inserted so far. On success it returns the new coupon id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class )
    public Integer couponMake(CouponMakeDto query, String userName, Integer accountId, Integer employeeId, Integer storeId) throws CouponMakeException {
        LocalDateTime now = LocalDateTime.now();
        // Zero amount shared by the statistics sale money and every unused coupon money field
        // below.
        BigDecimal defaultValue = new BigDecimal(0);
        int status;
        // A begin time exactly equal to now is not after now, so it falls through to the later
        // checks. Example: begin tomorrow gives not-started, end yesterday gives over, and begin
        // yesterday with end tomorrow gives going.
        if (query.getLocalBeginTime().compareTo(now) > 0) {
            status = ActivityConstant.NOT_START_STATUS;
        } else if (query.getLocalEndTime().compareTo(now) < 0) {
            status = ActivityConstant.OVER_STATUS;
        } else {
            status = ActivityConstant.GOING_STATUS;
        }
        // 活动入库
        Activity activity = new Activity();
        //appId单次预留
        activity.setAppId(0)
                .setStoreId(storeId)
                .setActivityName(query.getCouponName())
                .setActivityType(ActivityConstant.TYPE_SINGLE_PRODUCT)
                .setStatus(status)
                .setNeedHelpNum(ActivityUtil.DEFAULT_NEED_HELP_NUM)
                .setCreatedBy(userName)
                .setCreatedTime(now)
                .setOnShelve(true)
                .setCreatedAccountId(accountId)
                .setCreatedEmployeeId(employeeId)
                .setUpdatedBy(userName)
                .setUpdatedTime(now)
                .setUpdatedAccountId(accountId)
                .setUpdatedEmployeeId(employeeId)
                .setBeginTime(query.getLocalBeginTime())
                .setEndTime(query.getLocalEndTime());


        // The generated activity id is read back from the entity by every later step, so this
        // insert must come first.
        boolean save = activityDAO.save(activity);
        if (save) {
            // 活动统计表入库
            ActivityStatistics activityStatistics = new ActivityStatistics();
            // Statistics start with every counter at zero and are stamped with the creation time
            // as their statistics date.
            activityStatistics.setActivityId(activity.getActivityId())
                    .setUserView(0)
                    .setPerView(0)
                    .setGetNum(0)
                    .setShareUser(0)
                    .setShareNum(0)
                    .setHelpNum(0)
                    .setSaleMoney(defaultValue)
                    .setVerificationUser(0)
                    .setVerificationNum(0)
                    .setCreatedBy(userName)
                    .setCreatedTime(now)
                    .setUpdatedBy(userName)
                    .setUpdatedTime(now)
                    .setStatisticsDate(now);
            // Throwing here rolls back the activity row saved above because the method is
            // transactional on Exception.
            boolean saveStatistics = activityStatisticsDAO.save(activityStatistics);
            if (!saveStatistics) {
                throw new CouponMakeException("活动统计信息创建失败",
                        CouponMakeStatus.ACTIVITY_STATISTICS_SAVE_FAIL);
            }

            // 活动图入库
            ActivityImage activityImage = new ActivityImage();
            // One entity is reused for every image, and only the id, url and sort change between
            // inserts.
            activityImage.setActivityId(activity.getActivityId())
                    .setType(1)
                    .setCreatedBy(userName)
                    .setCreatedTime(now)
                    .setUpdatedBy(userName)
                    .setUpdatedTime(now);
            // An empty list saves no images; a null list throws when the loop starts and rolls
            // back the transaction.
            List<String> activeImages = query.getActiveImages();
            // Sort numbers start at 1 and follow list order, so the first url gets 1 and the third
            // gets 3.
            int i = 1;
            for (String img : activeImages) {
                // Clearing the id makes each save an insert; otherwise the id filled in by the
                // previous insert would still be on the entity.
                activityImage.setImageId(null).setImageUrl(img).setSort(i++);
                boolean saveImage = activityImageDAO.save(activityImage);
                if (!saveImage) {
                    throw new CouponMakeException("活动图片保存失败",
                            CouponMakeStatus.ACTIVITY_IMAGE_SAVE_FAIL);
                }
            }

            // The sku is checked only after the activity and images are written; the runtime
            // exception thrown here still rolls them back.
            ProductSku sku = productSkuDAO.getById(query.getSkuId());
            if (Objects.isNull(sku)) {
                throw new AppRuntimeException(null, "未查询到该商品");
            }

            // A null stock or -1 is stored as 9999; any other value, including 0, is kept
            // unchanged.
            Integer remainNum = query.getRemainNum();
            if (Objects.isNull(query.getRemainNum()) || Objects.equals(query.getRemainNum(), -1)) {
                remainNum = 9999;
            }
            // Writing the value back means every later read of query.getRemainNum(), including the
            // rule's rest and total stock and the coupon's remainNum, sees the replaced number.
            query.setRemainNum(remainNum);

            // 活动规则入库
            ActivityRule activityRule = new ActivityRule()
                    .setActivityType(ActivityConstant.TYPE_SINGLE_PRODUCT)
                    .setActivityId(activity.getActivityId())
                    .setSkuAmount(sku.getPrice())
                    .setSkuId(sku.getSkuId())
                    .setUpdatedBy(userName)
                    .setRestStock(query.getRemainNum())
                    .setTotalStock(query.getRemainNum())
                    .setUpdatedTime(LocalDateTime.now())
                    .setCreatedBy(userName)
                    .setCreatedTime(LocalDateTime.now())
                    .setNeedHelpNum(ActivityUtil.DEFAULT_NEED_HELP_NUM);
            activityRuleDAO.save(activityRule);

            // 优惠券入库
            Coupon coupon = new Coupon();
            // The single-minus string is parsed with new BigDecimal, so a non-numeric value throws
            // NumberFormatException and rolls back the transaction. Every other money field is
            // zero, maxNum is 0, and maxNumPerson is 3, the limit isUserHaveMaxNum compares
            // against.
            coupon.setActivityId(activity.getActivityId())
                    .setCouponName(query.getCouponName())
                    .setSingleMinus(new BigDecimal(query.getSingleMinus()))
                    .setBeginTime(query.getLocalBeginTime())
                    .setSkuId(query.getSkuId())
                    .setAppId("0")
                    .setCouponType(CouponConstant.TYPE_SINGLE_MINUS)
                    .setEndTime(query.getLocalEndTime())
                    .setStatus(status)
                    .setCreatedTime(now)
                    .setCreatedBy(userName)
                    .setCreatedAccountId(accountId)
                    .setCreatedEmployeeId(employeeId)
                    .setUpdatedBy(userName)
                    .setUpdatedTime(now)
                    .setUpdatedAccountId(accountId)
                    .setUpdatedEmployeeId(employeeId)
                    // 默认值
                    .setDiscount(defaultValue)
                    .setFullPrice(defaultValue)
                    .setFullMinus(defaultValue)
                    .setFullCashback(defaultValue)
                    .setVouchers(defaultValue)
                    .setMaxNum(0)
                    .setMaxNumPerson(3);
            if (Objects.equals(query.getRemainNum(), -1)) {
                coupon.setInfinite(1).setRemainNum(-1);
            }else {
                coupon.setRemainNum(query.getRemainNum()).setInfinite(0);
            }
            boolean couponSave = couponDAO.save(coupon);

            // Tag and sku links are written only after the coupon insert has produced its id.
            if (couponSave) {
                // 标签入库
                CouponTag couponTag = new CouponTag();
                // One tag entity is reused for each tag id, with status 1 and a null id before
                // each insert.
                couponTag.setCouponId(coupon.getCouponId()).setCreatedTime(now).setStatus(1);
                List<Integer> tagIds = query.getTagIds();
                // An empty tag list saves no links; a null list throws and rolls back the
                // transaction.
                for (Integer tagId : tagIds) {
                    couponTag.setId(null).setTagId(tagId);
                    boolean saveTags = couponTagDAO.save(couponTag);
                    if (!saveTags) {
                        throw new CouponMakeException("优惠券标签保存失败",
                                CouponMakeStatus.COUPON_TAG_SAVE_FAIL);
                    }
                }

                // sku+coupon入库
                SkuCoupon skuCoupon = new SkuCoupon();
                // Links the chosen sku to the new coupon; the coupon id is returned only when this
                // last insert succeeds.
                skuCoupon.setSkuId(query.getSkuId())
                        .setCouponId(coupon.getCouponId())
                        .setCreatedBy(userName)
                        .setCreatedTime(now)
                        .setUpdatedBy(userName)
                        .setUpdatedTime(now);
                boolean skuCouponSave = skuCouponDAO.save(skuCoupon);
                if (!skuCouponSave) {
                    // 商品优惠券关系保存失败
                    throw new CouponMakeException("商品优惠券关系保存失败",
                            CouponMakeStatus.SKU_COUPON_SAVE_FAIL);
                } else {
                    // 全部成功 返回优惠券id
                    return coupon.getCouponId();
                }
            } else {
                throw new CouponMakeException("优惠券保存失败",
                        CouponMakeStatus.COUPON_SAVE_FAIL);

            }

        } else {
            // CouponMakeException is checked, and rollbackFor covers it, so this path also leaves
            // no partial rows.
            throw new CouponMakeException("活动保存失败",
                    CouponMakeStatus.ACTIVITY_SAVE_FAIL);
        }
    }

    /**
     * Builds the client view from four sources. Images come in the order the DAO returns them. The
     * product comes from the coupon's sku. Non-deleted tag ids are loaded and each tag's content
     * is fetched with a separate query. A missing product or tag row makes the getter on it throw.
     */
    @Override
    public CouponInfoVo getCouponInfo(Coupon coupon, Activity activity) {
        // This day pattern is the same date shape that isExists later parses after appending a
        // midnight time.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        CouponInfoVo vo = new CouponInfoVo();
        // 活动图片
        List<String> images = activityImageDAO.list(new LambdaQueryWrapper<ActivityImage>()
                .eq(ActivityImage::getActivityId, activity.getActivityId())
        ).stream()
                .map(activityImage -> activityImage.getImageUrl())
                .collect(Collectors.toList());

        // 商品
        ProductSku product = productSkuDAO.getById(coupon.getSkuId());
        DiscountProductVo discountProductVo = new DiscountProductVo();
        discountProductVo.setSkuId(product.getSkuId())
                .setSkuName(product.getSkuName())
                .setImageUrl(product.getImageUrl())
                .setPrice(product.getPrice());

        // 优惠券标签
        List<Integer> tagIds = couponTagDAO.list(new LambdaQueryWrapper<CouponTag>()
                .eq(CouponTag::getCouponId, coupon.getCouponId())
                .eq(CouponTag::getDeleted,0)
        ).stream()
                .map(CouponTag::getTagId)
                .collect(Collectors.toList());
        //c端标签vo
        List<CouponTagVo> tags = new ArrayList<>();
        for (Integer tagId : tagIds) {
            // Selects only the content column, so the returned Tag has just that field populated.
            Tag tag = tagDAO.getBaseMapper().selectOne(new LambdaQueryWrapper<Tag>()
                    .eq(Tag::getTagId,tagId)
            .select(Tag::getTagContent));
            tags.add(new CouponTagVo(tagId,tag.getTagContent()));
        }

        // The tag id list is passed on as well, so the B-side info carries ids while the view
        // carries ids with content.
        CouponMakeDto couponInfo = buildCouponInfoForB(coupon, activity, df, images, tagIds);

        vo.setCouponInfo(couponInfo)
                .setDiscountProduct(discountProductVo)
                .setTags(tags);
        return vo;
    }

    /**
     * Returns null when the activity has no coupon. Otherwise it copies the coupon into the view
     * and hides remainNum when the infinite flag is 1. The flag must not be null, because equals
     * is called on it.
     */
    public CouponInfoBVo buildCouponInfoForB(Activity activity) {
        Coupon coupon = this.getOneByActivityId(activity.getActivityId());
        if(Objects.isNull(coupon)){
            return null;
        }
        return BeanCopyUtil.copySingle(coupon, CouponInfoBVo.class)
                .setRemainNum(coupon.getInfinite().equals(1) ? null : coupon.getRemainNum());
    }

    /**
     * Formats the coupon for editing forms and converts the amount to plain text. Examples: 5.00
     * becomes "5", 10.50 becomes "10.5", and 100 becomes "100" rather than "1E+2". The end is
     * shown one day earlier than stored, so an end stored at midnight of day N+1 displays as day
     * N.
     */
    private CouponMakeDto buildCouponInfoForB(Coupon coupon, Activity activity, DateTimeFormatter df, List<String> images, List<Integer> tagIds) {
        return new CouponMakeDto()
                .setCouponName(coupon.getCouponName())
                .setSingleMinus(coupon.getSingleMinus().stripTrailingZeros().toPlainString())
                .setBeginTime(df.format(activity.getBeginTime()))
                .setEndTime(df.format(activity.getEndTime().plusDays(-1)))
                .setActiveImages(images)
                .setSkuId(coupon.getSkuId())
                .setTagIds(tagIds)
                .setRemainNum(coupon.getInfinite().equals(1) ? null : coupon.getRemainNum());
    }

    /**
     * Unlimited coupons return true without taking the lock or changing stock. Limited ones take a
     * per-coupon Redis lock and check the remainNum read before the lock. They then decrement in
     * SQL and delete the lock key.
     */
    @Override
    public boolean decreaseRemainNum(Integer couponId) {
        Coupon cur = couponDAO.getOneByCouponId(couponId);
        if (Objects.equals(cur.getInfinite(), 1)) {
            return true;
        }
        // 构建库存锁的redis key
        String lockKey = HelpCacheKey.getHelpCouponLockKey(couponId);
        // If the lock cannot be acquired within the retries that RedisClient is given, the caller
        // gets a busy error instead of a false result.
        boolean lock = RedisClient.tryLock(lockKey, "1", 5, 3, 250);
        if (!lock) {
            throw new AppRuntimeException("网络忙，请稍后再试！");
        }
        // This check uses the value read before locking; the SQL guard below is what keeps a
        // concurrent change from taking stock below zero.
        if (cur.getRemainNum() <= 0) {
            RedisClient.del(lockKey);
            return false;
        }
        // The decrement happens in the database with remain_num > 0 in the where clause, so a row
        // already at zero is not updated and the update reports false.
        LambdaUpdateWrapper<Coupon> updateWrapper = Wrappers.lambdaUpdate(Coupon.class)
                .setSql(" remain_num = remain_num - 1")
                .eq(Coupon::getCouponId, couponId)
                .gt(Coupon::getRemainNum, 0);

        boolean update = couponDAO.update(updateWrapper);
        RedisClient.del(lockKey);
        return update;
    }

    /**
     * 对于优惠券来说 只判断相同商铺下 所有参数相同的优惠券
     */
    @Override
    public boolean isExists(Integer storeId, String couponName, String singleMinus, String beginTime, String endTime, Integer remainNum) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss");
        List<Integer> activityIds = activityDAO.getBaseMapper()
                .selectList(new LambdaQueryWrapper<Activity>().eq(Activity::getStoreId, storeId))
                .stream()
                .map(Activity::getActivityId)
                .collect(Collectors.toList());
        // A store with no activities cannot have a duplicate.
        if (CollectionUtils.isEmpty(activityIds)) {
            return false;
        }
        // Example: an end day N is compared with midnight of day N+1, the same one-day shift that
        // buildCouponInfoForB undoes when it displays the end date.
        LambdaQueryWrapper<Coupon> queryWrapper = new LambdaQueryWrapper<Coupon>()
                .eq(Coupon::getCouponName, couponName)
                .eq(Coupon::getSingleMinus, new BigDecimal(singleMinus))
                .eq(Coupon::getBeginTime, LocalDateTime.parse(beginTime + " 00:00:00",df))
                .eq(Coupon::getEndTime, LocalDateTime.parse(endTime + " 00:00:00",df).plusDays(1))
                .eq(Coupon::getRemainNum, remainNum)
                .in(CollectionUtils.isNotEmpty(activityIds), Coupon::getActivityId, activityIds);
        // Any matching row, even one, counts as a duplicate.
        int count = this.baseDao.count(queryWrapper);
        return count != 0;
    }

    /**
     * 对于优惠券来说 只判断相同商铺下 所有参数相同的优惠券
     */
    @Override
    public boolean isExistsV1_2(Integer storeId, String couponName, BigDecimal singleMinus, LocalDate beginTime, LocalDate endTime, Integer remainNum) {
        List<Integer> activityIds = activityDAO.getBaseMapper()
                .selectList(new LambdaQueryWrapper<Activity>().eq(Activity::getStoreId, storeId))
                .stream()
                .map(Activity::getActivityId)
                .collect(Collectors.toList());
        if(CollectionUtils.isEmpty(activityIds)){
            return false;
        }
        LambdaQueryWrapper<Coupon> queryWrapper = new LambdaQueryWrapper<Coupon>()
                .eq(Coupon::getCouponName, couponName)
                .eq(Coupon::getSingleMinus, singleMinus)
                .eq(Coupon::getBeginTime, LocalDateTimeUtil.minLocalDateTimeParse(beginTime))
                .eq(Coupon::getEndTime, LocalDateTimeUtil.maxLocalDateTimeParse(endTime))
                .eq(Coupon::getRemainNum, remainNum)
                .in(Coupon::getActivityId, activityIds);
        int count = this.baseDao.count(queryWrapper);
        return count > 0;
    }

    /**
     * 单品活动下的优惠券是否重复性校验
     */
    @Override
    public boolean isExistsForSingleProduct(Integer storeId, String couponName, BigDecimal singleMinus, LocalDateTime beginTime, LocalDateTime endTime, Integer remainNum, Integer notActivityId) {
        // The matching rules, including how notActivityId is applied, live in the DAO query; any
        // non-null row means a duplicate.
        JSONObject existCoupon = this.couponDAO.getExistsInfoForSingleProductActivity(storeId, couponName, singleMinus, beginTime, endTime, remainNum, notActivityId);
        return Objects.nonNull(existCoupon);
    }

    /**
     * Updates the coupon, the activity, the rule and its stock, and then replaces the images, the
     * sku link and the tags. The two updates that fail throw CouponEditException with code 1 and
     * roll back. The later saves are not checked, and the method returns true whenever nothing
     * throws. The dto's couponId must equal the coupon's id, because old links are deleted by one
     * id and the new ones are written with the other.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateCouponInfo(Coupon coupon, Activity activity, CouponEditDto couponEditDto, StoreAccountVo curUser) throws CouponEditException {

        // Only -1 is turned into 9999 here; a null remainNum passes through unchanged, and the
        // infinite flag on the coupon is left as it was.
        if (Objects.equals(couponEditDto.getRemainNum(), -1)) {
            couponEditDto.setRemainNum(9999);
        }
        // 1. 更新优惠券信息
        coupon.setBeginTime(couponEditDto.getLocalBeginTime())
                .setEndTime(couponEditDto.getLocalEndTime())
                .setCouponName(couponEditDto.getCouponName())
                .setSingleMinus(new BigDecimal(couponEditDto.getSingleMinus()))
                .setSkuId(couponEditDto.getSkuId())
                .setRemainNum(couponEditDto.getRemainNum())
                .setUpdatedAccountId(curUser.getAccountId())
                .setUpdatedEmployeeId(curUser.getEmployeeId())
                .setUpdatedBy(curUser.getUserName())
                .setUpdatedTime(LocalDateTime.now())
        ;
        // updateById reports false when no row has this coupon id, which aborts the edit before
        // the activity is touched.
        boolean couponUpdateById = couponDAO.updateById(coupon);
        if (!couponUpdateById) {
            throw new CouponEditException("优惠券信息更新失败，优惠券ID：" + coupon.getCouponId(),
                    1);
        }

        // 2. 更新活动信息表
        activity.setBeginTime(couponEditDto.getLocalBeginTime())
                .setEndTime(couponEditDto.getLocalEndTime())
                .setActivityName(couponEditDto.getCouponName())

                .setUpdatedTime(LocalDateTime.now())
                .setUpdatedEmployeeId(curUser.getEmployeeId())
                .setUpdatedBy(curUser.getUserName())
                .setUpdatedAccountId(curUser.getAccountId())
        ;
        boolean activityUpdateById = activityDAO.updateById(activity);
        if (!activityUpdateById) {
            throw new CouponEditException("活动信息更新失败，活动ID：" + activity.getActivityId(),
                    1);
        }

        ProductSku sku = productSkuDAO.getById(couponEditDto.getSkuId());
        if (Objects.isNull(sku)) {
            throw new AppRuntimeException(null, "未查询到该商品");
        }

        // 活动规则表更新
        ActivityRule rule = activityRuleDAO.findByActivityId(activity.getActivityId());
        // Reuses the stored rule when there is one, keeping its original creator and creation
        // time, and otherwise builds a new one stamped as created now.
        ActivityRule activityRule = Objects.isNull(rule) ? new ActivityRule() : rule;
        activityRule
                .setActivityType(ActivityConstant.TYPE_SINGLE_PRODUCT)
                .setActivityId(activity.getActivityId())
                .setSkuAmount(sku.getPrice())
                .setSkuId(sku.getSkuId())
                .setUpdatedBy(curUser.getUserName())
                .setUpdatedTime(LocalDateTime.now())
                .setCreatedBy(Objects.isNull(rule) ? curUser.getUserName() : rule.getCreatedBy())
                .setCreatedTime(Objects.isNull(rule) ? LocalDateTime.now() : rule.getCreatedTime())
                .setNeedHelpNum(ActivityUtil.DEFAULT_NEED_HELP_NUM);
        // saveOrUpdate inserts a new rule or updates the loaded one, so the rule id exists before
        // the stock reset that follows.
        activityRuleDAO.saveOrUpdate(activityRule);
        // Rest stock is reset separately to the edited remainNum after the rule is saved.
        activityRuleDAO.configRestStock(activityRule.getActivityId(), couponEditDto.getRemainNum());

        // 3. 活动图片
        LambdaQueryWrapper<ActivityImage> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ActivityImage::getActivityId, activity.getActivityId());
        // All images of the activity are deleted and the submitted list is reinserted, so the new
        // list order becomes the sort order starting at 1.
        activityImageDAO.remove(queryWrapper);
        ActivityImage activityImage = new ActivityImage();
        activityImage.setActivityId(activity.getActivityId())
                .setType(1)
                .setCreatedBy(curUser.getUserName())
                .setCreatedTime(LocalDateTime.now())
                .setUpdatedTime(LocalDateTime.now());

        int sort = 1;
        // An empty list leaves the activity with no images; a null list throws and rolls back the
        // transaction.
        for (String imageUrl : couponEditDto.getActiveImages()) {
            activityImage.setImageId(null).setImageUrl(imageUrl).setSort(sort++);
            activityImageDAO.save(activityImage);
        }

        // 4. 优惠券关联的商品
        skuCouponDAO.remove(new LambdaQueryWrapper<SkuCoupon>()
                .eq(SkuCoupon::getCouponId, coupon.getCouponId())); // 直接删除原有的关联关系
        // Exactly one sku link is recreated, for the edited sku.
        SkuCoupon newSkuCoupon = new SkuCoupon();
        newSkuCoupon.setSkuId(couponEditDto.getSkuId())
                .setCouponId(couponEditDto.getCouponId())
                .setCreatedBy(curUser.getUserName())
                .setCreatedTime(LocalDateTime.now())
                .setUpdatedBy(curUser.getUserName())
                .setUpdatedTime(LocalDateTime.now());
        skuCouponDAO.save(newSkuCoupon);

        // 5. 优惠券关联的标签
        couponTagDAO.remove(new LambdaQueryWrapper<CouponTag>()
                .eq(CouponTag::getCouponId, couponEditDto.getCouponId())); // 直接删除原有的关联关系

        CouponTag newCouponTag = new CouponTag();
        newCouponTag.setCouponId(couponEditDto.getCouponId())
                .setStatus(1)
                .setCreatedTime(LocalDateTime.now());
        // Tags are replaced in full: an empty list leaves the coupon with no tags after the delete
        // above.
        for (Integer tagId : couponEditDto.getTagIds()) {
            newCouponTag.setId(null).setTagId(tagId);
            couponTagDAO.save(newCouponTag);
        }

        // Always true when it returns; every failure surfaces as an exception instead.
        return true;
    }

    /**
     * The coupon is saved first because the tag and sku-link writes both need its id.
     */
    public void dealCouponSaveForActivityInit(ActivitySaveReq req, Activity activity) {
        Coupon coupon = this.saveCouponForActivity(req, activity);
        this.saveCouponTagForActivity(req.getTagIds(), coupon.getCouponId());
        this.saveSkuCouponForActivity(req, coupon.getCouponId());
    }

    /**
     * A request with an activity id is treated as an edit. It loads that activity's coupon, throws
     * when none exists, keeps the creation fields and updates the rest in place. A request without
     * an id builds a new coupon with creation audit fields and zero money defaults. saveOrUpdate
     * then inserts or updates depending on whether the coupon already has an id.
     */
    @NotNull
    public Coupon saveCouponForActivity(ActivitySaveReq req, Activity activity) {
        // 优惠券入库
        Coupon coupon = new Coupon();
        //对于更新活动的时候 如果 优惠券存在 那么直接进行更新
        if (Objects.nonNull(req.getActivityId())) {
            coupon = couponDAO.getOneByActivityId(req.getActivityId());
            if (Objects.isNull(coupon)) {
                throw new FieldValidateException("优惠券信息异常");
            }
        }

        LocalDateTime now = LocalDateTime.now();
        // The activity id and creation fields are set only for new coupons, so an edit keeps the
        // coupon's original activity and creator.
        if (Objects.isNull(req.getActivityId())) {
            coupon.setActivityId(activity.getActivityId())
                    .setAppId("0")
                    .setCouponType(CouponConstant.TYPE_SINGLE_MINUS)
                    .setCreatedTime(now)
                    .setCreatedBy(req.getCurUser().getUserName())
                    .setCreatedAccountId(req.getCurUser().getAccountId())
                    .setCreatedEmployeeId(req.getCurUser().getEmployeeId())
                    // 默认值
                    .setDiscount(BigDecimal.ZERO)
                    .setFullPrice(BigDecimal.ZERO)
                    .setFullMinus(BigDecimal.ZERO)
                    .setFullCashback(BigDecimal.ZERO)
                    .setVouchers(BigDecimal.ZERO)
                    .setMaxNum(0)
                    .setMaxNumPerson(3);
        }

        // A missing stock becomes 9999. Here it fills both maxNum and remainNum, replacing the
        // maxNum 0 default set above.
        Integer remainNum = req.getRestStock();
        if (Objects.isNull(remainNum)) {
            remainNum = 9999;
        }

        int fakeGetNum = 0;

        // Coupons saved here are always limited: infinite is forced to 0 and the expiry is fixed
        // at 14 days, even on edit.
        coupon.setCouponName(activity.getActivityName())
                .setSingleMinus(req.getSingleMinus())
                .setBeginTime(req.getBeginTime().atStartOfDay())
                .setSkuId(req.getSkuId())
                .setEndTime(LocalDateTimeUtil.maxLocalDateTimeParse(req.getEndTime()))
                .setStatus(activity.getStatus())
                .setUpdatedBy(req.getCurUser().getUserName())
                .setUpdatedTime(now)
                .setUpdatedAccountId(req.getCurUser().getAccountId())
                .setUpdatedEmployeeId(req.getCurUser().getEmployeeId())
                .setInfinite(0)// 非无限库存
                .setMaxNum(remainNum) //限领数量
                .setExpireDay(14) // 优惠券有效期
                .setRemainNum(remainNum) //剩余数量
        ;
        // 虚拟领取数取 [最大数量的一半, 最大数量) 之间的随机值，最大数量为 0 时取 0
        fakeGetNum = coupon.getMaxNum() > 0 ? RandomUtil.randomInt((int)(coupon.getMaxNum() * 0.5), coupon.getMaxNum()) : 0;
        // Examples: maxNum 9999 gives (int) 4999.5, which is 4999, so the value lies between 4999
        // and 9998. maxNum 1 gives randomInt(0, 1), which is always 0. A zero or negative stock
        // skips the random call and stores 0.
        coupon.setFakeGetNum(fakeGetNum);
        // Each call draws a new random value, so editing an activity also changes its fake claim
        // count.
        couponDAO.saveOrUpdate(coupon);
        return coupon;
    }

    /**
     * An empty or null tag list returns before the delete, so existing tag links are kept.
     * Otherwise all links of the coupon are removed and the new set is batch inserted with status
     * 1.
     */
    @NotNull
    public void saveCouponTagForActivity(List<Integer> tagIds, Integer couponId) {
        if (CollectionUtils.isEmpty(tagIds)) {
            return;
        }
        LambdaQueryWrapper<CouponTag> query = Wrappers.lambdaQuery(CouponTag.class)
                .eq(CouponTag::getCouponId, couponId);
        this.couponTagDAO.remove(query);
        List<CouponTag> tags = tagIds.stream()
                .map(tagId -> {
                    return new CouponTag()
                            .setCouponId(couponId)
                            .setCreatedTime(LocalDateTime.now())
                            .setStatus(1)
                            .setTagId(tagId);
                })
                .collect(Collectors.toList());
        // Every link gets its own creation time taken while the list is built.
        this.couponTagDAO.saveBatch(tags);
    }

    @NotNull
    private SkuCoupon saveSkuCouponForActivity(ActivitySaveReq req, Integer couponId) {
        // Old links are removed only when editing; on first creation the coupon has no link yet.
        if (Objects.nonNull(req.getActivityId())) {
            LambdaQueryWrapper<SkuCoupon> query = Wrappers.lambdaQuery(SkuCoupon.class)
                    .eq(SkuCoupon::getCouponId, couponId);
            skuCouponDAO.remove(query);
        }
        SkuCoupon skuCoupon = new SkuCoupon()
                .setSkuId(req.getSkuId())
                .setCouponId(couponId)
                .setCreatedBy(req.getCurUser().getUserName())
                .setCreatedTime(LocalDateTime.now())
                .setUpdatedBy(req.getCurUser().getUserName())
                .setUpdatedTime(LocalDateTime.now());
        // The returned entity carries the id filled in by the insert.
        skuCouponDAO.save(skuCoupon);
        return skuCoupon;
    }

    /**
     * Checks run in a fixed order and the first that applies decides the result. Missing users
     * give NO_HELP. A single-product activity whose coupon has no stock gives NO_REMAIN_NUM. A
     * help already recorded gives HELPED. Helps at or above the rule's needHelpNum give
     * PERSON_NUM_OVER. Otherwise the result is NO_HELP.
     */
    @Override
    public Integer calHelpStatus(ActivityRule rule, Integer helpUserId, Integer shareUserId) {
        if (Objects.isNull(helpUserId) || Objects.isNull(shareUserId)) {
            return HelpStatus.NO_HELP;
        }

        // 判断是否有库存
        if (Objects.equals(rule.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            // Only single-product rules look at coupon stock; a missing coupon makes noRemain
            // throw.
            Coupon coupon = this.couponDAO.getOneByActivityId(rule.getActivityId());
            if (noRemain(coupon)) {
                // 库存不足
                return HelpStatus.NO_REMAIN_NUM;
            }
        }

        // 判断是否已经被助力
        CouponHelpRel helpRel = findByActivityIdSourceIdUserId(rule.getActivityId(), helpUserId, shareUserId);
        // This pair has already been recorded, so the status is returned before the count is
        // taken.
        if (Objects.nonNull(helpRel)) {
            return HelpStatus.HELPED;
        }

        // 判断是否已达到需要助力的人数
        Integer count = countByActivityIdAndSourceUserId(rule.getActivityId(), shareUserId);
        // Example: with needHelpNum 3, a sharer who has 3 helps gets PERSON_NUM_OVER, while one
        // with 2 can still be helped.
        if (rule.getNeedHelpNum() <= count) {
            return HelpStatus.PERSON_NUM_OVER;
        }

        return HelpStatus.NO_HELP;
    }

    @Override
    public JSONObject getRulesByType(Integer type) {
        JSONObject rules = new JSONObject();
        // Type 0 returns the coupon-activity rules and type 1 the deposit-expansion rules, each
        // under the keys ruleTitle and rules. A null type throws on equals.
        if (type.equals(0)) {
            rules.put("ruleTitle","优惠券活动规则");
            rules.put("rules","1. 活动参与方式\n" +
                    "   活动期间，用户通过“小店微购”微信小程序活动页，微信好友分享参与活动；需作为发起人邀请1位新用户助力，助力成功100%获得优惠券。\n" +
                    "2. 活动规则\n" +
                    "   【发起活动】\n" +
                    "   活动期间，“小店微购”微信小程序的用户可作为发起人，参与“优惠券”活动，每邀请1位新用户即可获得一张优惠券，优惠券可到店进行消费。\n" +
                    "   【新用户助力】\n" +
                    "   新用户通过点击发起人分享的活动链接进入小程序活动页面，需要先授权微信相关信息为发起人助力，新用户通过任意渠道产于活动注册成为会员，可作为发起人继续发起活动，邀请新用户获得优惠券。\n" +
                    "3. 优惠券使用方式：\n" +
                    "    用户完成邀请后可在小程序查看入账情况，并自行前往店铺进行核销。\n" +
                    "4. 注意事项\n" +
                    "    凡参与本次活动的，即视为同意本活动规则所述的各项规定活动时间以主办方网络服务器时间为准。\n" +
                    "    如发现有参与者在活动中使用任何不正当的手段参加活动，主办方有权取消其中奖资格。\n" +
                    "    活动主办方不对因网络传输原因而导致用户提交的信息错误或延误承担任何责任。\n" +
                    "    活动过程中，如出现不可抗力活情势变更的情况（包括但不限于大灾害事件、活动受政府机关指令需要停止举办或调整的、活动遭受严重网络攻击活因系统故障需要暂停举办等）。\n" +
                    "    活动主办方可根据本活动等实际举办情况，在不损害活动参与方合法权益的情况下，对活动规则进行变动或调整，相关变动或调整将公布在活动页面上，关于公布时即时生效。\n ");

        } else if (type.equals(1)) {
            // Same keys as type 0; the text uses \n for line breaks, which the client must render.
            rules.put("ruleTitle","订金膨胀活动规则");
            rules.put("rules","参与方式：\n" +
                    "1.小店微购用户可以通过小店微购小程序参与【订金膨胀】活动，选择商品发起助力，助力有效期内，可分享商品给好友助力，如超过助力有效期，则无法助力。\n" +
                    "2.在【订金膨胀】活动期间内，每个活动商品（每种商品）每个用户最多可为好友助力1次。\n" +
                    "3.每次好友完成助力，发起者将获得助力膨胀金额，具体助力膨胀金额以页面显示金额为准。\n" +
                    "4.用户在完成活动目标之后，需要等待尾款支付开启时才可以使用膨胀金额，如超过尾款支付时间，膨胀金额失效，订金会原路退回。    \n" +
                    "\n" +
                    "领取说明：\n" +
                    "活动期间内，用户在助力成功后，活动截止之前可以进行支付购买商品，购买成功后商品可根据店铺实际情况到店领取。\n" +
                    "\n" +
                    "温馨提示： \n" +
                    "活动过程中，用户不得使用任何外挂，插件以及其他破坏活动规则、违背活动公平原则的方式参与本次活动，否则平台有权取消用户参与获得资格，取消已经领取的优惠券，必要时取消后续参与任意活动的权利，并追究法律责任。");
        } else {
            // Any other type yields null rather than an empty object.
            rules = null;
        }

        return rules;
    }

    @Override
    public void dealStatusSyncTask() {
        // 处理开始的优惠券
        this.dealNeedStartCoupon();
        // 处理结束的优惠券
        this.dealNeedOffCoupon();
    }

    /**
     * Marks coupons over in batches of 1000 until the DAO returns none. The loop ends only because
     * updated coupons stop matching listNeedOffCoupon; a query that kept returning them would loop
     * forever.
     */
    private void dealNeedOffCoupon() {
        int limit = 1000;
        int times = 0;

        List<Coupon> coupons = baseDao.listNeedOffCoupon(limit);
        log.info("dealNeedOffCoupon:needDealCount = {}", coupons.size());
        // times is used only in the log lines; it does not limit the number of rounds.
        while (CollectionUtils.isNotEmpty(coupons)) {
            times++;
            log.info("dealNeedOffCouponStart:times = {}, count = {}", times, coupons.size());
            List<Integer> couponIds = coupons.stream()
                    .map(Coupon::getCouponId)
                    .collect(Collectors.toList());
            // A single update per batch sets the status on all ids in the batch.
            this.couponDAO.lambdaUpdate()
                    .set(Coupon::getStatus, CouponConstant.OVER_STATUS)
                    .in(Coupon::getCouponId, couponIds)
                    .update();

            // The query is repeated rather than paged, since each batch already processed should
            // drop out of the result.
            coupons = baseDao.listNeedOffCoupon(limit);
            log.info("dealNeedOffCouponEnd=============: times = {}, count = {}", times, coupons.size());

        }
    }

    /**
     * Marks coupons going in batches of 1000 until the DAO returns none. It runs before
     * dealNeedOffCoupon in each sync, and it relies on updated coupons no longer matching
     * listNeedStartCoupon.
     */
    private void dealNeedStartCoupon() {
        int limit = 1000;
        int times = 0;

        List<Coupon> coupons = baseDao.listNeedStartCoupon(limit);
        log.info("dealNeedStartCoupon:needDealCount = {}", coupons.size());
        while (CollectionUtils.isNotEmpty(coupons)) {
            times++;
            log.info("dealNeedStartCouponStart:times = {}, count = {}", times, coupons.size());

            List<Integer> couponIds = coupons.stream()
                    .map(Coupon::getCouponId)
                    .collect(Collectors.toList());
            this.couponDAO.lambdaUpdate()
                    .set(Coupon::getStatus, CouponConstant.GOING_STATUS)
                    .in(Coupon::getCouponId, couponIds)
                    .update();

            // Re-queries after each update; an empty result ends the loop.
            coupons = baseDao.listNeedStartCoupon(limit);
            log.info("dealNeedStartCouponEnd=============: times = {}, count = {}", times, coupons.size());
        }
    }

    /**
     * Only limited coupons can run out. Infinite 0 with remainNum 0 is out; infinite 1 with
     * remainNum -1 is not out. A null flag throws.
     */
    private boolean noRemain(Coupon coupon) {
        return coupon.getInfinite().equals(0) && coupon.getRemainNum() <= 0;
    }

    @Override
    public Integer countByActivityIdAndSourceUserId(Integer activityId, Integer shareUserId) {

        // The number of help rows this sharer has received in the activity; calHelpStatus compares
        // it with needHelpNum.
        return couponHelpRelDAO.lambdaQuery()
                .eq(CouponHelpRel::getActivityId, activityId)
                .eq(CouponHelpRel::getSourceUserId, shareUserId)
                .count();

    }

    @Override
    public CouponHelpRel findByActivityIdSourceIdUserId(Integer activityId, Integer helpUserId, Integer shareUserId) {
        // Returns null when this helper has not yet helped this sharer in the activity.
        return couponHelpRelDAO.lambdaQuery()
                .eq(CouponHelpRel::getActivityId, activityId)
                .eq(CouponHelpRel::getSourceUserId, shareUserId)
                .eq(CouponHelpRel::getUserId, helpUserId)
                .oneOpt().orElse(null);
    }

}
