/*
 * Shows a collage of five image cells that reads its pictures from the URI list shared with the
 * image picker and lets the user edit or rearrange them. onCreateView inflates the layout,
 * bindView wires each cell with click, long-click and drag listeners and its own rectangle
 * background, then setImages loads the first five URIs with Picasso and tags each cell with its
 * URI. The host calls the public setters to restyle the background, margins, rotation and corners.
 * A tap stores the cell key and URI in static fields of CollageEditingActivity and opens
 * ImageEditActivity, and onActivityResult reads those statics back to update that cell. A long
 * press starts a drag, and dropping onto another cell swaps the two images, their tags and their
 * list positions.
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

public class Collage_5_10 extends Fragment implements View.OnClickListener,View.OnDragListener {

    private static final String TAG = Collage_5_10.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;


    private View rootview;


    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5;
    /**
     * Static, so it outlives this fragment instance. bindView points it at the picker's own list
     * object, so the set and swap calls below also reorder the picker's list.
     */
    public static ArrayList<Uri> image_uris=new ArrayList<>();
    /**
     * Each cell has its own drawable so that setCorners can change the radius of all five at once.
     * Because each drawable is its cell's background, the change shows without setting the
     * background again.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5;

    Uri u1,u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        rootview = inflater.inflate(R.layout.fragment_collage_5_10, container, false);
        // bindView must run before setImages, because setImages uses the cell fields and
        // image_uris that bindView assigns.
        bindView();
        setImages();
        return rootview;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the five cell backgrounds, looks up the views and registers this fragment as click
     * and drag listener on every cell. The long-click listener is what starts the drags that
     * onDrag receives.
     */
    private void bindView(){
        // This is a reference assignment, not a copy, so both classes see the same list.
        image_uris= ImagePickerActivity.mSelectedImages;

        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        // Corners start square, and setCorners changes the radius later.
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




        fl_Container_Fragment=(LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground=(ImageView)rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView)rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        // On API 21 and above, clipping to the outline crops the picture to the background's
        // rounded shape. On older versions only the background itself is rounded.
        ivImg1.setBackground(shapeDrawable1);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = (TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg4.setClipToOutline(true);
        }

        ivImg5 = (TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg5.setClipToOutline(true);
        }
    }

    /**
     * Sets both the image resource and the colour behind it, so a partly transparent resource
     * shows the colour through.
     */
    public void setIvBackground(int drawableColor,int color){
        ivBackground.setImageResource(drawableColor);
        ivBackground.setBackgroundColor(color);
    }
    /**
     * The cast only works while the container's parent is a FrameLayout. Otherwise getLayoutParams
     * returns another type and this throws ClassCastException. The margin is halved, so margin 20
     * gives 10 on each side.
     */
    public void setOuterMargin(int margin){
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment
                .getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets half the margin on every side, so two neighbouring cells end up exactly
     * margin apart. For example, margin 20 gives 10 plus 10. Every cell's parent must be a
     * LinearLayout for the casts to work.
     */
    public void setInnerMargin(int margin){
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3
                .getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4
                .getLayoutParams();
        pr4.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5
                .getLayoutParams();
        pr5.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg5.setLayoutParams(pr5);
    }
    /**
     * The margin equals the absolute angle in pixels. For example, rotation -15 turns each cell 15
     * degrees counter-clockwise about its own centre and gives it a 15 px margin on all sides.
     * This overwrites any margin that setInnerMargin set.
     */
    public void setRotation(int rotation){
        int marg= Math.abs(rotation);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg,marg,marg,marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(rotation);

    }
    /**
     * The radius is applied in pixels to the shared background drawables, and on API 21 and above
     * the outline clipping makes the images follow it.
     */
    public void setCorners(int radious){
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
    }


    /**
     * Needs at least five entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a file path. centerInside keeps the aspect ratio within a 700
     * by 700 box, so a 1400x1050 photo loads as 700x525.
     */
    private void setImages() {


        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg5);

        // The tag records which URI a cell currently shows. onClick, onActivityResult and onDrag
        // read the tag rather than a fixed list index, because drags move images between cells.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }
    @Override
    public void onClick(View view) {
        // Each case records a key from img1 to img5 and the cell's URI in static fields of
        // CollageEditingActivity, which is how onActivityResult later knows which cell to update.
        switch (view.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();

                // Nothing is passed in the Intent, so the editor can only learn the image through
                // the static fields set just above.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri=(Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri=(Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri=(Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results fall through untouched, and CollageEditingActivity.isChanged must also
        // be true before any cell is updated.
        if (resultCode == Activity.RESULT_OK)

            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {


                        // Matches the key that onClick stored. Clearing it to an empty string
                        // afterwards means a later result cannot update the same cell again by
                        // mistake.
                        if(CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI loads the edited image directly, without Picasso's 700
                            // px resize or placeholder. The list entry and the tag are both
                            // updated so that later drags and taps use the new URI.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img5")){
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        // Reset so the next editor visit has to set the flag again before a result
                        // is applied.
                        CollageEditingActivity.isChanged =false;
                    }

                    break;

            }

    }

    /**
     * A long press starts a drag carrying an empty ClipData. The real payload is the PassObject
     * passed as local state, which is only visible to drag listeners in the same activity.
     * Returning true consumes the long press, so the cell's onClick does not fire as well.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }

    }
    /**
     * Holds the view where the drag started so that onDrag can reach it from the event's local
     * state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, which keeps each cell
     * registered to receive the later ACTION_DROP. All other actions are ignored.
     */
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // This is the PassObject built in onLongClick, so Oldview is the cell being
                // dragged and v is the cell it was dropped on.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview=(ImageView) passObj.view;
                // The source drawable is saved first because the next line overwrites it.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags are swapped the same way, so each cell keeps the URI of the image it
                // now shows.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Runs after the tag swap, so it looks up the new tags. For example, if cell 1
                // showed A at index 0 and cell 3 showed C at index 2, dropping cell 1 on cell 3
                // puts tag A on cell 3 and C on cell 1, and swapping indices 0 and 2 gives the
                // list C, …, A to match. Dropping a cell onto itself yields equal indices and
                // leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            default:
                break;
        }
        return true;
    }

}
