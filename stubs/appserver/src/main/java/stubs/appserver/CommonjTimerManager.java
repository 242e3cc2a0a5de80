/*
 * Backs every timer with a task on one shared daemon executor; once stopped, scheduling fails with
 * the executor's RejectedExecutionException, where the commonj API throws IllegalStateException.
 */
package stubs.appserver;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import commonj.timers.Timer;
import commonj.timers.TimerListener;
import commonj.timers.TimerManager;

/**
 * Stand-in for the application server's timer manager (commonj timers), which the start binds at
 * java:comp/env/tm/TimerManager: it calls each listener when its timer expires, once or every
 * period, on a thread of its own. Suspending is not offered (the suite does not suspend timers).
 */
public class CommonjTimerManager implements TimerManager {

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "commonj timers");
		t.setDaemon(true);
		return t;
	});

	/** A scheduled timer. */
	private static class ScheduledTimer implements Timer {
		private final TimerListener listener;
		private final long period;
		private volatile long next;
		private ScheduledFuture<?> future;

		ScheduledTimer(TimerListener listener, long delay, long period) {
			this.listener = listener;
			this.period = period;
			this.next = System.currentTimeMillis() + delay;
		}

		void expire() {
			next += period;
			listener.timerExpired(this);
		}

		public boolean cancel() {
			// Only cancels the task: a CancelTimerListener gets no timerCancel call here, as the
			// commonj API would give it.
			return future.cancel(false);
		}

		public long getPeriod() {
			return period;
		}

		public long getScheduledExecutionTime() {
			return next;
		}

		public TimerListener getTimerListener() {
			return listener;
		}
	}

	private Timer schedule(TimerListener listener, long delay, long period, boolean fixedRate) {
		if (listener == null || delay < 0 || period < 0) {
			throw new IllegalArgumentException();
		}
		ScheduledTimer timer = new ScheduledTimer(listener, delay, period);
		if (period == 0) {
			timer.future = executor.schedule(timer::expire, delay, TimeUnit.MILLISECONDS);
		} else if (fixedRate) {
			timer.future = executor.scheduleAtFixedRate(timer::expire, delay, period, TimeUnit.MILLISECONDS);
		} else {
			timer.future = executor.scheduleWithFixedDelay(timer::expire, delay, period, TimeUnit.MILLISECONDS);
		}
		return timer;
	}

	private static long delay(Date time) {
		return Math.max(0, time.getTime() - System.currentTimeMillis());
	}

	public Timer schedule(TimerListener listener, long delay) {
		return schedule(listener, delay, 0, false);
	}

	public Timer schedule(TimerListener listener, long delay, long period) {
		return schedule(listener, delay, period, false);
	}

	public Timer schedule(TimerListener listener, Date time) {
		return schedule(listener, delay(time), 0, false);
	}

	public Timer schedule(TimerListener listener, Date time, long period) {
		return schedule(listener, delay(time), period, false);
	}

	public Timer scheduleAtFixedRate(TimerListener listener, long delay, long period) {
		return schedule(listener, delay, period, true);
	}

	public Timer scheduleAtFixedRate(TimerListener listener, Date time, long period) {
		return schedule(listener, delay(time), period, true);
	}

	public void stop() {
		executor.shutdownNow();
	}

	public boolean isStopped() {
		return executor.isTerminated();
	}

	public boolean isStopping() {
		return executor.isShutdown() && !executor.isTerminated();
	}

	public boolean waitForStop(long timeout) throws InterruptedException {
		return executor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
	}

	public void suspend() {
		throw new UnsupportedOperationException("suspend");
	}

	public void resume() {
		throw new UnsupportedOperationException("resume");
	}

	public boolean isSuspended() {
		return false;
	}

	public boolean isSuspending() {
		return false;
	}

	public boolean waitForSuspend(long timeout) {
		throw new UnsupportedOperationException("waitForSuspend");
	}
}
