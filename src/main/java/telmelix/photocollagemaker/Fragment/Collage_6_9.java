/*
 * Shows six photos from a shared static list in a six-cell collage and lets the host change its
 * background, gaps, tilt and corner radius. onCreateView calls bindView and then setImages, and
 * that order is required: bindView points image_uris at the picker's list and finds the cells that
 * setImages loads into. Each cell's tag holds the Uri it shows. A tap copies that tag and a cell
 * name into static fields on CollageEditingActivity, and onActivityResult reads them back to
 * replace one slot. A long-press drag dropped on another cell swaps the two images, their tags and
 * their list entries.
 */
package telmelix.photocollagemaker.Fragment;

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

public class Collage_6_9 extends Fragment implements View.OnClickListener , View.OnDragListener{
    private static final String TAG = Collage_6_9.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. After bindView it refers to the same list object
     * as ImagePickerActivity.mSelectedImages, so the set and swap calls here change that list too.
     * It must hold at least six entries, or setImages throws IndexOutOfBoundsException.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;
    /**
     * Request code for the editor launch; onActivityResult matches the literal 20, so the two
     * values must stay equal.
     */
    public static final  int SELECT_URI =20;
    /**
     * One drawable per cell, each used as that cell's background, so setCorners can round every
     * cell without touching the images.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5,shapeDrawable6;
    Uri u1,u2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        rootview = inflater.inflate(R.layout.fragment_collage_6_9,container,false);
        // Must run before setImages, which reads image_uris and the cell fields that this call
        // assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Reassigns the static reference rather than copying, so later edits here are visible
        // through the picker's field.
        image_uris = ImagePickerActivity.mSelectedImages;

            // Each background starts with square corners in the primary colour; setCorners later
            // changes only the radius.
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

        // Cast to LinearLayout here, but setOuterMargin casts its layout params to
        // FrameLayout.LayoutParams, so in the layout this view must be a LinearLayout whose parent
        // is a FrameLayout.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Every cell is both a drag source, through the long-press, and a drop target, through
        // this fragment's onDrag. Any cell can therefore be dropped on any other, or on itself.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21, so on older devices the image is not clipped
        // to the rounded background.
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
        ivImg3.setOnDragListener(this);
        ivImg3.setOnClickListener(this);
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
        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);
        }
        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg6.setClipToOutline(true);
        }
    }

    /**
     * The colour is painted behind the resource image, so it shows wherever that image is
     * transparent or does not fill the view.
     */
    public void setIvBackground(int BgId, int Color) {
        ivBackground.setImageResource(BgId);
        ivBackground.setBackgroundColor(Color);
    }

    /**
     * g is the full gap and half goes on each side, using integer division: g = 10 gives 5 px per
     * side, and g = 7 gives 3.
     */
    public  void setOuterMargin(int g){
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(g/2,g/2,g/2,g/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }
    /**
     * Each cell gets g/2 on every side, so two neighbouring cells end up g apart. For example, g =
     * 12 puts 6 px on each cell and 12 px between neighbours.
     */
    public  void setInnerMargin(int g){
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(g/2,g/2,g/2,g/2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(g/2,g/2,g/2,g/2);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(g/2,g/2,g/2,g/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(g/2,g/2,g/2,g/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(g/2,g/2,g/2,g/2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(g/2,g/2,g/2,g/2);
        ivImg6.setLayoutParams(pr6);
    }
    /**
     * g is the tilt in degrees and may be negative. The margin uses its absolute value and
     * replaces whatever setInnerMargin set. For example, g = -15 rotates every cell by -15 degrees
     * and gives each a 15 px margin on all sides.
     */
    public  void setRotation(int g){
        int marg=g>0?g:-g;
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(g);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(g);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(g);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(g);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg,marg,marg,marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(g);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(marg,marg,marg,marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(g);
    }
    /**
     * Changes the radius on the six shared background drawables. The cells pick up the new shape
     * because each drawable is a cell's background, and from API 21 the clip to outline rounds the
     * image as well.
     */
    public void setCorners(int r){
        shapeDrawable1.setCornerRadius(r);
        shapeDrawable2.setCornerRadius(r);
        shapeDrawable3.setCornerRadius(r);
        shapeDrawable4.setCornerRadius(r);
        shapeDrawable5.setCornerRadius(r);
        shapeDrawable6.setCornerRadius(r);
    }
    private void setImages() {

            // Each image is decoded to fit 700x700 whatever the source size. The placeholder shows
            // while loading and the error drawable shows if the file cannot be read.
            Picasso.with(getActivity())
                    .load(new File(image_uris.get(0).toString())).resize(700,700).centerInside()
                    .placeholder(R.drawable.ic_add)   // optional
                    .error(R.drawable.no_image)      // optional
                    .into(ivImg1);

        // The Uri's string form is passed to File, so each entry is read as a plain file-system
        // path.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)   // optional
                .error(R.drawable.no_image)      // optional
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)   // optional
                .error(R.drawable.no_image)      // optional
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)   // optional
                .error(R.drawable.no_image)      // optional
                .into(ivImg4);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)   // optional
                .error(R.drawable.no_image)      // optional
                .into(ivImg5);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)   // optional
                .error(R.drawable.no_image)      // optional
                .into(ivImg6);

        // Tags must stay in step with image_uris: onClick reads them, onDrag swaps them, and
        // onActivityResult overwrites one of them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onClick(View v) {
        // The cell's name and Uri travel through static fields, not Intent extras.
        // onActivityResult reads SelectedImg back to decide which slot to replace.
        switch (v.getId()) {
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
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled editor leaves every cell and list entry unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 20:
                    // Nothing is replaced unless the static isChanged flag is true. SelectedImg
                    // then picks the slot: for example, "img3" writes index 2 and updates ivImg3.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI decodes the image directly, without the 700x700 resize
                            // that setImages applies through Picasso.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name means a later result that was not preceded by a
                            // tap matches no slot.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when no name matched, so a stale flag cannot trigger a
                        // replacement on the next return.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED, which is what keeps each cell
     * registered to receive the later ACTION_DROP.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:

                // swap the drawables and uri tags of the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, carrying the view the
                // drag started from.
                Collage_6_9.PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView)passObj.view;

                // The drawables are swapped, not reloaded, so both cells keep whatever scaling
                // they already had.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Tags are swapped together with the drawables so that each tag keeps naming the
                // image its cell shows.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Runs after the tag swap, so indexOf finds the old positions of the two moved
                // Uris. For example, dropping cell 1 (A at 0) on cell 4 (D at 3) gives v tag A and
                // Oldview tag D; indexOf returns 0 and 3, and the list becomes D, ..., A. A drop
                // onto the same cell swaps one index with itself and changes nothing. If a Uri
                // appears twice, indexOf returns its first position.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts a drag on long-press for any cell it is attached to and returns true, so the press is
     * consumed.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty because the drop handler reads the source view from the local
            // state, not from the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            Collage_6_9.PassObject passObj = new Collage_6_9.PassObject(v);

            // The PassObject is passed as local state, which reaches onDrag as getLocalState;
            // flags 0 request no extra drag options.
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    }

    /**
     * Wraps the dragged view so onDrag can recover it from the drag event.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }
}
