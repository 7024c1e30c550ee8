/*
 * Loads the tapped slot's picture into memory, lets Rotate turn it a quarter turn per press, and
 * on Done returns RESULT_OK. It saves to a file first only when at least one turn was made. The
 * collage activity's static fields carry the input path in and the edited path out. A file that
 * can't be decoded closes the editor at once with RESULT_CANCELED.
 */
package telmelix.photocollagemaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits the picture at CollageEditingActivity.selectedUri, a file path. Done writes an edited
 * picture to a new file in the app's own storage and hands it back through selectedUri and
 * isChanged; Back changes nothing.
 */
public class ImageEditActivity extends Activity implements View.OnClickListener {
    private ImageView ivPicture;
    private Bitmap picture;
    /**
     * Set by the first Rotate; Done without it leaves selectedUri and isChanged as they were.
     */
    private boolean edited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = BitmapFactory.decodeFile(CollageEditingActivity.selectedUri.toString());
        // decodeFile gives null for a missing file or one that is no picture.
        if (picture == null) {
            Toast.makeText(this, R.string.edit_unreadable, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_image_edit);
        ivPicture = (ImageView) findViewById(R.id.iv_Picture);
        ivPicture.setImageBitmap(picture);
        findViewById(R.id.btn_Rotate).setOnClickListener(this);
        findViewById(R.id.btn_Done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_Rotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Each press builds a new bitmap from the last one, so turns add up: a 40 by 20
            // picture becomes 20 by 40, and four presses bring back the first orientation.
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            ivPicture.setImageBitmap(picture);
            edited = true;
            return;
        }
        if (edited) {
            try {
                // A new, uniquely named file on every save, so the earlier file at selectedUri is
                // not overwritten.
                File file = File.createTempFile("edit_", ".jpg", getFilesDir());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                CollageEditingActivity.selectedUri = Uri.parse(file.getPath());
                CollageEditingActivity.isChanged = true;
            } catch (IOException e) {
                Toast.makeText(this, R.string.edit_unsaved, Toast.LENGTH_SHORT).show();
                // On a failed write the editor stays open and this attempt leaves the shared
                // fields untouched.
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
