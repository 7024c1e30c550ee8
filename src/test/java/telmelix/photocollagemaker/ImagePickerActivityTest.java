/*
 * Drives the multi-select picker under Robolectric: each test writes JPEG files into the emulated
 * public Pictures folder, builds the activity, taps grid items through the adapter's views, and
 * checks the static selection list, the started intent and the latest toast. Permission is granted
 * either before the activity is built or later through the permission callback.
 */
package telmelix.photocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    private File pictures;

    @Before
    public void setUp() {
        // mSelectedImages is static and outlives each activity, so without clearing, picks from an
        // earlier test would count toward the nine-pick limit and break the order checks.
        ImagePickerActivity.mSelectedImages.clear();
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Test
    public void picksTwoPicturesAndOpensTheCollage() throws Exception {
        Uri first = Pictures.write(pictures, "a.jpg", 30, 20);
        // The second picture sits in a subfolder, so the count of 2 below shows that nested
        // folders are listed too.
        Uri second = Pictures.write(new File(pictures, "trip"), "b.png", 30, 20);
        ImagePickerActivity picker = startPicker(true);
        GridView grid = picker.findViewById(R.id.gv_Images);
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping 1 before 0 checks that the selection keeps tap order, not grid order: position 0
        // shows a.jpg and position 1 shows trip/b.png, so the expected list starts with b.png.
        tap(grid, 1);
        tap(grid, 0);
        picker.findViewById(R.id.btn_Done).performClick();

        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageEditingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(second, first), ImagePickerActivity.mSelectedImages);
    }

    @Test
    public void pickingRules() throws Exception {
        for (int i = 0; i < 10; i++) {
            Pictures.write(pictures, "p" + i + ".jpg", 10, 10);
        }
        // Without the permission it asks for it and lists nothing until the user grants it.
        ImagePickerActivity picker = startPicker(false);
        GridView grid = picker.findViewById(R.id.gv_Images);
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(Arrays.asList(shadowOf(picker).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_MEDIA_IMAGES));
        picker.onRequestPermissionsResult(shadowOf(picker).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(10, grid.getAdapter().getCount());
        // Clearing the queue makes the assertNull below depend only on the Done click.
        shadowOf(picker).clearNextStartedActivities();

        // Done with nothing picked stays.
        picker.findViewById(R.id.btn_Done).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(picker.getString(R.string.picker_none), ShadowToast.getTextOfLatestToast());

        // A second tap unselects.
        tap(grid, 4);
        // The second tap removes the pick, so the limit loop below starts from an empty list.
        tap(grid, 4);
        assertTrue(ImagePickerActivity.mSelectedImages.isEmpty());

        // A tenth pick is refused.
        for (int i = 0; i < 10; i++) {
            tap(grid, i);
        }
        // Taps at positions 0 to 8 are kept and the tap at 9 is refused, which needs the list to
        // be empty before the loop.
        assertEquals(9, ImagePickerActivity.mSelectedImages.size());
        // This holds only if grid position 9 lists p9.jpg, the last tap.
        assertFalse(ImagePickerActivity.mSelectedImages.contains(Uri.parse(new File(pictures, "p9.jpg").getPath())));
        assertEquals(picker.getString(R.string.picker_limit), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Granting must come before setup(), which runs onCreate, onStart and onResume, so the
     * activity already holds the permission when it starts.
     */
    private static ImagePickerActivity startPicker(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        }
        return Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
    }

    private static void tap(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh item view; the position is also
        // passed as the item id.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
    }
}
