/*
 * Shows a four-cell photo collage and lets the user edit, restyle and rearrange the cells.
 * onCreateView inflates the layout, then bindView wires the four TouchImageView cells to shared
 * click, long-click and drag handlers and gives each its own rectangle background. setImages then
 * loads image_uris entries 0 to 3 into the cells and stores each Uri as that cell's tag. The tags
 * and the static image_uris list are kept in step: a tap sends the cell's tag to ImageEditActivity
 * through static fields of CollageEditingActivity, the result writes back into both, and a drop
 * swaps drawables, tags and list entries. The public setters change background, margins, rotation
 * and corners, and they work only after onCreateView has bound the views.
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

public class Collage_4_21 extends Fragment implements View.OnClickListener, View.OnDragListener  {

    private static final String TAG = "Collage_4_21";
    /**
     * Request code for launching ImageEditActivity; onActivityResult acts only on results that
     * carry this code.
     */
    public static final int SELECT_URI = 20;

    private View rootview;

    /**
     * bindView replaces this list with a reference to ImagePickerActivity.mSelectedImages, so the
     * set and swap calls below change that same list object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    Uri u1, u2;
    /**
     * Kept as fields so setCorners can change their radius later; each is one cell's background
     * and, with clip-to-outline, also shapes that cell's image.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;

    /**
     * setOuterMargin casts its layout params to FrameLayout.LayoutParams, so this container must
     * sit directly inside a FrameLayout.
     */
    LinearLayout fl_Container_Fragment;

    ImageView ivBackground;
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_21, container, false);

        // bindView must run first, because setImages reads the cell fields and the image_uris
        // reference that bindView assigns.
        bindView();
        setImages();
        return rootview;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindView() {
        // This is a reference assignment, not a copy, so the picker's list and this fragment share
        // every later change.
        image_uris=ImagePickerActivity.mSelectedImages;

        // Each cell starts as a square-cornered rectangle filled with colorPrimary, which shows
        // while no picture covers it.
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
        // Long-press starts a drag, a tap opens the editor, and the drag listener makes every cell
        // a possible drop target; the other three cells are wired the same way.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg1.setBackground(shapeDrawable1);

        // setClipToOutline exists only from API 21, so on older devices corner radius rounds the
        // background but not the picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }
    }

    /**
     * The color is painted behind the resource, so it shows through any transparent parts of that
     * image.
     */
    public void setIvBackground(int resourceId, int col) {
        ivBackground.setImageResource(resourceId);
        ivBackground.setBackgroundColor(col);
    }

    /**
     * Half of m goes on each side, so m=20 gives 10 px per side; integer division drops odd
     * remainders (m=5 gives 2).
     */
    public void setOuterMargin(int m) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(m / 2, m / 2, m / 2, m / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Every cell gets m/2 on each side, so two neighbours end up m apart; with m=10 each side gets
     * 5 and the gap between cells is 10. The cast requires the cells' parent to be a LinearLayout.
     */
    public void setInnerMargin(int m) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg3.setLayoutParams(pr3);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * Rotates every cell by d degrees about its centre and sets a margin of |d| on all sides to
     * leave room for the turned corners. For example, d=-15 gives a margin of 15 and a rotation of
     * -15°. This replaces any margins set by setInnerMargin.
     */
    public void setRotation(int d) {
        int margin = Math.abs(d);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin, margin, margin, margin);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(d);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin, margin, margin, margin);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(d);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin, margin, margin, margin);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(d);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin, margin, margin, margin);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(d);


    }

    /**
     * Only the background drawables change; on API 21 and up the clip outline also follows the new
     * radius.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
    }


    /**
     * image_uris must hold at least four entries, or get(3) throws IndexOutOfBoundsException. Each
     * Uri's string form is used directly as a file path.
     */
    private void setImages() {

        // Each picture is scaled to fit 700x700. While loading the cell shows ic_add, and if loading
        // fails it shows no_image.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString()))

                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString()))

                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        // Tags are set right away rather than after loading, so tapping and dragging work while
        // Picasso is still loading.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));

    }


    @Override
    public void onClick(View view) {

        // One handler serves all four cells and picks the branch by view id.
        switch (view.getId()) {
            case R.id.iv_Image1:
                // The static fields pass data to ImageEditActivity. SelectedImg records which cell
                // was tapped, so onActivityResult knows which cell to update.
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
        // A cancelled edit, or one where isChanged was never set, leaves cells and list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // The cell is picked by the key stored in onClick. That cell's list entry,
                        // image and tag are all set to the edited Uri, then the key is cleared.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the image directly, without the 700x700 resize
                            // that setImages applies.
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

                        // Reset so a later result does not reapply an old edit.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }


    }

    /**
     * Starts a drag from the pressed cell and passes the view itself as local state, which onDrag
     * reads back on drop.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the payload is the local state object, not the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long-press, so no click follows it.
            return true;
        }
    }

    /**
     * Holds the dragged view so onDrag can find the drag's source cell.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Only ACTION_DROP does work. Returning true for every event, including
        // ACTION_DRAG_STARTED, is what keeps the view receiving later events up to the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap drawables and uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // Three-step swap of the pictures, using a temporary to hold the source cell's
                // drawable.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags are swapped the same way, so each cell's Uri follows its picture.
                Uri imgUri= (Uri) v.getTag();
                v.setTag(Oldview.getTag());
               Oldview.setTag(imgUri);

                // Once the tags are swapped, indexOf finds both Uris in the list and swapping them
                // keeps the list order matching the cells. Dragging cell 1 (A at index 0) onto
                // cell 3 (C at index 2) turns [A,B,C,D] into [C,B,A,D]. Dropping a cell on itself
                // swaps one index with itself and leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
        }
        return true;
    }

}
