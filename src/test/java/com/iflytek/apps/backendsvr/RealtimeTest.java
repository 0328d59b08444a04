/*
 * Tests realtime comparison: messages reach the DefaultRealTimeManager listener, either through
 * the JMS broker or by calling onMessage directly, and the work goes on the shared
 * RealtimeQueueHelper queue. drainQueue waits until that single worker has run everything queued
 * before the call.
 */
package com.iflytek.apps.backendsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.apps.backendsvr.jobs.BiduiJob;
import com.iflytek.apps.backendsvr.service.DefaultRealTimeManager;
import com.iflytek.core.RealtimeQueueHelper;
import com.iflytek.core.exception.MessageFormatException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.ConnectionFactory;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

public class RealtimeTest {
	private final JdbcTemplate jdbc = TestContext.jdbc();

	private final DefaultRealTimeManager listener = TestContext.bean("defaultRealTimeManager", DefaultRealTimeManager.class);

	private final RealtimeQueueHelper.Queue queue = RealtimeQueueHelper.getHelper().getQueue();

	@Before
	public void setUp() {
		BiduiBackendManagerTest.addRows(jdbc);
	}

	private int rows(long taskId) {
		return jdbc.queryForInt("select count(*) from BDXX where BDRW_ID = ?", taskId);
	}

	private static ActiveMQTextMessage text(String body) throws Exception {
		ActiveMQTextMessage message = new ActiveMQTextMessage();
		message.setText(body);
		return message;
	}

	/** Waits until the queue has run everything queued before this call. */
	private void drainQueue() throws InterruptedException {
		// This works because the worker runs items one at a time in insertion order.
		final CountDownLatch done = new CountDownLatch(1);
		queue.inQueue("TEST_DONE", new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void messageOnTheQueueRunsTheTablesRealtimeTask() throws Exception {
		BiduiBackendManagerTest.addTask(jdbc, 8, 1, 1, 0, 1, BiduiBackendManagerTest.TASK_SQL);
		BiduiBackendManagerTest.addTask(jdbc, 9, 1, 0, 0, 1, BiduiBackendManagerTest.TASK_SQL);
		// Sends a source-table message to backend.realtime, then polls up to 200 times at 100 ms
		// for task 8's two matches; task 9, with ssrw 0, must get none.
		new JmsTemplate(TestContext.bean("jmsConnectionFactory", ConnectionFactory.class)).convertAndSend("backend.realtime", "LG_ZSXX,3");
		for (int i = 0; i < 200 && rows(8) < 2; i++) {
			Thread.sleep(100);
		}
		drainQueue();
		assertEquals(2, rows(8));
		assertEquals(0, rows(9));
	}

	@Test
	public void pendingTaskIsQueuedOnceAndOtherTablesRunNothing() throws Exception {
		BiduiBackendManagerTest.addTask(jdbc, 10, 1, 1, 0, 0, BiduiBackendManagerTest.TASK_SQL);
		// Sets a status that equals "Started" in content but is a distinct String object.
		TestContext.bean("biduiJob", BiduiJob.class).setStatus(new String("Started"));
		final CountDownLatch release = new CountDownLatch(1);
		// Blocks the worker so that the messages below stay pending in the map.
		queue.inQueue("TEST_HOLD", new Runnable() {
			public void run() {
				try {
					release.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		// A message for the target table ZT_RYXX queues nothing for task 10, whose source table is
		// LG_ZSXX.
		listener.onMessage(text("ZT_RYXX,1"));
		assertFalse(queue.isInQueue("BIDUI_10"));
		for (int i = 0; i < 3; i++) {
			// Three source messages leave a single BIDUI_10 entry. With zlbd 0 each run inserts
			// both matches, so 2 rows after the release show that there was one run.
			listener.onMessage(text("LG_ZSXX," + i));
		}
		assertTrue(queue.isInQueue("BIDUI_10"));
		release.countDown();
		drainQueue();
		assertEquals(2, rows(10));
	}

	@Test(expected = MessageFormatException.class)
	public void messageThatIsNotTextIsRefused() {
		// A bytes message is refused with MessageFormatException.
		listener.onMessage(new ActiveMQBytesMessage());
	}
}
