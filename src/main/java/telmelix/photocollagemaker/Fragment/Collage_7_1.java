/*
 * Shows seven picked photos in a fixed collage layout and lets the user restyle, edit and
 * rearrange them. onCreateView inflates the layout and calls bindView, which wires each of the
 * seven TouchImageView slots to click, long-press and drag listeners and gives each slot its own
 * rectangular background. It then calls setImages, which loads image_uris entries 0 to 6 into
 * slots 1 to 7 and tags each slot with its Uri. The public setters for background, margins,
 * rotation and corners act on views found in bindView, so they may only be called after
 * onCreateView has run. A click passes the slot's Uri to ImageEditActivity through static fields
 * of CollageEditingActivity, and onActivityResult reads them back; a long-press drag dropped on
 * another slot swaps the two pictures, tags and list entries so image_uris stays in slot order.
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

public class Collage_7_1 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_7_1";
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult acts on no other
     * code.
     */
    public static final int SELECT_URI=20;
    /**
     * Static, so every instance of this fragment shares one list. Index i holds the Uri shown in
     * slot i+1, and both onActivityResult and onDrag update it to keep that pairing true.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7;

    private View rootview;
    /**
     * One background drawable per slot, each filled with colorPrimary. setCorners changes all
     * seven radii together, and on API 21+ these shapes also act as the clip outlines of the
     * photos.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5,shapeDrawable6,shapeDrawable7;
    LinearLayout fl_Container_Fragment;
    Uri u1,u2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself; passing true would add it here as well.
        rootview = inflater.inflate(R.layout.fragment_collage_7_1, container, false);
        // Order matters: setImages loads into the views that bindView finds, so swapping these two
        // calls would dereference null fields.
        bindView();
        setImages();
        return rootview;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Looks up and wires every view and builds the seven backgrounds.
     */
    private void bindView() {
        // Plain reference assignment, so image_uris is the picker's own list object; later set and
        // swap calls here change the list ImagePickerActivity holds too.
        image_uris=ImagePickerActivity.mSelectedImages;
        shapeDrawable1 = new GradientDrawable();
        // Radius 0 gives square corners until setCorners is called; all seven drawables start
        // identical.
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable3  = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable5  = new GradientDrawable();
        shapeDrawable5.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable6  = new GradientDrawable();
        shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable7  = new GradientDrawable();
        shapeDrawable7.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable7.setCornerRadius(0);
        shapeDrawable7.setColor(getResources().getColor(R.color.colorPrimary));


        fl_Container_Fragment= (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each slot gets a long-press listener that starts a drag, a click listener that opens the
        // editor, and this fragment as drop target, so any slot can be dragged onto any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // From API 21 the view's drawing is clipped to its background's outline, so a corner
        // radius from setCorners also rounds the photo; on older versions only the coloured
        // background is rounded.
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

        ivImg7 = (TouchImageView) rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg7.setClipToOutline(true);
        }

    }

    /**
     * Sets the drawable resource behind the collage. setBackgroundColor reads its argument as a
     * packed ARGB colour value, so colorId must already be a resolved colour, not a resource id.
     */
    public void setIvBackground(int backgroundId, int colorId){
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * The container's parent must use FrameLayout.LayoutParams, or the cast throws
     * ClassCastException. Half the margin goes on each side, with integer division: 20 gives 10
     * pixels per side, and 15 gives 7.
     */
    public void setOuterMargin(int margin){
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment
                .getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Gives every slot margin/2 on each side. Because LinearLayout adds the margins of
     * neighbouring children, two adjacent photos end up separated by the full margin: 20 gives 10
     * + 10 = 20 pixels between them and 10 pixels to the container edge. Each slot's parent must
     * use LinearLayout.LayoutParams for the casts to succeed.
     */
    public void setInnerMargin(int margin){
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3
                .getLayoutParams();
        pr3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4
                .getLayoutParams();
        pr4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5
                .getLayoutParams();
        pr5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6
                .getLayoutParams();
        pr6.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg6.setLayoutParams(pr6);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7
                .getLayoutParams();
        pr7.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg7.setLayoutParams(pr7);
    }

    /**
     * Tilts every slot by rotation degrees and sets all four margins to its absolute value, so a
     * value of -15 tilts each photo -15 degrees with a 15-pixel margin. These margins overwrite
     * any set by setInnerMargin, and a later setInnerMargin call overwrites them, so the last of
     * the two calls decides the spacing.
     */
    public void setRotation(int rotation){
        int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3
                .getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4
                .getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5
                .getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(rotation);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6
                .getLayoutParams();
        pr6.setMargins(marg, marg, marg, marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(rotation);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7
                .getLayoutParams();
        pr7.setMargins(marg, marg, marg, marg);
        ivImg7.setLayoutParams(pr7);
        ivImg7.setRotation(rotation);

    }

    /**
     * Only changes the shared background shapes; the photos follow on API 21+ through the
     * clip-to-outline set in bindView. A radius of 0 restores the square corners bindView started
     * with.
     */
    public void setCorners(int radious){
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);
        shapeDrawable7.setCornerRadius(radious);
    }

    /**
     * Needs at least seven entries in image_uris, or get() throws IndexOutOfBoundsException. Slot
     * N shows entry N-1. Each Uri's string form is opened as a file path and decoded to fit 700x700
     * pixels. The placeholder shows while loading and no_image shows if the load fails.
     */
    private void setImages() {
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg6);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(6).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg7);

        // The tags are set right away, while the Picasso loads above finish later, so a slot
        // tapped or dragged during loading already carries its Uri. onClick and onDrag read these
        // tags to know which Uri a slot shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
    }




    /**
     * Records which slot was tapped and the Uri it shows in static fields of
     * CollageEditingActivity, since no intent extras are attached, then opens ImageEditActivity.
     * SelectedImg runs "img1" to "img7" for slots 1 to 7 and is matched by the same strings in
     * onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri = (Uri)ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(),
                                ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri = (Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),
                                ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri = (Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),
                                ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri = (Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),
                                ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri = (Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),
                                ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg="img6";
                CollageEditingActivity.selectedUri = (Uri)ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(),
                                ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg="img7";
                CollageEditingActivity.selectedUri = (Uri)ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(),
                                ImageEditActivity.class),
                        SELECT_URI);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK; a cancelled edit returns another code and leaves
        // the slot unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged is read from CollageEditingActivity, and only then is the edited
                    // Uri applied. If SelectedImg matches none of the seven labels, for example an
                    // empty string, no slot changes but isChanged is still cleared below.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI loads the edited Uri straight into the view, without the
                            // 700x700 resize that setImages applies through Picasso. The list
                            // entry, the view and the tag are all updated, so later clicks and
                            // drags use the new Uri.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the label means a later result cannot reapply the same edit
                            // to this slot without a fresh click.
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
                        else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6,CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so the next result changes nothing unless the editor sets the flag
                        // again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Returning true for every event, including ACTION_DRAG_STARTED, keeps each slot registered
     * for the rest of the drag so it receives ACTION_DROP. All other actions are ignored.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // Swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in dragTouchListener; it names the slot
                // the drag started from, and Oldview below is that slot.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                // Held in a local so the source's picture survives being overwritten on the next
                // line; the two drawables then trade places.
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The Uri tags are swapped along with the drawables, so a later click opens the
                // image now shown. image_uris is swapped to match. Dropping a view on itself
                // leaves everything unchanged.
                Uri imgUri= (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // indexOf runs on the already swapped tags, so the list ends in slot order.
                // Dragging slot 2 (tag B) onto slot 5 (tag E) leaves slot 5 tagged B and slot 2
                // tagged E; indexOf(B) is 1 and indexOf(E) is 4, and the swap puts E at index 1
                // and B at index 4. indexOf returns the first match, so equal Uris in two slots
                // give one index twice and the swap leaves the list as it was, and a tag missing
                // from the list gives -1, on which swap throws IndexOutOfBoundsException.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));


                break;
        }
        return true;
    }

    /**
     * Starts a drag of the pressed slot; one new instance is attached to each of the seven slots
     * in bindView.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the drop handler reads only the local state, never
            // the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    v);
            PassObject passObj = new PassObject(v);
            // The PassObject is handed over as local state, which the system returns from
            // getLocalState on the drag events of this drag. The flags value 0 sets no drag
            // options.
            v.startDrag(data, shadowBuilder, passObj, 0);

            // Returning true consumes the long press, so the slot's click listener does not also
            // fire and open the editor when the finger lifts.
            return true;
        }
    }
    /**
     * Wraps the view a drag started from, so onDrag can find the source slot whose picture and tag
     * it swaps with the drop target.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view=v;
        }
    }



}
