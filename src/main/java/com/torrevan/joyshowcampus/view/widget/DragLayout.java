/*
 * Slides a front panel right over a back panel, scaling both as it moves. It needs exactly two
 * ViewGroup children, back first and front second. ViewDragHelper moves the front between 0 and
 * dragRange. Each position change turns the front's left edge into a 0 to 1 fraction that drives
 * the scales and the DragStateListener callbacks. Releases and open or close settle the front
 * through smoothSlideViewTo, with computeScroll advancing each frame, and dragging only happens
 * after setIsdrag(true).
 */
package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;

/**
 * des：自定义的dragLayout，可以设置动画监听，open和close
 */

public class DragLayout extends FrameLayout {

    /**
     * False by default; while false nothing is intercepted and onTouchEvent skips the helper.
     */
    private boolean draggable;

    public enum DragState {
        OPEN, CLOSE, DRAGGING
    }

    String TAG = "DragLayout";
    /**
     * Changed only in notifyListener, and only when a listener is set; isOpen, onLayout and
     * computeScroll read it.
     */
    private DragState currentState = DragState.CLOSE; //当前状态
    private ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    /**
     * Furthest left position of the front view in pixels, set in onSizeChanged.
     */
    private int dragRange;
    private DragStateListener stateListener;//自定义listener

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured, including the back view; onViewPositionChanged redirects
            // its movement to the front.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Logger.log(TAG, "clampViewPositionHorizontal");
            // Only the front view is clamped to 0..dragRange; the back view's proposed left passes
            // through and is undone afterwards.
            if (child == frontView) {
                //跟底部无关
                left = clampToRange(left);
            }
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            Logger.log(TAG, "getViewHorizontalDragRange");
            // The helper treats a horizontal move as a drag only when this range is above zero.
            return dragRange;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            Logger.log(TAG, "onViewPositionChanged");

            // When the back view is dragged, it is shifted back by dx to stay put and the front
            // moves by the same dx, clamped, so dragging either panel moves the front.
            if (changedView == backView) {
                //closed ,should be 0
                //open ,should be 0.735=dragRange
                backView.offsetLeftAndRight(-dx);
                int frontPre = frontView.getLeft() + dx;
                frontPre = clampToRange(frontPre);
                frontView.offsetLeftAndRight(frontPre - frontView.getLeft());
            }
            // Fraction of the way open; left 367 with dragRange 735 gives about 0.5.
            float percent = frontView.getLeft() * 1.0f / dragRange;//百分比

