package app.drawable.frame;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.facebook.common.time.MonotonicClock;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * {@link DelegatingBackend} with ability to detect when it gets idle.
 */
public class IdleAwareBackend<T extends FrameBackend> extends DelegatingBackend<T> {

    /**
     * Listener which can be notified, when the animation backend got idle.
     */
    public interface OnIdleListener {

        /**
         * Notified when the animation backend gets idle.
         */
        public void onIdle();
    }

    public OnIdleListener listener;
    public final MonotonicClock clock;
    public final ScheduledExecutorService executor;

    public long lastDrawTimeMs;
    public boolean scheduled = false;

    /**
     * Idle means no draw for more than 2000 ms, checked every 1000 ms. For example, with the last
     * draw at 0 ms and a check armed at 0 ms, checks run at 1000 and 2000 ms, where 2000 is not
     * greater than 2000, and onIdle fires at 3000 ms.
     */
    public long idleTimeoutMs = TimeUnit.SECONDS.toMillis(2);
    public long scheduleDelayMs = TimeUnit.SECONDS.toMillis(1);

    /**
     * Creates new {@link IdleAwareBackend}.
     *
     * @param backend  the backend to delegate to.
     * @param listener Listener notified when the animation gets idle, may be {@code null}.
     * @param clock    the clock to get the current time from.
     * @return new {@link DelegatingBackend} instance.
     */
    public static <T extends FrameBackend> DelegatingBackend<T> create(
            T backend,
            OnIdleListener listener,
            MonotonicClock clock,
            ScheduledExecutorService executor) {
        return new IdleAwareBackend<>(backend, listener, clock, executor);
    }

    /**
     * Creates new {@link IdleAwareBackend}, using the provided backend as the listener as well.
     *
     * @param backendAndListener instance of both the backend to delegate to and the listener to be
     *                           notified when the animation gets idle.
     * @param clock              the clock to get the current time from.
     * @return new {@link DelegatingBackend} instance.
     */
    public static <T extends FrameBackend & OnIdleListener> DelegatingBackend<T> createWithClock(
            T backendAndListener,
            MonotonicClock clock,
            ScheduledExecutorService executor) {
        // The same object serves as both backend and listener.
        return IdleAwareBackend.create(backendAndListener, backendAndListener, clock, executor);
    }

    /**
     * Private; instances come from create or createWithClock.
     */
    private IdleAwareBackend(
            T backend,
            OnIdleListener listener,
            MonotonicClock clock,
            ScheduledExecutorService executor) {
        super(backend);
        this.listener = listener;
        this.clock = clock;
        this.executor = executor;
    }

    @Override
    public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
        // Stamped before drawing, so the idle time counts from the start of a slow draw.
        lastDrawTimeMs = clock.now();
        boolean success = super.drawFrame(parent, canvas, frameNumber);
        // Arms the idle check. Repeated draws do not stack checks, because of the scheduled flag.
        scheduleCheck();
        return success;
    }

    public final boolean hasIdleExpired() {
        return (clock.now() - lastDrawTimeMs) > idleTimeoutMs;
    }

    /**
     * Synchronized so that at most one check is pending at a time.
     */
    public final synchronized void scheduleCheck() {
        if (!scheduled) {
            scheduled = true;
            executor.schedule(scheduledCheck, scheduleDelayMs, TimeUnit.MILLISECONDS);
        }
    }

    public final Runnable scheduledCheck = new Runnable() {
        @Override
        public void run() {
            // Holding the backend lock keeps clearing and re-arming atomic with scheduleCheck.
            // onIdle runs on the executor thread while this lock is held.
            synchronized (IdleAwareBackend.this) {
                // Cleared first so the scheduleCheck below can arm the next check.
                scheduled = false;
                if (hasIdleExpired()) {
                    // After onIdle no further check runs until the next draw.
                    if (listener != null) listener.onIdle();
                } else {
                    scheduleCheck();
                }
            }
        }
    };
}
