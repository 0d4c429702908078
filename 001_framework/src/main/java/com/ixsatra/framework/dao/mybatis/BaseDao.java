package com.ixsatra.framework.dao.mybatis;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.RowBounds;

/**
 * 基本的数据库操作接口
 * 
 * 
 * @param <T> 实体泛型
 * @param <ID> 实体ID泛型
 */
public interface BaseDao<T, ID extends Serializable> {
    /**
     * 插入对象
     * 
     * @param t 实体对象
     * @return 影响记录数
     */
    int insert(T t);
    
    /**
     * 批量保存实体
     * @param m
     * @return
     */
    int saveBatch(Map<String, List<T>> m);
    
    /**
     * 更新对象
     * 
     * @param t 实体对象
     * @return 影响记录数
     */
    int update(T t);


    /**
     * 根据ID删除对象
     * 
     * @param id 主键ID
     * @return 影响记录数
     */
    int deleteById(ID id);
    
    /**
     * 批量删除对象
     * @param ids
     * @return
     */
    int deleteByIds(ID[] ids);
    
    /**
     * 根据ID查询对象
     * 
     * @param id 主键ID
     * @return T 实体对象
     */
    T getById(ID id);

    /**
     *  分页查询
     * @param params 查询条件
     * @return
     */
    List<T> findPageBy(Map<String, Object> params,RowBounds rowBounds);

    /**
     * This takes the entity itself as the filter, unlike findPageBy and findListBy, which take a
     * property map.
     */
    Long getCountBy(T t);

    /**
     * Same map as findPageBy but without row bounds. The service may add SORT and DIR keys.
     */
    List<T> findListBy(Map<String, Object> params);
}
