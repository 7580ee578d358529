/*
 * execute() routes each Runnable by type: 0 through P0_2.b().G, 1 onto the Handler stored in a
 * G3.h_2, and 2 onto a C4.e bound to the main Looper. Any other value wraps the Runnable in A1.e
 * and submits it to an ExecutorService.
 */
package app.analytics;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Executor that hands work to a target chosen by its type.
 */
public final class DispatchExecutor implements Executor {



    public final int type;

    public final Object target;

    @Override
    public void execute(Runnable command) {

        switch (this.type)
        {
            case 0:
            {
                ((P0_2)this.target).b().G(command);
                break;
            }
            case 1:
            {
                ((Handler) ((G3.h_2)this.target).A).post(command);
                break;
            }
            case 2: {
                C4.e h = (C4.e)target;
                h.post(command);
                break;
            }
            default: {
                A1.e e = new A1.e(12, command);
                ExecutorService s = (ExecutorService)target;
                s.execute(e);
                break;

            }
        }
    }

    /**
     * The target must match the type, because execute() casts it on every call and a mismatch
     * throws ClassCastException there, not here.
     */
    public DispatchExecutor(int type,Object target) {

        final int n = type;

        this.type = n;
        this.target = target;
    }


    /**
     * Dispatch executor posting to the main thread.
     */
    public DispatchExecutor() {
        type = 2;
        target = new C4.e(Looper.getMainLooper());
        Looper.getMainLooper();
    }
}
