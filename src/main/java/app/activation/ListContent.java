package app.activation;

import java.util.List;

/**
 * Re-invokes ChannelLogoList with the captured values.
 */
public final class ListContent implements R5.e {
    public final d0.q_2 $modifier;
    public final int $$changed;
    public final long $contentColor;
    public final z0.j_2 $state;
    public final List logos;
    public final boolean showBadges;

    /**
     * The logos list comes first here, unlike the other wrappers, which start with the modifier.
     * It is stored, not copied.
     */
    public ListContent(List logos,
                       d0.q_2 modifier,
                       boolean showBadges,
                       z0.j_2 state,
                       long contentColor,
                       int changed) {
        this.logos = logos;
        this.$modifier = modifier;
        this.showBadges = showBadges;
        $state = state;
        $contentColor = contentColor;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        R.o_2 $composer = (R.o_2) arg0;
        // The lowest bit of the stored flag word is forced on.
        int $changed = R.d_2.Z(this.$$changed | 1);
        ActivationComponents.ChannelLogoList(logos, $modifier, showBadges, $state, $contentColor, $composer, $changed);
        return E5.p_2.a;
    }
}
