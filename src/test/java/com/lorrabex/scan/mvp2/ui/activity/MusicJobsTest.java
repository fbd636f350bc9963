/*
 * Robolectric tests for the background-music picker screens: the library with its top list, tag
 * pages and import tab, plus search, tag detail and speech-synthesis settings. Each test drives
 * the screens by clicks and checks two things: the status of the shared AudioPlayer singleton, and
 * the play-state views of the row it clicked. It then checks the result code and extras the screen
 * sets as it finishes. Before each test every media source is given a fixed length, and after each
 * test the player is released so playback state does not carry into the next test. The helpers
 * list, page, row and playing find views, and row and playing idle first so pending binding and
 * layout have run.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.ui.activity.HomeActivity;
import com.lorrabex.scan.mvp2.ui.fragment.ExtractMusicFragment;
import com.lorrabex.scan.mvp2.ui.fragment.LocalMusicFragment;
import com.lorrabex.scan.mvp2.ui.fragment.MusicLibraryImportFragment;
import com.lorrabex.scan.mvp2.ui.fragment.MusicLibraryTopFragment;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.MediaPlayUtils.ManagedMediaPlayer.Status;
import com.lorrabex.scan.utils.ss.SpeechSynthesisManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MusicJobsTest extends BackendTest {

    @Before
    public void registerMedia() {
        // MediaInfo takes a duration and a preparation delay, so every source the shadowed
        // MediaPlayer opens reports 2000 ms and prepares at once, which lets playback start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void releasePlayer() {
        // AudioPlayer is one shared instance, so a test that leaves it STARTED or PAUSED would
        // change what the next test sees.
        AudioPlayer.getInstance().release();
    }

    private static RecyclerView list(Fragment fragment) {
        // getView is non-null only once the fragment's view exists, so this must run after the
        // activity is set up.
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    /** The import tab's page of exactly the type; the tab holds its pages itself. */
    private static <T extends Fragment> T page(MusicLibraryActivity activity, Class<T> type) {
        // The match is on the exact runtime class, so a subclass of type is skipped, and if
        // nothing matches the helper fails with an AssertionError rather than returning null.
        for (Fragment page : fragment(activity, MusicLibraryImportFragment.class).getChildFragmentManager().getFragments()) {
            if (page.getClass() == type) {
                return type.cast(page);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws for off-screen rows; idling first lets pending adapter updates bind the row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean playing(View row) {
        idle();
        // Both signs must hold: a selected play icon with a hidden use button, or the reverse,
        // counts as not playing.
        return row.findViewById(R.id.iv_play_state).isSelected() && row.findViewById(R.id.tv_use).getVisibility() == View.VISIBLE;
    }

    private String songUrl(int uid) {
        // For example, uid 103 gives server.url() + "bgm/103.wav", the url the result intents are
        // expected to carry.
        return server.url() + "bgm/" + uid + ".wav";
    }

    /**
     * Walks from home to the library, then checks the top list, the preview toggle, the speech
     * setting round trip and the result returned by the use button.
     */
    @Test
    public void libraryListsTagsAndTopSongsPreviewsAndReturnsTheChosenSong() {
        login();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewGroup entries = home.findViewById(R.id.ll_entries);
        // The last child of the home entry list opens the library; its started intent is reused
        // with a desc extra so the library is launched as home launches it.
        click(entries.getChildAt(entries.getChildCount() - 1));
        Intent open = shadowOf(home).getNextStartedActivity().putExtra("desc", "项目介绍");
        MusicLibraryActivity activity = Robolectric.buildActivity(MusicLibraryActivity.class, open).setup().get();
        RecyclerView top = list(fragment(activity, MusicLibraryTopFragment.class));
        // The top list holds 9 adapter items, and row 0 is a group whose child 0 carries the tag
        // name and whose child 1 is the first song.
        waitFor(() -> top.getAdapter().getItemCount() == 9);
        ViewPager tags = activity.findViewById(R.id.vp_bgms);
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_navigator)).getChildCount());
        assertEquals("流行", ((TextView) row(top, 0).findViewById(R.id.tag_name)).getText().toString());
        View song = ((ViewGroup) row(top, 0)).getChildAt(1);
        assertEquals("夏日海风", ((TextView) song.findViewById(R.id.tv_music_title)).getText().toString());

        // A first click starts the song and a second pauses it; after release, a click starts it
        // again, so a released player is not treated as paused.
        click(song);
        assertEquals(Status.STARTED, AudioPlayer.getInstance().getStatus());
        assertTrue(playing(song));
        click(song);
        assertEquals(Status.PAUSED, AudioPlayer.getInstance().getStatus());
        assertFalse(playing(song));
        AudioPlayer.getInstance().release();
        click(song);
        assertEquals(Status.STARTED, AudioPlayer.getInstance().getStatus());

        View speech = activity.findViewById(R.id.tv_speech_setting);
        assertEquals(View.VISIBLE, speech.getVisibility());
        click(speech);
        Intent speechIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectSettingSynthesisActivity.class.getName(), speechIntent.getComponent().getClassName());
        assertEquals("项目介绍", speechIntent.getStringExtra("desc"));
        // Returning code 3242 with a speechDesc changes the speech button's text and selects it,
        // and that text is later added to the library's own result.
        shadowOf(activity).receiveResult(speechIntent, 3242, new Intent().putExtra("speechDesc", "欢迎参观"));
        assertEquals("已添加语音", ((TextView) speech).getText().toString());
        assertTrue(speech.isSelected());

        // The use button finishes the library with code 103 and puts musicUid as a long, so
        // getLongExtra with default -1 would expose a missing or int-typed extra.
        click(song.findViewById(R.id.tv_use));
        assertTrue(activity.isFinishing());
        assertEquals(103, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(103L, result.getLongExtra("musicUid", -1));
        assertEquals("夏日海风", result.getStringExtra("musicName"));
        assertEquals(songUrl(103), result.getStringExtra("url"));
        assertEquals("欢迎参观", result.getStringExtra("speechDesc"));
    }

    @Test
    public void libraryOpensTagSearchAndMoreAndForwardsTheirChoice() {
        login().getMenus().clear();
        Intent open = new Intent(MyAppclication.getInstance(), MusicLibraryActivity.class).putExtra("speechDesc", "欢迎参观");
        MusicLibraryActivity activity = Robolectric.buildActivity(MusicLibraryActivity.class, open).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_speech_setting).getVisibility());
        RecyclerView top = list(fragment(activity, MusicLibraryTopFragment.class));
        waitFor(() -> top.getAdapter().getItemCount() == 9);

        ViewPager tags = activity.findViewById(R.id.vp_bgms);
        tags.setCurrentItem(1);
        idle();
        // On tag page 1, child 0 opens tag detail for its own tag, and the top list's more button
        // opens it for row 0's tag.
        click(((ViewGroup) tags.getChildAt(1)).getChildAt(0));
        assertEquals("节日", shadowOf(activity).getNextStartedActivity().getStringExtra("tag"));
        click(row(top, 0).findViewById(R.id.tv_more));
        assertEquals("流行", shadowOf(activity).getNextStartedActivity().getStringExtra("tag"));

        click(activity.findViewById(R.id.iv_search));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicSearchActivity.class.getName(), search.getComponent().getClassName());
        // A result from search with code 103 is passed on: the library finishes with the chosen
        // uid and adds the speechDesc it was opened with.
        shadowOf(activity).receiveResult(search, 103, new Intent().putExtra("musicUid", 107L).putExtra("musicName", "山间小路"));
        assertTrue(activity.isFinishing());
        assertEquals(107L, shadowOf(activity).getResultIntent().getLongExtra("musicUid", -1));
        assertEquals("欢迎参观", shadowOf(activity).getResultIntent().getStringExtra("speechDesc"));
    }

    /** The device's media as MediaStore lists it: one song and one video. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set the paths before Robolectric creates the provider and the app
         * queries it.
         */
        static String song;
        static String video;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's column names but fills them in order with a title then
            // a path; MatrixCursor.addRow throws if the query does not ask for exactly two
            // columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Any URI whose path contains "audio" gets the song row and every other URI gets the
            // video row, one row each.
            boolean audio = uri.getPath().contains("audio");
            cursor.addRow(new Object[]{audio ? "本地歌曲" : "旅行视频", audio ? song : video});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Checks the import tab: previewing and using a local song, and extracting and using a video's
     * audio track.
     */
    @Test
    public void importedTabPreviewsLocalAndExtractedMusicAndReturnsTheFile() throws Exception {
        login();
        Context app = MyAppclication.getInstance();
        // Read permission is granted before the activity starts, so the media lists load when the
        // pages first show.
        shadowOf(MyAppclication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaProvider.song = new File(app.getFilesDir(), "song.mp3").getPath();
        MediaProvider.video = new File(app.getFilesDir(), "trip.mp4").getPath();
        // Registering under the "media" authority, which MediaStore uses, routes the app's
        // MediaStore queries to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        byte[] sound = {1, 2, 3, 4, 5, 6, 7, 8};
        // The video path gets one AAC track of 8 bytes; the extracted file is later expected to be
        // exactly those 8 bytes long.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(MediaProvider.video),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), sound);
        MusicLibraryActivity activity = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
        // Child 0 of the tab strip holds the tab views, and child 1 is the import tab, which is
        // page 1 of vp_fragment.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slider_tab_top)).getChildAt(0);
        click(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_fragment)).getCurrentItem());

        View video = row(list(page(activity, ExtractMusicFragment.class)), 0);
        assertEquals("旅行视频", ((TextView) video.findViewById(R.id.tv_music_title)).getText().toString());
        click(video);
        // Unlike the remote songs, the video's preview is waited for instead of being checked
        // right after the click.
        waitFor(() -> AudioPlayer.getInstance().getStatus() == Status.STARTED);
        assertTrue(playing(video));

        // Switching to the local page pauses the video's preview.
        click(activity.findViewById(R.id.tv_local));
        assertEquals(Status.PAUSED, AudioPlayer.getInstance().getStatus());
        View song = row(list(page(activity, LocalMusicFragment.class)), 0);
        click(song);
        assertTrue(playing(song));
        assertEquals(Status.STARTED, AudioPlayer.getInstance().getStatus());
        click(song.findViewById(R.id.tv_use));
        assertEquals(103, shadowOf(activity).getResultCode());
        assertEquals(MediaProvider.song, shadowOf(activity).getResultIntent().getStringExtra("url"));
        // A local song returns its file path as url and puts no musicUid.
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("musicUid"));

        click(activity.findViewById(R.id.tv_extract));
        // The video row found earlier is reused after switching back to the extract page; its use
        // button returns the path of the extracted file.
        click(video.findViewById(R.id.tv_use));
        File extracted = new File(shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertEquals("旅行视频", shadowOf(activity).getResultIntent().getStringExtra("musicName"));
        assertEquals(sound.length, extracted.length());
    }

    @Test
    public void searchPagesThroughResultsPreviewsAndReturnsTheChosenSong() throws InterruptedException {
        login();
        MusicSearchActivity activity = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The first page fills 16 items, and scrolling to the bottom loads more up to 20.
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        // Real time passes before idling so any further page load has a chance to show up; the
        // count stays 20 and the end of the list does not raise that toast.
        Thread.sleep(300);
        idle();
        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse("没有数据啦".equals(latestToast()));

        // Typed offline, the keyword runs from the banner's retry once back online.
        online(false);
        ((EditText) activity.findViewById(R.id.et_search)).setText("夏");
        // The keyword was typed offline; after coming back online, the retry on the banner runs
        // that search.
        online(true);
        click(activity.findViewById(R.id.tv_wifi));
        // The search leaves 3 results and shows the clear icon; the first result is the uid 103
        // song.
        waitFor(() -> list.getAdapter().getItemCount() != 20);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search_delete).getVisibility());
        View first = row(list, 0);
        click(first);
        assertTrue(playing(first));
        click(first.findViewById(R.id.tv_use));
        assertEquals(103, shadowOf(activity).getResultCode());
        assertEquals(103L, shadowOf(activity).getResultIntent().getLongExtra("musicUid", -1));
        assertEquals(songUrl(103), shadowOf(activity).getResultIntent().getStringExtra("url"));

        ((EditText) activity.findViewById(R.id.et_search)).setText("不存在的歌");
        // A keyword with no matches shows the empty view.
        waitFor(() -> activity.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tagDetailListsTheTagsSongsPreviewsAndReturnsTheChosenSong() {
        login();
        Intent open = new Intent(MyAppclication.getInstance(), MusicTagDetailActivity.class).putExtra("tag", "民谣");
        MusicTagDetailActivity activity = Robolectric.buildActivity(MusicTagDetailActivity.class, open).setup().get();
        assertEquals("民谣", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The tag's list holds 4 songs, and row 1 is the one checked.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View second = row(list, 1);
        assertEquals("童年回忆", ((TextView) second.findViewById(R.id.tv_music_title)).getText().toString());
        // Starting row 1 after row 0 leaves only row 1 showing as playing, and clicking it again
        // pauses the shared player.
        click(row(list, 0));
        click(second);
        assertTrue(playing(second));
        assertFalse(playing(row(list, 0)));
        click(second);
        assertEquals(Status.PAUSED, AudioPlayer.getInstance().getStatus());
        click(second);
        click(second.findViewById(R.id.tv_use));
        assertEquals(103, shadowOf(activity).getResultCode());
        assertEquals("童年回忆", shadowOf(activity).getResultIntent().getStringExtra("musicName"));
    }

    @Test
    public void offlineListsShowTheBannerAndRetryWhenBackOnline() {
        login();
        online(false);
        Intent open = new Intent(MyAppclication.getInstance(), MusicTagDetailActivity.class).putExtra("tag", "流行");
        Activity detail = Robolectric.buildActivity(MusicTagDetailActivity.class, open).setup().get();
        Activity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        // While offline, both screens show the network banner, and its retry only raises the
        // timeout toast.
        for (Activity activity : new Activity[]{detail, search}) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wifi).getVisibility());
            click(activity.findViewById(R.id.tv_wifi));
            assertEquals("网络连接超时", latestToast());
        }
        online(true);
        for (Activity activity : new Activity[]{detail, search}) {
            // Once online, the retry hides the banner and the list loads.
            click(activity.findViewById(R.id.tv_wifi));
            assertEquals(View.GONE, activity.findViewById(R.id.ll_wifi).getVisibility());
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
        }
    }

    /**
     * The list item is clicked with the same index as both position and id, and idling lets the
     * dialog's listener update the button.
     */
    private static void choose(View button, int item) {
        click(button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    private static File preview(Activity activity) {
        // The test waits for the player to start before it touches the cache file the synthesized
        // preview is expected at.
        click(activity.findViewById(R.id.tts_play));
        waitFor(() -> AudioPlayer.getInstance().getStatus() == Status.STARTED);
        return new File(activity.getCacheDir(), "speech_preview.wav");
    }

    @Test
    public void speechSettingsPreviewTheTextWithTheChosenVoiceAndReturnIt() throws Exception {
        Intent open = new Intent(MyAppclication.getInstance(), ProjectSettingSynthesisActivity.class).putExtra("desc", "欢迎来到样板间");
        ProjectSettingSynthesisActivity activity = Robolectric.buildActivity(ProjectSettingSynthesisActivity.class, open).setup().get();
        EditText text = activity.findViewById(R.id.tts_text);
        assertEquals("欢迎来到样板间", text.getText().toString());
        // Voicer item 1 and speed item 4 set the button texts, and the chosen voicer name also
        // reaches SpeechSynthesisManager.
        choose(activity.findViewById(R.id.tts_btn_voicer), 1);
        assertEquals("发音人：许久", ((TextView) activity.findViewById(R.id.tts_btn_voicer)).getText().toString());
        assertEquals("aisjiuxu", SpeechSynthesisManager.getInstance().getVoicer());
        choose(activity.findViewById(R.id.tts_btn_speed), 4);
        assertEquals("语速：100", ((TextView) activity.findViewById(R.id.tts_btn_speed)).getText().toString());

        File wav = preview(activity);
        byte[] header = new byte[4];
        try (InputStream in = new FileInputStream(wav)) {
            assertEquals(4, in.read(header));
        }
        // The preview file starts with a RIFF header, which marks it as a WAV file.
        assertEquals("RIFF", new String(header, "US-ASCII"));
        long fast = wav.length();
        click(activity.findViewById(R.id.tts_pause));
        assertEquals(Status.PAUSED, AudioPlayer.getInstance().getStatus());
        click(activity.findViewById(R.id.tts_resume));
        assertEquals(Status.STARTED, AudioPlayer.getInstance().getStatus());
        click(activity.findViewById(R.id.tts_cancel));
        assertEquals(Status.STOPPED, AudioPlayer.getInstance().getStatus());
        choose(activity.findViewById(R.id.tts_btn_speed), 0);
        // Speed item 0 yields a longer file than item 4, so a slower setting makes the synthesized
        // audio longer.
        assertTrue(preview(activity).length() > fast);

        // Offline, playing raises a network toast after a wait, while blank text is rejected with
        // a toast at once.
        online(false);
        click(activity.findViewById(R.id.tts_play));
        waitFor(() -> latestToast().startsWith("无有效的网络连接"));
        text.setText(" ");
        click(activity.findViewById(R.id.tts_play));
        assertEquals("请输入要合成的文字", latestToast());

        text.setText("新的语音");
        // Finish returns code 3242 with the edited text, not the desc the screen opened with.
        click(activity.findViewById(R.id.tv_finish));
        assertEquals(3242, shadowOf(activity).getResultCode());
        assertEquals("新的语音", shadowOf(activity).getResultIntent().getStringExtra("speechDesc"));
    }
}
