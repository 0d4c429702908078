package com.ixsatra.framework.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

class ClassToJSPServletTest {

    private MockHttpServletResponse get(ClassToJSPServlet servlet, String uri) throws Exception {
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
        int before = jsp.a.b_005fc_jsp.inits;
        assertEquals("b_c " + (before + 1), get(servlet, "/a/b_c.jsp").getContentAsString());
        assertEquals("b_c " + (before + 1), get(servlet, "/a/b_c.jsp").getContentAsString());
        assertThrows(ServletException.class, () -> get(servlet, "/a/missing.jsp"));
    }
}
