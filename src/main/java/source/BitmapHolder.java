/*
 * A mutable record that pairs a bitmap with a number; puzzle pieces use the number as their home
 * index, counted from 0.
 */
package source;

import android.graphics.Bitmap;

/** A picture and its number from 1, or a puzzle piece and its home place. */
public class BitmapHolder {
    public Bitmap bitmap;
    public ModesActivity.Mode mode;
    public int number;
}
