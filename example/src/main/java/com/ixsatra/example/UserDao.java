package com.ixsatra.example;

import com.ixsatra.framework.dao.mybatis.BaseDao;

/**
 * 用户Dao; its statements are in UserDao.xml beside it.
 */
public interface UserDao extends BaseDao<User, String> {
}
