/*
 * Carries who created a record and when, and who last changed it and when, beside the String id of
 * AbstractEntity. There are no checks, so each field may be null.
 */
package com.ixsatra.framework.dao.mybatis;

import java.util.Date;

/**
 * 带审计字段的实体基类; AddandUpdateInterceptor binds these four properties by name.
 */
public abstract class AbstractAuditingEntity extends AbstractEntity {

    private String createBy;

    /**
     * Nothing here fills this in: UserController.save sets it, and sets the last-modified date, to
     * the same current time.
     */
    private Date createDate;

    private String lastModifiedBy;

    /**
     * In the interceptor test, an update gains LAST_MODIFIED_BY and LAST_MODIFIED_DATE columns but
     * no create columns.
     */
    private Date lastModifiedDate;

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
