/*
 * An unchecked exception that wraps a data-access failure with a message and its cause.
 */
package com.ixsatra.framework.data;

/**
 * 数据访问异常
 */
public class BaseDaoException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseDaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
