/*
 * Calls one of three section composables again with a captured target and flag. Mode 0 calls
 * CategorySection and mode 1 calls GroupSection, both with a LibraryBrowseViewModel target; any
 * other mode calls LiveMatchCard with a LiveMatchUi target.
 */
package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import com.selsarel.player01.LiveMatchUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposition callbacks for the category, group and live match sections.
public final class ScreenLambda implements Function2 {
    public final int mode;
    /**
     * Typed Object because it holds a view model in modes 0 and 1 and a LiveMatchUi otherwise; the
     * cast in invoke fails if mode and target do not match.
     */
    public final Object target;
    public final boolean flag;
    public final int changedBits;

    public ScreenLambda(Object target, boolean flag, int changedBits, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = mode;
        // The composer and Integer casts run before the switch, so a wrong argument type fails in
        // every mode.
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                {
                    // Bit 0 of changedBits is set before R.d_2.Z is called; for example, 0 becomes
                    // 1.
                    int flags = R.d_2.Z(this.changedBits | 1);
                    ChannelComponents.CategorySection((LibraryBrowseViewModel) this.target, this.flag, composer, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int flags = R.d_2.Z(this.changedBits | 1);
                    ChannelComponents.GroupSection((LibraryBrowseViewModel) this.target, this.flag, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = R.d_2.Z(this.changedBits | 1);
                    ChannelComponents.LiveMatchCard((LiveMatchUi) this.target, this.flag, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
