/*
 * Copies the regular files from the directory in the pictures property, or the working directory,
 * into the emulated Pictures folder. It then builds the manifest's launcher activity with
 * READ_MEDIA_IMAGES granted and prints what its grid lists.
 */
package telmelix.photocollagemaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app as a user would, with Robolectric as the device: mvn -q test -Dtest=LaunchApp
 * -Dpictures=DIR. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Files.copy does not create the target's parent folder.
        pictures.mkdirs();
        // listFiles gives null for a missing path or a non-directory; the loop then copies
        // nothing, and subfolders are skipped.
        File[] files = new File(System.getProperty("pictures", ".")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile()) {
                // REPLACE_EXISTING lets a repeat run overwrite earlier copies instead of failing.
                Files.copy(file.toPath(), new File(pictures, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so it lists pictures at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        GridView grid = activity.findViewById(R.id.gv_Images);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("Lists " + grid.getAdapter().getItem(i));
        }
    }
}
