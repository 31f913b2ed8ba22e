/*
 * Draws the ImageView's normal content clipped to an oval that fills the view inside its padding,
 * so a square content area gives a circle. The oval and its bounds are held in fields and rebuilt
 * on each draw.
 */
package com.nortetec.firstidol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture is drawn clipped to a circle (an oval when it is not square). */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by padding keeps the oval on the content area: a 100x60 view with 10 padding
        // on every side gets an 80x40 oval starting at (10, 10).
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.reset();
        clip.addOval(bounds, Path.Direction.CW);
        // The canvas is restored after drawing so the oval clip ends with this view's content.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
