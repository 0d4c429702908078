package com.ixsatra.framework.query.generic;

import java.util.Collections;
import java.util.List;

/**
 * 默认分页结果
 *
 * @param <T> 元素泛型
 */
public class GenericDefaultPage<T> implements IGenericPage<T> {

    private final int pageNo;

    private final int pageSize;

    private final List<T> elements;

    private final long totalCount;

    /**
     * A null elements list gives an empty page.
     */
    public GenericDefaultPage(int pageNo, int pageSize, List<T> elements, long totalCount) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.elements = elements == null ? Collections.<T>emptyList() : elements;
        this.totalCount = totalCount;
    }

    /**
     * The 1-based number of a page's first row: page 3 of size 10 starts at row 21.
     */
    public static int getStartOfPage(int pageNo, int pageSize) {
        return (pageNo - 1) * pageSize + 1;
    }

    public List<T> getThisPageElements() {
        return elements;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }
}
