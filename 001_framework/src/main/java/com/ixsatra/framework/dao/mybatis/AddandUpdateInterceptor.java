/*
 * Adds audit columns to insert and update statements whose parameter object has
 * AbstractAuditingEntity among its superclasses, as a MyBatis plugin on Executor.update. For such
 * a call it rewrites the SQL text and adds matching parameter mappings in a new BoundSql. It wraps
 * that BoundSql in a fixed SqlSource inside a copy of the mapped statement and swaps the copy into
 * the invocation arguments before proceeding. Other statements and parameter objects pass through
 * unchanged.
 */
package com.ixsatra.framework.dao.mybatis;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.Configuration;
import org.springframework.stereotype.Component;

@Intercepts({ @Signature(type = Executor.class, method = "update", args = {
		MappedStatement.class, Object.class }) })
@Component
public class AddandUpdateInterceptor implements Interceptor {
	// Set to a new Configuration on each rewritten call and read by getNewParameterMappings. It is
	// an instance field, so it is shared by every call made on this interceptor.
	Configuration configuration;

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		Object[] queryArgs = invocation.getArgs();
		MappedStatement ms = (MappedStatement) queryArgs[0];
		Object paramObj = queryArgs[1];
		// Taken from the original statement; it supplies the SQL text and the parameter mappings
		// that the rewrite extends.
		BoundSql boundSql = ms.getBoundSql(paramObj);

