/*
 * Cancels and removes a package's pending install timeout when a success broadcast names that
 * package with an int extra "key" of 0. An absent extra also reads as 0, and other values leave
 * the timeout running.
 */
package com.selnolia.ui.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

class InstallSuccessReceiver extends BroadcastReceiver
{
  final HitInstallAPKService service;

  InstallSuccessReceiver(HitInstallAPKService service)
  {
    this.service = service;
  }

  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("com.kiui7.install.success.action"))
    {
      String pName = intent.getStringExtra("pName");
      if (pName != null)
      {
        int result = intent.getIntExtra("key", 0);
        if ((result == 0) && (service.timerTasks.containsKey(pName)))
        {
          TimerTask oldTask = (TimerTask)service.timerTasks.get(pName);
          service.timerTasks.remove(pName);
          if (oldTask != null)
            oldTask.cancel();
        }
      }
    }
  }
}
