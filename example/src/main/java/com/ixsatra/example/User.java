/*
 * A user record with a name and an age, on top of the inherited id and audit fields. Spring binds
 * request parameters into it, and it also serves as the query filter for count, list and page.
 */
package com.ixsatra.example;

import com.ixsatra.framework.dao.mybatis.AbstractAuditingEntity;

/**
 * 用户, stored in t_user with the four audit columns.
 */
public class User extends AbstractAuditingEntity {

    private String name;

    private Integer age;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
