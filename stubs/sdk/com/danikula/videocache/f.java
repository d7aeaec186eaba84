// Stand-in for AndroidVideoCache's obfuscated proxy server type (not served by any registry). No
// local proxy runs here: the original URL is handed back, which plays as it is.
package com.danikula.videocache;

public class f {
    /** The URL to play: the original one, since nothing is cached. */
    public String a(String url) {
        return url;
    }

    /** Whether the video at url is cached: never, nothing is cached. */
    public boolean b(String url) {
        return false;
    }
}
