package telmelix.photocollagemaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.squareup.picasso.Picasso;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes small readable JPEG pictures for the tests, and starts Picasso anew for each test. */
final class Pictures {
    private Pictures() {
    }

    /** Writes a width by height picture of one colour and returns its Uri, a plain file path. */
    static Uri write(File dir, String name, int width, int height) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30 * name.length(), 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.parse(file.getPath());
    }

    /**
     * Picasso's singleton outlives a test, and its dispatcher's delayed batches wait on the clock
     * of the test that made them: each test that waits for pictures gets a new one.
     */
    static void newPicasso() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }
}
