/*
 * Plays a remote tutorial video in a VideoView with a tap-to-toggle play button, and shows a cover
 * frame that is fetched off the main thread until playback starts. initFragment sets the video
 * URI, then starts an RxJava Single that reads one frame with MediaMetadataRetriever on the io
 * scheduler and hands it to the cover ImageView on the main thread. The play icon's selected flag
 * tracks playback: it is set on start and cleared on pause, on completion and in onPause.
 * onDestroy cancels a pending frame load and suspends the video view.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.IPresenter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ReleaseMetaSceneVideoTutorialsActivity extends BaseActivity
{

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_play_state)
    ImageView ivPlayState;
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;

    /**
     * Holds the cover-frame subscription so that onDestroy can cancel it while the frame is still
     * loading; it is set back to null after disposal.
     */
    private Disposable disposable;

    @Override
    public int getResId()
    {
        return R.layout.activity_releasemetascenevideotutorials;
    }

    @Override
    public IPresenter setPresenter()
    {
        // Returns no presenter; this screen works only with its own views.
        return null;
    }

    @Override
    public void initFragment()
    {
        // Completion clears the icon's selected state, so the next tap takes the start branch in
        // onClick and plays the video again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                ivPlayState.setSelected(false);
            }
        });
        try
        {
            // setVideoURI does not start playback. The toggle is made visible only after the URI
            // is accepted; if the call throws, the toggle keeps the visibility the layout gave it.
            videoView.setVideoURI(Uri.parse("https://cdn.example/tutorials/release_meta_scene_tutorials2.mp4"));
            ivPlayState.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
        // The retriever reads the remote file, so that work runs on Schedulers.io(). Only the
        // result or error is delivered on the main thread, where views may be touched.
        disposable = Single.create(new SingleOnSubscribe<Bitmap>()
        {
            @Override
            public void subscribe(
                SingleEmitter<Bitmap> e) throws Exception
            {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever(); //实例化MediaMetadataRetriever对象
                Bitmap bitmap;
                try
                {
                    mmr.setDataSource("https://cdn.example/tutorials/release_meta_scene_tutorials2.mp4", new HashMap<String, String>());
                    // getFrameAtTime() with no time argument returns a frame of the retriever's
                    // choosing, or null when none can be decoded.
                    bitmap = mmr.getFrameAtTime();
                }
                finally
                {
                    // Released before emitting, so the retriever is freed on the frame, the
                    // null-frame and the thrown paths.
                    mmr.release();
                }
                if (bitmap != null)
                {
                    e.onSuccess(bitmap);
                }
                else
                {
                    // A null frame is turned into an error, so the error consumer shows a message
                    // and the success path never sets a null bitmap.
                    e.onError(new Exception("fail"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>()
        {
            @Override
            public void accept(Bitmap bitmap) throws Exception
            {
                ivVideoCover.setImageBitmap(bitmap);
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable)
                throws Exception
            {
                throwable.printStackTrace();
                // A failed cover load only shows a message; video playback does not depend on it.
                showMsg(throwable.getMessage());
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.iv_play_state})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
            {
                onBackPressed();
                break;
            }
            case R.id.iv_play_state:
            {
                if (videoView == null)
                {
                    return;
                }
                // Tapping while playing pauses only if the stream allows it; otherwise the icon
                // stays selected and a message is shown.
                if (videoView.isPlaying())
                {
                    if (videoView.canPause())
                    {
                        videoView.pause();
                        ivPlayState.setSelected(false);
                    }
                    else
                    {
                        showMsg("无法暂停");
                    }
                }
                else
                {
                    ivPlayState.setSelected(true);
                    // The cover is hidden on the first start and nothing in this class shows it
                    // again, so after a pause or completion the video surface stays visible.
                    ivVideoCover.setVisibility(View.GONE);
                    videoView.start();
                }
                break;
            }
        }
    }

    @Override
    protected void onPause()
    {
        // Pauses when the player allows it, and always clears the icon, so the screen shows the
        // play state when it comes back.
        if (videoView.canPause())
        {
            videoView.pause();
        }
        ivPlayState.setSelected(false);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Disposing cancels a frame load still in flight, so its main-thread consumer never runs
        // against a destroyed screen.
        if (disposable != null && disposable.isDisposed() == false)
        {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
        if (videoView != null)
        {
            // suspend() frees the player's resources. It runs after super.onDestroy() and is
            // guarded in case the bound view has been cleared.
            videoView.suspend();
        }
    }
}
