/*
 * Builds a four-photo collage screen. It loads the first four entries of a shared static uri list
 * into four TouchImageView cells, and the host can change the background, margins, rotation and
 * corner radius through public setters. Tapping a cell stores that cell and its uri in static
 * fields of CollageEditingActivity and opens ImageEditActivity; an accepted edit replaces that
 * cell's entry. Long-pressing a cell starts a drag, and dropping it on another cell swaps their
 * drawables, tags and list positions. bindView must run before setImages, because setImages uses
 * the views and the list that bindView assigns.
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

public class Collage_4_7 extends Fragment implements View.OnClickListener , View.OnDragListener{
    private static final String TAG = "Collage_4_7";
    /**
     * bindView points this at ImagePickerActivity.mSelectedImages, so the set and swap calls below
     * change that same list object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Each cell's tag holds the Uri it currently shows; onClick, onActivityResult and onDrag read
     * and update these tags.
     */
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4;
    ImageView ivBackground;
    /**
     * Each cell has its own background drawable so that setCorners can reshape all four.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4;
    private View rootview;
    LinearLayout fl_Container_Fragment;
    /**
     * Request code passed to startActivityForResult; onActivityResult acts only on this code.
     */
    public static final int SELECT_URI=20;
    Uri u1,u2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview=inflater.inflate(R.layout.fragment_collage_4_7,container,false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // The list reference is shared, not copied.
        image_uris=ImagePickerActivity.mSelectedImages;
        // Square corners and the primary colour to begin with; the colour shows wherever the
        // picture does not fill the cell.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0f);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0f);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0f);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0f);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));



        fl_Container_Fragment=(LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground=(ImageView)rootview.findViewById(R.id.iv_Background);
        ivImg1=(TouchImageView)rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21, where the outline taken from the background
        // clips the picture to the rounded corners; below that only the background is rounded.
        if (Build.VERSION.SDK_INT >= 21)
            ivImg1.setClipToOutline(true);

        ivImg2=(TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg2.setClipToOutline(true);


        ivImg3=(TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg3.setClipToOutline(true);


        ivImg4=(TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg4.setClipToOutline(true);

    }
    /**
     * i is a drawable resource drawn as the image, and selectedColor fills the view behind it.
     */
    public void setIvBackground(int i,int selectedColor){
        ivBackground.setImageResource(i);
        ivBackground.setBackgroundColor(selectedColor);
    }
    /**
     * Each side gets half of i, and integer division drops any remainder: i=20 gives 10 per side,
     * i=5 gives 2. The cast assumes the container sits in a FrameLayout.
     */
    public void setOuterMargin(int i){
        FrameLayout.LayoutParams pr1 =(FrameLayout.LayoutParams)fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(i/2,i/2,i/2,i/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }
    /**
     * Each cell gets i/2 on every side, so the gap between two neighbouring cells adds up to i.
     * For example, i=12 gives 6 per side and a gap of 12.
     */
    public void setInnerMargin(int i){
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams)ivImg1.getLayoutParams();
        pr1.setMargins(i/2,i/2,i/2,i/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams)ivImg2.getLayoutParams();
        pr2.setMargins(i/2,i/2,i/2,i/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams)ivImg3.getLayoutParams();
        pr3.setMargins(i/2,i/2,i/2,i/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams)ivImg4.getLayoutParams();
        pr4.setMargins(i/2,i/2,i/2,i/2);
        ivImg4.setLayoutParams(pr4);
    }
    /**
     * i is the rotation in degrees, and the margin is its absolute value, which gives a tilted
     * cell room. For example, i=-15 tilts each cell 15 degrees anticlockwise and sets 15 on every
     * side. This replaces any margins set by setInnerMargin.
     */
    public void setRotation(int i){
        // The absolute value keeps the margin positive for negative angles.
        int marg=Math.abs(i);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams)ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(i);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams)ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(i);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams)ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(i);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams)ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(i);
    }
    /**
     * The radius is in pixels and applies to all four background drawables; on API 21 and later
     * the clipped pictures take the same rounding.
     */
    public void setCorners(int i){
        shapeDrawable1.setCornerRadius(i);
        shapeDrawable2.setCornerRadius(i);
        shapeDrawable3.setCornerRadius(i);
        shapeDrawable4.setCornerRadius(i);
    }
    /**
     * Requires at least four uris, or get throws IndexOutOfBoundsException. Each uri's string is
     * used as a file path. centerInside with resize(700, 700) scales to fit inside 700 by 700 and
     * keeps the aspect ratio: a 1400 by 1050 photo becomes 700 by 525.
     */
    private void setImages() {

        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);


        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);


        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);


        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);



        // The tags are set at once, even though Picasso loads the images asynchronously, so the
        // tags are correct before the pictures appear.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));


    }

    @Override
    public void onClick(View v) {
        // Only the four cell ids are handled; any other view is ignored.
        switch (v.getId()){
            case R.id.iv_Image1 :
                // The choice reaches ImageEditActivity through static fields, not through the
                // intent, which carries no extras.
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2 :
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3 :
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4 :
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the cell keeps its old picture and tag.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // When isChanged is false, the edit screen returned without a change and
                    // nothing is updated.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI shows the edited picture directly, without Picasso's 700
                            // by 700 resize.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker stops a later result from being applied to the
                            // same cell again.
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

                        // Resetting the flag means the next edit must set it again before it is
                        // applied.
                        CollageEditingActivity.isChanged = false;
                    }




                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does any work. Returning true for every event, including
        // ACTION_DRAG_STARTED, makes every cell accept drags.
        switch (event.getAction()){

            case DragEvent.ACTION_DROP:
                // swap images and tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject created in onLongClick, and it identifies the
                // cell being dragged.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable=Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The target's uri is saved before its tag is overwritten.
                Uri imgUri= (Uri) v.getTag();

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tags are swapped, indexOf finds the two list positions. For example,
                // with the list [a,b,c,d], dragging cell 1 (a) onto cell 3 (c) leaves v tagged a
                // and Oldview tagged c. indexOf gives 0 and 2, and the list becomes [c,b,a,d],
                // which matches the cells. Dropping a cell on itself swaps an index with itself
                // and leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));


                break;
        }
        return true;
    }
    /**
     * Carries the dragged view to onDrag as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the drop reads only the local state.
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObject=new PassObject(v);
            v.startDrag(clipData, shadowBuilder, passObject, 0);
            // Returning true consumes the long press, so the cell's click handler does not also
            // run.
            return true;
        }
    }

}
