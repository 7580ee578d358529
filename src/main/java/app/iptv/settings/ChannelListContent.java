/*
 * Composable content for an update dialog: it keeps one ChannelActions of kind 0 remembered in the
 * composer and passes it, with UpdateDialogLambdas.content, to L0_2.g.
 */
package app.iptv.settings;

import N.L0_2;

import R.X_2;

import com.selsarel.player01.data.update.AndroidUpdateManifest;

import app.config.IptvServerRepository;

public final class ChannelListContent implements R5.e {
    public final AndroidUpdateManifest manifest;
    public final IptvServerRepository navigator;
    public final X_2 dialogState;

    public ChannelListContent(IptvServerRepository iptvServerRepository, AndroidUpdateManifest manifest, X_2 dialogState) {
        this.navigator = iptvServerRepository;
        this.manifest = manifest;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        // Skips through composer.P() only when the low two bits of changed equal 2 and
        // composer.B() is true; otherwise the body runs.
        if ((((Number) changed).intValue() & 3) != 2 || !composer.B()) {
            composer.V(-1898873925);
            IptvServerRepository iptvServerRepository = this.navigator;
            // The non-short-circuit | makes both h and f run on every pass.
            boolean invalid = composer.h(iptvServerRepository) | composer.f(this.manifest);
            Object cached = composer.K();
            // A new ChannelActions is built and stored with f0 when the repository or manifest
            // changed, or when the slot holds R.k_2.a. Otherwise the cached instance is reused, so
            // recompositions keep one action object.
            if (invalid || cached == R.k_2.a) {
                cached = new ChannelActions(iptvServerRepository, this.manifest, this.dialogState, 0);
                composer.f0(cached);
            }
            R5.a_2 action = (R5.a_2) cached;
            composer.p(false);
            L0_2.g(action, null, false, null, null, null, null, null, null, UpdateDialogLambdas.content, composer, 805306368, 510);
        } else {
            composer.P();
        }
        return E5.p_2.a;
    }
}
