/*
 * Tests the AudioPlayer singleton against BackendTest's server: a single track plays through the
 * caching proxy of HttpProxyCacheUtil, pauses, resumes and switches, and a list of tracks moves on
 * to the next one when the first ends. Because the player is shared, release runs after each test
 * so no state carries over.
 */
package com.lorrabex.scan.utils.MediaPlayUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.utils.MediaPlayUtils.ManagedMediaPlayer.Status;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

public class AudioPlayerTest extends BackendTest {
    private final AudioPlayer player = AudioPlayer.getInstance();

    @After
    public void release() {
        player.release();
    }

    private DataSource source() {
        // The data source given to the shadow MediaPlayer shows which URL the player actually
        // opened.
        return shadowOf(player.getMediaPlayer()).getDataSource();
    }

    /**
     * Reads a declared field by reflection; with a null owner it reads a static field.
     */
    private Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void previewPlaysThroughTheCachingProxyPausesResumesAndSwitchesTracks() throws Exception {
        // Every source reports a 2000 ms duration and no preparation delay, which sets the timing
        // used further down.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        String first = server.url() + "bgm/101.wav";
        String second = server.url() + "bgm/102.wav";
        player.play(first);
        // play returns with the player only initialized; it reaches STARTED once the main looper
        // runs the preparation.
        assertEquals(Status.INITIALIZED, player.getStatus());
        idle();
        assertEquals(Status.STARTED, player.getStatus());
        String proxied = HttpProxyCacheUtil.getAudioProxy().getProxyUrl(first);
        assertEquals(DataSource.toDataSource(proxied), source());
        assertArrayEquals(fetch(first), fetch(proxied));
        File cache = (File) field(HttpProxyCacheUtil.class, null, "cacheDir");
        // After the fetches through the proxy, the cache directory holds one entry, and clearCache
        // removes it.
        assertEquals(1, cache.list().length);
        HttpProxyCacheUtil.clearCache();
        assertEquals(0, cache.list().length);

        player.pause();
        assertEquals(Status.PAUSED, player.getStatus());
        player.resume();
        assertEquals(Status.STARTED, player.getStatus());
        player.play(second);
        idle();
        assertEquals(DataSource.toDataSource(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(second)), source());
        player.pause();
        // Pausing gives up the Wi-Fi lock.
        assertFalse(((WifiManager.WifiLock) field(AudioPlayer.class, player, "wifiLock")).isHeld());

        player.play(Arrays.asList(first, second));
        idle();
        // A list is played from the plain URLs, not through the proxy.
        assertEquals(DataSource.toDataSource(first), source());
        // 2100 ms of looper time pass the 2000 ms duration of the first track, so its completion
        // moves the player to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(DataSource.toDataSource(second), source());
        assertEquals(Status.STARTED, player.getStatus());
        player.stop();
        assertEquals(Status.STOPPED, player.getStatus());
        assertFalse(((WifiManager.WifiLock) field(AudioPlayer.class, player, "wifiLock")).isHeld());
    }
}
