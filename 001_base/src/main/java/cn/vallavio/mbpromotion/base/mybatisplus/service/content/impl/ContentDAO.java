/*
 * Keeps a local content table in step with a remote content service and serves content reads built
 * from both sources. syncArticleAndKol pages through the remote listing and maps each item onto a
 * new or existing Content row while collecting author ids. It then fetches and saves those
 * authors, copies each author's name and head image onto the rows, and writes every row through
 * createOrUpdate. contentPager assembles an on-shelf list from the remote service plus local
 * review counts and authors, caches it in Redis, and slices one page out of it. getContentDetail
 * merges remote data with local counters and SKUs, then records a view through addReviewNum, which
 * relies on createOrUpdate choosing update or insert by content id.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.content.impl;

import cn.vallavio.mbpromotion.base.domain.content.ContentSimpleVo;
import cn.vallavio.mbpromotion.base.domain.content.vo.ContentDetailVo;
import cn.vallavio.mbpromotion.base.domain.product.ProductDto;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Kol;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.content.Content;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.content.ContentMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.content.IContentDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.KolDAO;
import cn.vallavio.mbpromotion.base.util.AaaUtil;
import cn.vallavio.mbpromotion.base.util.ContentUtils;
import cn.vallavio.mbpromotion.base.util.OkHttpUtils;
import cn.vallavio.mbpromotion.base.util.PgcUtils;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.utils.BeanCopyUtil;
import cn.vallavio.nbbaby.common.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 内容
 *
 */
