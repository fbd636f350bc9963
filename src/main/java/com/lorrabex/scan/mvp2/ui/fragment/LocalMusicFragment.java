/*
 * Lists MediaStore rows (title and file path, newest first) in a BgmListAdapter and drives the
 * shared AudioPlayer from taps. source and selection choose the rows, and play and use are the
 * hooks a subclass overrides. setPlayState keeps each entity's play state and its row in step, and
 * mNowPlayingPos remembers the item whose state follows the player.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.BaseFragment;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.model.entity.LocalMusicEntity;
import com.lorrabex.scan.mvp2.ui.activity.MusicLibraryActivity;
import com.lorrabex.scan.mvp2.ui.adapter.BgmListAdapter;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.MediaPlayUtils.ManagedMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The music files on the device: a tap previews one, another tap pauses or resumes it, and
 * "使用" hands it to the music library. Reading them needs the storage permission, asked for once;
 * the list loads on the first resume that has it.
 */
public class LocalMusicFragment extends BaseFragment<IPresenter> implements BgmListAdapter.OnItemClickListener {
    /**
     * Filled only with LocalMusicEntity, which the casts below rely on.
     */
    protected final List<BackgroundMusicEntity> mList = new ArrayList<>();
    private BgmListAdapter mAdapter;
    private View mEmpty;
    /**
     * Guards load, so returning to the fragment does not append the rows a second time.
     */
    private boolean mLoaded;
    /**
     * -1 means nothing has been played yet.
     */
    protected int mNowPlayingPos = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_music;
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mEmpty = getView().findViewById(R.id.tv_empty);
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new BgmListAdapter(mList);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        if (!canRead()) {
            // The list is not loaded here; once permission is granted, the next onResume passes
            // canRead and loads it.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded && canRead()) {
            mLoaded = true;
            load();
        }
    }

    private boolean canRead() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    protected Uri source() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    protected String selection() {
        return MediaStore.Audio.Media.IS_MUSIC + " != 0";
    }

    private void load() {
        String[] columns = {MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; a null cursor, which query may return, leaves the
        // list empty.
        try (Cursor cursor = getContext().getContentResolver().query(source(), columns, selection(), null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mList.add(new LocalMusicEntity(cursor.getString(0), cursor.getString(1)));
            }
        }
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The use button never touches the player.
        if (view.getId() == R.id.tv_use) {
            use((LocalMusicEntity) mList.get(position));
            return;
        }
        // Cases in order: the same item playing pauses (state 2); the same item paused resumes
        // (state 1); a player still INITIALIZED refuses any other tap with a message; otherwise
        // the previous item gets state 3 and the new one plays.
        ManagedMediaPlayer.Status status = AudioPlayer.getInstance().getStatus();
        if (position == mNowPlayingPos && status == ManagedMediaPlayer.Status.STARTED) {
            AudioPlayer.getInstance().pause();
            setPlayState(position, 2);
        } else if (position == mNowPlayingPos && status == ManagedMediaPlayer.Status.PAUSED) {
            AudioPlayer.getInstance().resume();
            setPlayState(position, 1);
        } else if (status == ManagedMediaPlayer.Status.INITIALIZED) {
            showMsg("正在准备上一个资源，请稍候");
        } else {
            if (mNowPlayingPos >= 0) {
                // Skipped on the first play, when mNowPlayingPos is still -1.
                setPlayState(mNowPlayingPos, 3);
            }
            mNowPlayingPos = position;
            play(position);
        }
    }

    /**
     * Local files play as they are, without the caching proxy.
     */
    protected void play(int position) {
        AudioPlayer.getInstance().play(((LocalMusicEntity) mList.get(position)).getPath(), false);
        setPlayState(position, 1);
    }

    protected void use(LocalMusicEntity entity) {
        ((MusicLibraryActivity) getActivity()).useLocalBgm(entity);
    }

    /**
     * position must be valid in mList; only that one row is redrawn.
     */
    protected void setPlayState(int position, int state) {
        mList.get(position).setPlayState(state);
        mAdapter.notifyItemChanged(position);
    }

    public void pausePlaying() {
        // mAdapter is null before initData, and setUserVisibleHint can arrive earlier, so this
        // check keeps pausePlaying from failing then.
        if (mAdapter != null && mNowPlayingPos >= 0 && AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
            AudioPlayer.getInstance().pause();
            setPlayState(mNowPlayingPos, 2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden pauses the preview, which a tap on the same item can resume.
        if (!isVisibleToUser) {
            pausePlaying();
        }
    }
}
