/*
 * Runs the whole edit round trip: a tap on a collage slot starts ImageEditActivity for a result,
 * the editor is built from that same request, and its result is passed back to the collage. One
 * test rotates the 40 by 20 picture and checks that the slot and the pick list take the new file;
 * the other hands the editor a file that is no picture and checks that nothing changes.
 */
package telmelix.photocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import telmelix.photocollagemaker.Fragment.Collage_3_1;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

/** Real decoding, so that a file that is no picture can't be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private CollageEditingActivity collage;
    private Intent request;

    @Before
    public void setUp() throws Exception {
        // The shared static fields outlive each test, so they are reset before the collage reads
        // them.
        CollageEditingActivity.SelectedImg = "";
        CollageEditingActivity.isChanged = false;
        ImagePickerActivity.mSelectedImages.clear();
        ImagePickerActivity.mSelectedImages.add(Pictures.write(temp.getRoot(), "a.jpg", 30, 30));
        ImagePickerActivity.mSelectedImages.add(Pictures.write(temp.getRoot(), "b.jpg", 40, 20));
        // A .jpg name with text inside: the name passes as a picture but decoding fails.
        File broken = temp.newFile("c.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
        ImagePickerActivity.mSelectedImages.add(Uri.parse(broken.getPath()));
        // Three picks, so the collage opens on Collage_3_1.
        collage = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    @Test
    public void rotatedPictureComesBackIntoItsSlot() {
        ImageView slot = slot(R.id.iv_Image2);
        slot.performClick();
        Activity editor = startEditor();
        editor.findViewById(R.id.btn_Rotate).performClick();
        editor.findViewById(R.id.btn_Done).performClick();
        handBack(editor);

        Uri edited = (Uri) slot.getTag();
        // The slot now holds the new file's path, not b.jpg's.
        assertNotEquals(Uri.parse(new File(temp.getRoot(), "b.jpg").getPath()), edited);
        // Index 1 of the list matches the second slot.
        assertEquals(edited, ImagePickerActivity.mSelectedImages.get(1));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the size, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(edited.toString(), size);
        assertEquals(20, size.outWidth);
        // 40 by 20 turned a quarter turn is 20 by 40.
        assertEquals(40, size.outHeight);
    }

    @Test
    public void unreadablePictureClosesTheEditorAndLeavesTheSlot() {
        ImageView slot = slot(R.id.iv_Image3);
        Uri before = (Uri) slot.getTag();
        slot.performClick();
        Activity editor = startEditor();
        // The editor finished inside onCreate with RESULT_CANCELED, so the slot keeps its Uri.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        handBack(editor);
        assertEquals(before, slot.getTag());
        assertEquals(before, ImagePickerActivity.mSelectedImages.get(2));
    }

    private ImageView slot(int id) {
        Fragment shown = collage.getFragmentManager().findFragmentById(R.id.fl_Collage);
        return shown.getView().findViewById(id);
    }

    private Activity startEditor() {
        ShadowActivity.IntentForResult started = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Collage_3_1.SELECT_URI, started.requestCode);
        request = started.intent;
        // Building from the captured intent gives the editor exactly what the collage sent.
        return Robolectric.buildActivity(ImageEditActivity.class, request).setup().get();
    }

    private void handBack(Activity editor) {
        ShadowActivity shadow = shadowOf(editor);
        // Passes the editor's code and intent to the collage as the answer to the original
        // request.
        shadowOf(collage).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }
}
