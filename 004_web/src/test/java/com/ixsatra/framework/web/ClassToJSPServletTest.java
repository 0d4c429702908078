/*
 * Drives the servlet that serves a .jsp path by running the class the JSP compiler would make for
 * it, here the fixture for /a/b_c.jsp. It checks that the page is initialised once and then
 * reused, that an unknown page fails with ServletException, and that two first requests at the
 * same time still initialise it only once.
 */
package com.ixsatra.framework.web;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

class ClassToJSPServletTest {

    private MockHttpServletResponse get(ClassToJSPServlet servlet, String uri) throws Exception {
        // The request URI starts with the context path, and the page path /a/b_c.jsp follows it.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app" + uri);
        request.setContextPath("/app");
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);
        return response;
    }

    @Test
    void runsTheCompiledClassOfThePageOnceCreated() throws Exception {
        ClassToJSPServlet servlet = new ClassToJSPServlet();
        servlet.init(new MockServletConfig());
        // inits is static and shared by every run, so counts are taken relative to its value here.
        int before = jsp.a.b_005fc_jsp.inits;
        assertEquals("b_c " + (before + 1), get(servlet, "/a/b_c.jsp").getContentAsString());
        // A second request shows the same count, so the page instance is kept and not initialised
        // again.
        assertEquals("b_c " + (before + 1), get(servlet, "/a/b_c.jsp").getContentAsString());
        // A path with no page class behind it comes out of service as ServletException.
        assertThrows(ServletException.class, () -> get(servlet, "/a/missing.jsp"));

        // two first requests at once create and initialise the page once
        ClassToJSPServlet fresh = new ClassToJSPServlet();
        fresh.init(new MockServletConfig());
        // Runs beside the main thread's request; the fixture's 200 ms sleep in init makes the two
        // first requests overlap.
        Thread other = new Thread(() -> assertDoesNotThrow(() -> get(fresh, "/a/b_c.jsp")));
        other.start();
        get(fresh, "/a/b_c.jsp");
        other.join();
        // Two more than before: one for each servlet instance, none extra from the race.
        assertEquals(before + 2, jsp.a.b_005fc_jsp.inits);
    }
}
