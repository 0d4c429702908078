/*
 * Sets the content type of every response to HTML with a configured character set, then passes the
 * request down the chain unchanged.
 */
package com.ixsatra.framework.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

public class ResponseEncodeFilter implements Filter {

	private FilterConfig config = null;
	private String targetEncoding = "utf-8";

	public void init(FilterConfig config) throws ServletException {
		this.config = config;
		// The filter's "encoding" init parameter replaces the utf-8 default only when it holds
		// non-blank text.
		String targetEncoding = this.config.getInitParameter("encoding");
		if (targetEncoding != null && targetEncoding.trim().length() > 0) {
			this.targetEncoding = targetEncoding;
		}
	}

	public void destroy() {
		config = null;
		targetEncoding = null;
	}
	
	public void doFilter(ServletRequest srequest, ServletResponse sresponse, FilterChain chain) throws IOException, ServletException {
		HttpServletResponse response = (HttpServletResponse) sresponse;
		// This is set before the chain runs, so the charset is in place before later code writes
		// the body.
		response.setContentType("text/html;charset=" + this.targetEncoding);
		chain.doFilter(srequest, sresponse);
	}
	
}
