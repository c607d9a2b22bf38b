// Stand-in for FFmpegAndroid (com.coder.ffmpeg.call.CommonCallBack), a codec no registry serves: told how an
// FFmpeg command goes.
package com.coder.ffmpeg.call;

public interface CommonCallBack {
    void onComplete();

    void onProgress(int progress, long pts);

    void onError(int type, String error);
}
