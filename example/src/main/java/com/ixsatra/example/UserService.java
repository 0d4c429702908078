/*
 * Binds the generic service base to users. getDao supplies UserDao as the DAO it works through,
 * and wrapParams adjusts a filter before use.
 */
package com.ixsatra.example;

import com.ixsatra.framework.dao.mybatis.BaseDao;
import com.ixsatra.framework.service.BaseServiceImpl;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户服务
 */
@Service
public class UserService extends BaseServiceImpl<User> {

    @Autowired
    private UserDao userDao;

    @Override
    protected BaseDao<User, String> getDao() {
        return userDao;
    }

    /**
     * A blank name, as an empty form field sends it, filters nothing.
     */
    @Override
    protected void wrapParams(User obj) {
        // isBlank counts null, empty and whitespace-only as blank. The test's count with name " "
        // and age 30 therefore matches both users.
        if (StringUtils.isBlank(obj.getName())) {
            obj.setName(null);
        }
    }
}
