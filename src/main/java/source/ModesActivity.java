/*
 * Acts as the difficulty menu: each difficulty button shares one click handler that picks a Mode
 * and opens the image selector with that mode's name. A second handler opens a store search.
 */
package source;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tahoapps.muslimahhijabpuzzle.R;

public class ModesActivity extends Activity {
	Mode mMode = Mode.Easy;
	int mImageId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modes);
	}

	/**
	 * An unmatched view id keeps the current mode, which starts as Easy.
	 */
	public void play(View view) {
		switch (view.getId()) {
		case R.id.btnEasy:
			mMode = Mode.Easy;
			break;

		case R.id.btnMedium:
			mMode = Mode.Medium;
			break;

		case R.id.btnHard:
			mMode = Mode.Hard;
			break;

		default:
            break;
		}
		Intent i = new Intent(this, ImageSelectorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", mMode.toString());
		bundle.putInt("imageNum", mImageId);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Constant names travel as the "mode" string and are parsed back with valueOf, so renaming one
	 * breaks that lookup.
	 */
	public enum Mode{
		Easy,
		Medium,
		Hard
	}

	public void seeAlso(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Sample Studio"));
        startActivity(intent);
	}
}
