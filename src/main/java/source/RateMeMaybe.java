/*
 * Keeps a launch count and a counting start time in private shared preferences. run() compares
 * them with the minimums from setPromptMinimums, which must be called before run. Choosing "Not
 * now" resets both values and switches to the next-prompt minimums. "Rate" and "Never" set a flag
 * that ends prompting for good.
 */
package source;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks the player to rate the game once enough launches and days have passed since counting
 * started: the first launch, or the last "Not now".
 */
public class RateMeMaybe {
    static final String PREFS = "rate_me_maybe";
    private final Activity mActivity;
    /**
     * Holds initial launches, initial days, next launches and next days, in that order; run reads
     * them in pairs from index 0 or 2.
     */
    private int[] mMinimums;

    public RateMeMaybe(Activity activity) {
        mActivity = activity;
    }

    public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
                                  int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
        mMinimums = new int[]{minLaunchesUntilInitialPrompt, minDaysUntilInitialPrompt,
                minLaunchesUntilNextPrompt, minDaysUntilNextPrompt};
    }

    /** Counts this launch; shows the prompt when the minimums in force are reached. */
    public void run() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        int launches = prefs.getInt("launchCount", 0) + 1;
        // On the first launch nothing is stored yet, so counting starts now.
        long since = prefs.getLong("countingSince", now);
        // Saved on every launch, even when no prompt follows, so each launch counts toward the
        // minimum.
        prefs.edit().putInt("launchCount", launches).putLong("countingSince", since).apply();
        // The initial minimums until the player has said "Not now", the next-prompt ones after.
        int next = prefs.getBoolean("answered", false) ? 2 : 0;
        // Example with both minimums at 3 launches and 3 days: the third launch at 3 days or later
        // shows the prompt, while 2 launches, or 2.9 days, returns early.
        if (prefs.getBoolean("dontShowAgain", false) || launches < mMinimums[next]
                || now - since < mMinimums[next + 1] * DateUtils.DAY_IN_MILLIS) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage("Enjoying the game? Please rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean("dontShowAgain", true).apply();
                    // Opens this app's own store page through a market: URI built from the package
                    // name.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + mActivity.getPackageName())));
                })
                .setNeutralButton("Not now", (dialog, which) -> prefs.edit().putBoolean("answered", true)
                        .putInt("launchCount", 0).putLong("countingSince", System.currentTimeMillis()).apply())
                .setNegativeButton("Never", (dialog, which) ->
                        prefs.edit().putBoolean("dontShowAgain", true).apply())
                .show();
    }
}
