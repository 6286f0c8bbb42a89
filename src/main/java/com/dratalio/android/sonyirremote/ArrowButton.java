/*
 * A compound view that inflates a layout holding an image button and an arrow icon, then lets
 * callers set which arrow is drawn, its tint and the button's listeners. The child views are found
 * in onFinishInflate, so setArrow and its shortcuts must only be called after that has run; the
 * framework runs it after XML inflation, and the one-argument constructor calls it itself. Each
 * shortcut forwards to setArrow with ARROW_NOTHING or null for the parts it leaves untouched.
 */
package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ArrowButton extends LinearLayout {

    private ImageButton arrowButton;
    private ImageView arrowIcon;
    /**
     * Sentinel meaning "leave unchanged", used for both the arrow and the colour argument of
     * setArrow.
     */
    static public final int ARROW_NOTHING = -1;
    static public final int ARROW_UP = 1;
    static public final int ARROW_RIGHT = 2;
    static public final int ARROW_DOWN = 3;
    static public final int ARROW_LEFT = 4;
    /**
     * Margin in pixels added on the side opposite the arrow's direction, e.g. ARROW_UP gets a
     * bottom margin of 10.
     */
    private static final int ARROW_OFFSET = 10;

    /**
     * Inflates the child layout too; its views are looked up here, since onFinishInflate only
     * runs after XML inflation.
     */
    public ArrowButton(Context context)
    {
        super(context);
        initializeViews(context);
        onFinishInflate();
    }

    public ArrowButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeViews(context);
    }

    public ArrowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    //---------------------------------------------------------------------------------------------
    private void initializeViews(Context context)
    {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot set to true adds the inflated children directly under this LinearLayout.
        inflater.inflate(R.layout.arrow_button, this, true);
    }

    //---------------------------------------------------------------------------------------------
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrowButton = findViewById(R.id.arrow_button_ib);
        arrowIcon = findViewById(R.id.arrow_icon_iv);
    }

    //---------------------------------------------------------------------------------------------
    public void setArrow(int arrow, int color, OnClickListener onClickListener, OnTouchListener onTouchListener)
    {
        if (arrow != ARROW_NOTHING) {
            // The cast requires the icon to sit inside a ConstraintLayout in the inflated layout.
            // A value outside the four arrows keeps the current image and margins, but the params
            // are still reapplied.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) arrowIcon.getLayoutParams();

            switch (arrow) {
                case ARROW_UP:
                    arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                    params.setMargins(0, 0, 0, ARROW_OFFSET);
                    break;
                case ARROW_RIGHT:
                    arrowIcon.setImageResource(R.drawable.ic_arrow_right);
                    params.setMargins(ARROW_OFFSET, 0, 0, 0);
                    break;
                case ARROW_DOWN:
                    arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                    params.setMargins(0, ARROW_OFFSET, 0, 0);
                    break;
                case ARROW_LEFT:
                    arrowIcon.setImageResource(R.drawable.ic_arrow_left);
                    params.setMargins(0, 0, ARROW_OFFSET, 0);
                    break;
            }

            arrowIcon.setLayoutParams(params);
        }

        // Because -1 is also opaque white as an ARGB int, passing white is treated as "no colour"
        // and leaves the tint as it was.
        if (color != ARROW_NOTHING)
            arrowIcon.setColorFilter(color);

        // Null listeners are skipped rather than cleared, so an earlier listener stays attached.
        if (onClickListener != null)
            arrowButton.setOnClickListener(onClickListener);

        if (onTouchListener != null)
            arrowButton.setOnTouchListener(onTouchListener);
    }

    //---------------------------------------------------------------------------------------------
    public void setArrowIcon(int arrow)
    {
        setArrow(arrow, ARROW_NOTHING, null, null);
    }

    //---------------------------------------------------------------------------------------------
    public void setArrowColor(int color)
    {
        setArrow(ARROW_NOTHING, color, null, null);
    }

    //---------------------------------------------------------------------------------------------
    public void setArrowOnClick(OnClickListener onClickListener)
    {
        setArrow(ARROW_NOTHING, ARROW_NOTHING, onClickListener, null);
    }

}
