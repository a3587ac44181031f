package com.midara.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the banner image of the intent's data full screen. A tap on the banner is the action and
 * closes it; the close button and back close it without one. As in MidaraVideoActivity, onAction
 * (after a tap) and then onClose are reported once the activity goes.
 */
public class MidaraBannerActivity extends Activity implements View.OnClickListener
{
    private boolean mShown = false;
    private boolean mPerformAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.D("MidaraBannerActivity::onCreate()");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.midara_banner_activity);

        ImageView bannerView = findViewById(R.id.banner);
        bannerView.setImageURI(getIntent().getData());
        bannerView.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(!mShown)
        {
            mShown = true;
            MidaraAds.sListener.onBannerShown();
        }
    }

    @Override
    public void onClick(View view)
    {
        Logger.D("MidaraBannerActivity::onClick()");

        mPerformAction = true;
        finish();
    }

    public void onButtonCloseTap(View v)
    {
        Logger.D("MidaraBannerActivity::onButtonCloseTap()");

        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(mPerformAction)
        {
            MidaraAds.sListener.onAction();
        }

        MidaraAds.sListener.onClose();
    }
}
