/*
 * Puts three picked photos into the slots of a collage layout and lets the user restyle, reorder
 * and re-edit them. onCreateView inflates the layout. bindView then wires each slot's listeners
 * and background shape, and setImages loads the first three URIs of the shared picker list into
 * the slots and stores each URI as that slot's view tag. The public setters change background,
 * margins, rotation and corner radius on the live views, so they can only run after onCreateView.
 * A tap hands the slot's URI to the editor through static fields of CollageEditingActivity and
 * reads the result back the same way; a long press drags one slot onto another to swap images,
 * tags and list entries.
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

public class Collage_3_4 extends Fragment implements View.OnClickListener,View.OnDragListener{
    private View rootview;
    private static final String TAG = "Collage_3_4";
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3;
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3;
    /**
     * After bindView this points at the same list object as ImagePickerActivity.mSelectedImages,
     * so every set and swap made here is also seen through that field. Being static, it is shared
     * by all instances of this class.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code for the editor launch; onActivityResult acts only on results that carry it.
     */
    public static final int SELECT_URI = 20;
    Uri u1,u2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_4, container, false);
        bindView();
        setImages();
        return rootview;

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void bindView()
    {
        // Must run before setImages, which reads indexes 0 to 2 of this list.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Each slot gets its own drawable so that setCorners can change all three. The radius
        // starts at 0, giving square corners over a primary-colour fill.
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
        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag and consumes the press, so the click handler set on the next
        // line does not also fire for it.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        // This fragment receives drops on all three slots.
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On Lollipop and later the view clips its content to the background's outline, so a
        // rounded radius also rounds the photo. Older versions round only the coloured background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }
        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }
        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }
    }
    /**
     * Sets a drawable resource over a solid colour; the colour shows wherever the drawable is
     * transparent or does not fill the view.
     */
    public void setIvBackground(int url ,int color) {
        ivBackground.setImageResource(url);
        ivBackground.setBackgroundColor(color);
    }
    public void setOuterMargin(int margin) {
        // The cast needs the container's parent to be a FrameLayout. Each side gets half the
        // margin by integer division, so 7 gives 3 pixels per side.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }
    /**
     * Gives every slot half the margin on all sides. LinearLayout adds the margins of neighbours,
     * so 10 gives 5 per side and a 10-pixel gap between adjacent slots.
     */
    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);
    }

    /**
     * Rotates all three slots by the same number of degrees about their centres and uses the
     * absolute angle as a margin on every side, so -15 gives a 15-pixel margin. These margins
     * replace any set by setInnerMargin; whichever of the two runs last wins.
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
    }

    /**
     * Changes the slots' background drawables in place, so the new radius applies without
     * replacing any view.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
    }
    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            // The clip data is empty text. The dragged view travels as the local state, which
            // onDrag reads on drop.
            ClipData data = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            view.startDrag(data,shadowBuilder,passObj,0);
            return true;
        }
    }
    /**
     * Wraps the source view so the drop handler knows which slot the drag came from.
     */
    class PassObject {
        //View to move
        View view;
        PassObject(View v)
        {
            view = v;

        }
    }
    private void setImages()
    {
        // The string form of each URI is used as a file path. Picasso scales the image to fit
        // inside 700 by 700 pixels keeping its aspect ratio, shows ic_add while loading and shows
        // no_image if the file cannot be read. A list with fewer than three entries makes a get
        // call throw IndexOutOfBoundsException.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);

        // Tags are set at once, not when loading finishes; onClick and onDrag read them as each
        // slot's current URI.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }
    @Override
    public void onClick(View view) {
        // Each case records which slot was tapped and its URI in static fields of
        // CollageEditingActivity, then opens ImageEditActivity. onActivityResult relies on both
        // values still being set when the editor returns.
        switch (view.getId()) {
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
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on RESULT_OK with request code SELECT_URI and only when the editor set
        // isChanged; otherwise the slot keeps its image and tag.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg picks the slot: "img1" maps to index 0, "img2" to 1 and
                        // "img3" to 2. The list entry, the image and the tag are updated together
                        // so that later taps, drags and list readers agree. setImageURI loads the
                        // image directly, without Picasso's 700-pixel resize.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker keeps a later result from being applied to this
                            // slot again.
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
                        }
                        // Reset whether or not a slot matched, so the next edit must set it again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }
    @Override
    public boolean onDrag(View view, DragEvent event) {

        // Only the drop changes anything; the other actions are accepted and ignored.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                //Getting the View the drag was dropped on
                ImageView view_move = (ImageView)view;

                //Getting the PassObject
                PassObject passObj = (PassObject) event.getLocalState();

                //Getting the View being dragged
                ImageView Oldview= (ImageView) passObj.view;

                //Getting Drawable of View being Swapped
                Drawable transitionDrawable = Oldview.getDrawable();

                //Swapping
                Oldview.setImageDrawable(view_move.getDrawable());

                //Swapping
                view_move.setImageDrawable(transitionDrawable);

                // Tags are swapped along with the drawables so a later click opens the image the
                // slot now shows. image_uris is swapped too so it keeps matching the slots.
                Uri imgUri = (Uri) view.getTag();
                view.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Example: with the list [A, B, C], dragging slot 1 (A) onto slot 3 (C) leaves
                // slot 3 tagged A and slot 1 tagged C. indexOf then gives 0 and 2, and the swap
                // yields [C, B, A]. Dropping a slot onto itself swaps an index with itself and
                // changes nothing. indexOf returns the first match, so if the same URI is in two
                // slots, the positions found may not belong to these two views.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;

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

        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps each slot
        // accepting the drag, so whichever slot it ends over receives ACTION_DROP.
        return true;
    }
}
