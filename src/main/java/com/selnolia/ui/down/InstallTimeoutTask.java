/*
 * Runs two minutes after an install hand-off and removes its own timerTasks entry. If the stored
 * state is still 7, it sets state 8 in the database and the pending map, reports result 1 to the
 * renderer, and signals the service handler. Exceptions are swallowed.
 */
package com.selnolia.ui.down;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Engine;
import com.selnolia.ui.appinfo.MarketSoftInfo;

import java.util.TimerTask;

class InstallTimeoutTask extends TimerTask
{
  final HitInstallAPKService service;
  private final String packageName;

  InstallTimeoutTask(HitInstallAPKService service, String packageName)
  {
    this.service = service;
    this.packageName = packageName;
  }

  public void run()
  {
    try
    {
      if (this.service.timerTasks.containsKey(this.packageName))
        this.service.timerTasks.remove(this.packageName);
      int state = this.service.dbHelper.getDownloadState(this.packageName);
      if (state == 7)
      {
        MarketSoftInfo softInfo = (MarketSoftInfo)DownAPKService.pendingApks.get(this.packageName);
        this.service.dbHelper.updateState(this.packageName, 8);
        if (softInfo != null)
          softInfo.setState(8);
        TarotRenderer renderer = (TarotRenderer)Engine.getInstance();
        renderer.setInstallResult(this.packageName, 1);
        this.service.handler.sendEmptyMessage(0);
      }
    } catch (Exception e) {
    }
  }
}
