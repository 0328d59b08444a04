/*
 * Base for managers that work over many tasks: setting the data source also builds a JdbcTemplate
 * on it, and subclasses list their tasks through getTasksByPage.
 */
package com.iflytek.core;

import com.iflytek.core.domain.Task;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 管理多个任务的管理类：持有数据源，getConnection()返回本管理类的一个连接，关闭后再次获取时重新打开
 */
public abstract class ManyTasksManager extends BaseManager {
	private DataSource dataSource;

	private JdbcTemplate jdbcTemplate;

	private Connection connection;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * Synchronized so that concurrent callers share one connection; a null or closed connection is
	 * replaced by a new one from the data source, otherwise the same object is returned.
	 */
	public synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			connection = dataSource.getConnection();
		}
		return connection;
	}

	/**
	 * 获取所有的任务,只获取任务中的id和name
	 */
	public abstract List<Task> getTasksByPage();
}
