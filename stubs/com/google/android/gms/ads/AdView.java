// Stand-in for the ad client's AdView (no ad service here): a solid placeholder with the word "Ad" at
// its AdSize. loadAd reports onAdLoaded once posted; a tap on it reports onAdClosed, the player back
// from the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize mAdSize = AdSize.MEDIUM_RECTANGLE;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        // A tap reports onAdClosed; the library opens the ad on a tap.
        setOnClickListener(v -> mAdListener.onAdClosed());
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // This stub always loads; the library may fail instead.
        post(() -> mAdListener.onAdLoaded());
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (mAdSize.widthDp * density), (int) (mAdSize.heightDp * density));
    }
}
