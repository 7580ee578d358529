package app.iptv.ui;

import app.library.LibraryBrowseViewModel;

import com.selsarel.player01.data.library.ChannelItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Every variant does the same thing: it passes the captured channel's id to selectChannelId. The
 * variant number therefore changes nothing here, and the id is read at invoke time, not when the
 * action is built.
 */
public final class ChannelIdAction implements Function0 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final LibraryBrowseViewModel viewModel;
    public final ChannelItem channel;

    public ChannelIdAction(LibraryBrowseViewModel libraryBrowseViewModel, ChannelItem channelItem, int variant) {
        this.variant = variant;
        this.viewModel = libraryBrowseViewModel;
        this.channel = channelItem;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                String id = this.channel.getId();
                this.viewModel.selectChannelId(id);
                return Unit.INSTANCE;
            }
            case 1: {
                String id = this.channel.getId();
                this.viewModel.selectChannelId(id);
                return Unit.INSTANCE;
            }
            default: {
                String id = this.channel.getId();
                this.viewModel.selectChannelId(id);
                return Unit.INSTANCE;
            }
        }
    }
}
