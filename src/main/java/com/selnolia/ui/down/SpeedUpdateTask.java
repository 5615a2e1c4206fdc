package com.selnolia.ui.down;

import java.util.TimerTask;

class SpeedUpdateTask extends TimerTask {
    // Outer class reference
    final ApkDownloadThread task;

    SpeedUpdateTask(ApkDownloadThread task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.percent = (int) ((float) task.downloadedBytes / task.totalLength * 100f);
            task.saveProgress();
            // the stored state: a pause (2) written by the download page stops the transfer
            task.state = task.dbHelper.getDownloadState(task.packageName);
            // Bytes received since the last tick
            final int speedKB = (task.sessionBytes - task.lastReceivedBytes) / 1024;
            task.lastReceivedBytes = task.sessionBytes;
            task.apkInfo.setKbs(speedKB + "kb/s");
            task.dbHelper.updateKbs(task.packageName, speedKB + "kb/s");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
