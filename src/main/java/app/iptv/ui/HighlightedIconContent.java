/*
 * Draws u6.d_2.F() at size 18 with a tint chosen by highlighted, unless the check below routes to
 * P().
 */
package app.iptv.ui;

public final class HighlightedIconContent implements R5.e {
    public final boolean highlighted;

    public HighlightedIconContent(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        // Example: a second argument of 6 gives 6 & 3 = 2, so B() decides; 0 gives 0, which always
        // draws.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
            q0.f_2 icon = u6.d_2.F();
            long tint = this.highlighted ? k0.O_2.d(4294956367L) : k0.v_2.c(0.4f, k0.v_2.d);
            d0.n_2 modifier = d0.n_2.a;
            N.b0_2.a(icon, null, androidx.compose.foundation.layout.c_2.m(modifier, 18), tint, composer, 432, 0);
        } else {
            composer.P();
        }
        return E5.p_2.a;
    }
}
