package com.iflytek.core.domain;

/**
 * 只有编号和名称的任务
 */
public class SimpleTask extends Task {
}
