package com.ixsatra.framework.dao.mybatis.dialect;

/**
 * 数据库方言接口
 * 
 * 
 */
public interface IDialect {

	/** 是否支持分页 */
	boolean supportsLimit();

	/** 是否支持物理分页（offset） */
	boolean supportsLimitOffset();

	/** 针对分页生成新的sql。 @return 新的sql */
	String getLimitString(String sql, int offset, int limit);
}
