/*
 * For a non-empty list, emits a clickable entry whose action is a TelemetryHandler over the
 * selected, expanded, query and focus states plus the library view model. The handler is kept
 * through the composer and rebuilt only when the checks on the query state or the view model
 * return true, or when the stored object is R.k_2.a.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableState;

import app.components.LabelContent;
import app.library.LibraryBrowseViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelGroupListContent implements Function2 {
    public final List items;
    public final MutableState queryState;
    public final LibraryBrowseViewModel repository;
    public final N.o_2 modifier;
    public final MutableState selectedState;
    public final MutableState expandedState;
    public final MutableState focusState;

    public ChannelGroupListContent(List list, MutableState mutableState, LibraryBrowseViewModel libraryBrowseViewModel, N.o_2 o_2, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.items = list;
        this.queryState = mutableState;
        this.repository = libraryBrowseViewModel;
        this.modifier = o_2;
        this.selectedState = mutableState2;
        this.expandedState = mutableState3;
        this.focusState = mutableState4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        // When the low two bits of the flags argument equal 2 and composer.B() is true, only
        // composer.P() runs and nothing is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            List list = this.items;
            // An empty list emits nothing at all, not even the entry.
            if (!((Collection) list).isEmpty()) {
                composer.V(671109230);
                boolean h = composer.f(this.queryState) | composer.h(this.repository);
                Object obj3 = composer.K();
                MutableState mutableState = this.selectedState;
                // The two check results are combined with the non-short-circuit OR, so both f and
                // h are always called.
                if (h || obj3 == R.k_2.a) {
                    obj3 = new TelemetryHandler(mutableState, this.repository, this.expandedState, this.queryState, this.focusState);
                    composer.f0(obj3);
                }
                Function0 zeroArgAction = (Function0) obj3;
                composer.p(false);
                // The label is a LabelContent over the selected state with 3 as its second
                // argument. It is handed to N.L0_2.g together with the kept action and the
                // modifier.
                Z.a_2 b = Z.b_2.b(-1363468732, new LabelContent(mutableState, 3), composer);
                N.L0_2.g(zeroArgAction, null, false, null, this.modifier, null, null, null, null, b, composer, 805306368, 494);
            }
        }
        return Unit.INSTANCE;
    }
}
