/*
 * Serves requests for JSP paths by turning the path after the context into the name of a
 * precompiled page class, loading that class and handing the request to it. Each page class is
 * instantiated and initialised once, then kept in a concurrent map keyed by its dotted path, so
 * later requests skip loading and reflection. The package prefix is read in init, which must run
 * before service.
 */
package com.ixsatra.framework.web;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class ClassToJSPServlet extends HttpServlet {

    private static final long serialVersionUID = 4363678700679051709L;
    /**
     * Kept so that each page instance is initialised with this servlet's own configuration.
     */
    private ServletConfig _config;

    private String prefix = "jsp";

    private Map<String, HttpServlet> instances = new ConcurrentHashMap<String, HttpServlet>();

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        this._config = config;
        // This is read from the context-wide init parameters, not from this servlet's; a missing
        // or empty value keeps the "jsp" default.
        String _pf = this.getServletContext().getInitParameter("prefix");
        if (StringUtils.isNotEmpty(_pf)) {
            this.prefix = _pf;
        }
    }

    @Override
    public void service(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {

        String contextPath = request.getContextPath();

        String requestURI = request.getRequestURI();

        int contextPathLength = contextPath.length();
        int paramIndex = requestURI.indexOf("?") > 0 ? requestURI.indexOf("?") : requestURI.length();
        String basePath = requestURI.substring(contextPathLength, paramIndex);

        // Map the request path to the compiled JSP class name
        String[] partPath = basePath.split("/");
        // Only the last segment is rewritten: underscores become "_005f" and ".jsp" becomes
        // "_jsp", so "my_list.jsp" gives "my_005flist_jsp".
        partPath[partPath.length - 1] = partPath[partPath.length - 1].replaceAll("_", "_005f").replace(".jsp", "_jsp");

        // For context "/app" and URI "/app/user/my_list.jsp", the segments ["", "user",
        // "my_005flist_jsp"] join to ".user.my_005flist_jsp"; the leading empty segment supplies
        // the dot after the prefix.
        basePath = StringUtils.join(partPath, ".");

        // Pages already in the cache are served without taking the lock.
        HttpServlet jspServlet = this.instances.get(basePath);
        if (jspServlet != null) {
            jspServlet.service(request, response);
            return;
        }
        try {

            String className = this.prefix + basePath;
            // The class is loaded without running its static initialisers, and a missing class
            // ends as a ServletException.
            Class<?> c = Class.forName(className, false, ClassToJSPServlet.class.getClassLoader());
            if (!HttpServlet.class.isAssignableFrom(c)) {
                throw new ServletException(new ClassNotFoundException(className));
            }

            // One thread creates and initialises the page; the others wait and take it from the cache.
            synchronized (this.instances) {
                // This is checked again under the lock because another thread may have created the
                // page since the first lookup.
                jspServlet = this.instances.get(basePath);
                if (jspServlet == null) {
                    jspServlet = (HttpServlet) c.newInstance();
                    jspServlet.init(this._config);

                    //放入缓存
                    this.instances.put(basePath, jspServlet);
                }
            }

            jspServlet.service(request, response);
            return;
        } catch (ClassNotFoundException e) {
            throw new ServletException(e);
        } catch (InstantiationException e) {
            throw new ServletException(e);
        } catch (IllegalAccessException e) {
            throw new ServletException(e);
        }
    }

}
