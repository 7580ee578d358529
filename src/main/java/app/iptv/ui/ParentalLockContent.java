/*
 * Forwards the stored arguments and the given composer to ChannelComponents.SearchField and
 * returns E5.p_2.a.
 */
package app.iptv.ui;

public final class ParentalLockContent implements R5.e {
    public final boolean playlistLoading;
    public final R5.a_2 onCreatePlaylist;
    public final d0.q_2 modifier;
    public final boolean isPlaying;
    public final Z.a_2 content;
    public final int flags;

    public ParentalLockContent(boolean playlistLoading, R5.a_2 onCreatePlaylist, d0.q_2 modifier, boolean isPlaying, Z.a_2 content, int flags) {
        this.playlistLoading = playlistLoading;
        this.onCreatePlaylist = onCreatePlaylist;
        this.modifier = modifier;
        this.isPlaying = isPlaying;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        // The second argument is only cast and passed to getClass, so null or a non-Integer
        // throws; its value is otherwise ignored in favour of the stored flags with bit 0 forced
        // on, so flags 4 become 5 and 1 stays 1, before R.d_2.Z.
        ChannelComponents.SearchField(this.playlistLoading, this.onCreatePlaylist, this.modifier, this.isPlaying, this.content, composer, R.d_2.Z(this.flags | 1));
        return E5.p_2.a;
    }
}
