/*
 * Draws u6.d_2.F() with the same tint rule as HighlightedIconContent, but sized 16 when compact
 * and 18 otherwise, passing 48 instead of 432.
 */
package app.iptv.ui;

public final class SizedIconContent implements R5.e {
    public final boolean highlighted;
    public final boolean compact;

    public SizedIconContent(boolean highlighted, boolean compact) {
        this.highlighted = highlighted;
        this.compact = compact;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
            q0.f_2 icon = u6.d_2.F();
            // highlighted only picks the tint and compact only picks the size, so the two flags
            // combine freely.
            long tint = this.highlighted ? k0.O_2.d(4294956367L) : k0.v_2.c(0.4f, k0.v_2.d);
            d0.n_2 modifier = d0.n_2.a;
            N.b0_2.a(icon, null, androidx.compose.foundation.layout.c_2.m(modifier, this.compact ? 16 : 18), tint, composer, 48, 0);
        } else {
            composer.P();
        }
        return E5.p_2.a;
    }
}
