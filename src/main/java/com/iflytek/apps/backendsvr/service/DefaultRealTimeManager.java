/*
 * Receives JMS text messages and uses the text before the first comma to trigger every running
 * realtime job. onMessage reads the message text and hands it to _processMsg. _processMsg splits
 * the text and calls listBeanOfTypes, which queries the scheduler afresh for each message. Each
 * RealtimeSupport manager it returns is then run immediately with that first field.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.core.exception.MessageFormatException;
import com.iflytek.core.quartz.BaseJob;
import com.iflytek.core.quartz.SchedulerManager;
import com.iflytek.core.quartz.job.JobLoadType;
import com.iflytek.core.realtime.RealtimeManager;
import com.iflytek.core.realtime.RealtimeSupport;
import com.iflytek.core.utils.BeanUtils;

import java.util.ArrayList;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.springframework.beans.factory.annotation.Autowired;

public class DefaultRealTimeManager implements RealtimeManager, MessageListener{
	@Autowired
	private SchedulerManager schedulerManager;
	
	
	public void setScheduleManager(SchedulerManager manager){
		this.schedulerManager = manager;
	}
	/**
	 * 通过schedule获实时任务列表
	 */
	public List<RealtimeSupport> listBeanOfTypes(){
		List<BaseJob> jobs = schedulerManager.getJobs(JobLoadType.Type.XML_FILE);
		List<RealtimeSupport> reals = new ArrayList<RealtimeSupport>();
		for(BaseJob job : jobs){
			// The job status must equal "Started" exactly, with the same case. Putting the
			// constant first makes a null status give false instead of an exception.
			if("Started".equals(job.getStatus()) && BeanUtils.isInterface(job.getManager().getClass(), RealtimeSupport.class.getCanonicalName())){
				reals.add((RealtimeSupport)job.getManager());
			}
		}
		return reals;
	}
	
	/**
	 * 处理原始的消息
	 */
	protected void _processMsg(String msg){
		// Only the first field is used. For example, "123,abc" runs each job with "123", and text
		// that has no comma is passed on whole.
		String[] msgBody = msg.split(",");
		List<RealtimeSupport> reals = listBeanOfTypes();
		for(RealtimeSupport realtime : reals){
			realtime.runImmediately(msgBody[0]);
		}
	}

	public void onMessage(Message message) {
		// 检查消息的类型
		if (message instanceof ActiveMQTextMessage) {
			try {
				ActiveMQTextMessage amqMessage = (ActiveMQTextMessage) message;
				this._processMsg(amqMessage.getText()); // 获取消息body
			}
			catch (JMSException e) {
				// A failure to read the text is printed and dropped, so no job runs for that
				// message.
				e.printStackTrace();
			}
		} else {
			// Any message that is not an ActiveMQ text message is rejected by throwing this
			// exception out of onMessage.
			throw new MessageFormatException("required ActiveMQTextMessage!");
		}
	}
	

	
}
