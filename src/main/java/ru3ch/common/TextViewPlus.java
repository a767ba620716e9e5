/*
 * Extends TextView with two optional XML attributes, a fixed rotation angle and an asset font
 * name, both read once in the constructor. Fonts are loaded from the assets fonts folder and kept
 * in a cache that all instances share. The rotation is applied as a zero-length animation, which
 * onMeasure and onDraw both reapply and rebuild whenever the view's size changes.
 */
package ru3ch.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import ru3ch.widgetrpg.R;

public class TextViewPlus extends TextView {
    private int width, height, rotation;
    private RotateAnimation rotateAnim;
    /**
     * Static, so every instance shares at most three loaded typefaces keyed by font name; a name
     * pushed out of the cache is loaded again from assets the next time it is used.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(3);

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, 0, 0);
        try {
            // Index 0 is the rotation text and index 1 the typeface name, in the order of the
            // TextViewPlus styleable; a rotation that is not an integer makes parseInt throw.
            String rotationTxt = arr.getString(0);
            String typefaceName = arr.getString(1);
            // In the layout editor preview both attributes are ignored, so the preview shows
            // plain, unrotated text.
            if (!isInEditMode()) {
                if (!TextUtils.isEmpty(rotationTxt)) {
                    rotation = Integer.parseInt(rotationTxt);
                }
                if (!TextUtils.isEmpty(typefaceName)) {
                    // we do tricks with the lru cache for our typefaces here
                    Typeface typeface = typefaceCache.get(typefaceName);
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefaceName));

                        // Cache the loaded Typeface
                        typefaceCache.put(typefaceName, typeface);
                    }
                    setTypeface(typeface);
                }
            }
        } finally {
            // The finally block recycles the TypedArray even when parsing or font loading throws.
            arr.recycle();
        }
    }

    private void Rotate() {
        if (rotation != 0) {
            // The pivot is the view's centre, so the animation is rebuilt when the size changes;
            // for a 200 by 50 view the pivot is (100, 25).
            if (rotateAnim == null || width != getWidth() || height != getHeight()) {
                width = getWidth();
                height = getHeight();
                rotateAnim = new RotateAnimation(rotation, rotation, (float) width / 2f, (float) height / 2f);
            }
            if (rotateAnim != null) {
                // The start and end angles are equal and the duration is zero, so with fillAfter
                // the text simply stays turned by the angle instead of animating.
                rotateAnim.setFillAfter(true);
                rotateAnim.setDuration(0);
                setAnimation(rotateAnim);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rotate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Rotate();
    }
}
