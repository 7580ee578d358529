package app.activation;

import app.config.IptvServerRepository;

/**
 * Re-invokes ActivationScreen with the captured arguments. It adds only the composer and the
 * adjusted flag word.
 */
public final class ContentWrapper implements R5.e {
    public final float $bottomPadding;
    public final boolean $compact;
    public final R5.a_2 $onBack;
    public final R5.a_2 $onDismiss;
    public final R5.c_2 $onSelect;
    public final IptvServerRepository $repository;
    public final int $$changed;
    public final boolean $expanded;
    public final float $topPadding;

    public ContentWrapper(boolean compact, boolean expanded, float topPadding,
                          float bottomPadding, R5.a_2 onBack, R5.a_2 onDismiss,
                          R5.c_2 onSelect, IptvServerRepository repository, int changed) {
        this.$compact = compact;
        this.$expanded = expanded;
        this.$topPadding = topPadding;
        $bottomPadding = bottomPadding;
        $onBack = onBack;
        $onDismiss = onDismiss;
        $onSelect = onSelect;
        $repository = repository;
        $$changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        R.o_2 $composer = (R.o_2) arg0;
        // The lowest bit of the stored flag word is forced on before it is passed.
        int $changed1 = R.d_2.Z($$changed | 1);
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
        return E5.p_2.a;
    }
}
