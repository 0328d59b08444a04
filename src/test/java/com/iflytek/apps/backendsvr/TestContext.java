package com.iflytek.apps.backendsvr;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The program's own context, loaded once for all tests: an in-memory database, an in-process broker,
 * and crons that do not fire during the tests, so that each test runs the jobs itself.
 */
public final class TestContext {
	private static ApplicationContext context;

	public static synchronized ApplicationContext get() {
		if (context == null) {
			System.setProperty("jdbc.url", "jdbc:h2:mem:backend;MODE=Oracle;DB_CLOSE_DELAY=-1");
			System.setProperty("jms.url", "vm://backend-test?broker.persistent=false&broker.useJmx=false");
			for (String job : new String[] { "aj", "bidui", "yj" }) {
				System.setProperty(job + ".cron", "0 0 0 1 1 ? 2099");
			}
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
		}
		return context;
	}

	public static <T> T bean(String name, Class<T> type) {
		return get().getBean(name, type);
	}

	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(bean("dataSource", DataSource.class));
	}

	public static void clear(String... tables) {
		for (String table : tables) {
			jdbc().update("delete from " + table);
		}
	}
}
