/*
 * Runs the example app's endpoints end to end over MockMvc, then checks both the JSON replies and
 * the rows left in t_user through JDBC. Most tests first create users through POST /users/save,
 * keeping the returned id. They then exercise update, batch insert, delete, count, sorted list,
 * paging, the context holder and error handling. The JdbcTemplate uses the same DataSource, and
 * its reads see rows written inside the still-open test transaction.
 */
package com.ixsatra.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixsatra.framework.context.ApplicationContextHolder;
import com.ixsatra.framework.web.filter.ResponseEncodeFilter;
import com.jayway.jsonpath.JsonPath;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

/**
 * The jobs through the app's own Spring config, with its filter; each test rolls back.
 */
@SpringJUnitWebConfig(locations = "classpath:spring.xml")
@Transactional
class ExampleAppTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private DataSource dataSource;

    /**
     * Rebuilt before each test in setUp.
     */
    private MockMvc mvc;

    private JdbcTemplate jdbc;

    @BeforeEach
    void setUp() {
        // MockMvc built from the web context adds no servlet filters unless told to, so the
        // response encoding filter is attached here.
        mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(new ResponseEncodeFilter()).build();
        jdbc = new JdbcTemplate(dataSource);
    }

    /** POST /users/save with name=value pairs; returns the reply's id. */
    private String save(String... params) throws Exception {
        // Expects a 200 answer, then pulls the String at $.data.id out of the JSON body.
        return JsonPath.read(send(post("/users/save"), params).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString(), "$.data.id");
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String... params) throws Exception {
        // params must come in name, value pairs; an odd count makes params[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    private Map<String, Object> row(String id) {
        // queryForMap expects exactly one row for the id and throws otherwise.
        return jdbc.queryForMap("select * from t_user where id = ?", id);
    }

    @Test
    void insertGivesFreshIdsAndAuditColumns() throws Exception {
        // The second save uses different creator and modifier names, so each column's source can
        // be seen.
        String first = save("name", "Ann", "age", "30", "createBy", "alice", "lastModifiedBy", "alice");
        String second = save("name", "Bob", "age", "40", "createBy", "carol", "lastModifiedBy", "dave");
        // 32 characters, the length of a UUID without its dashes.
        assertEquals(32, first.length());
        assertNotEquals(first, second);
        Map<String, Object> row = row(second);
        assertEquals("Bob", row.get("NAME"));
        assertEquals(40, row.get("AGE"));
        // The audit names come from the createBy and lastModifiedBy request parameters.
        assertEquals("carol", row.get("CREATE_BY"));
        assertEquals("dave", row.get("LAST_MODIFIED_BY"));
        assertNotNull(row.get("CREATE_DATE"));
        assertNotNull(row.get("LAST_MODIFIED_DATE"));
    }

    @Test
    void saveWithIdUpdatesEachColumnWithItsOwnValue() throws Exception {
        String id = save("name", "Ann", "age", "30", "createBy", "alice", "lastModifiedBy", "alice");
        // Kept to show that the later updates leave the create date alone.
        Object created = row(id).get("CREATE_DATE");
        // With an id, save updates. No createBy is sent, yet CREATE_BY still reads alice below.
        save("id", id, "name", "Anna", "age", "31", "lastModifiedBy", "bob");
        // A second update with new values checks that each column takes its own value.
        save("id", id, "name", "Anne", "age", "32", "lastModifiedBy", "carol");
        Map<String, Object> row = row(id);
        // Still one row: both saves with the id updated rather than inserted.
        assertEquals(1, jdbc.queryForObject("select count(*) from t_user", Integer.class));
        assertEquals("Anne", row.get("NAME"));
        assertEquals(32, row.get("AGE"));
        assertEquals("alice", row.get("CREATE_BY"));
        // save sets a new create date on every call, yet the stored value stays the first one.
        assertEquals(created, row.get("CREATE_DATE"));
        assertEquals("carol", row.get("LAST_MODIFIED_BY"));
        assertNotNull(row.get("LAST_MODIFIED_DATE"));
    }

    @Test
    void saveBatchGivesEveryRecordAnId() throws Exception {
        // The first user names its own id "given". The count below of distinct 32-character ids
        // shows that both rows got generated ids instead.
        mvc.perform(post("/users/saveBatch").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"name\":\"Ann\",\"id\":\"given\"},{\"name\":\"Bob\"}]"))
                .andExpect(jsonPath("$.message").value("2 saved"));
        assertEquals(2, jdbc.queryForObject(
                "select count(distinct id) from t_user where length(id) = 32", Integer.class));
    }

    @Test
    void deleteByIdAndByIds() throws Exception {
        // Three users: one is removed alone and two through the ids list.
        String ann = save("name", "Ann");
        String bob = save("name", "Bob");
        String cid = save("name", "Cid");
        send(post("/users/delete"), "id", ann).andExpect(jsonPath("$.success").value(true));
        // Both ids go in one comma-joined parameter, which binds to String[] ids.
        send(post("/users/deleteByIds"), "ids", bob + "," + cid).andExpect(jsonPath("$.message").value("2 deleted"));
        assertEquals(0, jdbc.queryForObject("select count(*) from t_user", Integer.class));
    }

    @Test
    void countFiltersAfterWrapParams() throws Exception {
        save("name", "Ann", "age", "30");
        save("name", "Bob", "age", "30");
        // Name Ann alone matches one of the two users.
        send(get("/users/count"), "name", "Ann").andExpect(jsonPath("$.data").value(1));
        // wrapParams turns the blank name into null, so only age 30 filters, and both users match.
        send(get("/users/count"), "name", " ", "age", "30").andExpect(jsonPath("$.data").value(2));
    }

    @Test
    void listSortsOnlyByACleanFieldAndDirection() throws Exception {
        save("name", "Ann", "age", "20");
        save("name", "Bob", "age", "40");
        save("name", "Cid", "age", "30");
        // The names come back ordered by age descending (40, 30, 20), so the messy field still
        // sorted by age and DESC was applied.
        send(get("/users/list"), "sort", "a g;e", "dir", "DESC")
                .andExpect(jsonPath("$.list[*].name", contains("Bob", "Cid", "Ann")));
        // An unknown direction "up" still returns all three rows; their order is not checked.
        send(get("/users/list"), "sort", "age", "dir", "up")
                .andExpect(jsonPath("$.list", hasSize(3)));
        // Lower-case asc sorts ascending: 20, 30, 40.
        send(get("/users/list"), "sort", "age", "dir", "asc")
                .andExpect(jsonPath("$.list[*].name", contains("Ann", "Cid", "Bob")));
    }

    @Test
    void pageCountsThenQueriesOnePage() throws Exception {
        // Five users aged 1 to 5.
        for (int age = 1; age <= 5; age++) {
            save("name", "U" + age, "age", String.valueOf(age));
        }
        // Page 2 of size 2 starts at row (2-1)*2+1 = 3, so ages 3 and 4 come back; 5 rows at 2 per
        // page round up to 3 pages.
        send(get("/users/page"), "pageNo", "2", "pageSize", "2", "sort", "age", "dir", "asc")
                .andExpect(jsonPath("$.list[*].age", contains(3, 4)))
                .andExpect(jsonPath("$.totalSize").value(5))
                .andExpect(jsonPath("$.page").value(2))
                .andExpect(jsonPath("$.totalPage").value(3));
        // A filter that matches nothing gives an empty list, a total of 0 and 0 pages, not 1.
        send(get("/users/page"), "name", "Nobody", "pageNo", "1", "pageSize", "2")
                .andExpect(jsonPath("$.list").isEmpty())
                .andExpect(jsonPath("$.totalSize").value(0))
                .andExpect(jsonPath("$.totalPage").value(0));
    }

    /** Set by autowiring through ApplicationContextHolder. */
    public static class Holder {
        /**
         * Filled only through setUserService, which both autowiring calls below go through.
         */
        UserService userService;

        public void setUserService(UserService userService) {
            this.userService = userService;
        }
    }

    @Test
    void contextHolderGivesBeansAndAutowires() {
        // The holder must already hold this same test context.
        assertSame(context, ApplicationContextHolder.getApplicationContext());
        // The @Service bean's default name is its class name with a lower-case first letter.
        Object service = ApplicationContextHolder.getBean("userService");
        assertTrue(service instanceof UserService);
        Holder byType = new Holder();
        // By type: the setter's UserService parameter selects the bean.
        ApplicationContextHolder.autowireBeanPropertiesByType(byType);
        Holder byName = new Holder();
        // By name: the property userService matches the bean named userService.
        ApplicationContextHolder.autowireBeanPropertiesByName(byName);
        assertSame(service, byType.userService);
        assertSame(service, byName.userService);
    }

    @Test
    void repliesAreJsonWithCorsHeaderFromIsApi() throws Exception {
        String id = save("name", "Ann");
        // The header comes from isApi in get; the body is a success message with the saved user as
        // data.
        send(get("/users/get"), "id", id)
                .andExpect(status().isOk())
                .andExpect(header().string("Access-Control-Allow-Origin", "*"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.name").value("Ann"));
    }

    @Test
    void controllerErrorsReachTheGlobalHandler() throws Exception {
        // A save with no parameters fails. With X-Requested-With set to XMLHttpRequest, the reply
        // is a 500 with a JSON failure message.
        mvc.perform(post("/users/save").header("X-Requested-With", "XMLHttpRequest"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("系统出现异常情况，请与管理员联系"));
        // A requestMode=ajax parameter is treated the same way and also gets a 500.
        send(post("/users/save"), "requestMode", "ajax").andExpect(status().isInternalServerError());
        // With neither marker, the reply is a 200 forward to the error JSP, with the message as a
        // request attribute.
        mvc.perform(post("/users/save"))
                .andExpect(status().isOk())
                .andExpect(forwardedUrl("/commons/error.jsp"))
                .andExpect(request().attribute("errorMessage", "系统出现异常情况，请与管理员联系"));
    }
}
