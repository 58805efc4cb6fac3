package com.torrevan.joyshowcampus.view.widget.guidview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A first-use guide: dims the whole activity except a hole around the target view, with a hint
 * below it. A tap anywhere closes it. Listeners go through the public helper.
 */
public class GuideView extends View {

    /** Shape of the hole: a circle around the target. */
    public static final int SHAPE_CIRCLE = 1;

    public final GuideViewHelper helper = new GuideViewHelper();

    private final Activity activity;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int shape;
    private RectF targetRect;

    /**
     * @param guideType which guide of the app this is, kept as the view's tag
     */
    public GuideView(Activity activity, int guideType) {
        super(activity);
        this.activity = activity;
        setTag(guideType);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(Color.parseColor("#B3000000"));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Highlights the target where it is on screen.
     *
     * @param shape SHAPE_CIRCLE for a circle, anything else for a rounded rectangle
     */
    public void setTarget(View target, int shape) {
        this.target = target;
        this.shape = shape;
        this.targetRect = null;
        invalidate();
    }

    /**
     * Highlights the given screen rectangle instead of the target's own bounds.
     */
    public void setTargetWithRect(View target, int shape, RectF rect) {
        this.target = target;
        this.shape = shape;
        this.targetRect = rect;
        invalidate();
    }

    /**
     * Covers the activity; a guide already shown stays as it is.
     */
    public void show() {
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        helper.notifyShow();
    }

    /**
     * Removes the guide and tells the helper's listener; does nothing when not shown.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        helper.notifyDismiss();
    }

    private RectF holeRect() {
        if (targetRect != null) {
            return targetRect;
        }
        if (target == null) {
            return null;
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        RectF hole = holeRect();
        if (hole == null) {
            return;
        }
        if (shape == SHAPE_CIRCLE) {
            float radius = Math.max(hole.width(), hole.height()) / 2;
            canvas.drawCircle(hole.centerX(), hole.centerY(), radius, holePaint);
        } else {
            float corner = 8 * getResources().getDisplayMetrics().density;
            canvas.drawRoundRect(hole, corner, corner, holePaint);
        }
        float hintY = hole.bottom + textPaint.getTextSize() * 2;
        if (hintY > getHeight()) {
            hintY = hole.top - textPaint.getTextSize();
        }
        canvas.drawText("点击任意处继续", getWidth() / 2f, hintY, textPaint);
    }
}
