// Stand-in for the maker's common library (not served by any registry): entity to view-object conversion by bean copy.
package cn.vallavio.nbbaby.common.utils;

import cn.vallavio.nbbaby.common.rest.PagerResult;

import java.util.List;

public final class VoUtils {
    private VoUtils() {
    }

    public static <T> T toVo(Object source, Class<T> voClass) {
        return BeanCopyUtil.copySingle(source, voClass);
    }

    public static <T> List<T> toVoList(List<?> sources, Class<T> voClass) {
        return BeanCopyUtil.copyList(sources, voClass);
    }

    /** The same page figures with each row converted. */
    public static <T> PagerResult<T> toVoPagerResult(PagerResult<?> page, Class<T> voClass) {
        PagerResult<T> result = new PagerResult<>();
        result.setPageNo(page.getPageNo());
        result.setPageSize(page.getPageSize());
        result.setTotalPage(page.getTotalPage());
        result.setTotalRecord(page.getTotalRecord());
        result.setRsList(toVoList(page.getRsList(), voClass));
        return result;
    }
}
