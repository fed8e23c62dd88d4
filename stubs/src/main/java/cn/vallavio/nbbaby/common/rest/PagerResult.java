// Stand-in for the maker's common library (not served by any registry): one page of results with its paging figures.
package cn.vallavio.nbbaby.common.rest;

import com.baomidou.mybatisplus.core.metadata.IPage;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
public class PagerResult<T> {
    private Integer pageNo;
    private Integer pageSize;
    private int totalPage;
    private int totalRecord;
    private List<T> rsList = new ArrayList<>();

    public PagerResult(Integer pageNo, Integer pageSize, int totalRecord, List<T> rsList) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalRecord = totalRecord;
        this.totalPage = pageSize == null || pageSize <= 0 ? 0 : (totalRecord + pageSize - 1) / pageSize;
        this.rsList = rsList == null ? new ArrayList<>() : rsList;
    }

    /** From a MyBatis-Plus page that has been queried (records and total filled in). */
    public static <T> PagerResult<T> build(IPage<T> page) {
        PagerResult<T> result = new PagerResult<>((int) page.getCurrent(), (int) page.getSize(), (int) page.getTotal(), page.getRecords());
        result.setTotalPage((int) page.getPages());
        return result;
    }

    public static <T> PagerResult<T> build(Integer pageNo, Integer pageSize, int totalRecord, List<T> rsList) {
        return new PagerResult<>(pageNo, pageSize, totalRecord, rsList);
    }

    public static <T> PagerResult<T> buildEmpty(Integer pageNo, Integer pageSize) {
        return new PagerResult<>(pageNo, pageSize, 0, new ArrayList<>());
    }
}