@Service
public class ContentDAO extends ServiceImpl<ContentMapper, Content> implements IContentDAO {
    private static final Logger log = LoggerFactory.getLogger(ContentDAO.class);
    /**
     * Used to save authors fetched during sync and to look up author name and head image for lists
     * and details.
     */
    @Autowired
    private KolDAO kolDAO;
    /**
     * Supplies the SKUs attached to a content item for a given store in getContentDetail.
     */
    @Autowired
    private IProductSkuDAO iProductSkuDAO;
    /**
     * 同步内容和达人
     * @param syncAll
     */
    @Override
    public void syncArticleAndKol(boolean syncAll)  {
        // The same three headers are built in each remote-calling method; the token header comes
        // from AaaUtil.getXToken.
        Map<String, String> headers = new HashMap<>();
        headers.put("Site","VallaVio");
        headers.put("Biz","MBS");
        headers.put(AaaUtil.X_TOKEN_NAME, AaaUtil.getXToken());
        Map<String, String> params = new HashMap<>();
        // Incremental sync passes the latest local update time as minUpdatedAt; a full sync omits
        // it so every remote page is read.
        if (!syncAll) {
            String maxUpdateTime = baseMapper.getMaxUpdateTime();
            params.put("minUpdatedAt",maxUpdateTime);
        }
        params.put("excludeSource","false");
        params.put("pageSize","100");
        // Must match the createdAt and updatedAt strings of the remote items; a parse failure
        // throws inside the per-item try, so that item is skipped.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // A set, so each author id is requested once however many items share it.
        Set<Integer> kolIds = new HashSet<>();
        List<Content> contentList = new ArrayList<>();
        Random rand = new Random();
        // pageNum is raised before each request, so the first request asks for page 1; the loop
        // has no page cap and stops only on a failed response, an unreadable body, or a missing or
        // empty content array.
        for (int pageNum = 0;;) {
            params.put("pageNum",++pageNum+"");
            Response response = OkHttpUtils.httpGet(ContentUtils.BASE_URI+ContentUtils.customized_content,headers,params,null);
            if (!response.isSuccessful()) {
                response.close();
                break;
            }
            JSONObject jsonObject = null;
            try {
                // An IOException leaves jsonObject null, which ends the loop at the next check.
                jsonObject = JSONObject.parseObject(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (jsonObject == null || !jsonObject.containsKey("content")) {
                break;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("content");
            if (jsonArray == null || jsonArray.isEmpty()) {
                break;
            }
            // Each item has its own try, so one malformed item is printed and skipped without
            // stopping the rest of the page.
            for (int i = 0; i < jsonArray.size(); i++) {
                try {
                    JSONObject contentData = jsonArray.getJSONObject(i);
                    // Loading the existing row first keeps its primary id and counters, so
                    // reviewNum and fakeReviewNum survive the field overwrites below.
                    Content content = baseMapper.getByContentId(contentData.getString("id"));
                    if (content == null) {
                        content = new Content();
                    }
                    content.setContentId(contentData.getString("id"));
                    content.setPgcId(contentData.getString("referId"));
                    content.setTitle(contentData.getString("title"));
                    // The numeric type drives the branches below: 3 splits gallery images from
                    // covers, 1 stores full text, 2 and 6 get a video URL.
                    int contentType = ContentUtils.contentTypeHandle(contentData.getString("contentType"));
                    content.setType(contentType);
                    JSONArray coverImages = contentData.getJSONArray("coverImages");
                    if (!(coverImages == null || coverImages.isEmpty())) {
                        String cover = "";
                        String images = "";
                        // For type 3, URLs whose desc equals the given literal go to images and
                        // the rest to cover; for every other type all URLs go to cover, each
                        // followed by ";".
                        for (Object coverImageMsg : coverImages) {
                            JSONObject coverImageJsonObject = JSON.parseObject(coverImageMsg.toString());
                            if (contentType == 3 && "图列表".equals(coverImageJsonObject.getString("desc"))) {
                                images += coverImageJsonObject.getString("url")+";";
                            } else {
                                cover += coverImageJsonObject.getString("url")+";";
                            }
                        }
                        // Drops the trailing separator, e.g. URLs a and b build "a;b;" and become
                        // "a;b"; when coverImages is null or empty the row's cover and images are
                        // left unchanged.
                        cover = cover.isEmpty() ? cover : cover.substring(0, cover.length()-1);
                        content.setCoverUrl(cover);
                        if (contentType == 3) {
                            images = images.isEmpty() ? images : images.substring(0, images.length()-1);
                            content.setImages(images);
                        }
                    }
                    // Type 1 keeps the item's text; every other type keeps its summary.
                    if (contentType == 1) {
                        content.setContent(contentData.getString("text"));
                    } else {
                        content.setContent(contentData.getString("summary"));
                    }
                    content.setTitle(contentData.getString("title"));
                    // On-shelf maps to status 2 and off-shelf to -1; a missing onShelve value
                    // fails unboxing, which the item try catches, skipping the item.
                    content.setStatus(contentData.getBoolean("onShelve") ? 2 : -1);
                    // 视频类型才输出
                    if (contentType == 2 || contentType == 6) {
                        JSONArray videoStoreInfos = contentData.getJSONArray("videoStoreInfos");
                        // With two or more entries the second one (index 1) supplies the URL; with
                        // exactly one, index 0 is used.
                        if (videoStoreInfos != null && videoStoreInfos.size() > 0) {
                            int videoStoreInfosNum = 1;
                            if (videoStoreInfos.size() == 1) {
                                videoStoreInfosNum = 0;
                            }
                            JSONObject videoStoreInfoMsg = videoStoreInfos.getJSONObject(videoStoreInfosNum);
                            content.setVideoUrl(videoStoreInfoMsg.getString("url"));
                        }
                    }

                    // The author's passportId is stored as the kol id and later used to fetch
                    // author profiles.
                    Integer kolId = contentData.getJSONObject("author").getInteger("passportId");
                    kolIds.add(kolId);
                    content.setKolId(kolId);
                    content.setCreatedTime(LocalDateTime.parse(contentData.getString("createdAt"), df));
                    content.setUpdatedTime(LocalDateTime.parse(contentData.getString("updatedAt"), df));
                    // Existing rows keep their counts; new rows start reviewNum at 0.
                    content.setReviewNum((content.getReviewNum() == null) ? 0 : content.getReviewNum());
                    // The fake count is drawn only once per row: nextInt(2500) gives 0..2499, so
                    // the stored value is 500..2999, and later syncs keep it.
                    content.setFakeReviewNum((content.getFakeReviewNum() == null) ? rand.nextInt(2500)+500 : content.getFakeReviewNum());

                    contentList.add(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // 组合数据
        Map<Long, Kol> KolMap = new HashMap<>();
        // Author ids are joined with commas, e.g. {12, 34} becomes "12,34", in the set's iteration
        // order.
        if (kolIds.size() > 0) {
            String passportIds = StringUtils.join(kolIds.toArray(), ",");
            // 获取达人内容
            List<Kol> kolList = PgcUtils.getPgcKol(passportIds);
            // Every fetched author is saved before the lookup map is built; the merge function
            // keeps the first entry when ids repeat, so duplicates do not make toMap throw.
            if (kolList.size() > 0) {
                for (int i=0;i<kolList.size();i++) {
                    kolDAO.saveOrUpdate(kolList.get(i));
                }
                KolMap = kolList.stream().collect(Collectors.toMap(Kol::getId, a -> a, (k1, k2) -> k1));
            }
        }

        // 内容入库回查
        if (contentList.size() > 0) {
            for (int i=0;i<contentList.size();i++) {
                Content content = contentList.get(i);
                // The map is keyed by Long, so the Integer kol id is converted through its string
                // form.
                Kol kol = KolMap.get(Long.valueOf(content.getKolId()+""));
                if (kol != null) {
                    content.setKolName(kol.getKolName());
                    content.setKolHead(kol.getHeadImage());
                }
                // Rows are written one at a time, and createOrUpdate queries by content id again
                // for each one.
                createOrUpdate(content);
            }
        }
    }

    /**
     * 内容列表
     * @param pageNo
     * @param pageSize
     * @return
     */
    @Override
    public PagerResult<Object> contentPager(Integer pageNo, Integer pageSize) {
        PagerResult<Object> result = new PagerResult();
        result.setPageNo(pageNo);
        result.setPageSize(pageSize);
        JSONArray contentArray = new JSONArray();
        // A cache hit skips all remote and database calls; on a miss the list is rebuilt and
        // stored under this key.
        Object cached = RedisClient.get("mbm:api:content:kol_zhongcao_list");
        if (cached == null) {
            List<ContentSimpleVo> contentSimpleVoList = new ArrayList<>();
            List<String> contentIds = new ArrayList<>();
            List<Integer> kolIds = new ArrayList<>();

            Map<String, String> headers = new HashMap<>();
            headers.put("Site","VallaVio");
            headers.put("Biz","MBS");
            headers.put(AaaUtil.X_TOKEN_NAME, AaaUtil.getXToken());
            Map<String, String> params = new HashMap<>();
            params.put("excludeSource","false");
            params.put("pageSize","100");
            params.put("onShelve","true");
            for (int pageNum = 0;;) {
                params.put("pageNum",++pageNum+"");
                // Since the increment comes first, pages 1 to 10 are requested and page 11 breaks,
                // capping the list at 1000 items.
                if (pageNum > 10) {
                    break;
                }
                Response response = OkHttpUtils.httpGet(ContentUtils.BASE_URI+ContentUtils.customized_content,headers,params,null);
                if (!response.isSuccessful()) {
                    response.close();
                    break;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null || !jsonObject.containsKey("content")) {
                    break;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("content");
                if (jsonArray == null || jsonArray.isEmpty()) {
                    break;
                }
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject contentJson = jsonArray.getJSONObject(i);
                    // ContentUtils converts each remote item into the list entry, which provides
                    // the content id, kol id and base review count.
                    ContentSimpleVo contentSimpleVo = ContentUtils.contentHanld(contentJson);
                    contentSimpleVoList.add(contentSimpleVo);
                    contentIds.add(contentSimpleVo.getContentId());
                    kolIds.add(contentSimpleVo.getKolId());
                }
            }

            // One query loads the local rows for all collected ids; the merge function keeps the
            // first row when a content id appears twice.
            List<Content> contentList = lambdaQuery().in(Content::getContentId, contentIds).list();
            Map<String, Content> contentMap = contentList.stream().collect(Collectors.toMap(Content::getContentId, a -> a, (k1, k2) -> k1));

            List<Kol> kolList = kolDAO.listByIds(kolIds);
            Map<Long, Kol> kolMap = kolList.stream().collect(Collectors.toMap(Kol::getId, a -> a, (k1, k2) -> k1));


            for (ContentSimpleVo contentSimpleVo : contentSimpleVoList) {
                if (contentMap.containsKey(contentSimpleVo.getContentId())) {
                    Content content = contentMap.get(contentSimpleVo.getContentId());
                    // The local count is added to the converted item's count, e.g. local 40 plus
                    // item 1200 gives 1240.
                    contentSimpleVo.setReviewNum(content.getReviewNum()+contentSimpleVo.getReviewNum());
                }

                // Authors come only from the local table, so names appear only for authors saved
                // by an earlier sync.
                if (kolMap.containsKey(Long.valueOf(contentSimpleVo.getKolId()+""))) {
                    Kol kol = kolMap.get(Long.valueOf(contentSimpleVo.getKolId()+""));
                    contentSimpleVo.setKolName(kol.getKolName());
                    contentSimpleVo.setKolHead(kol.getHeadImage());
                }
            }

            contentArray.addAll(contentSimpleVoList);
            // The list is cached with expiry 60 * 30; a later hit parses it back from its string
            // form.
            RedisClient.set("mbm:api:content:kol_zhongcao_list", contentArray, 60 * 30);
        } else {
            contentArray = JSONArray.parseArray(cached.toString());
        }

        // Both paths go through JSON text here, so a fresh build and a cached list yield objects
        // of the same shape.
        List<Object> objects = JSONObject.parseArray(contentArray.toJSONString(), Object.class);
        //计算分页
        //按分页值将原List分拆
        int fromIndex = Math.min((pageNo - 1) * pageSize, objects.size());
        int toIndex = Math.min(pageNo * pageSize, objects.size());
        List<Object> rsList = objects.subList(fromIndex, toIndex);
        result.setRsList(rsList);
        //计算总页数
        result.setTotalPage((objects.size() + pageSize - 1) / pageSize);
        //设置总记录数
        result.setTotalRecord(objects.size());
        return result;
    }

    /**
     * Status filters only when non-null; rows are ordered by real plus fake review count, highest
     * first, with limit appended as raw SQL.
     */
    @Override
    public List<Content> listByIdsAndStatus(List<String> contentIds, Integer status, Integer limit) {
        return lambdaQuery()
                .in(Content::getContentId,contentIds)
                .eq(Objects.nonNull(status), Content::getStatus,status)
                .last(" ORDER BY (review_num + fake_review_num) DESC limit "+limit).list();
    }

    @Override
    public ContentDetailVo getContentDetail(String id, Integer storeId) {
        ContentDetailVo contentDetailVo = new ContentDetailVo();
        // Content is read from the remote service by id; a null or empty result returns an empty
        // detail and records no view.
        List<Content> contentList = ContentUtils.getContentByIds(id);

        if (contentList == null || contentList.size() == 0) {
            return contentDetailVo;
        }
        Content content = contentList.get(0);
        BeanCopyUtil.copyPropertiesIgnoreNull(content, contentDetailVo);
        // The shown review count starts at the fake count, and the local real count is added when
        // a local row exists, e.g. fake 800 plus real 25 gives 825; collect and like counts
        // default to 0.
        contentDetailVo.setReviewNum(content.getFakeReviewNum());

        Content contentMsg = baseMapper.getByContentId(contentDetailVo.getContentId());
        contentDetailVo.setCollectNum(0);
        contentDetailVo.setLikeNum(0);
        if (contentMsg != null) {
            contentDetailVo.setReviewNum(contentMsg.getReviewNum()+contentDetailVo.getReviewNum());
            contentDetailVo.setCollectNum(contentMsg.getCollectNum());
            contentDetailVo.setLikeNum(contentMsg.getLikeNum());
        }

        // The author is looked up in the local table; without a match the name and head stay as
        // copied from the content.
        Kol kol = kolDAO.getById(contentDetailVo.getKolId());
        if (kol != null) {
            contentDetailVo.setKolName(kol.getKolName());
            contentDetailVo.setKolHead(kol.getHeadImage());
        }

        // 内容相关sku信息
        List<ProductDto> skuList = new ArrayList<>();
        // The SKUs linked to this content for the given store are copied into ProductDto entries.
        List<ProductSku> productSkuList = iProductSkuDAO.getContentSkuList(contentDetailVo.getContentId(), storeId);
        skuList = BeanCopyUtil.copyList(productSkuList, ProductDto.class);
        contentDetailVo.setSkuList(skuList);
        // A null body becomes an empty string, and then the view count for the requested id is
        // raised by one before the detail is returned.
        if (contentDetailVo.getContent() == null) {
            contentDetailVo.setContent("");
        }

        // 添加浏览量
        addReviewNum(id, 1);
        return contentDetailVo;
    }

    /**
     * 获取内容
     * @param contentId
     * @return
     */
    @Override
    public Content findByContentId(String contentId) {
        // limit 1 keeps one() from throwing when several rows share a content id.
        return lambdaQuery()
                .eq(Content::getContentId,contentId)
                .last(" limit 1")
                .one();
    }

    /**
     *  社区内容假pv数
     */
    @Override
    public void initiContentFakePvTotal() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Site","VallaVio");
        headers.put("Biz","MBS");
        headers.put(AaaUtil.X_TOKEN_NAME, AaaUtil.getXToken());
        Map<String, String> params = new HashMap<>();
        // No shelf or source filter is sent, so every remote item is collected into memory before
        // any update is made.
        params.put("pageSize","100");
        Random rand = new Random();
        JSONArray contentArray = new JSONArray();
        for (int pageNum = 0;;) {
            params.put("pageNum",++pageNum+"");
            Response response = OkHttpUtils.httpGet(ContentUtils.BASE_URI+ContentUtils.customized_content,headers,params,null);
            if (!response.isSuccessful()) {
                response.close();
                break;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (jsonObject == null || !jsonObject.containsKey("content")) {
                break;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("content");
            if (jsonArray == null || jsonArray.isEmpty()) {
                break;
            }
            contentArray.addAll(jsonArray);
        }
        if (contentArray.size() > 0) {
            // A fresh token is fetched before the PATCH phase begins.
            headers.put(AaaUtil.X_TOKEN_NAME, AaaUtil.getXToken());
            for (int i=0;i<contentArray.size();i++) {
                JSONObject jsonObject = contentArray.getJSONObject(i);
                headers.put("Content-Type","application/json");
                String contentType = jsonObject.getString("contentType");
                // The endpoint is chosen by contentType; any other type leaves the bare base URI.
                String url = ContentUtils.BASE_URI;
                if ("Article".equals(contentType)) {
                    url += ContentUtils.articles;
                } else if ("Video".equals(contentType)) {
                    url += ContentUtils.videos;
                } else if ("ShortVideo".equals(contentType)) {
                    url += ContentUtils.short_videos;
                } else if ("Post".equals(contentType)) {
                    url += ContentUtils.posts;
                }
                // The body sets metaData.pvTotal to a random 500..2999, e.g. id "abc" and a draw
                // of 700 give {"id":"abc","metaData": {"pvTotal":1200}}.
                String newParam = "{\"id\":\""+jsonObject.getString("id")+"\",\"metaData\": {\"pvTotal\":"+(rand.nextInt(2500)+500)+"}}";
                Response response = OkHttpUtils.httpPatch(url, headers, "application/json",newParam, null);
                // On failure the token is refreshed and the PATCH is sent once more; a second
                // failure is ignored and the loop moves on.
                if (!response.isSuccessful()) {
                    // 刷新token后重试一次，再失败就算了，不影响后续操作
                    headers.put(AaaUtil.X_TOKEN_NAME, AaaUtil.getXToken());
                    response.close();
                    response = OkHttpUtils.httpPatch(url, headers, "application/json",newParam, null);
                }
                // Closes the response from the single attempt or from the retry.
                if (response != null) {
                    response.close();
                }
            }
        }
    }


    /**
     * 浏览内容数量 +
     * @param contentId
     * @param num
     */
    @Override
    public void addReviewNum(String contentId, int num) {
        // Reads the current row; with no row a new one is created holding only the content id and
        // reviewNum = num, otherwise the count grows, e.g. 10 with num 1 becomes 11.
        Content content = baseMapper.getByContentId(contentId);
        if (content == null) {
            content = new Content();
        }
        content.setContentId(contentId);
        content.setReviewNum((content.getReviewNum() == null ? num : content.getReviewNum()+num));
        createOrUpdate(content);
    }

    /**
     * Updates when a row with this content id exists, else inserts; updateById matches on the
     * primary id, so an update needs an entity loaded from the table, as the callers here pass.
     */
    public boolean createOrUpdate(Content content) {
        if (baseMapper.getByContentId(content.getContentId()) != null) {
            return updateById(content);
        }
        return save(content);
    }

}
