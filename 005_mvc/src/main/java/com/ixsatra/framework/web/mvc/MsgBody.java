/*
 * A plain bean for one JSON reply that holds either a list with paging counts or a single data
 * value, plus a message and a success flag.
 */
package com.ixsatra.framework.web.mvc;

import java.util.List;

/**
 * JSON回复的内容, sent by Msg; a field that was not set is null.
 */
public class MsgBody {

    /**
     * The wildcard element type lets rows of any class be sent.
     */
    private List<?> list;

    /**
     * Total matching rows; in the example test, five saved users give 5.
     */
    private Long totalSize;

    /**
     * The current page number, 1-based as /users/page uses it.
     */
    private Long page;

    /**
     * The page count: 5 rows at 2 per page give 3, and no rows give 0.
     */
    private Long totalPage;

    private Object data;

    private String message;

    /**
     * A primitive, so it starts false rather than null, unlike every other field here.
     */
    private boolean success;

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getPage() {
        return page;
    }

    public void setPage(Long page) {
        this.page = page;
    }

    public Long getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Long totalPage) {
        this.totalPage = totalPage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
