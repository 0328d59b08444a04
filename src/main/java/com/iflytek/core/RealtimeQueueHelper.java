/*
 * Runs realtime work one item at a time on a single daemon thread. Callers put a Runnable under a
 * key with inQueue, and the worker takes items in insertion order and runs them. A key that is
 * still waiting is never held twice, because the map keeps one entry per key until the worker
 * removes it.
 */
package com.iflytek.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实时任务队列：每个key在等待期间只保留一次，一个线程按顺序取出并执行
 */
public final class RealtimeQueueHelper {
	private static final RealtimeQueueHelper helper = new RealtimeQueueHelper();

	private final Queue queue = new Queue();

	private RealtimeQueueHelper() {
		Thread worker = new Thread(queue, "RealtimeQueue");
		worker.setDaemon(true);
		worker.start();
	}

	public static RealtimeQueueHelper getHelper() {
		return helper;
	}

	public Queue getQueue() {
		return queue;
	}

	public static class Queue implements Runnable {
		private final Log log = LogFactory.getLog(Queue.class);

		private final Map<String, Object> pending = new LinkedHashMap<String, Object>();

		public synchronized boolean isInQueue(String key) {
			return pending.containsKey(key);
		}

		/**
		 * Putting a key that is still pending replaces its item but keeps its original place,
		 * since a LinkedHashMap keeps insertion order on re-insert; notifyAll wakes the waiting
		 * worker.
		 */
		public synchronized void inQueue(String key, Object item) {
			pending.put(key, item);
			notifyAll();
		}

		/**
		 * Blocks while the map is empty, then removes and returns the oldest entry.
		 */
		private synchronized Object outQueue() throws InterruptedException {
			while (pending.isEmpty()) {
				wait();
			}
			Iterator<Object> iter = pending.values().iterator();
			Object item = iter.next();
			iter.remove();
			return item;
		}

		public void run() {
			while (true) {
				Object item;
				try {
					item = outQueue();
				} catch (InterruptedException e) {
					return;
				}
				// Runtime exceptions are logged so one failing item does not stop the worker; an
				// interrupt while waiting ends the worker.
				try {
					((Runnable) item).run();
				} catch (RuntimeException e) {
					log.error("realtime task failed", e);
				}
			}
		}
	}
}
