// Stand-in for FFmpegAndroid (com.coder.ffmpeg.jni.FFmpegCommand), a codec no registry serves. Plain stand-in:
// no video is coded. A command's input (after -i) is written unchanged to its output (the last argument);
// for an HLS output (.m3u8) the input becomes its one piece (.ts) and the list names it. Then the callback
// hears 100% and the end, or an error when the input cannot be read.
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FFmpegCommand {

    public static void runCmd(String[] cmd, CommonCallBack callBack) {
        String in = null;
        for (int i = 0; i < cmd.length - 1; i++) {
            if ("-i".equals(cmd[i])) {
                in = cmd[i + 1];
            }
        }
        String out = cmd[cmd.length - 1];
        try {
            File input = new File(in);
            File output = new File(out);
            if (out.endsWith(".m3u8")) {
                String piece = output.getName().replace(".m3u8", "0.ts");
                Files.copy(input.toPath(), new File(output.getParentFile(), piece).toPath(), StandardCopyOption.REPLACE_EXISTING);
                String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\n" + piece + "\n#EXT-X-ENDLIST\n";
                Files.write(output.toPath(), list.getBytes(StandardCharsets.UTF_8));
            } else {
                Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            callBack.onError(-1, String.valueOf(e.getMessage()));
            return;
        }
        callBack.onProgress(100, 0);
        callBack.onComplete();
    }
}
