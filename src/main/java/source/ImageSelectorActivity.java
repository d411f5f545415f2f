/*
 * Shows a grid of thumbnail images for the chosen difficulty, opens the puzzle screen for the
 * tapped image, and shows an ad overlay when the player comes back. onCreate reads the "mode"
 * extra, decodes one thumbnail per image number into mImagesList, and sizes the grid from the
 * screen width. Ad state is shared across the listener and lifecycle methods: mReceivedAd gates
 * showing the overlay, and numberOfDisplayingAd counts displays until a fresh ad is requested.
 * onDestroy recycles every decoded bitmap.
 */
package source;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tahoapps.muslimahhijabpuzzle.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ImageSelectorActivity extends FragmentActivity {
    /**
     * Used as the column width when sizing the grid, for example 1080 px / 300 = 3 columns, using
     * integer division.
     */
    public static final int IMAGE_DIM = 300;
    private GridView mImagesGridView;
    ArrayList<BitmapHolder> mImagesList = new ArrayList<BitmapHolder>();
    private ModesActivity.Mode mMode = ModesActivity.Mode.Easy;
    /**
     * Static, but it is overwritten from the images_count resource on every onCreate.
     */
    private static int IMAGES_COUNT = 0;
    private AdView adView;
    /**
     * Set only by adListener.onAdLoaded and cleared before each new request, so the overlay never
     * shows a stale or empty ad.
     */
    private boolean mReceivedAd = false;
    private FrameLayout mFrameLayoutAdvertizment;
    private RelativeLayout mRLayoutBackground;
    /**
     * Hides the overlay. A new ad is requested only once the display counter reaches 3. Because
     * the counter starts at 1, the first reload comes after two displays; after the reset to 0, it
     * takes three.
     */
    public void onOutAdClick(View v) {
        mFrameLayoutAdvertizment.setVisibility(View.GONE);

        Log.d("numberOfDisplayingAd", "value= "+numberOfDisplayingAd);
        if(numberOfDisplayingAd>=3) {
            numberOfDisplayingAd=0;
            mReceivedAd = false;
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        mRLayoutBackground = (RelativeLayout) this.findViewById(R.id.imageSelectorRelativeLayout);
        initializeAd();
        //rate me
        RateMeMaybe rmm = new RateMeMaybe(this);
        rmm.setPromptMinimums(3, 3, 3, 3);
        rmm.run();

        IMAGES_COUNT = this.getResources().getInteger(R.integer.images_count);
        // Requires a "mode" extra holding an exact Mode constant name; a missing extra or unknown
        // name throws here.
        mMode = ModesActivity.Mode.valueOf(this.getIntent().getExtras().get("mode").toString());
        mImagesGridView = (GridView) this.findViewById(R.id.gridViewImages);

        // Image numbers start at 1 to match the asset names and the position + 1 sent to the
        // puzzle screen.
        for (int i = 1; i <= IMAGES_COUNT; i++) {
            BitmapHolder bitmapHolder = new BitmapHolder();
            bitmapHolder.bitmap = getImageFromAssets(this, i, "thumbs");
            bitmapHolder.mode = mMode;
            bitmapHolder.number = i;
            mImagesList.add(bitmapHolder);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageAdapter image_adapter = new ImageAdapter(this, mImagesList);
        mImagesGridView.setAdapter(image_adapter);
        int nColumns = metrics.widthPixels / IMAGE_DIM;
        mImagesGridView.setNumColumns(nColumns);
        mImagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Applies the same reload-after-three-displays rule as onOutAdClick, so an overlay
                // shown often still gets refreshed.
                if(numberOfDisplayingAd>=3) {
                    numberOfDisplayingAd=0;
                    mReceivedAd = false;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
                Intent i = new Intent(ImageSelectorActivity.this, ImagePuzzle.class);
                Bundle bundle = new Bundle();
                bundle.putString("mode", mMode.toString());
                bundle.putInt("imageNum", (position + 1));
                i.putExtras(bundle);
                // Request code 1 is the only code onActivityResult reacts to.
                startActivityForResult(i,1);
            }
        });
    }

    /**
     * Must run after mRLayoutBackground is found, because the ad layout is inflated into it.
     * adView is created here and is used by onResume, onPause and onDestroy.
     */
    private void initializeAd() {
        // Lookup your FrameLayout
        mFrameLayoutAdvertizment = (FrameLayout) View.inflate(this, R.layout.view_ad, mRLayoutBackground).findViewById(R.id.frameLayoutAd);
        adView = UiManager.createAdView(mFrameLayoutAdvertizment);
        adView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            mReceivedAd = true;
        }

        @Override
        public void onAdClosed() {
            // Closing the ad resets the counter to 0 and starts a new load straight away, without
            // waiting for the display threshold.
            mFrameLayoutAdvertizment.setVisibility(View.GONE);
            numberOfDisplayingAd=0;
            mReceivedAd=false;
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    };
    private int numberOfDisplayingAd = 1;
    @Override
    protected void onResume() {
        // Binds a new adapter over the same list each time the activity returns to the foreground.
        ImageAdapter image_adapter = new ImageAdapter(this, mImagesList);
        mImagesGridView.setAdapter(image_adapter);
        super.onResume();
        adView.resume();
    }

    public static Bitmap getImageFromAssets(Context context, int n, String path) {
        // The pattern pads to at least three digits: 7 becomes "007", 12 becomes "012". Locales
        // that format with Arabic-Indic digits are converted back to ASCII below.
        NumberFormat format = new DecimalFormat("#000.###");
        String imgName = arabicToEnglishNumber(format.format(n));

        // For example, path "thumbs" and n = 7 give "thumbs/007.jpg".
        String fileName = path + "/" + imgName + ".jpg";
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            Log.e("getImageFromAssets", e.getMessage());
        }
        return bitmap;
    }

    /**
     * Replaces each character from U+0660 to U+0669 with the ASCII digit at the same index and
     * leaves every other character unchanged.
     */
    private static String arabicToEnglishNumber(String arabicNumber) {
        ArrayList<Character> arabic = new ArrayList<Character>();
        arabic.add('\u0660');
        arabic.add('\u0661');
        arabic.add('\u0662');
        arabic.add('\u0663');
        arabic.add('\u0664');
        arabic.add('\u0665');
        arabic.add('\u0666');
        arabic.add('\u0667');
        arabic.add('\u0668');
        arabic.add('\u0669');

        char[] english = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        StringBuilder p = new StringBuilder();
        for (int i = 0; i < arabicNumber.length(); i++)
            if (arabic.contains(arabicNumber.charAt(i)))
                p.append(english[arabic.indexOf(arabicNumber.charAt(i))]);
            else p.append(arabicNumber.charAt(i));
        return p.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==1){
            // Shows the overlay only if an ad has loaded. bringToFront lifts it above the grid,
            // and each display counts toward the reload threshold.
            if(mReceivedAd) {
                adView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                mFrameLayoutAdvertizment.setVisibility(View.VISIBLE);
                mFrameLayoutAdvertizment.bringToFront();
                numberOfDisplayingAd++;
            }
        }
    }


    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (BitmapHolder bitmapHolder : mImagesList) {
            // The null check covers thumbnails whose asset failed to load.
            if (bitmapHolder.bitmap != null) {
                bitmapHolder.bitmap.recycle();
            }
        }
        mImagesList = null;
        mImagesGridView = null;
        adView.destroy();
        super.onDestroy();
    }
}
