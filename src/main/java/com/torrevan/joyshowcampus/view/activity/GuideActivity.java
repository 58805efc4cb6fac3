/*
 * Three-page guide shown in a ViewPager, one animated GIF per page. The adapter creates a
 * full-size GifImageView for each page, stops its animation and tracks it by position. The page
 * listener starts the GIF of the selected page and shows the enter button only on the last page.
 * Tapping enter marks the guide as seen and opens login or the main screen.
 */
package com.torrevan.joyshowcampus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 引导页.
 */
public class GuideActivity extends BaseActivity {
    /**
     * 动态图片资源.
     */
    private int[] guideImageResIds = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    /**
     * viewPager图片容器.
     */
    private SparseArray<GifImageView> guideGifViews = new SparseArray<>(guideImageResIds.length);
    /**
     * viewPager.
     */
    private ViewPager viewPager;
    /**
     * 进入应用按钮.
     */
    private ImageView enterButton;
    /**
     * viewPager滑动事件监听器.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The listener must be assigned before setAdapter, because instantiateItem calls it directly
     * when the first page is created.
     */
    private void setupPager() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug("devuser", "onPageSelected=" + position);
                // With three images the button shows only at position 2.
                if (position == guideImageResIds.length - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.GONE);
                }
                // A page the adapter has not created, or has already destroyed, has no entry, so
                // there is nothing to start.
                GifImageView gifImageView = guideGifViews.get(position);
                if (gifImageView != null) {
                    GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
                    gifDrawable.f();
                    gifDrawable.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(guidePagerAdapter);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        enterButton = findViewById(R.id.imageView_enter);
    }

    /**
     * 进入APP按钮事件,打开APP主页面其他页面.
     *
     * @param view 当前View
     */
    public void enter(View view) {
        // A user who is not logged in, or who arrived through a pending deep-link login, goes to
        // password login. Everyone else goes to the main screen. The value 1 stored afterwards is
        // what AppStartActivity.needsGuide checks, under the same key string.
        if (!AppHelper.isLoggedIn() || AppStartActivity.hasPendingLogin) {
            startActivity(new Intent(context, PwdLoginActivity.class));
        } else {
            FileOpener.openMainActivity(this);
        }
        // 将引导页版本号，改为已看过引导页
        PreferenceHelper.getInstance().put("sp_current_app_guide_version_code", 1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        bindViews();

        setupPager();
    }

    @Override
    public boolean useToolbar() {
        return false;
    }

    private class GuidePagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page gets a new full-size view that stretches the GIF to fit, and the view is
            // also stored under its position so the listener can reach it.
            GifImageView gifImageView = new GifImageView(context);
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifImageView.setLayoutParams
                    (new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(gifImageView);
            Logger.debug("devuser", "instantiateItem position：" + position);
            // The animation is stopped straight after loading, so pages that ViewPager builds off
            // screen stay still until they are selected.
            gifImageView.setImageResource(guideImageResIds[position]);
            ((GifDrawable) gifImageView.getDrawable()).stop();
            guideGifViews.put(position, gifImageView);
            // A size of 1 means this is the only live page, normally page 0 on first layout. The
            // listener is then called by hand for position 0 to start its GIF and set the button
            // state.
            if (guideGifViews.size() == 1) {
                pageChangeListener.onPageSelected(0);
            }
            return gifImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removing the entry keeps onPageSelected from reaching a view that is no longer in
            // the pager.
            guideGifViews.remove(position);
        }

        @Override
        public int getCount() {
            return guideImageResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == o;
        }
    }
}
