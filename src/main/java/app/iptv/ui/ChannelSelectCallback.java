/*
 * Handles a tap on a channel in three steps: it runs the supplied action, has the view model
 * record the item's id, and then has the controller play the item. The mode field selects a switch
 * branch, but every branch makes the same three calls in the same order. That includes default,
 * which covers any mode outside 0 to 4, so the result never depends on mode.
 */
package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import com.selsarel.player01.data.library.ChannelItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Channel selection callbacks: run the action, select the group and play the channel.
public final class ChannelSelectCallback implements Function0 {
    /**
     * Supplied by the caller; any int is accepted because the default branch catches values
     * outside 0 to 4.
     */
    public final int mode;
    /**
     * Invoked before the selection is recorded, so whatever it changes is already in place when
     * the id is stored and playback begins.
     */
    public final Function0 action;
    public final LibraryBrowseViewModel viewModel;
    public final ChannelItem item;
    public final PlaybackViewModel controller;

    /**
     * All references are stored as given. A null item fails at item.getId(), which comes after the
     * action has already run and before playback is requested.
     */
    public ChannelSelectCallback(Function0 action, LibraryBrowseViewModel viewModel, ChannelItem item, PlaybackViewModel controller, int mode) {
        this.mode = mode;
        this.action = action;
        this.viewModel = viewModel;
        this.item = item;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                {
                    this.action.invoke();
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    ChannelItem item = this.item;
                    // The item's id is recorded as the last channel before playback starts.
                    viewModel.selectChannelId(item.getId());
                    // Every path passes true here, and playback is requested only after the id has
                    // been recorded.
                    this.controller.playChannel(item, true);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    this.action.invoke();
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    ChannelItem item = this.item;
                    viewModel.selectChannelId(item.getId());
                    this.controller.playChannel(item, true);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    this.action.invoke();
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    ChannelItem item = this.item;
                    viewModel.selectChannelId(item.getId());
                    this.controller.playChannel(item, true);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    this.action.invoke();
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    ChannelItem item = this.item;
                    viewModel.selectChannelId(item.getId());
                    this.controller.playChannel(item, true);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    this.action.invoke();
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    ChannelItem item = this.item;
                    viewModel.selectChannelId(item.getId());
                    this.controller.playChannel(item, true);
                    return Unit.INSTANCE;
                }
            default:
                {
                    this.action.invoke();
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    ChannelItem item = this.item;
                    viewModel.selectChannelId(item.getId());
                    this.controller.playChannel(item, true);
                    return Unit.INSTANCE;
                }
        }
    }
}
