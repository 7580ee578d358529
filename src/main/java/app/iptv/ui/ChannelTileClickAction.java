/*
 * Holds three callbacks in one Function0, selected by mode. Mode 0 commits a group order and
 * closes the editor. Mode 1 toggles the editor, committing the order when it closes. Mode 2
 * handles a click on a channel tile: it plays a click sound, runs a callback, records the channel
 * id and starts playback. The four Object fields hold MutableStates in modes 0 and 1, but a View,
 * Function0, ChannelItem and PlaybackViewModel in mode 2, so each branch casts them to the types
 * its constructor accepted.
 */
package app.iptv.ui;

import android.view.View;
import androidx.compose.runtime.MutableState;
import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import com.selsarel.player01.data.library.ChannelItem;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Group order editor and channel click callbacks.
public final class ChannelTileClickAction implements Function0 {
    /**
     * The mode comes from which constructor is used: the MutableState-first one gives 1, the View one 2,
     * and the view-model-first one 0.
     */
    public final int mode;
    public final Object state;
    public final LibraryBrowseViewModel viewModel;
    public final Object stateB;
    public final Object stateC;
    public final Object stateD;

    public ChannelTileClickAction(MutableState state, LibraryBrowseViewModel viewModel, MutableState stateB, MutableState stateC, MutableState stateD) {
        mode = 1;
        this.state = state;
        this.viewModel = viewModel;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (mode) {
            case 0:
                MutableState selectedGroups = (MutableState) state;
                MutableState pageCount = (MutableState) stateB;
                MutableState isPageEditorVisible = (MutableState) stateC;
                MutableState editingPageIndex = (MutableState) stateD;

                // The order is written only when the list is non-empty and the count is above
                // zero. For example, an empty list or a count of 0 skips the update, but the
                // editor is still closed below.
                if (!((Collection) selectedGroups.getValue()).isEmpty() && ((Number) pageCount.getValue()).intValue() > 0) {
                    viewModel.updateLiveGroupOrder((List) selectedGroups.getValue());
                }
                // Both resets run whether or not the order was committed.
                isPageEditorVisible.setValue(null);
                editingPageIndex.setValue(Boolean.FALSE);
                obj = Unit.INSTANCE;
                break;
            case 1:
                MutableState errorMessage = (MutableState) state;
                // When the toggle is true, closing commits the list under the same non-empty,
                // positive-count rule as mode 0 and then clears stateD. When it is false, nothing
                // else is touched.
                if (((Boolean) errorMessage.getValue()).booleanValue()) {
                    MutableState selectedList = (MutableState) stateB;
                    MutableState ignoredPageCount = (MutableState) stateC;
                    MutableState mutableState = (MutableState) stateD;
                    if (!((Collection) selectedList.getValue()).isEmpty() && ((Number) ignoredPageCount.getValue()).intValue() > 0) {
                        viewModel.updateLiveGroupOrder((List) selectedList.getValue());
                    }
                    mutableState.setValue(null);
                }
                // Read after any commit, so true becomes false and false becomes true; a null
                // value would fail at the unboxing.
                errorMessage.setValue(!((Boolean) errorMessage.getValue()).booleanValue());
                obj = Unit.INSTANCE;
                break;
            default:
                View view = (View) state;
                // playSoundEffect(0) plays the standard click effect, and it is skipped when the
                // View has sound effects disabled.
                if (view.isSoundEffectsEnabled()) {
                    view.playSoundEffect(0);
                }
                ((Function0) stateB).invoke();
                LibraryBrowseViewModel viewModel2 = viewModel;
                ChannelItem channelItem = (ChannelItem) stateC;
                // The channel item's id is recorded as the last channel.
                viewModel2.selectChannelId(channelItem.getId());
                ((PlaybackViewModel) stateD).playChannel(channelItem, true);
                obj = Unit.INSTANCE;
                break;
        }
        return obj;
    }

    /**
     * Mode 2 constructor: the clicked View, the preceding callback, the ChannelItem and the
     * PlaybackViewModel fill state, stateB, stateC and stateD.
     */
    public ChannelTileClickAction(View state, Function0 stateB, LibraryBrowseViewModel viewModel, ChannelItem stateC, PlaybackViewModel stateD) {
        mode = 2;
        this.state = state;
        this.stateB = stateB;
        this.viewModel = viewModel;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    /**
     * Mode 0 constructor: takes the same five types as the mode 1 constructor, but with the view
     * model first.
     */
    public ChannelTileClickAction(LibraryBrowseViewModel viewModel, MutableState state, MutableState stateB, MutableState stateC, MutableState stateD) {
        mode = 0;
        this.viewModel = viewModel;
        this.state = state;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }
}
