/*
 * Shows six chosen photos in a fixed six-cell layout and lets the user restyle, edit and rearrange
 * them. onCreateView inflates the layout. bindView then wires each TouchImageView cell to click,
 * long-click and drag handling, with its own rectangle background, and setImages loads the first
 * six entries of the static image_uris list into the cells, keeping each Uri as the cell's tag.
 * The public setters change background, margins, rotation and corner radius, and work only after
 * onCreateView has created the views and drawables they use. A click passes the cell's Uri to
 * ImageEditActivity through static fields of CollageEditingActivity, and onActivityResult writes
 * the edited Uri back. A long-press drag onto another cell swaps the pictures, tags and list
 * entries of the two cells.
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
 * Implements both listeners itself, so one instance handles clicks and drops for all six cells;
 * onClick tells the cells apart by view id, and onDrag by the dragged view carried in the drag's
 * local state.
 */
public class Collage_6_12 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG="Collage_6_12";
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;

    LinearLayout fl_Container_Fragment;
    private View rootview;

    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public final static int SELECT_URI=20;
    /**
     * Static, so every instance of this fragment sees the same list; bindView points it at the
     * picker's own list object, so set and swap calls here change that list too.
     */
    public static ArrayList<Uri> image_uris=new ArrayList<Uri>();

    /**
     * One background per cell, created in bindView and later reshaped by setCorners.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5,shapeDrawable6;
    Uri u1, u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_12, container, false);

        // bindView has to run first, since setImages loads into the views that bindView looks up.
        bindView();
        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // Plain reference assignment: later writes to image_uris land in
        // ImagePickerActivity.mSelectedImages as well.
        image_uris=ImagePickerActivity.mSelectedImages;

        // Each drawable starts as a square-cornered rectangle filled with colorPrimary.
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

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        // setOuterMargin casts this view's layout params to FrameLayout.LayoutParams, so in the
        // layout its parent must be a FrameLayout.
        fl_Container_Fragment=(LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground=(ImageView)rootview.findViewById(R.id.iv_Background);

        ivImg1=(TouchImageView)rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag from this cell, and the drag listener lets the same cell act
        // as a drop target.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21; it crops the photo to the background's outline
        // so that rounded corners from setCorners also round the image, while older devices keep
        // square photos.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2=(TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3=(TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4=(TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }

        ivImg5=(TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);
        }

        ivImg6=(TouchImageView)rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg6.setClipToOutline(true);
        }
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a color value and not a resource
     * id; the image resource is drawn over that color.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    public void setOuterMargin(int margin){
        // Half the value goes on every side, in pixels; for example, margin 10 gives 5 px all
        // round.
        FrameLayout.LayoutParams pr1=(FrameLayout.LayoutParams)fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets margin/2 on every side, so two neighbouring cells end up about margin apart;
     * integer division drops odd remainders, so margin 7 gives 3 px per side and a 6 px gap. Each
     * cell's parent must be a LinearLayout for the casts to hold.
     */
    public void setInnerMargin(int margin){

        LinearLayout.LayoutParams pr1=(LinearLayout.LayoutParams)ivImg1.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2=(LinearLayout.LayoutParams)ivImg2.getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3=(LinearLayout.LayoutParams)ivImg3.getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4=(LinearLayout.LayoutParams)ivImg4.getLayoutParams();
        pr4.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5=(LinearLayout.LayoutParams)ivImg5.getLayoutParams();
        pr5.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6=(LinearLayout.LayoutParams)ivImg6.getLayoutParams();
        pr6.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg6.setLayoutParams(pr6);
    }

    /**
     * The margin equals the absolute angle in pixels, so -15 and 15 both give 15 px on every side
     * to leave room for the tilted cells; this overwrites the margins from setInnerMargin, and a
     * later setInnerMargin call overwrites these. Rotation is in degrees about each view's pivot.
     */
    public void setRotation(int rotation) {

        int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(rotation);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(marg, marg, marg, marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(rotation);
    }

    /**
     * These drawables are the cells' backgrounds, so the new radius (in pixels) reshapes them and,
     * where outline clipping is on, the visible photo corners as well.
     */
    public void setCorners(int radious){
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);

    }

    /**
     * Needs at least six entries in image_uris, because get(5) throws IndexOutOfBoundsException on
     * a shorter list. Each entry's string form is opened as a file path. Picasso decodes it down
     * to fit 700x700, showing ic_add while loading and no_image if the file cannot be read.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg4);

        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg5);

        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg6);

        // The tags hold the Uri that onClick and onDrag read back; they are set right after the
        // load calls, which return at once while Picasso loads in the background.
        ivImg1.setTag(image_uris.get(0));

        ivImg2.setTag(image_uris.get(1));

        ivImg3.setTag(image_uris.get(2));

        ivImg4.setTag(image_uris.get(3));

        ivImg5.setTag(image_uris.get(4));

        ivImg6.setTag(image_uris.get(5));

    }

    @Override
    public void onClick(View view) {

        // The six cells share this listener and are told apart by their layout ids.
        switch (view.getId()) {

            case R.id.iv_Image1:

                // These static fields pass the choice to ImageEditActivity; SelectedImg names the
                // slot that onActivityResult writes the result back into.
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri= (Uri) ivImg1.getTag();
                // Calling the fragment's own startActivityForResult sends the result back to this
                // fragment's onActivityResult.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image2:

                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri= (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image3:

                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri= (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image4:

                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri= (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image5:

                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri= (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image6:

                CollageEditingActivity.SelectedImg="img6";
                CollageEditingActivity.selectedUri= (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the cells and the static fields as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // If isChanged is false the editor returned OK without a new image, so nothing
                    // is updated.
                    if(CollageEditingActivity.isChanged)
                    {
                        // The slot name picks the index: "img3" maps to index 2 and ivImg3. A name
                        // that matches none of the six, such as an empty one, changes no cell, but
                        // isChanged is still reset below.
                        if(CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI shows the edited image directly, without Picasso's
                            // 700x700 downscale used in setImages.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name means a later result without a new click cannot
                            // write into this slot.
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img4"))
                        {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img5"))
                        {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img6"))
                        {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }

                        // Reset so that the next result counts only if the editor marks a new
                        // change.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        View view;

        // Only the drop event does any work; every other drag event falls through to the default
        // case.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:

                // v is the cell dropped on, and view2 is the cell being dragged; for example,
                // dragging cell 2 onto cell 5 gives cell 5 cell 2's picture and Uri and the
                // reverse. Dropping a cell onto itself swaps it with itself and changes nothing.
                view = (View) v;

                ImageView view1 = (ImageView) view;

                // The local state is the PassObject that onLongClick passed to startDrag.
                PassObject passObj = (PassObject) event.getLocalState();

                ImageView view2 = (ImageView) passObj.view;

                // swap the images and their uri tags between the dragged and the target view
                Drawable drawable = view2.getDrawable();

                view2.setImageDrawable(view1.getDrawable());

                view1.setImageDrawable(drawable);

                Uri img = (Uri) v.getTag();
                v.setTag(view2.getTag());
                view2.setTag(img);

                // keep the shared list in the same order as the cells
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(view2.getTag()));

                break;

            default:
                break;
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, is what lets the view go
        // on to receive ACTION_DROP.
        return true;
    }

    /**
     * A new instance is set on each cell; it starts a drag that carries the pressed view as local
     * state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The ClipData carries no content; the only data the drop needs comes through the
            // local state object.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Flags 0 starts a plain drag with no extra options.
            v.startDrag(dragData, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the click that would open the editor does
            // not also fire.
            return true;
        }
    }

    /**
     * Holder for the dragged view, read back in onDrag through getLocalState.
     */
    class PassObject {

        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
