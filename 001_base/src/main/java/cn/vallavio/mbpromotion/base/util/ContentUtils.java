/*
 * Converts JSON records from a remote content service into the project's content objects, and
 * queries that service over HTTP. contentHanld maps one already-parsed record to a
 * ContentSimpleVo, while getContentByIds and getTagIdMapByNames send GET requests carrying the
 * same token header, parse the JSON body and read its "content" array. Both mapping paths use
 * contentTypeHandle and statusHandle to turn text codes into integers, and the type integer then
 * decides how covers, video links and body text are read. A non-success response, or an
 * IOException while reading the body, yields an empty list or map.
 */
package cn.vallavio.mbpromotion.base.util;

import cn.vallavio.mbpromotion.base.domain.content.ContentSimpleVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.content.Content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ContentUtils {

    /**
     * The base address and paths are public, non-final statics; each request URL is BASE_URI plus
     * one path, and only customized_content and tags are used in this class.
     */
    public static String BASE_URI = "http://api2.content-platform.example/p.ctt.pcp";
    public static String customized_content = "/api/customized-content";
    public static String articles = "/api/articles";
    public static String posts = "/api/posts";
    public static String videos = "/api/videos";
    public static String short_videos = "/api/short-videos";
    public static String tags = "/api/tags";

    /**
     * 内容类型转换
     */
    public static int contentTypeHandle(String contentType) {
        // Matching is exact and case-sensitive: "Video" gives 2, but "video" or null falls through
        // to 0. The codes 1, 2, 3 and 6 are the values the mapping methods compare against.
        if ("Article".equals(contentType)) {
            return 1;
        }
        if ("Video".equals(contentType)) {
            return 2;
        }
        if ("Post".equals(contentType)) {
            return 3;
        }
        if ("ShortVideo".equals(contentType)) {
            return 6;
        }
        return 0;
    }

    /**
     * 内容状态转换
     */
    public static int statusHandle(String status) {
        if ("Draft".equals(status)) {
            return 0;
        }
        if ("Pending".equals(status)) {
            return 1;
        }
        if ("Publish".equals(status)) {
            return 2;
        }
        if ("Reject".equals(status)) {
            return -1;
        }
        // Unknown and null statuses get -99, kept apart from the Reject code -1.
        return -99;
    }

    /**
     * Requires "author" and "metaData" objects in the record, since both are dereferenced without
     * a null check.
     */
    public static ContentSimpleVo contentHanld(JSONObject contentData) {
        ContentSimpleVo content = new ContentSimpleVo();
        content.setContentId(contentData.getString("id"));
        content.setPgcId(contentData.getString("referId"));
        content.setTitle(contentData.getString("title"));

        int contentType = contentTypeHandle(contentData.getString("contentType"));
        content.setType(contentType);
        //封面图片
        JSONArray coverImages = contentData.getJSONArray("coverImages");
        // Cover URLs are joined with ';'. For type 3 only images whose desc is 封面图 count. E.g.
        // matching urls a and b build "a;b;", and the trailing separator is then cut to give
        // "a;b".
        String cover = "";
        if (coverImages != null && !coverImages.isEmpty()) {
            for (Object coverImageMsg : coverImages) {
                JSONObject coverImageJsonObject = JSON.parseObject(coverImageMsg.toString());
                if (contentType == 3 && !"封面图".equals(coverImageJsonObject.getString("desc"))) {
                    continue;
                }
                cover = cover + coverImageJsonObject.getString("url") + ";";
            }
            // Needed because filtering can leave cover empty, and substring(0, -1) would throw.
            if (cover.length() > 0) {
                cover = cover.substring(0, cover.length() - 1);
            }
        }
        content.setCoverUrl(cover);
        content.setCover(cover);
        content.setTitle(contentData.getString("title"));
        content.setStatus(statusHandle(contentData.getString("status")));
        //视频链接
        if (contentType == 2 || contentType == 6) {
            JSONArray videoStoreInfos = contentData.getJSONArray("videoStoreInfos");
            if (videoStoreInfos != null && videoStoreInfos.size() > 0) {
                // With one entry index 0 is read; with two or more the second entry is used, e.g.
                // size 3 reads index 1.
                int videoStoreInfosNum = 1;
                if (videoStoreInfos.size() == 1) {
                    videoStoreInfosNum = 0;
                }
                JSONObject videoStoreInfoMsg = videoStoreInfos.getJSONObject(videoStoreInfosNum);
                content.setVideoUrl(videoStoreInfoMsg.getString("url"));
            }
        }

        Integer kolId = contentData.getJSONObject("author").getInteger("passportId");
        JSONObject metaData = contentData.getJSONObject("metaData");

        // A missing pvTotal key gives 0. Here pvTotal becomes the review count, while
        // getContentByIds stores it as the fake review count.
        content.setReviewNum(!metaData.containsKey("pvTotal") ? 0 : metaData.getInteger("pvTotal"));
        content.setKolId(kolId);
        content.setLikeNum(0);
        content.setCollectNum(0);
        return content;
    }

    /**
     * Fetches a single page of at most 100 on-shelf records. ids is passed through unchanged as
     * one query parameter, so any matches beyond 100 are not returned.
     */
    public static List<Content> getContentByIds(String ids) {
        List<Content> result = new ArrayList<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        headers.put(AaaUtil.X_TOKEN_NAME, AaaUtil.getXToken());

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        params.put("ids", ids);
        params.put("onShelve", "true");
        params.put("excludeSource", "false");

        Response response = OkHttpUtils.httpGet(BASE_URI + customized_content, headers, params, null);
        // Reading the body with string() consumes it; an IOException is printed and leaves
        // jsonObject null, so the empty list is returned.
        if (response.isSuccessful()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.containsKey("content")) {

                // createdAt and updatedAt must match this pattern exactly; any other form makes
                // LocalDateTime.parse throw DateTimeParseException, which is not caught here.
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                //解析内容
                JSONArray contentArrat = jsonObject.getJSONArray("content");
                for (int i = 0; i < contentArrat.size(); i++) {
                    JSONObject contentJson = contentArrat.getJSONObject(i);
                    Content content = new Content();
                    content.setContentId(contentJson.getString("id"));
                    content.setPgcId(contentJson.getString("referId"));
                    content.setTitle(contentJson.getString("title"));

                    int contentType = contentTypeHandle(contentJson.getString("contentType"));
                    content.setType(contentType);
                    //封面图片
                    JSONArray coverImages = contentJson.getJSONArray("coverImages");
                    // Unlike contentHanld, type 3 splits its images: those with desc 图列表 go to
                    // images, and every other image, for any type, goes to cover. Both fields stay
                    // unset when the array is null or empty.
                    if (coverImages != null && !coverImages.isEmpty()) {
                        String cover = "";
                        String images = "";
                        for (Object coverImageMsg : coverImages) {
                            JSONObject coverImageJsonObject = JSON.parseObject(coverImageMsg.toString());
                            //图文内容需要单独图列表和封面图
                            if (contentType == 3 && "图列表".equals(coverImageJsonObject.getString("desc"))) {
                                images = images + coverImageJsonObject.getString("url") + ";";
                                continue;
                            }
                            cover = cover + coverImageJsonObject.getString("url") + ";";
                        }
                        if (cover.length() > 0) {
                            cover = cover.substring(0, cover.length() - 1);
                        }
                        content.setCoverUrl(cover);
                        // images only receives entries for type 3, so for other types it stays
                        // empty and no trim is attempted.
                        if (contentType == 3 && images.length() > 0) {
                            images = images.substring(0, images.length() - 1);
                        }

                        content.setImages(images);
                    }
                    //内容信息
                    if(contentType == 1){
                        content.setContent(contentJson.getString("text"));
                    }else{
                        content.setContent(contentJson.getString("summary"));
                    }
                    content.setTitle(contentJson.getString("title"));
                    //视频链接
                    if (contentType == 2 || contentType == 6) {
                        JSONArray videoStoreInfos = contentJson.getJSONArray("videoStoreInfos");
                        if (videoStoreInfos != null && videoStoreInfos.size() > 0) {
                            // Same index rule as in contentHanld: index 0 for a single entry,
                            // otherwise the second entry.
                            int videoStoreInfosNum = 1;
                            if (videoStoreInfos.size() == 1) {
                                videoStoreInfosNum = 0;
                            }
                            JSONObject videoStoreInfoMsg = videoStoreInfos.getJSONObject(videoStoreInfosNum);
                            content.setVideoUrl(videoStoreInfoMsg.getString("url"));
                        }
                    }
                    content.setKolId(contentJson.getJSONObject("author").getInteger("passportId"));
                    content.setCreatedTime(LocalDateTime.parse(contentJson.getString("createdAt"), df));
                    content.setUpdatedTime(LocalDateTime.parse(contentJson.getString("updatedAt"), df));
                    content.setCollectNum(0);
                    content.setLikeNum(0);
                    // The local counters start at 0; the remote pvTotal goes to the fake review
                    // count instead, defaulting to 0 when the key is absent.
                    content.setReviewNum(0);
                    JSONObject metaData = contentJson.getJSONObject("metaData");
                    content.setFakeReviewNum(!metaData.containsKey("pvTotal") ? 0 : metaData.getInteger("pvTotal"));

                    result.add(content);
                }
            }
        } else {
            response.close();
        }
        return result;
    }

    /**
     * Sends all names as one name parameter and reads a single page of at most 100 tags. Each
     * returned tagSingleName maps to its id, and a repeated tagSingleName keeps the id of the last
     * record.
     */
    public static Map<String, Integer> getTagIdMapByNames(String names) {
        Map<String, Integer> result = new HashMap<>();

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        // This call adds a Biz header that the content query does not send.
        headers.put("Biz", "MBS");
        headers.put(AaaUtil.X_TOKEN_NAME, AaaUtil.getXToken());

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        params.put("name", names);

        Response response = OkHttpUtils.httpGet(BASE_URI + tags, headers, params, null);
        if (response.isSuccessful()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Without a "content" key the map stays empty, the same result as a failed request.
            if (jsonObject != null && jsonObject.containsKey("content")) {
                //解析内容
                JSONArray content = jsonObject.getJSONArray("content");
                for (int i = 0; i < content.size(); i++) {
                    JSONObject contentJson = content.getJSONObject(i);
                    result.put(contentJson.getString("tagSingleName"), contentJson.getInteger("id"));
                }
            }
        } else {
            response.close();
        }
        return result;
    }
}
