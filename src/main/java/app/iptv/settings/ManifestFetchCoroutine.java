/*
 * Coroutine body that fetches the update manifest from the stored URL and returns the fetch result
 * wrapped in E5.k_2.
 */
package app.iptv.settings;

import com.selsarel.player01.data.update.AppUpdateManifestFetcher;

public final class ManifestFetchCoroutine extends K5.j_2 implements R5.e {
    public final String manifestUrl;

    public ManifestFetchCoroutine(String str, I5.d_2 continuation) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.manifestUrl = str;
    }

    @Override
    public final I5.d_2 create(Object obj, I5.d_2 continuation) {
        return new ManifestFetchCoroutine(this.manifestUrl, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create, so a run never shares state with an
        // earlier one.
        return ((ManifestFetchCoroutine) create((app.coroutines.core.B_2) obj, (I5.d_2) obj2)).invokeSuspend(E5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        J5.a_2 coroutineSingletons = J5.a_2.COROUTINE_SUSPENDED;
        m5.b_2.C(obj);
        // The fetch is a direct call with no suspension point, so the body finishes in one step
        // and the wrapped result is returned at once.
        return new E5.k_2(AppUpdateManifestFetcher.INSTANCE.fetch(this.manifestUrl));
    }
}
