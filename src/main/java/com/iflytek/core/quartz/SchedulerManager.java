/*
 * Once Spring has set its properties, this class collects every BaseJob bean, schedules each one
 * with its own cron trigger on a new Quartz scheduler, starts the scheduler and marks the jobs
 * Started; destroy shuts the scheduler down. A custom JobFactory makes Quartz run the bean
 * instances themselves, so the state set on those beans is what runs.
 */
package com.iflytek.core.quartz;

import com.iflytek.core.quartz.job.JobLoadType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 用Quartz按各自的cron表达式调度Spring配置文件中的全部任务(BaseJob)，Quartz执行的就是这些任务实例
 */
public class SchedulerManager implements ApplicationContextAware, InitializingBean, DisposableBean {
	private final List<BaseJob> jobs = new ArrayList<BaseJob>();

	private ApplicationContext context;

	private Scheduler scheduler;

	public void setApplicationContext(ApplicationContext context) {
		this.context = context;
	}

	public void afterPropertiesSet() throws SchedulerException {
		// Keyed by bean name; the job factory reads this map each time a trigger fires.
		final Map<String, BaseJob> beans = context.getBeansOfType(BaseJob.class);
		Properties props = new Properties();
		props.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "Backend-" + System.identityHashCode(this));
		// Gives one worker thread per job so that no job waits for another, and at least one
		// thread for an empty context; the identity hash gives each manager its own scheduler
		// name.
		props.setProperty("org.quartz.threadPool.threadCount", String.valueOf(Math.max(1, beans.size())));
		scheduler = new StdSchedulerFactory(props).getScheduler();
		scheduler.setJobFactory(new JobFactory() {
			public Job newJob(TriggerFiredBundle bundle, Scheduler s) {
				return beans.get(bundle.getJobDetail().getKey().getName());
			}
		});
		for (Map.Entry<String, BaseJob> e : beans.entrySet()) {
			// The job and its trigger both take the bean name as their identity, which is the key
			// the factory looks up.
			scheduler.scheduleJob(JobBuilder.newJob(e.getValue().getClass()).withIdentity(e.getKey()).build(),
					TriggerBuilder.newTrigger().withIdentity(e.getKey())
							.withSchedule(CronScheduleBuilder.cronSchedule(e.getValue().getCron())).build());
		}
		scheduler.start();
		// Statuses are set only after start succeeds, so a failure above leaves no job marked
		// Started.
		for (BaseJob job : beans.values()) {
			job.setStatus("Started");
			jobs.add(job);
		}
	}

	/**
	 * 按加载方式取任务；这里的任务都来自XML配置文件
	 */
	public List<BaseJob> getJobs(JobLoadType.Type type) {
		return jobs;
	}

	/**
	 * shutdown(true) waits for running jobs to finish.
	 */
	public void destroy() throws SchedulerException {
		scheduler.shutdown(true);
	}
}
