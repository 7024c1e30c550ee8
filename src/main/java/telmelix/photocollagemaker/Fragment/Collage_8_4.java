/*
 * Shows an eight-tile photo collage in a fragment, filling each tile from the shared list of
 * picked images and letting the user restyle, edit or rearrange the tiles. onCreateView wires up
 * the tiles and then loads the images, and each tile's tag holds the Uri it shows. A tap hands the
 * tile's key and Uri to the editor through static fields of CollageEditingActivity, and
 * onActivityResult reads those fields back to replace that one image. A long press starts a drag,
 * and dropping onto another tile swaps the drawables, tags and list entries of the two tiles. The
 * host calls the public setters to change the background, margins, rotation and corner radius.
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
 * Serves as the click, drag and result handler for all eight tiles, and compares view ids with
 * R.id.iv_Image1 to iv_Image8 to tell which tile fired.
 */
public class Collage_8_4 extends Fragment implements View.OnClickListener,View.OnDragListener {

    private static final String TAG = "Collage_8_4";
    LinearLayout fl_Container_Fragment;
    private View rootview;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7,ivImg8;
    /**
     * Static, so the list outlives any one instance. After bindView it is the same object as
     * ImagePickerActivity.mSelectedImages. Index i belongs to tile i+1, and setImages,
     * onActivityResult and onDrag all rely on that mapping.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code that onClick passes to startActivityForResult and onActivityResult matches
     * before it reads the editor's result.
     */
    public static final int SELECT_URI = 20;
    /**
     * Each tile gets its own rectangle as its background. setCorners changes all eight radii, and
     * on API 21+ the clip to outline rounds the photo along with its background.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5,shapeDrawable6,shapeDrawable7,shapeDrawable8;
    Uri u1,u2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_8_4,container,false);

        // Must run before setImages, which reads image_uris and the ivImg fields that bindView
        // assigns.
        bindView();
        setImages();
        return  rootview;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void bindView() {

        // Copies the reference, not the contents. Later set and swap calls on image_uris therefore
        // change the picker's list as well.
        image_uris = ImagePickerActivity.mSelectedImages;

        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        // Starts every tile with square corners filled with colorPrimary. That fill shows until
        // Picasso sets the image, and again wherever a scaled image leaves space in its tile.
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

        shapeDrawable7 = new GradientDrawable();
        shapeDrawable7.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable7.setCornerRadius(0);
        shapeDrawable7.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable8 = new GradientDrawable();
        shapeDrawable8.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable8.setCornerRadius(0);
        shapeDrawable8.setColor(getResources().getColor(R.color.colorPrimary));

        // The casts in the margin setters need the container's layout params to be
        // FrameLayout.LayoutParams and each tile's to be LinearLayout.LayoutParams, so the parents
        // in the layout must be those types.
        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag through dragTouchListener. The same tile is also registered
        // as a drop target, so any tile can be dragged onto any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);

        // setClipToOutline exists only from API 21. On older devices the images are not clipped to
        // the rounded background.
        if(Build.VERSION.SDK_INT >=21)
            ivImg1.setClipToOutline(true);
        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if(Build.VERSION.SDK_INT >=21)
            ivImg2.setClipToOutline(true);
        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if(Build.VERSION.SDK_INT >=21)
            ivImg3.setClipToOutline(true);
        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if(Build.VERSION.SDK_INT >=21)
            ivImg4.setClipToOutline(true);
        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if(Build.VERSION.SDK_INT >=21)
            ivImg5.setClipToOutline(true);
        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if(Build.VERSION.SDK_INT >=21)
            ivImg6.setClipToOutline(true);
        ivImg7 = rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);
        if(Build.VERSION.SDK_INT >=21)
            ivImg7.setClipToOutline(true);
        ivImg8 = rootview.findViewById(R.id.iv_Image8);
        ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);
        ivImg8.setBackground(shapeDrawable8);
        if(Build.VERSION.SDK_INT >=21)
            ivImg8.setClipToOutline(true);
    }

    /**
     * Sets both the picture and the plain color of the view behind the tiles, so a transparent res
     * lets the color show through.
     */
    public void setIvBackground(int res,int color)
    {
        ivBackground.setImageResource(res);
        ivBackground.setBackgroundColor(color);

    }
    /**
     * Gives each side of the container half the requested value. With integer division, 9 gives 4
     * on each side and 1 gives 0.
     */
    public void setOuterMargin(int margin)
    {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }
    /**
     * Gives each side of every tile half the value. Two neighbours then sit about margin apart: 10
     * gives 5 + 5, and 7 gives 3 + 3 = 6.
     */
    public void setInnerMargin(int margin)
    {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);


        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);


        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);



        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg5.setLayoutParams(pr5);


        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg6.setLayoutParams(pr6);


        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg7.setLayoutParams(pr7);


        LinearLayout.LayoutParams pr8 = (LinearLayout.LayoutParams) ivImg8.getLayoutParams();
        pr8.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg8.setLayoutParams(pr8);


    }
    /**
     * Overwrites the margins set by setInnerMargin with the absolute angle. For rotation -12,
     * every tile gets a 12 px margin on all sides and is turned 12 degrees counter-clockwise about
     * its centre. The margin grows with the angle, which keeps the tilted tiles apart.
     */
    public void setRotation(int rotation)
    {

        int marg = Math.abs(rotation);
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
        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(marg,marg,marg,marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(rotation);
        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(marg,marg,marg,marg);
        ivImg7.setLayoutParams(pr7);
        ivImg7.setRotation(rotation);
        LinearLayout.LayoutParams pr8 = (LinearLayout.LayoutParams) ivImg8.getLayoutParams();
        pr8.setMargins(marg,marg,marg,marg);
        ivImg8.setLayoutParams(pr8);
        ivImg8.setRotation(rotation);


    }
    /**
     * Changes only the shared background shapes. The photo follows the rounded corners only where
     * clip to outline was turned on in bindView.
     */
    public void setCorners(int radious)
    {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);
        shapeDrawable7.setCornerRadius(radious);
        shapeDrawable8.setCornerRadius(radious);
    }


    /**
     * Requires image_uris to hold at least eight entries, else get() throws
     * IndexOutOfBoundsException. Each Uri's string form is used as a file path. Picasso shows
     * ic_add while loading and no_image if decoding fails, and scales each image to fit 700 x 700.
     */
    private void setImages() {

        // Each Uri's string form is treated as a file path, so the entries must be plain paths
        // rather than content or file scheme strings. Loads run in the background, and the tags
        // below are set before they finish.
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
        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg6);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg7);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(7).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg8);

        // The tags must match image_uris index by index. onClick passes the tag to the editor, and
        // onDrag looks each tag up in image_uris to find which entries to swap.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));

    }

    @Override
    public void onClick(View view) {
        // The tile's key and Uri travel through static fields, not Intent extras. onActivityResult
        // relies on SelectedImg still holding the same "imgN" string when the editor returns.
        switch (view.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri)ivImg1.getTag();
                // Calling the fragment's own startActivityForResult sends the result back to this
                // fragment's onActivityResult with SELECT_URI.
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri)ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri)ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri)ivImg8.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Skips a cancelled edit. Even with RESULT_OK, a tile changes only when the editor has set
        // CollageEditingActivity.isChanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case SELECT_URI:
                    if(CollageEditingActivity.isChanged) {
                        // The "imgN" key picks the list index N-1 and the tile to update. Any
                        // other value, including the empty string left by an earlier result,
                        // changes nothing but still clears isChanged.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI decodes straight into the view without Picasso's 700 x
                            // 700 resize, so the edited image keeps its full size.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key stops a later result from being applied to this
                            // tile again.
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

                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            image_uris.set(7, CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        }
                        // Reset even when no key matched, so the next edit starts from an
                        // unchanged state.
                        CollageEditingActivity.isChanged = false;

                    }

                    break;

                default:
                    break;

            }
        }

    }

    /**
     * Returns true for every action. A drop target must accept ACTION_DRAG_STARTED this way to
     * receive the later ACTION_DROP.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap image and uri tag between the dragged view and the drop target
                ImageView view = (ImageView) v;

                // The local state is the PassObject built in onLongClick, whose view is the tile
                // being dragged. Dropping a tile on itself makes Oldview and view the same, and
                // then every swap here changes nothing.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Tags move with their drawables so each tile's tag keeps naming the image it
                // shows, which onClick relies on, and image_uris follows them.
                Uri imgUri = (Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // By now the tags are already exchanged, but swapping two positions gives the same
                // result in either order. For example, if tile 2 (index 1) is dropped on tile 5
                // (index 4), entries 1 and 4 trade places. Both tags must be present in
                // image_uris: a missing one makes indexOf return -1, and swap then throws.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Returning true consumes the long press, so lifting the finger after a drag does not also
     * fire onClick and open the editor.
     */
    final private class dragTouchListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {


            // The clip data is empty because the drop handler reads only the local state, never
            // the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject passObj = new PassObject(v);
            // Flags 0 makes a drag that stays within this app's window, and the local state
            // reaches every onDrag call for this drag.
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    }
    /**
     * Carries the dragged view to the drop handler through getLocalState. The handler casts view
     * to ImageView, so only tiles should start drags.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
