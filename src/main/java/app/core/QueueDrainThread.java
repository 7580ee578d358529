/*
 * Runs one of two behaviours, fixed by the constructor that built the thread. The group
 * constructor makes a lowest-priority thread that only waits until interrupted. The name-only
 * constructor makes a worker that takes the next z6.d_2 under the shared lock z6.d_2.h and runs it
 * with j. The worker stops when the item taken equals the one held in z6.d_2.l.
 */
package app.core;

import java.util.concurrent.locks.ReentrantLock;

public final class QueueDrainThread extends Thread {
    public final int mode;

    public QueueDrainThread(String name) {
        super(name);
        this.mode = 1;
    }

    public QueueDrainThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 0;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Priority 19 is the lowest Android thread priority, so this idle thread yields to
                // other work.
                android.os.Process.setThreadPriority(19);
                synchronized (this) {
                    while (true) {
                        try {
                            // wait sits in a loop because it can return after a notify or a
                            // spurious wakeup; only interruption ends the thread.
                            wait();
                        } catch (InterruptedException ignored) {
                            return;
                        }
                    }
                }
            default:
                while (true) {
                    try {
                        ReentrantLock unusedLock = z6.d_2.h;
                        ReentrantLock lock = z6.d_2.h;
                        lock.lock();
                        z6.d_2 next;
                        try {
                            // The lookup runs under the lock; if it returns the item stored in
                            // z6.d_2.l, that field is cleared and the thread exits, while finally
                            // still releases the lock.
                            next = p2.j_2.h();
                            if (next == z6.d_2.l) {
                                z6.d_2.l = null;
                                return;
                            }
                        } finally {
                            lock.unlock();
                        }
                        // j runs after unlocking, so other threads can take the lock meanwhile; a
                        // null result just starts another round.
                        if (next != null) {
                            next.j();
                        }
                    } catch (InterruptedException ignored) {
                        // Interruption is ignored; keep draining.
                    }
                }
        }
    }
}
