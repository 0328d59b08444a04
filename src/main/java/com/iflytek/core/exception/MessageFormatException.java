/*
 * Unchecked exception for a message whose format does not fit.
 */
package com.iflytek.core.exception;

/**
 * 消息格式不符
 */
public class MessageFormatException extends RuntimeException {
	public MessageFormatException(String message) {
		super(message);
	}
}
