package com.jalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalnezo.module.music.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private MainActivity activity;

    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        activity = Bridge.start();
    }

    // The handler starts MusicService; Android would then hand it the intent, as done here.
    private MusicService command(String payload) {
        assertEquals("true", Bridge.invoke("music", payload));
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(MusicService.class.getName(), intent.getComponent().getClassName());
        service = service == null ? Robolectric.buildService(MusicService.class, intent).create() : service.withIntent(intent);
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service.get();
    }

    @Test
    public void bundledTrackPlaysPausesGoesOnAndStops() throws Exception {
        // Without the bundled asset the player has no source and never plays.
        assertTrue(command("{\"command\":\"play\"}").player.isPlaying());

        assertFalse(command("{\"command\":\"pause\"}").player.isPlaying());
        assertTrue(command("{\"command\":\"goon\"}").player.isPlaying());
        assertNull(command("{\"command\":\"stop\"}").player);
    }

    @Test
    public void urlTrackPlays() throws Exception {
        MusicService music = command("{\"command\":\"play\",\"url\":\"http://localhost/theme.mp3\"}");
        assertEquals(DataSource.toDataSource("http://localhost/theme.mp3"), shadowOf(music.player).getDataSource());
        assertTrue(music.player.isPlaying());
    }
}
