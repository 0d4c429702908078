package com.ixsatra.framework.service;

import com.ixsatra.framework.dao.mybatis.AbstractEntity;
import com.ixsatra.framework.query.generic.IGenericPage;

import java.util.List;

/**
 * Every id is a String. The query methods take an entity as the filter object, and the
 * implementation lets a subclass fill extra conditions into it before each query or count.
 */
public interface BaseService<T extends AbstractEntity> {
    

    /**
     * 插入对象
     *
     * @param record 对象数据
     */
    void insert(T record);
    
    /**
     * 保存对象，有ID更新，无ID插入
     *
     * @param record 对象数据
     */
    void save(T record);
    
    /**
     * 批量保存实体
     * @param recordList
     * @return
     */
    int saveBatch(List<T> recordList);

    /**
     * 更新对象
     *
     * @param record 对象数据
     */
    void update(T record);


    /**
     * 根据ID删除对象
     *
     * @param id 主键ID
     */
    void deleteById(String id);
    
    /**
     * 批量删除对象
     * @param ids
     * @return
     */
    int deleteByIds(String[] ids);

    /**
     * 根据ID查询对象
     *
     * @param id 主键ID
     * @return T 查询到的对象
     */
    T getById(String id);
    
    
    /**
     * 根据条件获取对应条数
     *
     * @param obj 查询参数
     * @return Long 所有记录数
     */
    Long getCountBy(T obj);

    /**
     * 查询列表
     *
     * @param obj 查询参数
     * @return List<T> 组装的结果列表
     */
    List<T> findList(T obj);
    
    /**
     * 查询列表(支持排序)
     *
     * @param obj   查询参数
     * @param sort  排列字段
     * @param dir   排序方向
     * @return List<T> 组装的结果列表
     */
    List<T> findList(T obj, String sort, String dir);

    /**
     * 分页查询
     *
     * @param obj    查询参数
     * @param pageNo  当前页码
     * @param pageSize 每页记录数
     * @param sort  排列字段
     * @param dir   排序方向
     * @return IGenericPage<T> 封装好的查询结果集
     */
    IGenericPage<T> findPage(T obj, int pageNo, int pageSize, String sort, String dir);
}
