/*
 * Declares tag operations: lookups driven by a TagReq that return entities, TagVo views or a
 * fastjson array for the B client, plus B-client save and batch delete that take the acting
 * StoreAccountVo and report through RespResult.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.tag.TagDto;
import cn.vallavio.mbpromotion.base.domain.tag.TagReq;
import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ITagDAO;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * <p>
 * 标签表 服务类
 * </p>
 */
public interface ITagService extends AbstractService<Tag, ITagDAO> {

    List<Tag> getTagListFromReq(TagReq req);

    List<TagVo> getTagVoListFromReq(TagReq req);

    /**
     * Takes the same TagReq input as the list methods, but returns an untyped fastjson JSONArray.
     */
    JSONArray getTagsForBClient(TagReq req);

    /**
     * orderBy is a primitive int and must always be given.
     */
    List<TagVo> getTagVosByUserParams(Integer userId, Integer tagId, Integer storeId, int orderBy);

    RespResult saveOrUpdateTagForBClient(TagDto tagDto, StoreAccountVo storeAccountVo);

    RespResult batchDeleteTagForBClient(List<Integer> tagIds, StoreAccountVo storeAccountVo);
}
