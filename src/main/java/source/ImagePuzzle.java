/*
 * Runs a swap puzzle. It reads the mode and image number from the launching intent and scales the
 * asset picture to the screen width. It then cuts the picture into n by n pieces, numbered in
 * row-major order by their home place, and shuffles them until they are out of order. The pieces
 * show in an n-column grid. Taps come in pairs: the first marks a place and the second swaps the
 * two pieces, rebuilds the adapter and checks isSolved. Finishing hands control back to the
 * caller's result callback.
 */
package source;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The chosen picture cut into n x n shuffled pieces; two taps swap two pieces. Solved, it finishes,
 * so the picker's onActivityResult runs.
 */
public class ImagePuzzle extends Activity {
    private final ArrayList<BitmapHolder> mPieces = new ArrayList<BitmapHolder>();
    /**
     * A value of -1 means no piece is chosen; otherwise it holds the grid position of the first
     * tap.
     */
    private int mSelected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModesActivity.Mode mode = ModesActivity.Mode.valueOf(getIntent().getStringExtra("mode"));
        // Easy 3, Medium 4, Hard 5 pieces a side.
        int n = 3 + mode.ordinal();
        Bitmap image = ImageSelectorActivity.getImageFromAssets(this, getIntent().getIntExtra("imageNum", 1), "images");
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height keeps the aspect ratio, and multiplying before dividing keeps precision: a
        // 600x400 picture on a 1080-pixel screen becomes 1080x720.
        image = Bitmap.createScaledBitmap(image, width, image.getHeight() * width / image.getWidth(), true);
        // Integer division can drop up to n-1 pixels at the right and bottom edges.
        int pieceWidth = image.getWidth() / n;
        int pieceHeight = image.getHeight() / n;
        for (int i = 0; i < n * n; i++) {
            BitmapHolder piece = new BitmapHolder();
            // Pieces are cut in row-major order: with n=3, piece 5 comes from column 5%3=2 and row
            // 5/3=1.
            piece.bitmap = Bitmap.createBitmap(image, i % n * pieceWidth, i / n * pieceHeight, pieceWidth, pieceHeight);
            piece.number = i;
            mPieces.add(piece);
        }
        // Reshuffles until at least one piece is out of place, so the puzzle never opens solved.
        do {
            Collections.shuffle(mPieces);
        } while (isSolved());
        GridView grid = new GridView(this);
        grid.setNumColumns(n);
        grid.setAdapter(new ImageAdapter(this, mPieces));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (mSelected < 0) {
                mSelected = position;
                view.setAlpha(0.5f);
                return;
            }
            // Tapping the same piece twice swaps it with itself, which only clears the choice.
            Collections.swap(mPieces, mSelected, position);
            mSelected = -1;
            // A fresh adapter redraws every cell, which also removes the half-transparent mark
            // from the first tap.
            grid.setAdapter(new ImageAdapter(this, mPieces));
            if (isSolved()) {
                Toast.makeText(this, "Solved", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        setContentView(grid);
    }

    private boolean isSolved() {
        for (int i = 0; i < mPieces.size(); i++) {
            if (mPieces.get(i).number != i) {
                return false;
            }
        }
        return true;
    }
}
