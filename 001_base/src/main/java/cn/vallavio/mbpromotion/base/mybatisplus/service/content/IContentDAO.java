package cn.vallavio.mbpromotion.base.mybatisplus.service.content;

import cn.vallavio.mbpromotion.base.domain.content.vo.ContentDetailVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.content.Content;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 内容
 *
 */
public interface IContentDAO extends IService<Content> {

    /**
     * 同步内容和达人
     * @param syncAll
     */
    void syncArticleAndKol(boolean syncAll) ;

    /**
     * 内容列表
     * @param pageNo
     * @param pageSize
     * @return
     */
    PagerResult<Object> contentPager(Integer pageNo, Integer pageSize);

    /**
     * 批量获取内容
     * @param contentIds
     * @return
     */
    List<Content> listByIdsAndStatus(List<String> contentIds, Integer status, Integer limit);

    /**
     * Returns an empty ContentDetailVo when the content is not found. Otherwise the implementation
     * also adds one view to the stored review count on every call, so a single read also counts as
     * a view.
     */
    ContentDetailVo getContentDetail(String id, Integer storeId);

    /**
     * 获取内容
     * @param contentId
     * @return
     */
    Content findByContentId(String contentId);

    /**
     * 初始化假的pv总数(影响排序)
     */
    void initiContentFakePvTotal();

    /**
     * 浏览内容数量 +
     * @param contentId
     * @param num
     */
    void addReviewNum(String contentId, int num);
}
