/*
 * Turns a list of BitmapHolder into ImageViews for a grid. The grid sets each cell's width, and
 * adjusted view bounds let the height follow the bitmap's aspect ratio.
 */
package source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Grid cells that show each holder's bitmap, scaled down to the column width when wider. */
public class ImageAdapter extends ArrayAdapter<BitmapHolder> {
    public ImageAdapter(Context context, ArrayList<BitmapHolder> images) {
        // The resource id 0 is never inflated, because getView below builds every cell itself.
        super(context, 0, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(getItem(position).bitmap);
        return imageView;
    }
}
