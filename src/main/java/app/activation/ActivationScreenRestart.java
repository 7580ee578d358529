/*
 * Keeps the eight arguments of one ActivationScreen call, among them the repository and three
 * callbacks, so that invoke can compose it again with the same values. The first invoke argument
 * is cast to Composer and the second is ignored.
 */
package app.activation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.config.IptvServerRepository;

/**
 * Re-invokes ActivationScreen with the captured arguments. It adds only the composer and the
 * adjusted flag word.
 */
public final class ActivationScreenRestart implements Function2 {
    public final float $bottomPadding;
    public final boolean $compact;
    public final Function0 $onBack;
    public final Function0 $onDismiss;
    public final Function1 $onSelect;
    public final IptvServerRepository $repository;
    public final int $$changed;
    /**
     * $expanded and $topPadding are declared after $$changed, out of step with the constructor.
     * invoke follows the constructor order, so read that order, not this list, when reordering.
     */
    public final boolean $expanded;
    public final float $topPadding;

    public ActivationScreenRestart(boolean compact, boolean expanded, float topPadding,
                          float bottomPadding, Function0 onBack, Function0 onDismiss,
                          Function1 onSelect, IptvServerRepository repository, int changed) {
        this.$compact = compact;
        this.$expanded = expanded;
        this.$topPadding = topPadding;
        // Some of these assignments leave out this. That changes nothing, because no parameter
        // shares a field's name.
        $bottomPadding = bottomPadding;
        $onBack = onBack;
        $onDismiss = onDismiss;
        $onSelect = onSelect;
        $repository = repository;
        $$changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        // The lowest bit of the stored flag word is forced on before it is passed.
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
        // The two floats sit next to each other, as do the two Function0 callbacks, so a swapped
        // pair here would still compile.
        ActivationComponents.ActivationScreen(
                $compact,
                $expanded,
                $topPadding,
                $bottomPadding,
                $onBack,
                $onDismiss,
                $onSelect,
                $repository,
                $composer,
                $changed1);
        return Unit.INSTANCE;
    }
}
