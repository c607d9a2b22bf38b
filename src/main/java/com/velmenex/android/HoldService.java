/*
 * Runs a looping MediaPlayer over the cached file silent.mp3 and hands bound clients a PlaySound
 * stub that controls it. onCreate starts playback once. Clients can restart it with play, pause it
 * with stop or playPushMusic, and ask whether it is playing with auto. All stub methods share the
 * single player field, which each restart replaces.
 */
package com.velmenex.android;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

public class HoldService extends Service {
    private MediaPlayer player;
    /**
     * Returned from onBind, so a same-process client that calls PlaySound.Stub.asInterface gets
     * this object itself instead of a Proxy.
     */
    PlaySound.Stub stub = new PlaySound.Stub() {
        @Override
        public void stop() {
            if (player != null && player.isPlaying()){
                player.pause();
            }
        }

        @Override
        public boolean auto() {
            return player != null && player.isPlaying();
        }

        @Override
        public void play() {
            initplayer();
        }

        @Override
        public void playPushMusic() {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }
    };

    public HoldService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initplayer();
    }

    /**
     * Releases the previous player before replacing it, so repeated play calls keep one live
     * instance. If the file cannot be read, the exception is only printed and the unstarted player
     * stays in the field.
     */
    private void initplayer() {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(getApplicationContext(), Uri.fromFile(new File(getCacheDir(), "silent.mp3")));
            player.prepare();
            player.start();
            player.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initMediaPlayer() {
    }
}
