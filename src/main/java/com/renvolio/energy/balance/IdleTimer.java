/*
 * Runs a repeating one-minute tick on a Handler: each message calls the listener's onTick and
 * posts the next one until stopTimer sets stopped. The handler, the stopped flag and the listener
 * are static, so every IdleTimer shares them, and the listener given to the most recent
 * constructor receives the ticks.
 */
package com.renvolio.energy.balance;

import android.os.Handler;
import android.os.Message;

public class IdleTimer {

  private static class TimerHandler extends Handler {
    @Override public void handleMessage(Message msg) {
      if (!stopped) {
        if (listener != null) {
          listener.onTick();
        }
        scheduleTick();
      }
    }
  }

  private static final TimerHandler timerHandler = new TimerHandler();

  private static boolean stopped = true;

  /**
   * countdown interval in milliseconds
   */
  private static final long countdowninterval = 60 * 1000;

  private static TimeoutListener listener;

  private boolean paused = false;

  public IdleTimer(TimeoutListener listener) {
    this.listener = listener;
  }

  private static void scheduleTick() {
    timerHandler.sendEmptyMessageDelayed(0, countdowninterval);
  }

  public void pause() {
    paused = true;
    stopTimer();
  }

  public void resume() {
    if (paused) {
      startTimer();
    }
    paused = false;
  }

  public void startTimer() {
    // Queued ticks are removed first, so at most one is pending and a second startTimer call does
    // not double the rate.
    timerHandler.removeMessages(0);
    stopped = false;
    scheduleTick();
  }

  public void stopTimer() {
    stopped = true;
    timerHandler.removeMessages(0);
  }

  public interface TimeoutListener {
    void onTick();
  }
}
