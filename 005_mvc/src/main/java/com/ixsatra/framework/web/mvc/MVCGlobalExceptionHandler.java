/*
 * Catches exceptions thrown by controllers, logs each at error level with its stack trace, and
 * turns it into a reply that suits the caller. Requests marked as ajax, by header or by parameter,
 * get a 500 status and a JSON Msg with success false. Any other request gets the commons/error
 * view, with the message stored in a request attribute.
 */
package com.ixsatra.framework.web.mvc;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.ModelAndView;

/**
 * MVC全局异常拦截器
 */
@RestControllerAdvice
public class MVCGlobalExceptionHandler {
    /**
     * 日志记录器
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * With no exception types listed, Spring takes the handled type from the Exception parameter,
     * so this method covers every Exception.
     */
    @ExceptionHandler
    public Object exceptionHandler(HttpServletRequest request,HttpServletResponse response,
                                   Exception e) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entering 'global exception execute' method");
        }
        logger.error(e.getMessage(),e);
        String msg = "";
        if (e != null) {
            // NullPointerException, SQLException and DataAccessException (which carries the SQL) get a
            // fixed message. Any other exception's own message, possibly null, goes to the client.
            if (e instanceof NullPointerException || e instanceof SQLException
                    || e instanceof DataAccessException) {
                msg = "系统出现异常情况，请与管理员联系";
            } else {
                msg = e.getMessage();
            }
        }
        if (isAjaxRequest(request)) {
            //return err code 500
            response.addHeader("status","500");
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            MsgBody mb = new MsgBody();
            Msg m = new Msg(mb, HttpStatus.INTERNAL_SERVER_ERROR);
            mb.setSuccess(false);
            mb.setMessage(msg);
            return m;
        } else {
            // The message travels as a request attribute because the returned ModelAndView has no
            // model entries.
            request.setAttribute("errorMessage",msg);
            return new ModelAndView("commons/error");
        }
    }

    private boolean isAjaxRequest(HttpServletRequest request){
        // The X-Requested-With header is checked first, and a requestMode=ajax parameter is the
        // fallback when that header is absent or different.
        boolean r = "XMLHttpRequest".equals(request.getHeader("X-Requested-With"));
        if(!r){
            r = "ajax".equals(request.getParameter("requestMode"));
        }
        return r;
    }
}
