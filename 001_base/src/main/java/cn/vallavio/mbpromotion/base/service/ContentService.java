/*
 * Declares content queries over Content entities. They return paged SkuRelevantContentPageVo
 * results, simple content lists per sku, and counts keyed by sku id.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.content.ContentSimpleVo;
import cn.vallavio.mbpromotion.base.domain.content.vo.SkuRelevantContentPageVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.content.Content;
import cn.vallavio.mbpromotion.base.mybatisplus.service.content.IContentDAO;

import java.util.List;
import java.util.Map;

public interface ContentService extends AbstractService<Content, IContentDAO> {

    SkuRelevantContentPageVo getContentList(Integer store, Integer page);

    List<ContentSimpleVo> listContentSimpleBySkuId(Integer skuId);

    SkuRelevantContentPageVo getSkuRelevantContents(Integer skuId, Integer page, String topic, Integer type, Integer size);

    /**
     * Takes the sku ids as one list and answers with a Map of Integer to Integer, so many skus go
     * through one call.
     */
    Map<Integer, Integer> countSkuContentBySkuId(List<Integer> list);

}
