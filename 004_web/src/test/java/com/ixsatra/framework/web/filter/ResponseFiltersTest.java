/*
 * Checks that two response filters give the same content type. Each filter is built by reflection
 * and initialised with an optional encoding parameter, then run once over a mock request, response
 * and chain, and the response's content type is returned for comparison.
 */
package com.ixsatra.framework.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Arrays;

import javax.servlet.Filter;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class ResponseFiltersTest {

    private String contentType(Class<? extends Filter> type, String encoding) throws Exception {
        // Each filter class needs a public no-argument constructor.
        Filter filter = type.getDeclaredConstructor().newInstance();
        MockFilterConfig config = new MockFilterConfig();
        // With null, no encoding parameter is set at all.
        if (encoding != null) {
            config.addInitParameter("encoding", encoding);
        }
        filter.init(config);
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(new MockHttpServletRequest(), response, chain);
        // A non-null chain request shows that the filter passed the call on down the chain.
        assertNotNull(chain.getRequest());
        return response.getContentType();
    }

    @Test
    void bothSetHtmlWithTheConfiguredCharset() throws Exception {
        for (Class<? extends Filter> type : Arrays.asList(ResponseEncodeFilter.class, ResponseFilter.class)) {
            assertEquals("text/html;charset=GBK", contentType(type, "GBK"));
            // An encoding of only a space falls back to text/html;charset=utf-8, in lower case.
            assertEquals("text/html;charset=utf-8", contentType(type, " "));
        }
    }
}