            applyScaleAnimation(percent);
            //如果open的百分比为1 那么 draging百分比是0~1之间
            //如果close的百分比为0， 那么 百分比是0~1之间
            notifyListener(percent);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            Logger.log(TAG, "onViewReleased");
            //释放的时候连续处理
            //判断应该是close还是open
            if (xvel > 0) {//向右滑
                open();
            } else if (xvel < 0) {
                close();
            } else if (releasedChild == frontView && frontView.getLeft() > dragRange / 2) {
                //如果 frontView 的left大于 前台ragRange的一半，就open
                open();
            } else if (releasedChild == backView && frontView.getLeft() > dragRange / 2) {
                open();
            } else {
                close();
            }
        }
    };

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
        Logger.log(TAG, "DragLayout");
    }

    /**
     * 动画效果
     *
     * @param percent 百分比0f~1f
     */
    private void applyScaleAnimation(float percent) {
        Logger.log(TAG, "executeAnimation");
        //scale1---0.7
        float scale1;
        // The front shrinks from 1 to 0.7 and the back grows from 0.6 to 1 as the panel opens; at
        // 0.5 these are 0.85 and 0.8.
        scale1 = interpolate(percent, 1f, 0.7f);
        ViewCompat.setScaleX(frontView, scale1);
        ViewCompat.setScaleY(frontView, scale1);
        //scale2---0.6f ==>1f
        float scale2;
        scale2 = interpolate(percent, 0.6f, 1f);
        ViewCompat.setScaleX(backView, scale2);
        ViewCompat.setScaleY(backView, scale2);
    }

    /**
     * 回调接口
     *
     * @param percent 百分比0f~1f
     */
    private void notifyListener(float percent) {
        Logger.log(TAG, "executeListener");
        // Each call fires exactly one callback chosen from the fraction.
        if (stateListener != null) {
            currentState = updateState(percent);
            if (currentState == DragState.OPEN) {
                stateListener.onOpen();
            } else if (currentState == DragState.CLOSE) {
                stateListener.onClose();
            } else {
                //dragging
                stateListener.onDragging(percent);
            }
        }
    }

    /**
     * 使从初始值到最终值的关系平滑
     */
    public float interpolate(float fraction, float startValue, float endValue) {
        Logger.log(TAG, "evaluate");
        // Linear blend: fraction 0 gives startValue and 1 gives endValue.
        return startValue + fraction * (endValue - startValue);
    }

    /**
     * 获取percent map到坐标，得到state
     *
     * @return 当前状态
     */
    private DragState updateState(float percent) {
        // Exact comparisons work because clampToRange pins left to exactly 0 or dragRange at the
        // ends.
        Logger.log(TAG, "updateCurrentState");
        //percent再（open和close之间)，此时的状态应该是dragging，
        if (percent == 1) {
            //当前处于open
            currentState = DragState.OPEN;
        } else if (percent == 0) {
            //当前处于close
            currentState = DragState.CLOSE;
        } else {
            currentState = DragState.DRAGGING;
        }
        return currentState;
    }

    /**
     * 修正范围
     */
    private int clampToRange(int left) {
        Logger.log(TAG, "fixRange");

        if (left > dragRange) {
            left = dragRange;
        } else if (left < 0) {
            left = 0;
        }
        return left;
    }

    /**
     * 初始化helper
     */
    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(DragLayout.this, dragCallback);
    }

    /**
     * 监听自己需要监听的方法。
     */
    public interface DragStateListener {
        void onOpen();

        void onDragging(float percent);

        void onClose();
    }

    public void setOnDragStateChandedListener(DragStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * onFinishInflate()
     * 会在inflate文件之后调用。
     * 此方法中backView,frontView赋值
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.log(TAG, "onFinishInflate");

        // Index 0 becomes the back panel and index 1 the front one, which a FrameLayout draws on
        // top.
        if (getChildCount() != 2) {
            throw new RuntimeException("Is this what you want?");
        }
        if (!(getChildAt(0) instanceof ViewGroup) || !(getChildAt(1) instanceof ViewGroup)) {
            throw new RuntimeException("your children must be instance of ViewGroup");
        }
        backView = getChildAt(0);
        frontView = getChildAt(1);
        // Raises the front by 10dp so it casts a shadow over the back.
        ViewCompat.setElevation(frontView, ScreenUtils.dp2px(getContext(), 10.0F));
    }
    /**
     * 根据frontView的measure宽度来确定dragRange
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // dragRange is 0.735 of the front's measured width, so 1000px gives 735; it is recomputed
        // on each size change.
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.log(TAG, "onSizeChanged");
        //前台宽度的0.735
        dragRange = (int) (frontView.getMeasuredWidth() * 0.735f);
    }

    /**
     * 截取drag事件，并且交给helper类
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean interceptEvent;
        try {
            // The helper always sees the event so its gesture tracking stays current. Any
            // exception it throws is printed and treated as no intercept, and nothing is
            // intercepted while dragging is off.
            interceptEvent = dragHelper.shouldInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            interceptEvent = false;
        }
        //控制是否滑动
        if (draggable) {
            return interceptEvent;
        } else {
            return false;
        }
    }

    /**
     * 由onTouchEvent 转到给背后的 dragCallback回调接口
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log(TAG, "onTouchEvent");
        //仅在允许拖动时处理
        if (draggable) {
            dragHelper.processTouchEvent(event);
        }
        // Always returns true, so this layout consumes touches reaching it even when dragging is
        // off.
        return true;
    }

    /**
     * 滚动comPute
     */
    @Override

    public void computeScroll() {
        Logger.log(TAG, "computeScroll");
        super.computeScroll();
        // continueSettling advances a slide started by smoothSlideViewTo, and each posted frame
        // calls computeScroll again. Once the front has settled at the left edge, any state other
        // than CLOSE is forced through the closed scales and listener.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (frontView.getLeft() == 0 && currentState != DragState.CLOSE) {
            //目前状态不是 close 就要close
            applyScaleAnimation(0f);
            notifyListener(0f);
        }
    }

    /**
     * @return 是否处于open状态
     */
    public boolean isOpen() {
        return currentState == DragState.OPEN;
    }

    /**
     * smoothSlideViewTo returns true while the front still has to move; the invalidate starts the
     * computeScroll loop that carries the slide.
     */
    public void open() {
        Logger.log("DragLayout", "open");
        //更换前台的位置
        if (dragHelper.smoothSlideViewTo(frontView, dragRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }
    }

    public void close() {
        Logger.log("DragLayout", "close");
        // Slides the front back to the left edge in the same way.
        if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * open状态下重新布局后保持frontView在dragRange处
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the front back at its FrameLayout position, so while open it is
        // moved to dragRange again, keeping its measured width.
        if (isOpen()) {
            int i = frontView.getMeasuredWidth();
            frontView.layout(dragRange, frontView.getTop(), dragRange+i, frontView.getBottom());
        }
    }

    public void setIsdrag(boolean isdrag) {
        draggable = isdrag;
    }
}
