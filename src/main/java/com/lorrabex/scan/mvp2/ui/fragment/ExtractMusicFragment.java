/*
 * Reuses LocalMusicFragment's list, player and play states but queries videos instead of music.
 * Tapping an item extracts the video's first audio track on an io thread into a per-video .m4a
 * under the app's files dir, then plays that file on the main thread. use hands over a
 * LocalMusicEntity with the video's name and that file's path.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorrabex.scan.mvp2.model.entity.LocalMusicEntity;
import com.lorrabex.scan.mvp2.ui.activity.MusicLibraryActivity;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The videos on the device: a tap takes a video's sound track out into an audio file (once) and
 * previews it, and "使用" hands that file to the music library.
 */
public class ExtractMusicFragment extends LocalMusicFragment {
    /**
     * The running extraction, disposed before a new one starts and on destroy, so only the latest
     * tap's result reaches the player.
     */
    private Disposable mExtracting;

    @Override
    protected Uri source() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String selection() {
        // A null selection keeps every video the resolver returns.
        return null;
    }

    @Override
    protected void play(int position) {
        AudioPlayer.getInstance().stop();
        String video = ((LocalMusicEntity) mList.get(position)).getPath();
        if (mExtracting != null) {
            mExtracting.dispose();
        }
        // The play state turns to 1 only once the file is ready; onItemClick in the base class has
        // already moved mNowPlayingPos to this item.
        mExtracting = Single.fromCallable(() -> extract(video, audioFile(video)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    AudioPlayer.getInstance().play(path, false);
                    setPlayState(position, 1);
                }, e -> showMsg("该视频无法提取音乐"));
    }

    @Override
    protected void use(LocalMusicEntity video) {
        ((MusicLibraryActivity) getActivity()).useLocalBgm(new LocalMusicEntity(video.getName(), audioFile(video.getPath()).getPath()));
    }

    private File audioFile(String video) {
        // The name is the path's hashCode in hex, so the same video always maps to the same file,
        // which is how a second tap skips extraction.
        return new File(new File(getContext().getFilesDir(), "extract"), Integer.toHexString(video.hashCode()) + ".m4a");
    }

    /**
     * Copies the first audio track of video, without decoding it, into an MPEG-4 audio file.
     */
    private static String extract(String video, File out) throws IOException {
        if (out.exists()) {
            return out.getPath();
        }
        out.getParentFile().mkdirs();
        // Samples go to a .part file renamed at the end, so an interrupted run never leaves a file
        // that the exists check above would take as finished.
        File part = new File(out.getPath() + ".part");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(video);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    track = i;
                }
            }
            if (track < 0) {
                throw new IOException("no audio track in " + video);
            }
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            muxer = new MediaMuxer(part.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(format);
            muxer.start();
            // One sample must fit: the track's max input size when the format gives it, else 1
            // MiB.
            ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns -1 past the last sample, which ends the loop; each sample is
            // copied as is, with its timestamp and its sync flag mapped to the key-frame flag.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTrack, buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // Both are released on success and on failure; the rename below runs only if no
            // exception escaped.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        if (!part.renameTo(out)) {
            throw new IOException("cannot write " + out);
        }
        return out.getPath();
    }

    @Override
    public void onDestroy() {
        if (mExtracting != null) {
            mExtracting.dispose();
        }
        super.onDestroy();
    }
}
