/*
 * Wraps one comparison task for the real-time queue: run calls the manager's exec in the chosen
 * direction, then calls it again in reverse when the task has FXBD set.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.apps.domain.Bidui;
import com.iflytek.core.domain.Task;

/**
 * 比对的具体任务类
 */
public class BiduiTask extends Task implements Runnable {
  
  private Bidui bidui; //比对的具体任务
  private BiduiBackendManager manager; // 执行比对的管理类
  private boolean reverse = false; // 是否做反向比对 true,做反向比对
  
  public BiduiTask(BiduiBackendManager manager) {
    this.manager = manager;
  }

  public void setBidui(Bidui bidui) {
    this.bidui = bidui;
  }
  
  public void setReverse(boolean reverse) {
    this.reverse = reverse;
  }
  
  @Override
  public void run() {
    manager.exec(bidui, reverse);
    if(bidui.getFXBD()){
        manager.exec(bidui, bidui.getFXBD());
    }
  }

}
