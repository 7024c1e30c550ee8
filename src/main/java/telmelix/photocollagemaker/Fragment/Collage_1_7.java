/*
 * Shows a collage layout with one photo cell, ivImg1, over a background image, inflated from
 * fragment_collage_1_7. On creation it points image_uris at the picker's selected list and gives
 * the cell a coloured rectangular background. It then loads the first selected image into the cell
 * with Picasso and tags the cell with that Uri. The public setters change the background, margins,
 * rotation and corner radius, and work only after onCreateView has assigned the views. A tap hands
 * the cell's Uri to ImageEditActivity through static fields on CollageEditingActivity, and
 * onActivityResult reads the edited Uri back from those fields, while a long press starts a drag
 * whose drop swaps drawables and Uri tags.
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

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

public class Collage_1_7 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_1_7";
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2;
    /**
     * Static, so all instances share it; after bindView it is the same list object as
     * ImagePickerActivity.mSelectedImages, so set(0, ...) in onActivityResult also changes the
     * picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    GradientDrawable shapeDrawable1,shapeDrawable2;
    Uri u1, u2;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public final static int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_7, container, false);

        // bindView must run before setImages, because setImages reads image_uris and ivImg1, and
        // bindView assigns both.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        // This one shape is the cell background; it starts with square corners, and setCorners
        // later changes its radius in place.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // The cell is wired as drag source, click target and drop target, so the same view can
        // start a drag and receive a drop.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // From API 21 the view is clipped to the outline of its background shape, so the image
        // follows the rounded corners; on older versions only the background is rounded.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);
        }
    }

    /**
     * value is a drawable resource id shown as the image; color fills the view behind it.
     */
    public void setIvBackground(int value,int color) {
        ivBackground.setImageResource(value);
        ivBackground.setBackgroundColor(color);
    }

    public void setOuterMargin(int val) {
        // The cast needs the container's parent to use FrameLayout.LayoutParams, or it throws
        // ClassCastException. Each edge gets half of val in pixels, so 20 gives 10 px per edge,
        // and odd values round down, so 7 gives 3.
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(val / 2, val / 2, val / 2, val / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }
    public void setInnerMargin(int val){
        // Needs ivImg1's parent to be a LinearLayout. These margins use the same halving, and
        // setRotation overwrites them, as this method overwrites the margins setRotation sets.
        LinearLayout.LayoutParams pr = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr.setMargins(val / 2, val / 2, val / 2, val / 2);
        ivImg1.setLayoutParams(pr);
    }

    public void setRotation(int val){
        // val is the rotation in degrees, and its absolute value becomes the margin in pixels on
        // every side. For example, -15 turns the cell 15 degrees counter-clockwise with 15 px
        // margins, which replaces any margin from setInnerMargin.
        int margin=Math.abs(val);
        LinearLayout.LayoutParams pr = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr.setMargins(margin, margin, margin, margin);
        ivImg1.setLayoutParams(pr);
        ivImg1.setRotation(val);
    }

    public void setCorners(int val){
        // Changes the shared background shape directly; with outline clipping on, the image
        // corners follow the same radius.
        shapeDrawable1.setCornerRadius(val);
    }

    private void setImages(){
        // Needs at least one selected image, or get(0) throws. The Uri string is read as a file
        // path and resized to fit 700x700.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        // The tag carries the Uri used by onClick and by drag swaps; it is set without waiting for
        // Picasso to finish loading.
        ivImg1.setTag(image_uris.get(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                // The editor gets its input through static fields, not Intent extras. SelectedImg
                // names the cell being edited, and the tag supplies its current Uri, which a drag
                // swap may have changed.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // The result comes from CollageEditingActivity's statics; data is not read.
                    // isChanged is cleared in every case, but SelectedImg is cleared only when it
                    // names this cell.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // Keeps image_uris, the shown image and the tag in step, so a later
                            // tap sends the edited Uri.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // drag events until the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DROP:
                // Swap images and their uri tags between the dragged and the target view
                ImageView squaredView = (ImageView) v;
                // The local state is the PassObject made in dragTouchListener.onLongClick, which
                // holds the view where the drag began.
                PassObject obj = (PassObject) event.getLocalState();
                ImageView vw = (ImageView) obj.view;

                Drawable dropped = squaredView.getDrawable();
                Drawable dragged = vw.getDrawable();

                squaredView.setImageDrawable(dragged);
                vw.setImageDrawable(dropped);

                // The local u1 hides the field of the same name. When the drop lands on the view
                // that was dragged, each swap puts back the same drawable and tag.
                Uri u1 = (Uri) squaredView.getTag();
                v.setTag(vw.getTag());
                vw.setTag(u1);
                break;
        }

        return true;
    }

    /**
     * Starts a drag on a long press; returning true consumes the press, so it is not also
     * delivered as a click.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            // The clip data is empty because the dragged view travels as local state inside the
            // PassObject.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObject = new PassObject(view);
            view.startDrag(data, shadowBuilder, passObject, 0);
            return true;
        }
    }

    /**
     * Holds the source view and is passed as drag local state, so onDrag knows which view to swap
     * with.
     */
    class PassObject {
        View view;

        PassObject(View vw) {
            view = vw;
        }
    }
}
