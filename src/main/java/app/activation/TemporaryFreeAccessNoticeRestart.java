/*
 * Captures the arguments of one TemporaryFreeAccessNotice call so that invoke can replay it. The
 * first invoke argument is taken as the Composer and the second is ignored. The stored modifier,
 * alpha, iconElevation and contentColor go back to ActivationComponents.TemporaryFreeAccessNotice
 * in constructor order, with the adjusted flag word.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes TemporaryFreeAccessNotice with the captured values.
 */
public final class TemporaryFreeAccessNoticeRestart implements Function2 {
    public final float $alpha;
    public final long $contentColor;
    public final boolean $iconElevation;
    public final Modifier $modifier;
    public final int $$changed;

    public TemporaryFreeAccessNoticeRestart(Modifier modifier, float alpha, boolean iconElevation, long contentColor, int changed) {
        $modifier = modifier;
        $alpha = alpha;
        $iconElevation = iconElevation;
        $contentColor = contentColor;
        $$changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
        ActivationComponents.TemporaryFreeAccessNotice($modifier, $alpha, $iconElevation, $contentColor, $composer, $changed);
        // Unit is returned because Function2 must yield an object.
        return Unit.INSTANCE;
    }
}
