/*
 * Plays one looping background track in a started service, driven by a "command" string in the
 * start intent's extras. "play" replaces any current player with a new one, sets its source from
 * the "url" extra or a bundled asset, and prepares it asynchronously. "pause" and "goon" pause and
 * resume that player, and "stop" releases it. The player is also released when a client unbinds or
 * the service is destroyed.
 */
package com.jalnezo.module.music;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;

import unnamed.PlaybackListeners;

public class MusicService extends Service {

    public MediaPlayer player;

    public static final int STATE_IDLE = 0;

    /**
     * Carries no methods, so a bound client gets no access to the player; binding mainly ties
     * release of the player to unbinding.
     */
    public class MusicBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        releasePlayer();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent or missing extras gives an empty command, which falls to the default case.
        // This matters because START_STICKY below lets the system restart the service with a null
        // intent.
        Bundle params = intent == null ? null : intent.getExtras();
        String command = params != null ? params.getString("command", "") : "";
        switch (command) {
            case "play": { // 音乐播放
                if (player != null) {
                    // The previous player is fully released first, so play can be sent repeatedly
                    // without leaving old players alive.
                    releasePlayer();
                }

                player = new MediaPlayer();
                // Android O and later take audio attributes, while older versions use the legacy
                // stream type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                    );
                } else {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                player.setLooping(true);

                String trackUrl = params.getString("url");
                if (trackUrl != null && trackUrl.trim().length() > 0) {
                    try {
                        player.setDataSource(trackUrl);
                    } catch (IOException e) {
                        // A failed setDataSource only prints the stack trace; the steps below
                        // still run.
                        e.printStackTrace();
                    }
                } else {
                    // With no url, or only blank space, the bundled asset is played instead.
                    // The player keeps its own copy of the descriptor, so this one is closed once it is set.
                    try (AssetFileDescriptor assetFileDescriptor = getAssets().openFd("Android/audio/bgm.mp3")) {
                        player.setDataSource(
                            assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(),
                            assetFileDescriptor.getLength()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                player.setOnPreparedListener(PlaybackListeners.onPrepared);

                try {
                    // prepareAsync returns at once, and what happens when preparation finishes is
                    // left to PlaybackListeners.onPrepared.
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "pause": {
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                break;
            }
            case "goon": {
                // Starts only a player that is not already playing, which resumes a paused track
                // from where it stopped.
                if (player != null && !player.isPlaying()) {
                    player.start();
                }
                break;
            }
            case "stop": {
                releasePlayer();
                break;
            }
            default: {
                break;
            }
        }

        return START_STICKY;
    }


    /**
     * Stops the player, clears its prepared listener, resets and releases it, then nulls the field
     * so later commands see no player. Does nothing when player is already null, and any exception
     * along the way is swallowed.
     */
    public final void releasePlayer() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.setOnPreparedListener(null);
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception ignored) {

        }
    }

}
