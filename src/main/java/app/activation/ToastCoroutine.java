package app.activation;

import android.content.Context;
import android.widget.Toast;

/**
 * One-step coroutine that shows a long toast.
 */
public final class ToastCoroutine extends K5.j_2 implements R5.e {
    public final Context context;

    public ToastCoroutine(Context context, I5.d_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final I5.d_2 create(Object obj, I5.d_2 continuation) {
        return new ToastCoroutine(context, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object contObj) {
        return ((ToastCoroutine) create((app.coroutines.core.B_2) p1, (I5.d_2) contObj)).invokeSuspend(E5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        J5.a_2 coroutineSingletons = J5.a_2.COROUTINE_SUSPENDED;
        m5.b_2.C(obj);
        // Duration 1 is Toast.LENGTH_LONG. This must run on a thread that has a Looper.
        Toast.makeText(context, "IPTV subscription received. Connecting…", 1).show();
        return E5.p_2.a;
    }
}
