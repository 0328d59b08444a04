/*
 * A task type whose run method returns at once without doing any work.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.core.domain.Task;

public class ChuanBingTask extends Task implements Runnable {

  public void run() {
  }

}
