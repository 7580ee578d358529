/*
 * Emits a clickable entry for the channel list whose action is a ServerActionHandler built over
 * the library view model and nine state holders. The handler is kept through the composer and
 * rebuilt only when the checks on the view model, query state or sort state return true, or when
 * the stored object is R.k_2.a. The favorites state is shared between the handler and the label
 * content.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.components.LabelContent;
import app.library.LibraryBrowseViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelListScreen implements Function2 {
    public final LibraryBrowseViewModel viewModel;
    public final MutableState queryState;
    public final MutableState sortState;
    public final N.o_2 layout;
    public final MutableState favoritesState;
    /**
     * A MutableIntState, unlike the other holders, passed to the handler as its third argument.
     */
    public final MutableIntState onRefresh;
    public final MutableState groupState;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState selectionState;
    public final MutableState visibilityState;

    public ChannelListScreen(LibraryBrowseViewModel libraryBrowseViewModel, MutableState mutableState, MutableState mutableState2, N.o_2 o_2, MutableState mutableState3, MutableIntState intStateHolder, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.viewModel = libraryBrowseViewModel;
        this.queryState = mutableState;
        this.sortState = mutableState2;
        this.layout = o_2;
        this.favoritesState = mutableState3;
        this.onRefresh = intStateHolder;
        this.groupState = mutableState4;
        this.loadingState = mutableState5;
        this.errorState = mutableState6;
        this.selectionState = mutableState7;
        this.visibilityState = mutableState8;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        // When the low two bits of the flags argument equal 2 and composer.B() is true, only
        // composer.P() runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            composer.V(-196288263);
            LibraryBrowseViewModel libraryBrowseViewModel = this.viewModel;
            boolean h = composer.h(libraryBrowseViewModel);
            MutableState mutableState = this.queryState;
            boolean z2 = h | composer.f(mutableState);
            MutableState mutableState2 = this.sortState;
            boolean z3 = z2 | composer.f(mutableState2);
            Object obj3 = composer.K();
            MutableState mutableState3 = this.favoritesState;
            // The three check results are OR-ed with the non-short-circuit operator, so h and both
            // f calls run even after one returns true.
            if (z3 || obj3 == R.k_2.a) {
                // The trailing 4 goes to ServerActionHandler as given. The favorites state comes
                // first and the sort state ninth in its argument order.
                obj3 = new ServerActionHandler(mutableState3, libraryBrowseViewModel, this.onRefresh, this.groupState, mutableState, this.loadingState, this.errorState, this.selectionState, mutableState2, this.visibilityState, 4);
                composer.f0(obj3);
            }
            Function0 zeroArgAction = (Function0) obj3;
            composer.p(false);
            // The label is a LabelContent over the favorites state with 2 as its second argument.
            Z.a_2 b = Z.b_2.b(-223103761, new LabelContent(mutableState3, 2), composer);
            N.L0_2.g(zeroArgAction, null, false, null, this.layout, null, null, null, null, b, composer, 805306368, 494);
        }
        return Unit.INSTANCE;
    }
}
