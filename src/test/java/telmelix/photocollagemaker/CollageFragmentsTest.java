/*
 * Builds every collage fragment class, Collage_1_1 to Collage_9_8, by name in a bare activity and
 * checks each against the picks it was given: its slot tags, the five restyle setters called
 * through CollageEditingActivity.restyle, and, for more than one picture, a drag from the first
 * slot to the last. The static pick list is refilled with the first n of nine pictures before each
 * fragment, so each sees exactly n picks.
 */
package telmelix.photocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class CollageFragmentsTest {
    /** Variants of each picture count, index = count. */
    static final int[] VARIANTS = {0, 19, 6, 14, 24, 16, 18, 8, 8, 8};
    /**
     * Slot view ids in pick order; a fragment for n pictures uses the first n.
     */
    static final int[] SLOTS = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4,
            R.id.iv_Image5, R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8, R.id.iv_Image9};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void everyFragmentShowsThePicksRestylesAndSwaps() throws Exception {
        List<Uri> pictures = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            pictures.add(Pictures.write(temp.getRoot(), "p" + i + ".jpg", 40, 30));
        }
        int fragments = 0;
        for (int n = 1; n <= 9; n++) {
            // Summed over n = 1 to 9 the variants give 121 fragments, which the count at the end
            // checks.
            for (int v = 1; v <= VARIANTS[n]; v++) {
                String name = "Collage_" + n + "_" + v;
                ImagePickerActivity.mSelectedImages.clear();
                ImagePickerActivity.mSelectedImages.addAll(pictures.subList(0, n));
                // A fresh plain Activity per fragment, so no earlier collage's views carry over.
                Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
                Fragment fragment = (Fragment) Class.forName(
                        "telmelix.photocollagemaker.Fragment." + name).newInstance();
                activity.getFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment).commitNow();
                View root = fragment.getView();
                assertNotNull(name, root);

                CollageEditingActivity.restyle(fragment, "setIvBackground", R.drawable.no_image, Color.RED);
                // An outer value of 20 becomes a 10 margin on the container, and an inner 10 below
                // becomes 5 on each slot.
                CollageEditingActivity.restyle(fragment, "setOuterMargin", 20);
                ImageView background = root.findViewById(R.id.iv_Background);
                assertNotNull(name, background.getDrawable());
                assertEquals(name, Color.RED, ((ColorDrawable) background.getBackground()).getColor());
                assertEquals(name, 10, margin(root.findViewById(R.id.fl_Container_Fragment)));

                CollageEditingActivity.restyle(fragment, "setInnerMargin", 10);
                for (int i = 0; i < n; i++) {
                    ImageView slot = root.findViewById(SLOTS[i]);
                    assertEquals(name + " slot " + (i + 1), pictures.get(i), slot.getTag());
                    assertEquals(name, 5, margin(slot));
                }
                CollageEditingActivity.restyle(fragment, "setRotation", -7);
                // After rotation -7 each slot's margin reads 7 instead of 5, and corners 12 give a
                // radius of 12.
                CollageEditingActivity.restyle(fragment, "setCorners", 12);
                for (int i = 0; i < n; i++) {
                    ImageView slot = root.findViewById(SLOTS[i]);
                    assertEquals(name, 7, margin(slot));
                    assertEquals(name, -7f, slot.getRotation(), 0f);
                    assertEquals(name, 12f, ((GradientDrawable) slot.getBackground()).getCornerRadius(), 0f);
                }

                // A long press on the first picture and a drop on the last swaps the two, and the
                // picker's list follows: an edit writes to its slot's index in that list.
                if (n > 1) {
                    // Runs queued main-thread work first so nothing from building the fragment is
                    // still pending at the long press.
                    shadowOf(Looper.getMainLooper()).idle();
                    root.findViewById(SLOTS[0]).performLongClick();
                    // The local state that the long press's startDrag left on the window; the drop
                    // below must carry it as a real window would.
                    Object dragged = ReflectionHelpers.getField(root.getViewRootImpl(), "mLocalDragState");
                    // The drop goes straight to the last slot's view, with no DRAG_STARTED before
                    // it.
                    root.findViewById(SLOTS[n - 1]).dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP,
                            0, 0, 0, 0, 0, dragged, null, null, null, null, false));
                    List<Uri> swapped = new ArrayList<>(pictures.subList(0, n));
                    // For example, for n = 3 the expected order is p3, p2, p1.
                    Collections.swap(swapped, 0, n - 1);
                    assertEquals(name, swapped, ImagePickerActivity.mSelectedImages);
                    for (int i = 0; i < n; i++) {
                        assertEquals(name, swapped.get(i), root.findViewById(SLOTS[i]).getTag());
                    }
                }
                fragments++;
            }
        }
        assertEquals(121, fragments);
    }

    private static int margin(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }
}
