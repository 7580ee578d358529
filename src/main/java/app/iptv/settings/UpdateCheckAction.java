/*
 * Callback that starts an update run: it marks loading, then launches StartUpdateCoroutine with
 * the activity, the manifest, and the loading, error and update-available states.
 */
package app.iptv.settings;

import androidx.activity.ComponentActivity;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineStart;

import com.selsarel.player01.data.update.AndroidUpdateManifest;

public final class UpdateCheckAction implements kotlin.jvm.functions.Function0 {
    public final MutableState errorState;
    public final CoroutineScope scope;
    public final MutableState loading;
    public final AndroidUpdateManifest manifest;
    public final ComponentActivity activity;
    public final MutableState updateAvailable;

    public UpdateCheckAction(MutableState loading, MutableState errorState, MutableState updateAvailable, ComponentActivity activity, AndroidUpdateManifest manifest, CoroutineScope scope) {
        this.scope = scope;
        this.loading = loading;
        this.errorState = errorState;
        this.updateAvailable = updateAvailable;
        this.activity = activity;
        this.manifest = manifest;
    }

    @Override
    public final Object invoke() {
        // loading is set before the launch so the busy state shows at once, even while the
        // coroutine is still waiting to be dispatched.
        this.loading.setValue(Boolean.TRUE);
        // launch returns immediately and its Job is not kept, so invoke returns Unit without
        // waiting, and the run stops early only if scope is cancelled.
        BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartUpdateCoroutine(this.activity, this.manifest, this.loading, this.errorState, this.updateAvailable));
        return kotlin.Unit.INSTANCE;
    }
}
