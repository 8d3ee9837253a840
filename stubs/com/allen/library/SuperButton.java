// Stand-in for the SuperTextView library's SuperButton: a Button that layouts place and the code
// finds, clicks and shows or hides; its shape calls paint a rounded solid or gradient background.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {
    private int solidColor;
    private int gradientOrientation = -1;
    private int gradientStartColor;
    private int gradientEndColor;

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    /** -1 for none; 0..7 as the library's orientations (0 top to bottom, 6 left to right). */
    public SuperButton setShapeGradientOrientation(int orientation) {
        gradientOrientation = orientation;
        return this;
    }

    public SuperButton setShapeGradientStartColor(int color) {
        gradientStartColor = color;
        return this;
    }

    public SuperButton setShapeGradientEndColor(int color) {
        gradientEndColor = color;
        return this;
    }

    /** Paints the background from the shape set so far. */
    public void setUseShape() {
        GradientDrawable shape;
        if (gradientOrientation >= 0) {
            shape = new GradientDrawable(GradientDrawable.Orientation.values()[gradientOrientation % 8],
                    new int[]{gradientStartColor, gradientEndColor});
        } else {
            shape = new GradientDrawable();
            shape.setColor(solidColor);
        }
        // Corners are always 15 dp here; the library takes the radius, like its other shape
        // settings, from the layout or its setters.
        shape.setCornerRadius(getResources().getDisplayMetrics().density * 15);
        setBackground(shape);
    }
}
