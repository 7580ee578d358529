/*
 * Holds an Accept header listing playlist MIME types and a list of six playlist file extensions,
 * from which extensionsHint builds a help sentence.
 */
package com.selsarel.player01.data.iptv;

import java.util.Arrays;
import java.util.List;

public final class IptvPlaylistUrlSupport {
    public static final String PLAYLIST_ACCEPT_HEADER = "application/vnd.apple.mpegurl, application/x-mpegURL, audio/x-mpegurl, audio/mpegurl, text/plain, application/octet-stream, */*";
    public static final IptvPlaylistUrlSupport INSTANCE = new IptvPlaylistUrlSupport();
    private static final List<String> FILE_EXTENSIONS = Arrays.asList(new String[]{"m3u", "m3u8", "pls", "txt", "xspf", "ts"});

    private IptvPlaylistUrlSupport() {}

    public final String extensionsHint() {
        // String.join puts ", ." between entries, so the text reads "Playlist URLs: .m3u, .m3u8,
        // .pls, .txt, .xspf, .ts, get.php ..." and follows any change to the list.
        return "Playlist URLs: ." + String.join(", .", FILE_EXTENSIONS) + ", get.php with type=m3u_plus or output=mpegts, or any http(s) link that returns M3U text. With get.php or Xtream host, Movies/Series also load VOD from the panel API.";
    }

    public final List<String> getFILE_EXTENSIONS() {
        return FILE_EXTENSIONS;
    }
}
