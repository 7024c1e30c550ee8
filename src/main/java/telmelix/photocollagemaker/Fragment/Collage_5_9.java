/*
 * Shows a collage of five image slots, filled from the first five URIs in the picker's selection
 * list, and keeps that list in the same order as the slots. onCreateView inflates the layout,
 * bindView wires each slot's listeners and background shape, and setImages then loads the pictures
 * and stores each slot's URI as the view tag. Public setters let a host change the background,
 * outer and inner margins, rotation and corner radius. Tapping a slot hands its label and URI to
 * the edit screen through static fields of CollageEditingActivity, and onActivityResult reads them
 * back. Long-press dragging one slot onto another swaps their pictures, tags and list entries.
 */
package telmelix.photocollagemaker.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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

public class Collage_5_9 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_5_9";
    /**
     * Static, so it is shared by every instance of this fragment; index 0 to 4 holds the URI shown
     * in slot 1 to 5, and bindView points it at the picker's list object itself rather than a
     * copy.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    /**
     * One background shape per slot, so setCorners can change every slot's corner radius without
     * touching the layout.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2, ivImg3, ivImg4,ivImg5;
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI=20;

    Uri u1, u2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_5_9, container, false);

        // Must run before setImages, which reads image_uris and the slot fields that bindView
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
        // Plain reference assignment, so image_uris.set and Collections.swap in this class also
        // change ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;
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

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0f);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));


        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // A new long-click listener per slot starts the drag; this fragment is also each slot's
        // drop target through setOnDragListener.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21; it clips the picture to the outline of its
        // rounded background shape. On older devices only the background itself gets rounded
        // corners.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }


        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }


        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }


        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);
        }


    }


    /**
     * The second argument goes straight to setBackgroundColor, so despite its name it must be a
     * packed ARGB colour value, not a resource id.
     */
    public void setIvBackground(int background,int select_id) {
        ivBackground.setImageResource(background);
        ivBackground.setBackgroundColor(select_id);
    }

    public void setOuterMargin(int progress) {

        // The cast needs the container's parent to be a FrameLayout. Each side gets half the
        // progress under integer division, so progress 30 gives 15 px on each side and progress 5
        // gives 2.
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(progress / 2, progress / 2, progress / 2, progress / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    /**
     * Each slot gets half the progress on every side, so two neighbouring slots end up a full
     * progress apart (30 gives 15 + 15 = 30 px). The casts need each slot's parent to be a
     * LinearLayout.
     */
    public void setInnerMargin(int progress) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(progress / 2, progress / 2, progress / 2, progress / 2);
        ivImg1.setLayoutParams(pr1);


        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(progress / 2, progress / 2, progress / 2, progress / 2);
        ivImg2.setLayoutParams(pr2);


        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(progress / 2, progress / 2, progress / 2, progress / 2);
        ivImg3.setLayoutParams(pr3);


        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(progress / 2, progress / 2, progress / 2, progress / 2);
        ivImg4.setLayoutParams(pr4);


        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(progress / 2, progress / 2, progress / 2, progress / 2);
        ivImg5.setLayoutParams(pr5);
    }

    /**
     * Rotates every slot by progress degrees and sets its margin to the absolute value, so -20 and
     * 20 both give 20 px on each side. These margins overwrite those from setInnerMargin, and
     * whichever of the two runs last decides the spacing.
     */
    public void setRotation(int progress) {
        int marg = Math.abs(progress);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);

        ivImg1.setRotation(progress);


        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(progress);


        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(progress);


        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(progress);


        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(progress);


    }

    /**
     * Changes the radius of the shared background shapes. The pictures follow the new radius only
     * where setClipToOutline was enabled in bindView.
     */
    public void setCorners(int progress) {
        shapeDrawable1.setCornerRadius(progress);
        shapeDrawable2.setCornerRadius(progress);
        shapeDrawable3.setCornerRadius(progress);
        shapeDrawable4.setCornerRadius(progress);
        shapeDrawable5.setCornerRadius(progress);
    }


    /**
     * Needs at least five entries in image_uris; get(4) throws IndexOutOfBoundsException
     * otherwise. Each URI's string form is used as a file path, and Picasso scales the image to
     * fit within 700x700 while keeping its aspect ratio. It shows ic_add while loading and
     * no_image if loading fails.
     */
    private void setImages() {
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

        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);
        // The tag is the single record of which URI a slot shows; onClick, onActivityResult and
        // the drag swap all read or rewrite it.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri= (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri= (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri= (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri= (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri= (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the edited image directly rather than through
                            // Picasso, so the 700x700 resize from setImages does not apply to it.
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
                        }else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    /******************* drag image *********************/

    private final class dragTouchListener implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DROP:
                // Swap the drawables and uri tags of the dragged view and the drop target.
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, holding the slot where
                // the drag began.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable =Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                 // The tags are swapped before the list so that indexOf finds each URI at its old
                 // position. Example: with [A,B,C,D,E], dragging slot 2 onto slot 4 leaves slot 4
                 // tagged B and slot 2 tagged D. indexOf(B)=1 and indexOf(D)=3, so the list
                 // becomes [A,D,C,B,E], in line with the slots again. Dropping a slot on itself
                 // leaves everything unchanged.
                 Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                 Oldview.setTag(imgUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));


                break;
            case DragEvent.ACTION_DRAG_ENDED:
            default:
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
