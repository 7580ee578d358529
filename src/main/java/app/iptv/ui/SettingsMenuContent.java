/*
 * A two-argument composable body whose variant, fixed at construction, picks one of the menu
 * pieces: variants 0, 6, 14 and 15 pass a vector value and a string to N.b0_2.a, and the rest pass
 * a label string to N.C1.b. The static constants are the instances used elsewhere, each holding
 * its own variant from 0 to 15. Every branch casts the first argument to the composer and the
 * second to a Number, then either draws or calls P(), and returns E5.p_2.a.
 */
package app.iptv.ui;

public final class SettingsMenuContent implements R5.e {
    /**
     * Variants with the same output, 1 and 11, 2 and 4, 3 and 12, 14 and 15, are still separate
     * instances, and SettingsMenuComposables wraps each under its own key.
     */
    public static final SettingsMenuContent BACK = new SettingsMenuContent(0);
    public static final SettingsMenuContent ENABLE_LOCK = new SettingsMenuContent(1);
    public static final SettingsMenuContent PIN = new SettingsMenuContent(2);
    public static final SettingsMenuContent DISABLE_LOCK = new SettingsMenuContent(3);
    public static final SettingsMenuContent PIN_PROMPT = new SettingsMenuContent(4);
    public static final SettingsMenuContent LIVE_GROUPS = new SettingsMenuContent(5);
    public static final SettingsMenuContent MORE_MENU = new SettingsMenuContent(6);
    public static final SettingsMenuContent CHANNELS = new SettingsMenuContent(7);
    public static final SettingsMenuContent SPORTS_CHANNELS = new SettingsMenuContent(8);
    public static final SettingsMenuContent TOGGLE_RTL = new SettingsMenuContent(9);
    public static final SettingsMenuContent PICTURE_IN_PICTURE = new SettingsMenuContent(10);
    public static final SettingsMenuContent ENABLE_LOCK_ALT = new SettingsMenuContent(11);
    public static final SettingsMenuContent DISABLE_LOCK_ALT = new SettingsMenuContent(12);
    public static final SettingsMenuContent SEARCH_CHANNELS = new SettingsMenuContent(13);
    public static final SettingsMenuContent SHOW_TABS = new SettingsMenuContent(14);
    public static final SettingsMenuContent SHOW_TABS_DEFAULT = new SettingsMenuContent(15);
    // Selects which of the shared lambda bodies runs.
    public final int variant;

