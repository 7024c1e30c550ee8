/*
 * Drives the collage screen under Robolectric with three picture files picked in order: the
 * default layout and its loaded pictures, the layout buttons, the background, margin, rotation and
 * corner controls, and a drag that swaps two slots before an edit comes back. Each test starts a
 * fresh activity from the static pick list, which setUp refills since it outlives each test.
 * Picasso loads pictures on other threads, so checks of shown bitmaps first wait for them.
 */
package telmelix.photocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telmelix.photocollagemaker.Fragment.Collage_3_1;
import telmelix.photocollagemaker.Fragment.Collage_3_5;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class CollageEditingActivityTest {
    private static final int[] SLOTS = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final List<Uri> pictures = new ArrayList<>();
    private CollageEditingActivity activity;

    @Before
    public void setUp() throws Exception {
        Pictures.newPicasso();
        ImagePickerActivity.mSelectedImages.clear();
        for (int i = 1; i <= 3; i++) {
            pictures.add(Pictures.write(temp.getRoot(), "p" + i + ".jpg", 30 + i, 20));
        }
        ImagePickerActivity.mSelectedImages.addAll(pictures);
        // setup runs the activity through resume, so its onCreate has already shown variant 1.
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    @Test
    public void showsThePicturesInCollage_3_1() throws Exception {
        assertTrue(shown() instanceof Collage_3_1);
        waitForPictures();
        for (int i = 0; i < 3; i++) {
            assertEquals(pictures.get(i), slot(i).getTag());
            // loaded means a bitmap 700 wide; the 31 by 20 picture should then be 20 * 700 / 31 =
            // 451 high after integer division, and the delta of 1 below absorbs rounding.
            assertTrue("slot " + (i + 1), loaded(slot(i)));
            // Each picture, 31 to 33 by 20, keeps its shape: 700 wide and 20 * 700 / width high.
            assertEquals(20 * 700 / (31 + i), picture(slot(i)).getHeight(), 1);
        }
    }

    @Test
    public void layoutButtonShowsThatVariant() {
        LinearLayout buttons = activity.findViewById(R.id.ll_Layouts);
        // VARIANTS[3] is 14, so three picks give fourteen buttons; child 4 is button 5.
        assertEquals(14, buttons.getChildCount());
        buttons.getChildAt(4).performClick();
        assertTrue(shown() instanceof Collage_3_5);
        for (int i = 0; i < 3; i++) {
            assertEquals(pictures.get(i), slot(i).getTag());
        }
    }

    @Test
    public void controlsRestyleTheShownCollage() {
        ViewGroup swatches = activity.findViewById(R.id.ll_Backgrounds);
        ImageView background = shown().getView().findViewById(R.id.iv_Background);
        // Swatch 1 pairs no drawable resource with black, so the image is cleared and only the
        // colour shows.
        swatches.getChildAt(1).performClick();
        assertNull(background.getDrawable());
        assertEquals(Color.BLACK, ((ColorDrawable) background.getBackground()).getColor());
        // Swatch 4 is the second picture over white.
        swatches.getChildAt(4).performClick();
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());

        // The collage halves the bar values into margins: outer 40 gives 20 and inner 30 gives 15.
        bar(R.id.sb_OuterMargin).setProgress(40);
        assertEquals(20, margin(shown().getView().findViewById(R.id.fl_Container_Fragment)));
        bar(R.id.sb_InnerMargin).setProgress(30);
        assertEquals(15, margin(slot(0)));
        // Progress 5 is 5 - 15 = -10 degrees; the third slot turns by that and its margin then
        // reads 10, no longer the inner margin's 15.
        bar(R.id.sb_Rotation).setProgress(5);
        assertEquals(-10f, slot(2).getRotation(), 0f);
        assertEquals(10, margin(slot(2)));
        bar(R.id.sb_Corners).setProgress(25);
        // The corner bar's value is the radius as is.
        assertEquals(25f, ((GradientDrawable) slot(1).getBackground()).getCornerRadius(), 0f);

        // A new layout starts plain, and so do the controls.
        ((ViewGroup) activity.findViewById(R.id.ll_Layouts)).getChildAt(1).performClick();
        // showLayout put the bars back: 0 for outer margin and 15 for rotation, the bar's middle
        // that means no turn.
        assertEquals(0, bar(R.id.sb_OuterMargin).getProgress());
        assertEquals(15, bar(R.id.sb_Rotation).getProgress());
        bar(R.id.sb_Corners).setProgress(8);
        // The corner bar now restyles the new fragment, not the one it replaced.
        assertEquals(8f, ((GradientDrawable) slot(0).getBackground()).getCornerRadius(), 0f);
    }

    @Test
    public void dragSwapsTwoPictures() throws Exception {
        waitForPictures();
        ImageView first = slot(0);
        ImageView third = slot(2);
        Drawable firstPicture = first.getDrawable();
        Drawable thirdPicture = third.getDrawable();

        // true means the long press was handled, which starts the drag from the first slot.
        assertTrue(first.performLongClick());
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        third.getLocationInWindow(at);
        float x = at[0] + third.getWidth() / 2f;
        float y = at[1] + third.getHeight() / 2f;
        // The window gives each drag event the local state that the long press's startDrag left with it.
        ClipData clip = ClipData.newPlainText("", "");
        root.getViewRootImpl().dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, x, y, 0, 0, 0,
                null, clip.getDescription(), null, null, null, false));
        root.getViewRootImpl().dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0, 0, 0,
                null, clip.getDescription(), clip, null, null, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(pictures.get(2), first.getTag());
        assertEquals(pictures.get(0), third.getTag());
        // assertSame: the two drawables themselves changed places, with no reload.
        assertSame(thirdPicture, first.getDrawable());
        assertSame(firstPicture, third.getDrawable());

        // The picker's list follows the swap, so an edit of the first slot replaces the picture
        // that it now shows and no picture is lost.
        assertEquals(Arrays.asList(pictures.get(2), pictures.get(1), pictures.get(0)),
                ImagePickerActivity.mSelectedImages);
        first.performClick();
        // The tap on the first slot started the editor for a result; the test plays the editor's
        // part by setting the shared fields itself.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri edited = Pictures.write(temp.getRoot(), "edited.jpg", 20, 20);
        CollageEditingActivity.selectedUri = edited;
        CollageEditingActivity.isChanged = true;
        // Delivers RESULT_OK to the collage, which writes the edited Uri over index 0 of the list.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(edited, pictures.get(1), pictures.get(0)),
                ImagePickerActivity.mSelectedImages);
    }

    /** Picasso decodes on its own threads and hands the results over on the main looper, on a delay. */
    private void waitForPictures() throws InterruptedException {
        // At most 200 rounds of 50 ms real sleep, about 10 s, each also moving the main looper's
        // clock 100 ms so delayed posts run; it stops as soon as all three slots are loaded.
        for (int tries = 0; tries < 200 && !(loaded(slot(0)) && loaded(slot(1)) && loaded(slot(2))); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.fl_Collage);
    }

    private ImageView slot(int index) {
        return shown().getView().findViewById(SLOTS[index]);
    }

    private SeekBar bar(int id) {
        return activity.findViewById(id);
    }

    private static boolean loaded(ImageView slot) {
        // A slot counts as loaded once it shows a bitmap 700 wide, the width these checks expect.
        return slot.getDrawable() instanceof BitmapDrawable && picture(slot).getWidth() == 700;
    }

    private static Bitmap picture(ImageView slot) {
        return ((BitmapDrawable) slot.getDrawable()).getBitmap();
    }

    private static int margin(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }
}
