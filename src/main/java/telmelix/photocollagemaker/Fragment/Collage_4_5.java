/*
 * Shows a four-photo collage: on creation it takes the picker's selected Uris, loads the first
 * four into four TouchImageView slots and stores each slot's Uri in that view's tag. Tapping a
 * slot records the slot and its Uri in static fields of CollageEditingActivity and opens
 * ImageEditActivity. onActivityResult reads those same fields back to replace that slot's image,
 * tag and list entry. Long-pressing a slot starts a drag, and dropping it on another slot swaps
 * their drawables, tags and list positions. Public setters let the host change the background,
 * margins, rotation and corner radius after the view is built.
 */
package telmelix.photocollagemaker.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

/**
 * One instance is the click and drag listener for all four slots; onClick tells them apart by view
 * id, while onDrag works from the view it is passed.
 */
public class Collage_4_5 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code used when opening the image editor; onActivityResult acts only on results
     * carrying it.
     */
    public static final int SELECT_URI = 20;
    // Log tag
    private static final String TAG = Collage_4_5.class.getSimpleName();
    /**
     * Static, so shared by every instance; bindView points it at the picker's own list object, so
     * set and swap calls here change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;

    /**
     * Slot order matches image_uris indices 0 to 3, as loaded in setImages and written back in
     * onActivityResult.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    /**
     * One background per slot; setCorners changes their radius, and on API 21 and later each slot
     * is clipped to its outline so the photo's corners round with it.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;
    Uri u1, u2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages loads into the views bindView
        // looks up and reads the image_uris list bindView assigns.
        rootview = inflater.inflate(R.layout.fragment_collage_4_5, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Assignment keeps a reference to the picker's list, not a copy.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Each slot starts as a square-cornered rectangle filled with the primary colour.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);

        // Long press starts a drag, a tap opens the editor, and the same view also receives drops
        // from the other slots.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21; on older devices the image corners stay
        // square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg1.setClipToOutline(true);

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg2.setClipToOutline(true);

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg3.setClipToOutline(true);

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg4.setClipToOutline(true);
    }

    /**
     * BackgroundId is drawn as the image and bgColor fills behind it, so transparent parts of the
     * resource show the colour.
     */
    public void setIvBackground(int BackgroundId, int bgColor) {
        ivBackground.setImageResource(BackgroundId);
        ivBackground.setBackgroundColor(bgColor);
    }

    /**
     * The container's layout params must be FrameLayout.LayoutParams or the cast throws
     * ClassCastException. Integer halving: i = 10 gives 5 on each side, i = 5 gives 2.
     */
    public void setOuterMargin(int i) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(i / 2, i / 2, i / 2, i / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each slot gets i/2 on every side, so two neighbouring slots sit i apart; for example i = 12
     * gives 6 + 6. The casts hold only while the slots' parent is a LinearLayout. A later
     * setRotation call replaces these margins.
     */
    public void setInnerMargin(int i) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(i / 2, i / 2, i / 2, i / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(i / 2, i / 2, i / 2, i / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(i / 2, i / 2, i / 2, i / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(i / 2, i / 2, i / 2, i / 2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * Rotates every slot by r degrees and sets each margin to |r|; r = -15 tilts the slots 15
     * degrees counter-clockwise with a margin of 15 on every side, and r = 0 clears the rotation
     * and sets the margins to zero, replacing any from setInnerMargin.
     */
    public void setRotation(int r) {
        int marg = Math.abs(r);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(r);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(r);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(r);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(r);
    }

    /**
     * Only the background drawables change; the slots pick up the radius because those drawables
     * are their backgrounds and, from API 21, their clip outlines.
     */
    public void setCorners(int i) {
        shapeDrawable1.setCornerRadius(i);
        shapeDrawable2.setCornerRadius(i);
        shapeDrawable3.setCornerRadius(i);
        shapeDrawable4.setCornerRadius(i);
    }

    /**
     * The list must hold at least four entries or get(3) throws IndexOutOfBoundsException. Each
     * Uri's string form is treated as a file path, and Picasso decodes it to fit 700x700. The tag
     * holds the slot's current Uri, which onClick hands to the editor.
     */
    private void setImages() {
        // Picasso loads asynchronously, so the tags below are set before the bitmaps arrive.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg4);


        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        // The view id picks the slot; SelectedImg and selectedUri are static fields of
        // CollageEditingActivity and are read back in onActivityResult once the editor returns.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves the slot as it was, and SelectedImg keeps its value until the
        // next tap overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    // Acts only while isChanged is true, and the flag is cleared afterwards, so a
                    // later result without changes does nothing.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // Each branch updates the list, the shown image and the tag together
                            // so they stay in step for later drags and edits; setImageURI decodes
                            // directly, without Picasso's 700x700 resize.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    // Drag touch listener
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty; the dragged view travels only as local state inside
            // PassObject, which onDrag reads back.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the click listener does not also fire
            // when the finger lifts.
            return true;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps each slot receiving
        // the later drag events, ACTION_DROP among them.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // Swaps drawables between the dropped-on slot and the dragged one; dropping a slot
                // onto itself leaves everything unchanged.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Tags are swapped first, then the list entries. Example: dragging slot 1 (tag u0)
                // onto slot 3 (tag u2) leaves v tagged u0 and Oldview tagged u2, so indexOf gives
                // 0 and 2 and the list becomes u2, u1, u0, u3, matching the slots.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        return true;
    }

    /**
     * Carries the dragged view from onLongClick to onDrag as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