    /**
     * Any int is accepted; values outside 0 to 14 all take the default branch, so 15 and, say, 99
     * produce the same show-tabs output.
     */
    public SettingsMenuContent(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch returns this same object, whether it drew or not.
        E5.p_2 unit = E5.p_2.a;
        switch (this.variant) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                // Draws unless the low two bits of the second argument equal 2 and B() returns
                // true. Example: 7 gives 7 & 3 = 3, so the back content draws; 6 gives 2, so B()
                // decides, and a true result calls P() instead.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    // The int arguments 3120 and 4 are the same in every branch that calls
                    // N.b0_2.a, so only the first value and the string differ between those
                    // branches.
                    N.b0_2.a(t0.c_2.A(), "Back", null, k0.v_2.d, composer, 3120, 4);
                } else {
                    composer.P();
                }
                return unit;
            case 1:
                R.o_2 composer2 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.B()) {
                    // Plain text labels pass 6, 0 and 131070 with no style; compare cases 5, 7 and
                    // 8, which add a style and pass 65534.
                    N.C1.b("Enable parental lock", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 131070);
                } else {
                    composer2.P();
                }
                return unit;
            case 2:
                R.o_2 composer3 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.B()) {
                    N.C1.b("PIN", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 6, 0, 131070);
                } else {
                    composer3.P();
                }
                return unit;
            case 3:
                R.o_2 composer4 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.B()) {
                    N.C1.b("Disable parental lock", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 6, 0, 131070);
                } else {
                    composer4.P();
                }
                return unit;
            case 4:
                R.o_2 composer5 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.B()) {
                    N.C1.b("PIN", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 6, 0, 131070);
                } else {
                    composer5.P();
                }
                return unit;
            case 5:
                R.o_2 composer6 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer6.B()) {
                    // The style is read on each draw from composer6.k(N.I1_2.a), taking its o
                    // field, so it follows whatever that lookup returns at that time.
                    N.C1.b("Live groups", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((N.H1_2) composer6.k(N.I1_2.a)).o, composer6, 6, 0, 65534);
                } else {
                    composer6.P();
                }
                return unit;
            case 6:
                R.o_2 composer7 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer7.B()) {
                    // Builds the three-dot icon once and caches it.
                    q0.f_2 icon = m5.a_2.a;
                    // Only a draw of variant 6 that finds m5.a_2.a null runs the builder; every
                    // later draw reuses the stored object, so edits to the path below take effect
                    // only while that field is null.
                    if (icon == null) {
                        // The builder gets the name "Filled.MoreVert" and false, and its single
                        // path is filled with a value made from k0.v_2.b.
                        q0.d_2 builder = new q0.d_2("Filled.MoreVert", false);
                        int i = q0.A_2.a;
                        k0.X_2 fill = new k0.X_2(k0.v_2.b);
                        L1.k_2 path = new L1.k_2(4);
                        // Each of the three groups starts with r at x 12 (y 8, then 10, then 16)
                        // and ends with j(); q0.d_2.a then adds path.y, holding all three, to the
                        // builder in one call.
                        path.r(12.0f, 8.0f);
                        path.l(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.t(-0.9f, -2.0f, -2.0f, -2.0f);
                        path.t(-2.0f, 0.9f, -2.0f, 2.0f);
                        path.t(0.9f, 2.0f, 2.0f, 2.0f);
                        path.j();
                        path.r(12.0f, 10.0f);
                        path.l(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.t(0.9f, 2.0f, 2.0f, 2.0f);
                        path.t(2.0f, -0.9f, 2.0f, -2.0f);
                        path.t(-0.9f, -2.0f, -2.0f, -2.0f);
                        path.j();
                        path.r(12.0f, 16.0f);
                        path.l(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.t(0.9f, 2.0f, 2.0f, 2.0f);
                        path.t(2.0f, -0.9f, 2.0f, -2.0f);
                        path.t(-0.9f, -2.0f, -2.0f, -2.0f);
                        path.j();
                        q0.d_2.a(builder, path.y, fill);
                        // The built result is stored before use, so the same object is both cached
                        // and drawn with the string "More".
                        icon = builder.b();
                        m5.a_2.a = icon;
                    }
                    N.b0_2.a(icon, "More", null, k0.v_2.d, composer7, 3120, 4);
                } else {
                    composer7.P();
                }
                return unit;
            case 7:
                R.o_2 composer8 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer8.B()) {
                    N.C1.b("Channels", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((N.H1_2) composer8.k(N.I1_2.a)).o, composer8, 6, 0, 65534);
                } else {
                    composer8.P();
                }
                return unit;
            case 8:
                R.o_2 composer9 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer9.B()) {
                    N.C1.b("Sports channels", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((N.H1_2) composer9.k(N.I1_2.a)).o, composer9, 6, 0, 65534);
                } else {
                    composer9.P();
                }
                return unit;
            case 9:
                R.o_2 composer10 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer10.B()) {
                    // Variants 9 and 10 are plain labels like 1 to 4; only the text changes.
                    N.C1.b("Toggle layout direction (RTL)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer10, 6, 0, 131070);
                } else {
                    composer10.P();
                }
                return unit;
            case 10:
                R.o_2 composer11 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer11.B()) {
                    N.C1.b("Picture in picture", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer11, 6, 0, 131070);
                } else {
                    composer11.P();
                }
                return unit;
            case 11:
                R.o_2 composer12 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer12.B()) {
                    N.C1.b("Enable parental lock", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer12, 6, 0, 131070);
                } else {
                    composer12.P();
                }
                return unit;
            case 12:
                R.o_2 composer13 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer13.B()) {
                    N.C1.b("Disable parental lock", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer13, 6, 0, 131070);
                } else {
                    composer13.P();
                }
                return unit;
            case 13:
                R.o_2 composer14 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer14.B()) {
                    // The search label is the only one that fills the third argument, with
                    // z5.a_2.c, and it passes 390 and 131066 instead of 6 and 131070.
                    N.C1.b("Search channels...", null, z5.a_2.c, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer14, 390, 0, 131066);
                } else {
                    composer14.P();
                }
                return unit;
            case 14:
                R.o_2 composer15 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer15.B()) {
                    // Variant 14 and the default branch are identical, so SHOW_TABS and
                    // SHOW_TABS_DEFAULT render the same.
                    N.b0_2.a(android.support.v4.media.session.b_2.t(), "Show tabs and controls", null, k0.v_2.d, composer15, 3120, 4);
                } else {
                    composer15.P();
                }
                return unit;
            default:
                R.o_2 composer16 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer16.B()) {
                    N.b0_2.a(android.support.v4.media.session.b_2.t(), "Show tabs and controls", null, k0.v_2.d, composer16, 3120, 4);
                } else {
                    composer16.P();
                }
                return unit;
        }
    }
}
