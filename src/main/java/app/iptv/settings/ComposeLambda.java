/*
 * Restartable Compose body that calls one of six composables, chosen by kind, with the two stored
 * arguments and the saved flags. In each case the value of changed goes unused, flags | 1 passes
 * through R.d_2.Z, and the result is E5.p_2.a.
 */
package app.iptv.settings;

import F5.G_2;

import app.activation.ActivationDialogs;

import app.config.AppSettingsSnapshot;

import app.config.IptvServerRepository;

import app.ui.callbacks.InfoRows;

public final class ComposeLambda implements R5.e {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * Fills the same fields as the other constructor, but takes second before first.
     */
    public ComposeLambda(Object second, Object first, int flags, int kind, boolean reversed) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.flags = flags;
    }

    public ComposeLambda(int flags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Object firstArg = this.first;
        E5.p_2 unit = E5.p_2.a;
        Object secondArg = this.second;
        switch (this.kind) {
            case 0:
                ((Integer) changed).intValue();
                int i = this.flags;
                // Bit 0 is set before R.d_2.Z in every case; with flags 6, Z receives 7.
                int n = R.d_2.Z(i | 1);
                G_2.a((AppSettingsSnapshot) firstArg, (IptvServerRepository) secondArg, (R.o_2) composerArg, n);
                return unit;
            case 1:
                ((Integer) changed).getClass();
                int n2 = R.d_2.Z(this.flags | 1);
                // Argument order flips here: the d0.q_2 from second goes first, then the settings
                // snapshot.
                x3.w_2.a((d0.q_2) secondArg, (AppSettingsSnapshot) firstArg, (R.o_2) composerArg, n2);
                return unit;
            case 2:
                ((Integer) changed).intValue();
                int i2 = this.flags;
                int n3 = R.d_2.Z(i2 | 1);
                ActivationDialogs.ActivationCodeDialog((R5.a_2) firstArg, (R5.a_2) secondArg, (R.o_2) composerArg, n3);
                return unit;
            case 3:
                ((Integer) changed).intValue();
                int i3 = this.flags;
                int n6 = R.d_2.Z(i3 | 1);
                // The repository from second comes before the R5.a_2 from first.
                u6.l_2.a((IptvServerRepository) secondArg, (R5.a_2) firstArg, (R.o_2) composerArg, n6);
                return unit;
            case 4:
                ((Integer) changed).intValue();
                int i4 = this.flags;
                int n4 = R.d_2.Z(i4 | 1);
                // Both stored values must be Strings, passed first then second.
                InfoRows.InfoRow((String) firstArg, (String) secondArg, (R.o_2) composerArg, n4);
                return unit;
            default:
                ((Integer) changed).getClass();
                int i5 = this.flags;
                int n5 = R.d_2.Z(i5 | 1);
                // The default covers every kind above 4, passing settings from first and the Z.a_2
                // content from second.
                Z.a_2 content = (Z.a_2) secondArg;
                m5.b_2.b((AppSettingsSnapshot) firstArg, content, (R.o_2) composerArg, n5);
                return unit;
        }
    }
}
