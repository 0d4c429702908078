/*
 * Gives entity services their basic CRUD and query operations on top of a DAO and a
 * parameter-wrapping hook that subclasses supply. Inserts get a generated id first, and save picks
 * insert or update by whether the id is empty. Queries first let wrapParams adjust the entity,
 * then turn its non-null bean properties into a parameter map. They add SORT and DIR only when
 * both pass filtering, and pass the map to the DAO. findPage counts first and skips the data query
 * when nothing matches.
 */
package com.ixsatra.framework.service;

import com.ixsatra.framework.dao.mybatis.AbstractEntity;
import com.ixsatra.framework.dao.mybatis.BaseDao;
import com.ixsatra.framework.data.BaseDaoException;
import com.ixsatra.framework.data.GeneratorKey;
import com.ixsatra.framework.query.generic.GenericDefaultPage;
import com.ixsatra.framework.query.generic.IGenericPage;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.RowBounds;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction; the query methods override this with readOnly.
 */
@Transactional
public abstract class BaseServiceImpl<T extends AbstractEntity>
        implements BaseService<T> {
	
	
    
    
    /**
     * 得到Dao
     * @return
     */
    protected abstract BaseDao<T, String> getDao();
    
    /**
     * 封装查询条件
     * @param obj
     */
    protected abstract void wrapParams(T obj);
    
    /**
     * 生成唯一标识
     * @param t
     */
    protected void generatorKey(T t){
        // Replaces any id the entity already has.
        t.setId(GeneratorKey.genaraId());
    }
    
    /** {@inheritDoc} */
    public void save(T record) {
    	// A null id or an empty one counts as new.
    	if(StringUtils.isEmpty(record.getId())){
    		//插入
    		insert(record);
    	}
    	else{
    		//更新
    		update(record);
    	}
    }

    /** {@inheritDoc} */
    public void insert(T record) {
    	generatorKey(record);
        getDao().insert(record);
    }
    
    /** {@inheritDoc} */
    public int saveBatch(List<T> recordList) {
    	// Every record gets a fresh key before the batch. The list is passed under the key
    	// "recordList", which is the name the mapper sees.
    	int count =recordList.size();
    	for (int i = 0; i < count; i++) {
    		generatorKey(recordList.get(i));
		}
    	Map<String,List<T>> m = new HashMap<String, List<T>>();
    	m.put("recordList", recordList);
        return getDao().saveBatch(m);
    }

    /** {@inheritDoc} */
    public void update(T record) {
        getDao().update(record);
    }

    /** {@inheritDoc} */
    public void deleteById(String  id) {
        getDao().deleteById(id);
    }
    
    /**
     * 批量删除对象
     * @param ids
     * @return
     */
    public int deleteByIds(String[] ids){
    	return getDao().deleteByIds(ids);
    }

    /** {@inheritDoc} */
    @Transactional(readOnly = true)
    public T getById(String id) {
        return getDao().getById(id);
    }
    
    /** {@inheritDoc} */
    @Transactional(readOnly = true)
    public List<T> findList(T obj) {
        return findList(obj, null, null);
    }
    
    /** {@inheritDoc} */
    @Transactional(readOnly = true)
    public List<T> findList(T obj, String sort, String dir) {

    	Map<String, Object> paramMap = null;
    	//封装查询条件
    	wrapParams(obj);
        try{
        	// Built after wrapParams, so any values that wrapParams sets end up in the map.
        	paramMap = bean2Map(obj);
        }catch(Exception e){
        	throw new BaseDaoException("获取参数失败", e);
        }
        
        if(null != sort){
            // The filter removes commas, semicolons, spaces, double quotes and percent signs; the
            // regex then keeps only word characters and dots. For example, "t.name; drop" becomes
            // "t.namedrop" and "u.name()" becomes "u.name".
            sort = filterIllegalChars(sort, ILLEGAL_CHARS_FOR_SQL);
            sort = sort.replaceAll("[^\\w.]", "");
        }
        // Both sort and dir must survive the cleanup; otherwise the map has no sort keys at all.
        dir = normalizeDir(dir);
        if(!StringUtils.isEmpty(sort) && !StringUtils.isEmpty(dir)){
            paramMap.put("SORT", sort);
            paramMap.put("DIR", dir);
        }
        return getDao().findListBy(paramMap);//调用dao方法，获取数据
    }

    public static final String[] ILLEGAL_CHARS_FOR_SQL = new String[]{",", ";", " ", "\"", "%"};

    /** {@inheritDoc} */
    @Transactional(readOnly = true)
    public IGenericPage<T> findPage(T obj, int pageNo, int pageSize,
            String sort, String dir){
    	
    	//1、封装查询条件  
    	wrapParams(obj);
    	
        // 2、获取总记录数      
        long count = getCountBy(obj, false); 
        // Zero matches return an empty page with a null list and no data query. The count above
        // passes false because wrapParams has already run.
        if (count < 1l){
            return new GenericDefaultPage<T>(pageNo, pageSize, null,
                    0l);
        }
        
        //3、组装参数
        Map<String, Object> paramMap = null;
        try{
        	paramMap = bean2Map(obj);
        }catch(Exception e){
        	throw new BaseDaoException("获取参数失败", e);
        }
        
        if(null != sort){
            sort = filterIllegalChars(sort, ILLEGAL_CHARS_FOR_SQL);
            sort = sort.replaceAll("[^\\w.]", "");
        }
        dir = normalizeDir(dir);
        if(!StringUtils.isEmpty(sort) && !StringUtils.isEmpty(dir)){
            paramMap.put("SORT", sort);
            paramMap.put("DIR", dir);
        }
        
        //4、分页参数
        int start = GenericDefaultPage.getStartOfPage(pageNo, pageSize) - 1;
    	// RowBounds skips start rows and then returns at most pageSize rows.
    	RowBounds rowBound= new RowBounds(start, pageSize);

    	 //5、根据参数查询分页数据
        List<T> recordList = getDao().findPageBy(paramMap, rowBound);
        
        //6、返回结果
        return new GenericDefaultPage<T>(pageNo, pageSize, recordList,
                count);
    }

    @Transactional(readOnly = true)
    public Long getCountBy(T t, boolean shouldWrap) {
        // False lets callers that have already wrapped the entity avoid wrapping it twice.
        if (shouldWrap){
            wrapParams(t);
        }
        return getDao().getCountBy(t);
    }

    /** {@inheritDoc} */
    @Transactional(readOnly = true)
    public Long getCountBy(T t) {
        return getCountBy(t, true);
    }
    
    /**
     * 将非法字符串（空格、分号、逗号等等）过滤出来。
     * @param str         待过滤的源字符串 
     * @param filterChars 过滤字符集
     * @return 过滤后的字符串
     */
    protected String filterIllegalChars(String str, String[] filterChars){
        String rs = str;

        // A null string or a null filter array returns the input unchanged, and null or empty
        // filter entries are skipped.
        if(null == rs || null == filterChars){
            return rs;
        }
        
        for(String fc : filterChars){
            if(null != fc && 0 < fc.length()){
                rs = rs.replace(fc, "");
            }
        }
        
        return rs;
    }
    
    /**
     * 排序方向只接受ASC或DESC（不区分大小写），否则返回null。
     * @param dir 排序方向
     * @return 排序方向或null
     */
    private static String normalizeDir(String dir) {
        // The value keeps its original case: "Desc" stays "Desc", while "up" or null gives null.
        if ("asc".equalsIgnoreCase(dir) || "desc".equalsIgnoreCase(dir)) {
            return dir;
        }
        return null;
    }
    
    /**
     * java bean转map对象，获取数据对象的参数
     * @param bean
     * @return map
     * @throws IntrospectionException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private static Map<String, Object> bean2Map(Object bean) throws IntrospectionException, IllegalAccessException, InvocationTargetException {  
        Class<?> type = bean.getClass();  
        Map<String, Object> returnMap = new HashMap<String, Object>();  
        BeanInfo beanInfo = Introspector.getBeanInfo(type);  

        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();  
        for (int i = 0; i < propertyDescriptors.length; i++) {  
            PropertyDescriptor descriptor = propertyDescriptors[i];  
            String propertyName = descriptor.getName();  

            // Skips the property that comes from getClass.
            if (!propertyName.equals("class")) {  
                Method readMethod = descriptor.getReadMethod();  
                Object result = readMethod.invoke(bean);  
                // Null properties are left out, so the map only has keys for values that are set.
                if (result != null) {  
                    returnMap.put(propertyName, result);  
                }
            }  
        }  
        return returnMap;  
    }
}
