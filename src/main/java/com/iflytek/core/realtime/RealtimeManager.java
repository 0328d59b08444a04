package com.iflytek.core.realtime;

/**
 * 接收实时消息并交给实时任务管理类(RealtimeSupport)的管理类
 */
public interface RealtimeManager {
}
