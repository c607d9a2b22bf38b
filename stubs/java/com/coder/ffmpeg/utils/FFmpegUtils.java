// Stand-in for FFmpegAndroid (com.coder.ffmpeg.utils.FFmpegUtils): the command lines that cut a video into HLS
// pieces of the given length (seconds), the HEVC one turning it into H.264 on the way.
package com.coder.ffmpeg.utils;

public class FFmpegUtils {

    public static String[] video2HLS(String srcFile, String targetFile, int splitTime) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-map", "0",
                "-f", "segment", "-segment_list", targetFile, "-segment_time", String.valueOf(splitTime), targetFile};
    }

    public static String[] videoHevc2HLS(String srcFile, String targetFile, int splitTime) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-c:v", "libx264", "-c:a", "copy", "-map", "0",
                "-f", "segment", "-segment_list", targetFile, "-segment_time", String.valueOf(splitTime), targetFile};
    }
}
