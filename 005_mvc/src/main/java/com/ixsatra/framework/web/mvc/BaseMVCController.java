/*
 * Gives controllers the current request and response plus shortcuts that build JSON wrappers,
 * either with status 200 or with a chosen status.
 */
package com.ixsatra.framework.web.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

public abstract class BaseMVCController {
    @Autowired
    protected HttpServletRequest request;
    @Autowired
    protected HttpServletResponse response;

    protected JSONOuter outer() {
        return new JSONOuter();
    }

    protected JSONOuter outer(HttpStatus httpStatus) {
        return new JSONOuter(httpStatus);
    }

    /**
     * Sets a wildcard CORS header on the current response, so it must run before the response is
     * committed.
     */
    protected void isApi(){
        response.setHeader("Access-Control-Allow-Origin","*");
    }
}
