package com.ixsatra.framework.query.generic;

import java.util.List;

/**
 * 分页结果
 *
 * @param <T> 元素泛型
 */
public interface IGenericPage<T> {

    /** 当前页的记录 */
    List<T> getThisPageElements();

    /** 总记录数 */
    long getTotalCount();

    /** 当前页码，从1开始 */
    int getPageNo();

    /** 每页记录数 */
    int getPageSize();
}
