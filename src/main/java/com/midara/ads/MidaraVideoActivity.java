/*
 * Plays one video ad with a seconds-left counter, then shows an interstitial image, and reports
 * progress to MidaraAds.sListener. onCreate loads both Uris from the intent extras, and onPrepared
 * starts playback, the countdown and the started callback. Completion, the close button or back
 * swaps the video for the interstitial, and a touch on the interstitial marks an action to report.
 * Every exit goes through stopActivity, which the boolean flags keep from running twice. The
 * action and close callbacks fire from onDestroy only after onStop has set mStopHandled.
 */
package com.midara.ads;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class MidaraVideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener
{
    private boolean mVideoCompleted = false;
    /**
     * Set once by stopActivity, so later touch, error, focus-loss or stop events do not finish the
     * activity again.
     */
    private boolean mClosingActivity = false;
    private boolean mTouchHandled = false;
    /**
     * Set by the first onStop; after that, finish, error and touch reports are suppressed, and
     * onDestroy reports action and close only when it is set.
     */
    private boolean mStopHandled = false;
    /**
     * Set by an interstitial touch and read in onDestroy to decide whether onAction is reported
     * before onClose.
     */
    private boolean mPerformAction = false;
    /**
     * Guards the incomplete-finish report in stopVideo, which onPause can call more than once.
     */
    private boolean mFinishReported = false;

    private VideoView mVideoView;
    private ImageView mInterstitialView;

    private Handler mVideoCounterHandler = new Handler();
    private Runnable mVideoCounterRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            TextView videoCounterText = findViewById(R.id.video_counter_text);
            // Shows whole seconds left, truncated: duration 30000 ms at position 12500 ms gives
            // 17500 / 1000 = 17. The runnable reposts itself every second until stopActivity
            // removes it.
            videoCounterText.setText(String.valueOf((mVideoView.getDuration() - mVideoView.getCurrentPosition()) / 1000));
            mVideoCounterHandler.postDelayed(this, 1000);
        }
    };

    void stopActivity()
    {
        if(!mClosingActivity)
        {
            Logger.D("MidaraVideoActivity::stopActivity()");

            mClosingActivity = true;
            // Stops the countdown first so the runnable cannot touch views after finish.
            mVideoCounterHandler.removeCallbacks(mVideoCounterRunnable);

            setResult(RESULT_OK);
            finish();
        }
    }

    void onButtonClose()
    {
        // While the video plays, closing only swaps to the interstitial; a second close, once
        // playback is paused, ends the activity.
        if(mVideoView.isPlaying())
        {
            stopVideo();
            mVideoView.setVisibility(View.INVISIBLE);
            findViewById(R.id.logo_img).setVisibility(View.INVISIBLE);
            findViewById(R.id.video_counter).setVisibility(View.INVISIBLE);
            mInterstitialView.setVisibility(View.VISIBLE);
        }
        else
        {
            stopActivity();
        }
    }

    void stopVideo()
    {
        Logger.D("MidaraVideoActivity::stopVideo()");

        // If the player cannot pause, playback is stopped and its resources released instead.
        if(mVideoView.canPause())
        {
            mVideoView.pause();
        }else
        {
            mVideoView.stopPlayback();
            mVideoView.pause();
            mVideoView.suspend();
        }

        // Reports an incomplete finish only once, and only if onCompletion has not run and onStop
        // has not yet set mStopHandled. The argument is therefore always false here.
        if(!mVideoCompleted && !mStopHandled && !mFinishReported)
        {
            mFinishReported = true;
            MidaraAds.sListener.onVideoFinished(mVideoCompleted);
        }
    }

    public void onButtonCloseTap(View v)
    {
        Logger.D("MidaraVideoActivity::onButtonCloseTap()");

        onButtonClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.D("MidaraVideoActivity::onCreate()");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.midara_video_activity);

        // Both extras are Uri strings put there by MidaraAds.playVideo.
        final Uri videoUri = Uri.parse(getIntent().getStringExtra("videoUri"));
        final Uri imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));

        mVideoView = findViewById(R.id.midara_video_view);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setVideoURI(videoUri);

        mInterstitialView = findViewById(R.id.interstitial);
        mInterstitialView.setOnTouchListener(this);
        mInterstitialView.setImageURI(imageUri);
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Logger.D("MidaraVideoActivity::onPrepared()");

        findViewById(R.id.loading_indicator).setVisibility(View.INVISIBLE);

        TextView videoCounterText = findViewById(R.id.video_counter_text);
        // Initial counter value in whole seconds, shown until the first tick one second later.
        videoCounterText.setText(String.valueOf(mp.getDuration() / 1000));

        findViewById(R.id.video_counter).setVisibility(View.VISIBLE);
        mVideoCounterHandler.postDelayed(mVideoCounterRunnable, 1000);

        mVideoView.start();

        MidaraAds.sListener.onVideoStarted();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Logger.D("MidaraVideoActivity::onCompletion()");

        mVideoCompleted = true;

        // If onStop already ran, the completed finish is not reported.
        if(!mStopHandled)
        {
            MidaraAds.sListener.onVideoFinished(mVideoCompleted);
        }

        mVideoView.setVisibility(View.INVISIBLE);
        findViewById(R.id.logo_img).setVisibility(View.INVISIBLE);
        findViewById(R.id.video_counter).setVisibility(View.INVISIBLE);
        mInterstitialView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only the first ACTION_DOWN counts, and none after onStop; returning true consumes every
        // touch event on the interstitial.
        if(!mTouchHandled && event.getAction() == MotionEvent.ACTION_DOWN && !mStopHandled)
        {
            Logger.D("MidaraVideoActivity::onTouch()");

            mTouchHandled = true;
            mPerformAction = true;
            stopActivity();
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Logger.D("MidaraVideoActivity::onError()");

        switch(what)
        {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.E("Media server connection died!");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.E("Unknown media error!");
                break;
            default:
                Logger.E("Unrecognized error code - this should never happen!");
                break;
        }

        switch(extra)
        {
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.E("IO media error!");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.E("Malformed video data error!");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.E("Unsupported video format!");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.E("Time out media error!");
                break;
            default:
                Logger.E("Low level system error!");
                break;
        }

        // Errors after onStop are only logged, without a callback or another close.
        if(!mStopHandled)
        {
            MidaraAds.sListener.onVideoError();

            stopActivity();
        }

        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // afterwards.
        return true;
    }

    @Override
    protected void onPause()
    {
        Logger.D("MidaraVideoActivity::onPause()");

        super.onPause();
        // Pausing reports an incomplete finish if the video has not completed, even when the
        // activity later resumes.
        stopVideo();
    }

    @Override
    protected void onResume()
    {
        Logger.D("MidaraVideoActivity::onResume()");

        super.onResume();
        // Playback is started on every resume, including the first one right after onCreate.
        mVideoView.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Logger.D("MidaraVideoActivity::onWindowFocusChanged(): " + hasFocus);

        super.onWindowFocusChanged(hasFocus);
        // Losing window focus ends the activity.
        if(!hasFocus)
        {
            stopActivity();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Only the first onStop counts, and it closes the activity even when no earlier close path
        // ran.
        if(!mStopHandled)
        {
            mStopHandled = true;

            Logger.D("MidaraVideoActivity::onStop()");
            stopActivity();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Action and close are reported only if onStop ran, and onAction always comes before
        // onClose.
        if(mStopHandled)
        {
            if(mPerformAction)
            {
                Logger.D("MidaraVideoActivity::onDestroy() performing action!");
                MidaraAds.sListener.onAction();
            }
            else
            {
                Logger.D("MidaraVideoActivity::onDestroy() (no action)");
            }

            MidaraAds.sListener.onClose();
        }
    }

    @Override
    public void onBackPressed()
    {
        Logger.D("MidaraVideoActivity::onBackPressed()");
        onButtonClose();
    }
}
