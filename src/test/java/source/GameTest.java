/*
 * Robolectric tests that drive the app the way a player would. Each test starts the modes screen,
 * clicks a button, takes the intent that the click started, and builds the next activity from it.
 * The tests then check grids, intent extras, results, the ad overlay, the puzzle and the rate
 * prompt. Shared preferences and the latest alert dialog carry over between launches within one
 * test, and the rate tests rely on this.
 */
package source;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tahoapps.muslimahhijabpuzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Each job as the player runs it, from the mode screen on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Robolectric records started activities instead of launching them; this returns the
        // intent the click started, or null if none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so its views and
        // onResume work exist afterward.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ImageSelectorActivity picker(int modeButton) {
        // Starting the picker from the captured intent passes on the mode extra just as the app
        // would.
        return start(ImageSelectorActivity.class, click(start(ModesActivity.class, null), modeButton));
    }

    private static IntentForResult tap(ImageSelectorActivity picker, int k) {
        ((GridView) picker.findViewById(R.id.gridViewImages)).performItemClick(null, k - 1, 0);
        return shadowOf(picker).getNextStartedActivityForResult();
    }

    private static GridView puzzleGrid(ImagePuzzle puzzle) {
        // ImagePuzzle sets its grid as the content view, which makes the grid the first child of
        // android.R.id.content.
        return (GridView) ((ViewGroup) puzzle.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int placeOf(GridView grid, int number) {
        int i = 0;
        // Scans linearly for the grid position that holds the piece whose home is number.
        while (((BitmapHolder) grid.getItemAtPosition(i)).number != number) {
            i++;
        }
        return i;
    }

    @Test
    public void launcherOpensModeScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tahoapps.muslimahhijabpuzzle");
        assertEquals("source.ModesActivity", launch.getComponent().getClassName());
        assertNotNull(start(ModesActivity.class, launch).findViewById(R.id.btnEasy));
    }

    @Test
    public void modeButtonsOpenPickerInThatMode() {
        ModesActivity modes = start(ModesActivity.class, null);
        assertEquals("Hard", click(modes, R.id.btnHard).getStringExtra("mode"));
        assertEquals("Medium", click(modes, R.id.btnMedium).getStringExtra("mode"));
        assertEquals("Easy", click(modes, R.id.btnEasy).getStringExtra("mode"));
    }

    @Test
    public void seeAlsoSearchesTheStore() {
        Intent store = click(start(ModesActivity.class, null), R.id.btnSeeAlso);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Sample Studio", store.getDataString());
    }

    @Test
    @Config(qualifiers = "w360dp-xxhdpi")
    public void pickerShowsThumbnailsInColumns() {
        GridView grid = picker(R.id.btnEasy).findViewById(R.id.gridViewImages);
        assertEquals(4, grid.getCount());
        // At xxhdpi the density is 3, so 360dp is 1080 pixels; 300-pixel columns give 1080/300 =
        // 3.
        assertEquals(1080 / 300, grid.getNumColumns());
        BitmapHolder first = (BitmapHolder) grid.getItemAtPosition(0);
        assertTrue(Color.red(first.bitmap.getPixel(75, 75)) > 200); // 001 is the red one
    }

    @Test
    public void thumbnailsLoadUnderArabicDigitsAndMissingOneIsNull() {
        // A locale-aware number format can yield non-ASCII digits under this locale; the picker
        // must still find its asset files.
        Locale.setDefault(new Locale("ar", "EG"));
        ImageSelectorActivity picker = picker(R.id.btnEasy);
        assertNotNull(picker.mImagesList.get(3).bitmap);
        // Only four thumbnails exist, so asking for number 5 gives null rather than an exception.
        assertNull(ImageSelectorActivity.getImageFromAssets(picker, 5, "thumbs"));
    }

    @Test
    public void tappingThumbnailStartsPuzzleForResult() {
        IntentForResult started = tap(picker(R.id.btnMedium), 3);
        // The picker starts the puzzle for a result with request code 1.
        assertEquals(1, started.requestCode);
        assertEquals("Medium", started.intent.getStringExtra("mode"));
        assertEquals(3, started.intent.getIntExtra("imageNum", 0));
    }

    private static int back(ImageSelectorActivity picker, Intent puzzle) {
        // Delivers a RESULT_OK for the puzzle intent, as if the puzzle had finished, then reads
        // the overlay's visibility.
        shadowOf(picker).receiveResult(puzzle, Activity.RESULT_OK, null);
        return picker.findViewById(R.id.frameLayoutAd).getVisibility();
    }

    @Test
    public void adOverlayShowsOnReturnFromPuzzle() {
        ImageSelectorActivity picker = picker(R.id.btnEasy);
        View overlay = picker.findViewById(R.id.frameLayoutAd);
        Intent puzzle = tap(picker, 1).intent;
        // Runs posted work, so the stub AdView's onAdLoaded fires before the first return.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, back(picker, puzzle));
        overlay.performClick(); // beside the ad, shown once from 1: the ad stays
        assertEquals(View.VISIBLE, back(picker, puzzle));
        overlay.performClick(); // count 3: a new ad is requested, not there yet
        assertEquals(View.GONE, back(picker, puzzle));
        // Idling delivers the new ad's onAdLoaded, so the next return shows the overlay again.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, back(picker, puzzle));
        ((ViewGroup) overlay).getChildAt(0).performClick(); // on the ad
        // In the stub, tapping the ad reports onAdClosed, and the overlay is gone on this return.
        assertEquals(View.GONE, back(picker, puzzle));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, back(picker, puzzle));
    }

    @Test
    public void modesCutPictureIntoShuffledPieces() {
        int[] buttons = {R.id.btnEasy, R.id.btnMedium, R.id.btnHard};
        for (int i = 0; i < 3; i++) {
            // Uses image 2 in each mode; n runs through 3, 4 and 5 as i grows.
            GridView grid = puzzleGrid(start(ImagePuzzle.class, tap(picker(buttons[i]), 2).intent));
            assertEquals((3 + i) * (3 + i), grid.getCount());
            int p = 0;
            // The puzzle never starts solved, so some piece is out of place and the loop stops
            // before the count runs out.
            while (placeOf(grid, p) == p) {
                p++; // ends at a piece out of place
            }
        }
    }

    @Test
    public void swappingPiecesIntoOrderSolvesOnlyAtTheLastSwap() {
        ImagePuzzle puzzle = start(ImagePuzzle.class, tap(picker(R.id.btnHard), 2).intent);
        GridView grid = puzzleGrid(puzzle);
        // Works like a selection sort: each place receives its home piece from wherever that piece
        // sits, one swap per misplaced place.
        for (int place = 0; place < 25; place++) {
            int from = placeOf(grid, place);
            if (from != place) {
                // The puzzle must stay open before every needed swap, which shows it counts as
                // solved only after the last one.
                assertFalse(puzzle.isFinishing());
                // Each swap installs a new adapter, and without a layout pass getChildAt would
                // return null.
                shadowOf(getMainLooper()).idle(); // lays the pieces out
                // The first tap marks the place and the second swaps it with the piece's current
                // position.
                grid.performItemClick(grid.getChildAt(place), place, 0);
                grid.performItemClick(grid.getChildAt(from), from, 0);
            }
        }
        assertTrue(puzzle.isFinishing());
        assertEquals("Solved", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the picker once and gives the rate prompt it showed, or null. */
    private static AlertDialog launch() {
        // The latest dialog stays the same when no new prompt appears, so comparing it with the
        // one before detects a new prompt.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        picker(R.id.btnEasy);
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : after;
    }

    private static void answer(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Dialog buttons deliver their listener through the main looper, so idling runs the chosen
        // answer.
        shadowOf(getMainLooper()).idle();
    }

    /** The picker's minimums are 3 launches and 3 days, first and next. */
    private static void countingStartedDaysAgo() {
        // Backdates the start by 3 days plus a second so the day minimum is met; commit writes the
        // value at once.
        RuntimeEnvironment.getApplication().getSharedPreferences(RateMeMaybe.PREFS, 0).edit()
                .putLong("countingSince", System.currentTimeMillis() - 3 * 86400000L - 1000).commit();
    }

    @Test
    public void ratePromptWaitsForLaunchesAndDays() {
        assertNull(launch());
        assertNull(launch());
        assertNull(launch()); // 3 launches, no days
        countingStartedDaysAgo();
        // The fourth launch, now with the days passed, brings the prompt; "Not now" resets the
        // count to zero.
        answer(launch(), AlertDialog.BUTTON_NEUTRAL); // not now
        countingStartedDaysAgo();
        assertNull(launch());
        assertNull(launch()); // days, 2 launches
        // The third launch since "Not now" meets the next-prompt minimums.
        answer(launch(), AlertDialog.BUTTON_NEGATIVE); // never
        countingStartedDaysAgo();
        // Even with 4 launches and the days met, "Never" stops every later prompt.
        assertNull(launch());
    }

    @Test
    public void rateOpensTheStoreAndNeverAsksAgain() {
        launch();
        launch();
        countingStartedDaysAgo();
        // The third launch, with the days passed, shows the prompt.
        answer(launch(), AlertDialog.BUTTON_POSITIVE);
        // Takes the store intent that the Rate button started.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.tahoapps.muslimahhijabpuzzle", store.getDataString());
        countingStartedDaysAgo();
        // Rate also sets the never-again flag, so meeting the minimums again brings no prompt.
        assertNull(launch());
    }
}
