package telmelix.photocollagemaker;

import android.app.Activity;

/**
 * Edits the picture at CollageEditingActivity.selectedUri.
 */
public class ImageEditActivity extends Activity {
}
