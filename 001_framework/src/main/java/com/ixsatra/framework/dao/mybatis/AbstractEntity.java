/*
 * Gives its subclasses a String key in a plain property that is null until set.
 */
package com.ixsatra.framework.dao.mybatis;

/**
 * 实体基类，主键为String
 */
public abstract class AbstractEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
