/*
 * Shows a long toast saying an IPTV subscription was received. create copies the context into a
 * new instance, and invoke runs invokeSuspend on it with Unit.
 */
package app.activation;

import android.content.Context;
import android.widget.Toast;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ToastCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToastCoroutine(context, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object contObj) {
        return ((ToastCoroutine) create((CoroutineScope) p1, (Continuation) contObj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows an exception delivered as the resumed result. In that case no
        // toast is shown.
        kotlin.ResultKt.throwOnFailure(obj);
        // This must run on a thread that has a Looper.
        Toast.makeText(context, "IPTV subscription received. Connecting…", Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
