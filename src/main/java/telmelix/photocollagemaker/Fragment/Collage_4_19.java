/*
 * Fragment that lays out four photos as a collage, filling each cell from the shared list of
 * picked images and letting the user restyle, edit or rearrange them. onCreateView inflates the
 * layout, then bindView wires the four TouchImageViews and must run before setImages, which reads
 * the list and those views. Tapping a cell passes its slot and Uri to CollageEditingActivity's
 * static fields and launches ImageEditActivity. onActivityResult reads those same fields back to
 * replace the cell. A long press starts a drag whose drop swaps two cells' drawables, tags and
 * list entries. The public setters change the background, margins, rotation and corners, and work
 * only once the view exists.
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

public class Collage_4_19 extends Fragment implements View.OnClickListener, View.OnDragListener{
    /**
     * Static and, after bindView, the very same list object as
     * ImagePickerActivity.mSelectedImages, so the set and swap calls below also change the
     * picker's list; index i backs cell i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    /**
     * The four backgrounds are kept as fields so setCorners can change their radius after the
     * views are bound.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    LinearLayout fl_Container_Fragment;
    private View rootview;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    private static final String TAG = "Collage_4_19";
    Uri u1, u2;

    /**
     * Request code that onActivityResult matches to recognise a return from ImageEditActivity.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is stored before bindView, because bindView looks up every child view
        // through it.
        rootview = inflater.inflate(R.layout.fragment_collage_4_19, container, false);
        bindView();
        setImages();

        return rootview;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds each of the four cells the same way: long press starts a drag, tap opens the editor,
     * and the cell accepts drops. Each cell gets its own square-cornered primary-coloured
     * GradientDrawable. On API 21 and up, clipToOutline clips the image to that background's
     * outline, so corner changes also round the photo.
     */
    private void bindView()
    {
        image_uris = ImagePickerActivity.mSelectedImages;

        shapeDrawable1= new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2= new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3= new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4= new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));


        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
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
     * colorId is passed straight to setBackgroundColor, so it must be a resolved colour value, not
     * a resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * The container's params are cast to FrameLayout.LayoutParams, so its parent in the layout
     * must be a FrameLayout. Integer halving makes a margin of 15 give 7 on every side.
     */
    public void setOuterMargin(int margin)
    {
        FrameLayout.LayoutParams pr1= (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2, margin/2, margin/2, margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets half the margin on all four sides, so two neighbouring cells end up about one
     * full margin apart. For example, 15 gives 7 + 7 = 14 pixels between them.
     */
    public void setInnerMargin(int margin)
    {
        LinearLayout.LayoutParams pr1= (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2= (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3= (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4= (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * Rotates every cell by the given degrees and sets all its margins to the absolute angle,
     * replacing any inner margin. For example, -10 tilts each cell 10 degrees anticlockwise with
     * 10-pixel margins. The extra space helps keep the tilted cells from overlapping.
     */
    public void setRotation(int rotation)
    {

        int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1= (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2= (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3= (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4= (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);
    }

    /**
     * Changes only the shared background drawables; on API 21 and up the outline clipping set in
     * bindView makes the photos follow the new radius.
     */
    public void setCorners(int radious)
    {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
    }

    /**
     * Needs at least four entries in image_uris, since get(0) to get(3) throw otherwise. Each
     * Uri's string form is used as a file path. Picasso scales the image to fit inside 700x700 and
     * shows ic_add while loading and no_image on failure.
     */
    private void setImages()
    {

        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString())) // Uri of the picture
                .resize(700,700).centerInside()        // resize image
                .placeholder(R.drawable.ic_add) // Placeholder image
                .error(R.drawable.no_image) //if error occurs
                .into(ivImg1); // Your image view object.




        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700,700).centerInside()        // resize image
                .placeholder(R.drawable.ic_add) // Placeholder image
                .error(R.drawable.no_image) //if error occurs
                .into(ivImg2);


        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700,700).centerInside()        // resize image
                .placeholder(R.drawable.ic_add) // Placeholder image
                .error(R.drawable.no_image) //if error occurs
                .into(ivImg3);


        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700,700).centerInside()        // resize image
                .placeholder(R.drawable.ic_add) // Placeholder image
                .error(R.drawable.no_image) //if error occurs
                .into(ivImg4);

        // Each cell's tag holds its current Uri, which onClick passes to the editor and onDrag
        // swaps.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        // Each branch records which slot was tapped ("img1" to "img4") and its Uri in static
        // fields of CollageEditingActivity before launching the editor. onActivityResult reads
        // those same fields back.
        switch (view.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri =(Uri) ivImg1.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri =(Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri =(Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cell is replaced only when the editor returns RESULT_OK and set isChanged.
        // SelectedImg picks the slot, and the new Uri is written to the list, the view and the
        // tag.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI loads the image directly, without Picasso's 700x700
                            // resize or its placeholder.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result cannot be applied to
                            // this cell again by mistake.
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
                        }

                        // isChanged is reset so the next editor return without an edit leaves the
                        // cells alone.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;

            }
        }
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Only ACTION_DROP does any work. Returning true for every event, including
        // ACTION_DRAG_STARTED, keeps each cell registered to receive the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // The local state is the PassObject created in onLongClick, which carries the cell
                // where the drag began.
                Collage_4_19.PassObject passObj = (Collage_4_19.PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The Uri tags are swapped too, so that a later click opens the image each cell
                // now shows, and so are their entries in image_uris.
                final Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // By this point the tags are already swapped, so indexOf(v.getTag()) finds the
                // dragged cell's old entry. For example, dragging cell 1 (A at index 0) onto cell
                // 3 (C at index 2) leaves cell 3 tagged A and cell 1 tagged C, and the list
                // [A,B,C,D] becomes [C,B,A,D]. Dropping a cell on itself swaps an index with
                // itself and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;

        }
        return true;
    }

    /**
     * On long press, starts a drag with empty clip data and a shadow drawn from the pressed view.
     * The view itself travels as local state inside a PassObject so the drop target can reach it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            Collage_4_19.PassObject passObj = new Collage_4_19.PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Holder for the view where a drag started, carried as the drag's local state from onLongClick
     * to onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;


        }
    }

}
