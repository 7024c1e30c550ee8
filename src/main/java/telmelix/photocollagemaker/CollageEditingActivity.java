package telmelix.photocollagemaker;

import android.app.Activity;
import android.net.Uri;

/**
 * Shows the picked pictures in a collage. The static fields hand a tapped slot to
 * ImageEditActivity and its edit back to the fragment.
 */
public class CollageEditingActivity extends Activity {
    /** "img1" to "img9": the slot that was tapped. */
    public static String SelectedImg = "";
    /** The tapped slot's picture, then the edited picture. */
    public static Uri selectedUri;
    /** True when the editor wrote a new picture to selectedUri. */
    public static boolean isChanged;
}
