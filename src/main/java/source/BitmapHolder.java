package source;

import android.graphics.Bitmap;

/**
 * A picture, or a piece of one, with the mode it is played in and its number: a picture's number
 * from 1, or a piece's home place in the puzzle grid.
 */
public class BitmapHolder {
    public Bitmap bitmap;
    public ModesActivity.Mode mode;
    public int number;
}
