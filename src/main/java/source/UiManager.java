/*
 * Builds a medium-rectangle banner ad, centred inside a given FrameLayout, and returns it to the
 * caller, who starts its loading and drives its pause, resume and destroy.
 */
package source;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tahoapps.muslimahhijabpuzzle.R;

public class UiManager {

    public static int sDist = 0;

    public static AdView createAdView(FrameLayout frameLayout) {
        // The cast throws unless the frame layout was created with an Activity context.
        Activity ownerActivity = (Activity) frameLayout.getContext();
        // Create an ad
        AdView adView = new AdView(ownerActivity);
        adView.setAdUnitId(ownerActivity.getResources().getString(R.string.admob_app_id));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        adView.setLayoutParams(layoutParams);
        // The view is attached here, so callers must not add it to a layout again.
        frameLayout.addView(adView);


        return adView;
    }
}
