package com.iflytek.apps.backendsvr.service;

import com.iflytek.core.domain.Task;

/**
 * Its run method performs no work.
 */
public class ChuanBingTask extends Task implements Runnable {

  public void run() {
  }

}
