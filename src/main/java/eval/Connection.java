/*
 * Base for a connection whose lifecycle moves forward through the State enum under stateLock, and
 * which can run a delayed or periodic task on a single-thread scheduler under scheduleLock.
 * Subclasses supply connect and send, and listeners are held in public fields. transitionTo only
 * accepts a move to the state directly after the current one, except DESTROYED, which it accepts
 * from any state. scheduleTask does nothing while a scheduler exists, so replacing a pending task
 * goes through reschedule, which shuts the old scheduler down first.
 */
package eval;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class Connection {
    public enum State {
        INITIALIZED,
        CONNECTED,
        STARTED,
        STOPED,
        DESTROYED;

        /**
         * Enum compareTo returns the ordinal difference, so this is true only when next is exactly
         * one step later: CONNECTED to STARTED gives -1 and is true, INITIALIZED to STARTED gives
         * -2 and is false.
         */
        public boolean isNextState(@androidx.annotation.NonNull State next) {
            return (compareTo(next) == -1);
        }
    }

    public interface BinaryListener {
        void onBinary(Connection connection, BinaryFrame frame);
    }

    public interface MessageListener {
        void onMessage(Connection connection, Message message);
    }

    public interface Task {
        void run(Connection connection);
    }

    public MessageListener messageListener;
    /**
     * Written only inside transitionTo while holding stateLock; volatile also makes direct reads
     * see the latest value.
     */
    public volatile State state;
    public Object stateLock;
    public Object scheduleLock;
    /**
     * Stays null until the first scheduleTask and is set back to null by shutdownScheduler; a
     * non-null value blocks new scheduling.
     */
    public ScheduledExecutorService scheduler;
    public BinaryListener binaryListener;

    public Connection() {
        this.state = State.INITIALIZED;
        this.stateLock = new Object();
        this.scheduleLock = new Object();
    }

    public abstract void connect();

    public abstract void send(@androidx.annotation.NonNull Message message);

    /**
     * Goes through transitionTo, which accepts DESTROYED from every state, including DESTROYED
     * itself.
     */
    public void close() {
        synchronized (stateLock) {
            transitionTo(State.DESTROYED);
        }
    }

    public State getState() {
        synchronized (stateLock) {
            return this.state;
        }
    }

    public boolean isDestroyed() {
        synchronized (stateLock) {
            return this.state == State.DESTROYED;
        }
    }

    /**
     * Returns false and leaves the state unchanged for a skip or a backward move, e.g. STARTED to
     * CONNECTED, or INITIALIZED straight to STARTED.
     */
    public boolean transitionTo(State newState) {
        synchronized (stateLock) {
            if (newState == State.DESTROYED) {
                state = State.DESTROYED;
                return true;
            } else if (state.isNextState(newState)) {
                state = newState;
                return true;
            }

            return false;
        }
    }

    public void schedule(Task task, int delaySeconds) {
        synchronized (scheduleLock) {
            scheduleTask(task, delaySeconds, 0);
        }
    }

    /**
     * Example: delaySeconds 5 and periodSeconds 10 run the task after 5000 ms and then every 10000
     * ms; periodSeconds 0 or below runs it once. The seconds are turned into milliseconds with int
     * arithmetic.
     */
    public void scheduleTask(final Task task, final int delaySeconds, final int periodSeconds) {
        synchronized (scheduleLock) {
            if (scheduler == null) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // A null task still gets scheduled but does nothing when it fires.
                        if (task != null) {
                            task.run(Connection.this);
                        }
                    }
                };
                if (periodSeconds <= 0) {
                    scheduler.schedule(runnable, delaySeconds * 1000, TimeUnit.MILLISECONDS);
                } else {
                    scheduler.scheduleAtFixedRate(runnable, delaySeconds * 1000, periodSeconds * 1000, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Holding scheduleLock across both steps keeps another thread from scheduling between the
     * shutdown and the new schedule; the lock is reentrant, so the nested calls can take it again.
     */
    public void reschedule(Task action, int delaySeconds) {
        synchronized (scheduleLock) {
            shutdownScheduler();
            schedule(action, delaySeconds);
        }
    }

    public void shutdownScheduler() {
        synchronized (scheduleLock) {
            ExecutorService current = scheduler;
            if (current != null) {
                // shutdownNow drops the pending run and interrupts a running task, and clearing
                // the field lets the next scheduleTask create a fresh executor.
                current.shutdownNow();
                scheduler = null;
            }
        }
    }
}
