/*
 * Collects SQL statements from several threads under one lock; getBufferLikeArray returns a copy
 * of everything added so far.
 */
package com.iflytek.core.dao.support;

import java.util.ArrayList;
import java.util.List;

/**
 * 待批量执行的SQL语句缓冲区，可由多个线程同时添加
 */
public class BatchBuffer {
	private final List<String> buffer = new ArrayList<String>();

	public synchronized void addString(String sql) {
		buffer.add(sql);
	}

	public synchronized String[] getBufferLikeArray() {
		return buffer.toArray(new String[buffer.size()]);
	}
}
