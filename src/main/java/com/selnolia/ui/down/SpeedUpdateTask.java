package com.selnolia.ui.down;

import java.util.TimerTask;

class SpeedUpdateTask extends TimerTask {
    // Outer class reference
    final DownloadTask task;

    SpeedUpdateTask(DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.progress = (int) ((float) task.downloadedSize / task.totalSize * 100f);
            task.updateProgress();
            task.downloadInfo = task.downloadStore.getInfo(task.downloadKey);
            // Bytes received since the last tick
            final int speedKB = (task.receivedBytes - task.lastReceivedBytes) / 1024;
            task.lastReceivedBytes = task.receivedBytes;
            task.item.setSpeed(speedKB + "kb/s");
            task.downloadStore.saveSpeed(task.downloadKey, speedKB + "kb/s");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
