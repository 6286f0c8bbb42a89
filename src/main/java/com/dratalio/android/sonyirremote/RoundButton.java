/*
 * A compound view that inflates the round_button layout into itself: an ImageButton draws the
 * round face and takes touches, and an ImageView draws the icon on top of it. The icon comes from
 * the RoundButton_icon XML attribute when one is given. setBtnEnabled drives the enabled state,
 * icon tint and alpha that the other state methods build on. A touch listener shows a
 * half-transparent copy of the face while a finger is down, and click listeners are forwarded to
 * the inner button.
 */
package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public class RoundButton extends LinearLayout {
    private static final String TAG = "RoundButton___";

    /**
     * The faded alpha is set on this container and again on the inner button and icon whenever the
     * button is disabled.
     */
    private final float disabledAlpha = 0.4f;
    private ImageButton rButton;
    private ImageView rIcon;
    private Drawable mIcon;
    /**
     * The button's drawable as inflated; the touch listener clones it for the pressed look and
     * restores it on release.
     */
    private Drawable buttonDrawable;

    /**
     * Kept so that color resources can be resolved in setBtnEnabled and setBtnPressed.
     */
    private Context context;

    public RoundButton(Context context) {
        super(context);
        this.context = context;
        initializeViews(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeViews(context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initializeViews(context, attrs);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly to this
     * LinearLayout. rButton and rIcon are only found here, so every constructor must call this
     * before any setter is used.
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.round_button, this);
        rButton = findViewById(R.id.rbutton);
        // Read before any touch happens, so it holds the face as inflated and not the dimmed copy.
        buttonDrawable = rButton.getDrawable();
        rButton.setOnTouchListener(onTouchListener);
        rIcon = findViewById(R.id.ricon);
        this.setOrientation(LinearLayout.HORIZONTAL);

        // mIcon defaults to ic_cancel, but rIcon is only changed when the attribute supplies a
        // drawable.
        mIcon = ContextCompat.getDrawable(context, R.drawable.ic_cancel);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
            Drawable drawable = ta.getDrawable(R.styleable.RoundButton_icon);
            if (drawable != null) {
                mIcon = drawable;
                rIcon.setImageDrawable(mIcon);
            }
            // A TypedArray is a pooled object and must be recycled once its values are read.
            ta.recycle();
        }
    }

    /*
     * When XML is fully inflated
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /*
     * get and set Icon of the button
     */
    public Drawable getmIcon() {
        return mIcon;
    }

    public void setmIcon(Drawable icon) {
        this.mIcon = icon;
        rIcon.setImageDrawable(icon);
    }

    /*
     * Enable/disable button
     */
    public void setBtnEnabled(boolean enabled) {
        final int color = enabled ? R.color.round_button_icon_enabled : R.color.round_button_icon_disabled;
        rIcon.setColorFilter(ContextCompat.getColor(context, color));
        this.setAlpha(enabled ? 1f : disabledAlpha);
        // isBtnEnabled reads this flag, so the inner button's enabled state is the single source
        // of truth.
        rButton.setEnabled(enabled);
        rButton.setAlpha(enabled ? 1f : disabledAlpha);
        rIcon.setAlpha(enabled ? 1f : disabledAlpha);
    }

    public boolean isBtnEnabled() {
        return rButton.isEnabled();
    }

    /**
     * With no argument, this only re-enables the button with the normal enabled tint.
     */
    public void setBtnPressed() {
        setBtnEnabled(true);
    }

    /**
     * Does nothing on a disabled button. Otherwise it first resets the alpha and the enabled tint,
     * then overrides the tint with the pressed yes or no color.
     */
    public void setBtnPressed(boolean colored) {
        if (isBtnEnabled()) {
            setBtnEnabled(true);
            rIcon.setColorFilter(ContextCompat.getColor(context,
                    colored ? R.color.round_button_icon_pressed_yes : R.color.round_button_icon_pressed_no));
        }
    }

    public void setIconColorFilter (int color) {
        rIcon.setColorFilter(color);
    }

    /**
     * Forwarded because the inner ImageButton, not this layout, receives the taps.
     */
    @Override
    public void setOnClickListener(OnClickListener o) {
        rButton.setOnClickListener(o);
    }

    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ImageButton button = (ImageButton)view;
            Drawable lightDrawable;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // newDrawable().mutate() gives an independent copy, so setting alpha 128
                    // (about half) does not change buttonDrawable or other users of its shared
                    // state.
                    lightDrawable = buttonDrawable.getConstantState().newDrawable().mutate();
                    lightDrawable.setAlpha(128);
                    button.setImageDrawable(lightDrawable);
                    view.invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    button.setImageDrawable(buttonDrawable);
                    view.invalidate();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the ImageButton still handles it and
            // its click listener fires.
            return false;
        }
    };
}
