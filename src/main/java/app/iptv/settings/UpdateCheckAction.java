package app.iptv.settings;

import R.X_2;

import app.coroutines.core.D_2;

import com.selsarel.player01.data.update.AndroidUpdateManifest;

public final class UpdateCheckAction implements R5.a_2 {
    public final X_2 errorState;
    public final h6.e scope;
    public final X_2 loading;
    public final AndroidUpdateManifest manifest;
    public final c.m_2 navigator;
    public final X_2 updateAvailable;

    public UpdateCheckAction(X_2 loading, X_2 errorState, X_2 updateAvailable, c.m_2 navigator, AndroidUpdateManifest manifest, h6.e scope) {
        this.scope = scope;
        this.loading = loading;
        this.errorState = errorState;
        this.updateAvailable = updateAvailable;
        this.navigator = navigator;
        this.manifest = manifest;
    }

    @Override
    public final Object invoke() {
        // loading turns TRUE before the launch, so progress shows at once. StartUpdateCoroutine
        // gets loading and errorState to update later.
        this.loading.setValue(Boolean.TRUE);
        // The coroutine runs in scope, and invoke returns without waiting for it.
        D_2.u(this.scope, null, null, new StartUpdateCoroutine(this.navigator, this.manifest, this.loading, this.errorState, this.updateAvailable, null), 3);
        return E5.p_2.a;
    }
}
