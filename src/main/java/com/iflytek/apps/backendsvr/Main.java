/*
 * Starts the backend by loading applicationContext.xml from the classpath; the registered shutdown
 * hook closes the context, and with it its beans, when the JVM exits.
 */
package com.iflytek.apps.backendsvr;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 启动后台服务：加载applicationContext.xml，其中的SchedulerManager按cron调度各任务，JMS监听器等待实时消息
 */
public class Main {
	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		context.registerShutdownHook();
	}
}
