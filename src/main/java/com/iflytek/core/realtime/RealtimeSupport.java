/*
 * Interface for managers that can run a task at once for a given object.
 */
package com.iflytek.core.realtime;

/**
 * 支持实时执行的任务管理类
 */
public interface RealtimeSupport {
	void runImmediately(Object o);
}
