/*
 * Shared HTTP client settings: three timeouts of 10000 each and connection pool limits of 200
 * total, 40 per route by default, and 80 as the route maximum.
 */
package com.ixsatra.framework.http;

/**
 * Interface fields are implicitly public, static and final, so these values are compile-time
 * constants.
 */
public interface HttpConstant {

	 /**
     * 从连接池请求连接的timeout时间
     */
    public static final int CONNECTION_REQUEST_TIMEOUT = 10000;
    
	/**
     * 客户端和服务器建立连接的timeout时间(代表握手时间)
     */
    public static final int CONNECT_TIMEOUT = 10000;
    /**
     * 客户端从服务器读取数据的timeout时间
     */
    public static final int SOCKET_TIMEOUT = 10000;

	// HTTP连接最大连接数
    public static final int MAX_TOTAL = 200;
	// 路由到某个具体主机的最大连接数
    public static final int DEFAULT_MAXPERROUTE = 40;
    // max route
    public static final int MAX_ROUTE = 80;
	
	
}
