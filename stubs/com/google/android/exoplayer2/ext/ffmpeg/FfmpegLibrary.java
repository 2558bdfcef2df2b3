// Stand-in for ExoPlayer's FFmpeg extension (exoplayer extension-ffmpeg), which is not served and
// needs native libraries: the library is never available here, so no version is known.
package com.google.android.exoplayer2.ext.ffmpeg;

public final class FfmpegLibrary {

    private FfmpegLibrary() {
    }

    /** Returns the FFmpeg version, or null when the native library is not available. */
    public static String getVersion() {
        return null;
    }
}
