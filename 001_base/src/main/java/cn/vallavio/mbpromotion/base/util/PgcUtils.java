/*
 * Fetches talent records from an HTTP API and maps each JSON entry to a Kol entity. Both methods
 * build a GET URL from pgc_api_url, send it through OkHttpUtils with its default client, parse the
 * body with fastjson and read a list under 'data'. A non-2xx response is closed and yields an
 * empty list.
 */
package cn.vallavio.mbpromotion.base.util;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Kol;
import cn.vallavio.nbbaby.common.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class PgcUtils {

    /**
     * Base URL for both endpoints. It is a public mutable static, so reassigning it changes every
     * later call.
     */
    public static String pgc_api_url = "https://api.example/pgc-api";

    /**
     * 获取KOL列表
     *
     * @param pageNo
     * @param pageSize
     * @param minUpdateTime
     * @return
     */
    public static List<Kol> getKolList(Integer pageNo, Integer pageSize, String minUpdateTime) {
        List<Kol> kolList = new ArrayList<>();
        // pageNo, pageSize and minUpdateTime are concatenated without URL encoding, and a null
        // pageNo becomes the text 'null'.
        String url = pgc_api_url + "/intf/talent/getSimpleMsgList?pageNo=" + pageNo + "&pageSize=" + pageSize;
        if (StringUtils.isNotBlank(minUpdateTime)) {
            url += "&minUpdateTime=" + minUpdateTime;
        }
        // The null literal binds to the OkHttpClient... parameter of the headerless httpGet. As a
        // result no headers are sent, and doWithClient builds the default client.
        Response talentResponse = OkHttpUtils.httpGet(url, null);
        if (talentResponse.isSuccessful()) {
            JSONObject talentObject = null;
            try {
                // string() reads and closes the body, so the success path needs no explicit close.
                talentObject = JSONObject.parseObject(talentResponse.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (talentObject != null && talentObject.containsKey("data")) {
                JSONArray resultList = talentObject.getJSONObject("data").getJSONArray("resultList");
                // updateTime must match yyyy-MM-dd HH:mm:ss exactly; otherwise LocalDateTime.parse
                // throws and the whole list is lost.
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < resultList.size(); i++) {
                    JSONObject talentJson = resultList.getJSONObject(i);
                    Kol kol = new Kol();
                    kol.setId(talentJson.getLong("passportId"));
                    kol.setKolName(talentJson.getString("nick"));
                    kol.setHeadImage(talentJson.getString("userImg"));
                    kol.setStatus(talentJson.getInteger("status"));
                    kol.setUpdateAt(LocalDateTime.parse(talentJson.getString("updateTime"), df));
                    kolList.add(kol);
                }
            }
        } else {
            talentResponse.close();
        }
        return kolList;
    }

    /**
     * 获取KOL信息
     * @param passportIds
     * @return
     */
    public static List<Kol> getPgcKol(String passportIds) {
        // Counts ids as commas plus one: '11,22,33' has length 8 and 6 without commas, so pageSize
        // is 3 and all ids fit on one page.
        int pageSize = passportIds.length() - passportIds.replaceAll(",", "").length() + 1;
        Response talentResponse = OkHttpUtils.httpGet(pgc_api_url + "/pgcIntf/talentList?pageSize=" + pageSize + "&ids=" + passportIds, null);
        List<Kol> kolList = new ArrayList<>();
        if (talentResponse.isSuccessful()) {
            JSONObject talentObject = null;
            try {
                talentObject = JSONObject.parseObject(talentResponse.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (talentObject != null && talentObject.containsKey("data")) {
                JSONArray talentList = talentObject.getJSONObject("data").getJSONArray("talentList");
                for (int i = 0; i < talentList.size(); i++) {
                    JSONObject talentJson = talentList.getJSONObject(i);
                    Kol kol = new Kol();
                    kol.setId(talentJson.getLong("passportId"));
                    kol.setKolName(talentJson.getString("nick"));
                    // This endpoint supplies the image as faceUrl and adds a description, but
                    // gives no status or update time.
                    kol.setHeadImage(talentJson.getString("faceUrl"));
                    kol.setDescription(talentJson.getString("description"));
                    kolList.add(kol);
                }
            }
        } else {
            talentResponse.close();
        }
        return kolList;
    }


}
