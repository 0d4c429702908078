package com.ixsatra.framework.dao.mybatis.dialect;

/**
 * 数据库方言管理接口
 * 
 * 
 */
public interface IDialectManager {

	/**
	 * 根据数据库标识信息获取数据库方言接口
	 * 
	 * 
	 */
	IDialect getDialect(String databaseIdentify);

}
