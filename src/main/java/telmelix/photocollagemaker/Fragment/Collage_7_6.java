/*
 * Shows a seven-slot photo collage in a fragment and lets the user edit, rearrange and restyle the
 * slots. When the view is created, the slots are bound and wired to click, long-click and drag
 * listeners, then each slot is filled from the shared image_uris list, with its URI kept as the
 * view's tag. A click records the slot name and URI in static fields of CollageEditingActivity and
 * opens ImageEditActivity, and onActivityResult reads those same fields back to replace that slot.
 * A long press starts a drag carrying the pressed view, and a drop on another slot swaps the two
 * images, tags and list entries. The public setters change outer and inner margins, rotation,
 * corner radius and background of the already bound views.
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
 * The fragment itself is the click and drag listener for all seven slots, so onClick and onDrag
 * tell the slots apart by view id or by the view they are handed.
 */
public class Collage_7_6 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_7_6";
    /**
     * Inflated view, set in onCreateView before bindView runs, which looks every child up through
     * it.
     */
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Seven slots, filled in order from image_uris entries 0 to 6, and each slot's tag holds the
     * URI it currently shows.
     */
    TouchImageView ivImg1, ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7;
    Uri u1,u2;
    /**
     * Static, so every instance of this fragment shares one list. bindView replaces it with the
     * picker's list, so the slot order and this list order must stay matched.
     */
    public static ArrayList<Uri> image_uris=new ArrayList<>();
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Each slot gets its own background drawable, so setCorners can change all seven radii and no
     * slot's view shares a drawable with another.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    GradientDrawable shapeDrawable5;
    GradientDrawable shapeDrawable6;
    GradientDrawable shapeDrawable7;

    /**
     * The order matters: bindView needs rootview, and setImages needs both the bound slots and
     * image_uris, which bindView assigns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_7_6, container, false);
        bindView();
        setImages();
        return rootview;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Gives each slot a square colorPrimary background, then looks up the views and attaches
     * listeners. The drawables are built first because they are set as backgrounds further down.
     */
    private void bindView() {
        // This is a reference assignment, so image_uris is the same list object as
        // ImagePickerActivity.mSelectedImages. The set and swap calls below change that list too.
        image_uris=ImagePickerActivity.mSelectedImages;

        // Radius 0 gives sharp corners until setCorners is called; the fill color is resolved once
        // here from resources.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable7 = new GradientDrawable();
        shapeDrawable7.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        shapeDrawable7.setCornerRadius(0);
        shapeDrawable7.setColor(getResources().getColor(R.color.colorPrimary));




        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // A new long-click listener per slot starts the drag, while click and drag events go to
        // this fragment.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        // The slot's outline comes from this background. On API 21 and above, clip-to-outline then
        // also clips the photo to the rounded corners set by setCorners, and older devices round
        // only the background.
        ivImg1.setBackground(shapeDrawable1);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg4.setClipToOutline(true);
        }

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg5.setClipToOutline(true);
        }

        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg6.setClipToOutline(true);
        }

        ivImg7 = rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);
        if (Build.VERSION.SDK_INT >= 21)
        {
            ivImg7.setClipToOutline(true);
        }

    }

    /**
     * The first argument is a drawable resource id, but the second goes to setBackgroundColor.
     * That method takes a packed ARGB color, so the caller must pass a color value and not a color
     * resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Half the margin goes on each side of the container. With integer division, margin 9 gives 4
     * per side. The cast needs the container's parent to be a FrameLayout, or it throws
     * ClassCastException.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Each slot gets half the gap on every side, so two neighbouring slots end up margin apart.
     * For example margin 10 gives 5 + 5 = 10 between them. The casts need every slot's parent to
     * be a LinearLayout.
     */
    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg6.setLayoutParams(pr6);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg7.setLayoutParams(pr7);

    }

    /**
     * Tilts every slot by the same angle and sets each slot's four margins to the absolute angle.
     * For example rotation -6 gives 6 on all sides. This replaces any margin set by
     * setInnerMargin, and the reverse holds when setInnerMargin is called afterwards.
     */
    public void setRotation(int rotation) {
        // The absolute value keeps the margin non-negative for counter-clockwise (negative)
        // angles.
        int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        // The rotation is about the view's pivot, which defaults to its centre, so the layout
        // bounds do not change; only the margin above keeps tilted corners apart.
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

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(marg, marg, marg, marg);
        ivImg7.setLayoutParams(pr7);
        ivImg7.setRotation(rotation);

    }

    /**
     * Changes the seven per-slot background drawables in place. On API 21 and above these also
     * shape the clip outline set up in bindView.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);
        shapeDrawable7.setCornerRadius(radious);
    }

    /**
     * image_uris must hold at least seven entries, or get throws IndexOutOfBoundsException. Each
     * load runs asynchronously, with ic_add shown while it is pending.
     */
    private void setImages() {
        // The URI's string form is used as a filesystem path, so entries are expected to be plain
        // paths. A string that names no readable file ends with the no_image drawable.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700,700).centerInside() // resizes the image to fit these dimensions (in pixel)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image) // will be displayed if an error occurs
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700,700).centerInside() // resizes the image to fit these dimensions (in pixel)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image) // will be displayed if an error occurs
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700,700).centerInside() // resizes the image to fit these dimensions (in pixel)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image) // will be displayed if an error occurs
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700,700).centerInside() // resizes the image to fit these dimensions (in pixel)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image) // will be displayed if an error occurs
                .into(ivImg4);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700,700).centerInside() // resizes the image to fit these dimensions (in pixel)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image) // will be displayed if an error occurs
                .into(ivImg5);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .resize(700,700).centerInside() // resizes the image to fit these dimensions (in pixel)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image) // will be displayed if an error occurs
                .into(ivImg6);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .resize(700,700).centerInside() // resizes the image to fit these dimensions (in pixel)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image) // will be displayed if an error occurs
                .into(ivImg7);


        // Tags are set right away, not when loading finishes, so a click or drag at once still
        // finds the right URI even while the placeholder is showing.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
    }

    /**
     * Passes the chosen slot to ImageEditActivity through static fields of CollageEditingActivity
     * rather than Intent extras. onActivityResult depends on SelectedImg still naming the slot
     * when the result arrives.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.iv_Image1:
                // The "imgN" string is the key onActivityResult compares against, so the two
                // spellings must stay the same.
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with SELECT_URI.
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

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg="img6";
                CollageEditingActivity.selectedUri=(Uri)ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg="img7";
                CollageEditingActivity.selectedUri=(Uri)ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

        }
    }
    /**
     * Does anything only when the result is RESULT_OK, the code is SELECT_URI, and the editor set
     * CollageEditingActivity.isChanged. In that case it writes the edited URI into the matching
     * list entry, slot image and slot tag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:
                    // A cancelled or unchanged edit leaves the slot, the list and isChanged as
                    // they were.
                    if(CollageEditingActivity.isChanged)
                    {
                        // Each branch updates three things together, the list entry at the slot's
                        // index, the displayed image and the tag, so later clicks and drags see
                        // the new URI.
                        if(CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // Unlike setImages, this path uses setImageURI with no Picasso resize,
                            // placeholder or error drawable.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result that comes without a new
                            // click matches no branch.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6,CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg matched no slot, so a stale flag cannot
                        // apply to the next edit.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
            }
        }
    }

    /**
     * Registered on every slot, so v is the view under the drop and the local state names the view
     * that was long-pressed. Returning true for every action, including ACTION_DRAG_STARTED, is
     * what lets the slot receive ACTION_DROP at all.
     */
    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        int action = event.getAction();

        switch (action)
        {
            // Only the drop does anything; enter, exit and end events are ignored.
            case DragEvent.ACTION_DROP:

                // swap images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject made in onLongClick. It is only available to
                // drags started in this same activity.
                PassObject p=(PassObject)event.getLocalState();
                ImageView Oldview=(ImageView) p.view;

                // Dropping a slot on itself swaps a drawable and a tag with themselves, and
                // Collections.swap then gets the same index twice, so nothing changes.
                Drawable transitionDrawable =Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Tags are swapped along with the drawables so each slot's tag keeps naming the
                // image it shows, and image_uris swaps the two entries so it keeps matching
                // the slots.
                Uri imgUri=(Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, v's tag is the dragged view's old URI and the other tag is
                // v's old URI, and the two entries are swapped by their list positions. indexOf
                // finds the first equal entry, so when both slots hold equal URIs both indices
                // match and the list stays the same. Both URIs must be present in the list, or
                // indexOf returns -1 and swap throws.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        // Returned for every event type, including drag start, so every slot stays a valid drop
        // target for the whole drag.
        return true;
    }
    /**
     * Shared as a separate instance per slot. A long press starts a drag whose shadow is a copy of
     * the pressed slot.
     */
    private final class dragTouchListener implements View.OnLongClickListener
    {
        public boolean onLongClick(View view)
        {
            // The clip data carries no payload; the dragged view travels as local state instead.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // Wrapping the view lets onDrag recover the source slot from getLocalState.
            PassObject p=new PassObject(view);
            // Flags 0 keeps the drag inside this app's window.
            view.startDrag(data, shadowBuilder,p, 0);
            // Returning true consumes the long press, so releasing the finger does not also fire
            // onClick and open the editor.
            return true;
        }
    }
    /**
     * Holds the view that started a drag so the drop target can swap images, tags and list entries
     * with it.
     */
    class PassObject
    {
        View view;
        PassObject(View v)
        {
            view=v;
        }
    }

}
