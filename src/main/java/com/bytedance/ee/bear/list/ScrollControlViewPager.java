/*
 * ViewPager whose touch paging stays off until setCanScroll(true), whose page changes through
 * setCurrentItem(int) never animate, and which can draw a shadow strip along its top edge. Shadow
 * settings come from ListShadowBackground XML attributes read once at construction; without
 * attributes the shadow stays off.
 */
package com.bytedance.ee.bear.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 支持关闭Scroll的ViewPager
 */

public class ScrollControlViewPager extends ViewPager {
  private boolean mIsShowSShadow = false;
  private Drawable mShadowDrawable;
  private int mShadowHeight = 4;
  private int mPageSize = 0;
  /**
   * Starts false, so swipes are ignored until enabled.
   */
  private boolean mCanScroll = false;

  public ScrollControlViewPager(@NonNull Context context , @Nullable AttributeSet attrs) {
    super(context , attrs);
    init(context , attrs);
  }

  public ScrollControlViewPager(@NonNull Context context) {
    this(context , null);
    init(context , null);
  }

  /**
   * Shadow height defaults to 4dp converted to pixels and page size to 1 when those attributes are
   * absent; the TypedArray is recycled once read.
   */
  private void init(@NonNull Context context , AttributeSet attrs) {
    if (attrs == null) {
      mIsShowSShadow = false;
      return;
    }
    int defShadowHeight = DensityUtil.dp2px(4.0F);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListShadowBackground);
    mIsShowSShadow = array.getBoolean(R.styleable.ListShadowBackground_show_shadow, false);
    mShadowDrawable = array.getDrawable(R.styleable.ListShadowBackground_shadow_drawable);
    mShadowHeight = array.getDimensionPixelSize(R.styleable.ListShadowBackground_shadow_height, defShadowHeight);
    mPageSize = array.getInteger(R.styleable.ListShadowBackground_shadow_page_size, 1);
    array.recycle();
  }

  public void setCanScroll(boolean canScroll) {
    this.mCanScroll = canScroll;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!mCanScroll) {
      return false;
    }
    return super.onTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning false here leaves touch events to the child views instead of taking them for
    // paging.
    if (!mCanScroll) {
      return false;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public void setCurrentItem(int item) {
    // Every selection through this overload jumps without the smooth-scroll animation.
    super.setCurrentItem(item , false);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (mIsShowSShadow) {
      // Runs after the children are drawn, so the shadow sits on top; its width is view width
      // times page size, e.g. 1080px and a page size of 2 give a 2160px strip mShadowHeight pixels
      // tall, starting at the left edge.
      mShadowDrawable.setBounds(0 , 0 , getWidth() * mPageSize , mShadowHeight);
      mShadowDrawable.draw(canvas);
    }
  }
}