		// 判断参数对象是否继承自AbstractAuditingEntity
		Class<?> c = null;
		if (paramObj != null) {
			c = paramObj.getClass();
		}
		boolean flag = false;
		// Only superclasses are compared, not the parameter's own class. The walk goes up the
		// chain until the next superclass is Object or null, and a match at any level sets flag.
		while (c != null && c.getSuperclass() != null) {
			if ("com.ixsatra.framework.dao.mybatis.AbstractAuditingEntity"
					.equals(c.getSuperclass().getName())) {
				flag = true;
			}
			if ("java.lang.Object".equals(c.getSuperclass().getName())) {
				break;
			}
			c = c.getSuperclass();
		}
		if (flag) {
			// Trimmed so the startsWith checks below still match when the SQL begins with
			// whitespace or line breaks.
			String sql = boundSql.getSql().trim();

			configuration = new Configuration();

			// A copy: for a static statement this is the statement's own list.
			List<ParameterMapping> list = new ArrayList<ParameterMapping>(boundSql.getParameterMappings());
			StringBuffer newSql = new StringBuffer();

			// The check ignores case; statements starting with neither insert nor update are sent
			// on unchanged.
			if (sql.toLowerCase().startsWith("insert")) {
				// Example: "insert into t (a, b) values(?, ?)" keeps "insert into t (a, b", adds
				// the four columns, then adds ") values(?, ?" and ",?,?,?,?)". The result is
				// "insert into t (a, b,CREATE_BY,CREATE_DATE,LAST_MODIFIED_BY,LAST_MODIFIED_DATE )
				// values(?, ?,?,?,?,?)".
				int position = sql.indexOf(")");
				newSql.append(sql.substring(0, position));
				String backSql = sql.substring(position).trim();
				// insert into t (sdfs, dfas) values(?, ?)
				newSql.append(",CREATE_BY,CREATE_DATE,LAST_MODIFIED_BY,LAST_MODIFIED_DATE ");
				newSql.append(backSql.substring(0, backSql.lastIndexOf(")")));
				newSql.append(",?,?,?,?)");

				// Mappings bind by position, so the four new ones go after the existing ones in
				// the same order as the added columns. Their values are read from the createBy,
				// createDate, lastModifiedBy and lastModifiedDate properties of the parameter
				// object.
				list = getNewParameterMappings(list, 1);
				// 构建新的SQL parameterObject
				BoundSql newBoundSql = new BoundSql(configuration,
						newSql.toString(), list, boundSql.getParameterObject());
				// The copy keeps the original id, so the statement still resolves under the same
				// name.
				MappedStatement newMs = copyFromMappedStatement(ms,
						new BoundSqlSqlSource(newBoundSql));
				// Replacing the entry in the argument array is what makes proceed run the
				// rewritten statement.
				queryArgs[0] = newMs;
			} else if (sql.toLowerCase().startsWith("update")) {
				// The split point is just after the first word "set" in the lowercased text. For
				// example, "update t set a=? where id=?" becomes "update t set
				// LAST_MODIFIED_BY=?,LAST_MODIFIED_DATE=?, a=? where id=?".
				int position = sql.toLowerCase().replaceAll("\\s", " ").indexOf(" set ") + 4;
				// Replacing each whitespace character with a single space keeps the length
				// unchanged, so the index found in that copy is valid in the original text.
				newSql.append(sql.substring(0, position).trim());
				newSql.append(" LAST_MODIFIED_BY=?,LAST_MODIFIED_DATE=?,");
				// update t set sdfs=?, dfas=? where ddd = ?
				newSql.append(sql.substring(position));
				// These go in front because the two added placeholders come before all of the
				// original ones.
				list = getNewParameterMappings(list, 2);
				// 构建新的SQL parameterObject
				BoundSql newBoundSql = new BoundSql(configuration,
						newSql.toString(), list, boundSql.getParameterObject());
				MappedStatement newMs = copyFromMappedStatement(ms,
						new BoundSqlSqlSource(newBoundSql));
				queryArgs[0] = newMs;
			}
		}
		// Runs with the original or the replaced statement.
		return invocation.proceed();
	}

	// Only the attributes set here carry over from the original statement; the builder supplies
	// any others.
	private MappedStatement copyFromMappedStatement(MappedStatement ms,
			SqlSource newSqlSource) {
		MappedStatement.Builder builder = new MappedStatement.Builder(
				ms.getConfiguration(), ms.getId(), newSqlSource,
				ms.getSqlCommandType());
		builder.resource(ms.getResource());
		builder.fetchSize(ms.getFetchSize());
		builder.statementType(ms.getStatementType());
		builder.keyGenerator(ms.getKeyGenerator());
		builder.timeout(ms.getTimeout());
		builder.parameterMap(ms.getParameterMap());
		builder.resultMaps(ms.getResultMaps());
		builder.cache(ms.getCache());
		return builder.build();
	}

	// This adds to and returns the list it was given. flag 1 appends four mappings for insert and
	// flag 2 puts two in front for update, matching the placeholders just after set; any other
	// value leaves the list unchanged.
	private List<ParameterMapping> getNewParameterMappings(
			List<ParameterMapping> list, int flag) {
		if (flag == 1) {
			// Each name is a property looked up on the parameter object, and its Java type is
			// given here.
			ParameterMapping.Builder builder1 = new ParameterMapping.Builder(
					configuration, "createBy", String.class);
			list.add(builder1.build());

			ParameterMapping.Builder builder2 = new ParameterMapping.Builder(
					configuration, "createDate", Date.class);
			list.add(builder2.build());

			ParameterMapping.Builder builder3 = new ParameterMapping.Builder(
					configuration, "lastModifiedBy", String.class);
			list.add(builder3.build());

			ParameterMapping.Builder builder4 = new ParameterMapping.Builder(
					configuration, "lastModifiedDate", Date.class);
			list.add(builder4.build());
		} else if (flag == 2) {
			ParameterMapping.Builder builder3 = new ParameterMapping.Builder(
					configuration, "lastModifiedBy", String.class);
			list.add(0, builder3.build());

			ParameterMapping.Builder builder4 = new ParameterMapping.Builder(
					configuration, "lastModifiedDate", Date.class);
			list.add(1, builder4.build());
		}
		return list;
	}

	@Override
	public Object plugin(Object target) {
		// Plugin.wrap only proxies targets that match the @Intercepts signature, which here means
		// Executor instances.
		return Plugin.wrap(target, this);
	}

	// Returns the same prebuilt BoundSql whatever parameter object it is given, so the rewritten
	// SQL and mappings are used exactly as built.
	public static class BoundSqlSqlSource implements SqlSource {
		BoundSql boundSql;

		public BoundSql getBoundSql(Object parameterObject) {
			return boundSql;
		}

		public BoundSqlSqlSource(BoundSql boundSql) {
			this.boundSql = boundSql;
		}
	}

	@Override
	public void setProperties(Properties properties) {
	}
}
