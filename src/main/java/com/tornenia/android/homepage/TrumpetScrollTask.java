/*
 * Sends message 1 to TrumpetManager's handler, so the work runs on that handler's thread, not the
 * caller's.
 */
package com.tornenia.android.homepage;

final class TrumpetScrollTask implements Runnable {
  final /* synthetic */ TrumpetManager manager;

  TrumpetScrollTask(TrumpetManager trumpetManager) {
    this.manager = trumpetManager;
  }

  public final void run() {
    this.manager.handler.sendEmptyMessage(1);
  }
}
