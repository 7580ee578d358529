package com.selsarel.player01.data.iptv;

import F5.o_2;
import F5.p_2;

import g3.a_2;

import java.util.List;

public final class IptvPlaylistUrlSupport {
    public static final String PLAYLIST_ACCEPT_HEADER = "application/vnd.apple.mpegurl, application/x-mpegURL, audio/x-mpegurl, audio/mpegurl, text/plain, application/octet-stream, */*";
    public static final IptvPlaylistUrlSupport INSTANCE = new IptvPlaylistUrlSupport();
    /**
     * Entries have no leading dot; extensionsHint supplies the dots in its surrounding text.
     */
    private static final List<String> FILE_EXTENSIONS = p_2.b0(new String[]{"m3u", "m3u8", "pls", "txt", "xspf", "ts"});
    public static final int $stable = 8;

    private IptvPlaylistUrlSupport() {}

    public final String extensionsHint() {
        return a_2.h("Playlist URLs: .", o_2.y0(FILE_EXTENSIONS, ", .", null, null, null, 62), ", get.php with type=m3u_plus or output=mpegts, or any http(s) link that returns M3U text. With get.php or Xtream host, Movies/Series also load VOD from the panel API.");
    }

    public final List<String> getFILE_EXTENSIONS() {
        return FILE_EXTENSIONS;
    }
}
