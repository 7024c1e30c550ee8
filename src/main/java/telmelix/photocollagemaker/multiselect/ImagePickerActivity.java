package telmelix.photocollagemaker.multiselect;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The launcher: the user picks the pictures of the collage.
 */
public class ImagePickerActivity extends Activity {
    /** The picked pictures in the order picked; each Uri's string form is a file path. */
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
}
