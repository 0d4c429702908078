/*
 * Checks that the audit interceptor rewrites an UPDATE's SQL. The test builds a MappedStatement by
 * hand with static SQL and two parameter mappings, calls intercept against a proxy executor, and
 * then reads the SQL from whatever statement sits in args[0] afterwards.
 */
package com.ixsatra.framework.dao.mybatis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.apache.ibatis.builder.StaticSqlSource;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.session.Configuration;
import org.junit.jupiter.api.Test;

class AddandUpdateInterceptorTest {

    /**
     * An audit entity with no fields of its own, so only the inherited audit properties are
     * present.
     */
    static class Asset extends AbstractAuditingEntity {
    }

    @Test
    void updateOfATableWhoseNameHoldsSetPutsTheAuditColumnsAfterTheSetKeyword() throws Throwable {
        Configuration configuration = new Configuration();
        // The table name asset contains the letters set. The expected SQL checks that the audit
        // columns go after the SET keyword on the next line, not inside the name.
        MappedStatement ms = new MappedStatement.Builder(configuration, "asset.update",
                new StaticSqlSource(configuration, "update asset\nset name = ? where id = ?",
                        Arrays.asList(new ParameterMapping.Builder(configuration, "name", String.class).build(),
                                new ParameterMapping.Builder(configuration, "id", String.class).build())),
                SqlCommandType.UPDATE).build();
        Object[] args = { ms, new Asset() };
        // Every executor method answers 1, so the intercepted call reaches no database.
        Executor executor = (Executor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Executor.class }, (proxy, method, methodArgs) -> 1);
        new AddandUpdateInterceptor().intercept(new Invocation(executor,
                Executor.class.getMethod("update", MappedStatement.class, Object.class), args));
        // Two placeholders and a comma go in ahead of " name = ?", and the newline before set
        // stays where it was.
        assertEquals("update asset\nset LAST_MODIFIED_BY=?,LAST_MODIFIED_DATE=?, name = ? where id = ?",
                ((MappedStatement) args[0]).getBoundSql(args[1]).getSql());
    }
}
