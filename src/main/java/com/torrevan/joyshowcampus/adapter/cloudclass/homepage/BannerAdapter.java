/*
 * Shows a looping carousel of remote images and turns taps on them into navigation to other
 * screens. The page count is the image count times 100000, and instantiateItem maps any page back
 * to an image and its matching data entry by taking the remainder. Each page is an ImageView
 * loaded through Glide. Its touch listener clears the shared handler's pending messages when a
 * finger goes down. It posts an empty message 3 seconds after release or cancel. On release it
 * opens a web, course, exam or teacher screen, chosen by the entry's jump type.
 */
package com.torrevan.joyshowcampus.adapter.cloudclass.homepage;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.GetCarouselImageBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.JsBridge;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.famousteacher.FamousTeacherIntroduceActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.library.helper.LogUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 首页Banner
 */

public class BannerAdapter extends PagerAdapter {

    /**
     * Read by the same index as imageUrls, so it must hold at least as many entries as imageUrls
     * for every page to find its data.
     */
    private final List<GetCarouselImageBean.DataBean> dataList;
    private final List<String> imageUrls;
    /**
     * May be null; every use checks for this first, so the carousel still works without it.
     */
    private final Handler handler;
    private final Activity activity;

    public BannerAdapter(List<GetCarouselImageBean.DataBean> dataList, List<String> imageUrls, Handler handler, Activity activity) {
        this.dataList = dataList;
        this.imageUrls = imageUrls;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Multiplies the real image count so the pager can keep scrolling in one direction for a
        // very long time; with 5 images this gives 500000 pages.
        return imageUrls.size() * 10000 * 10;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Valid because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    //这个函数负责什么控件创建给adapter使用
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Folds the virtual page back onto a real image, e.g. page 12 with 5 images gives index 2,
        // which also selects dataList entry 2.
        final int index = position % imageUrls.size();
        ImageView imageView = new ImageView(activity);

        DrawableTypeRequest<String> request = Glide.with(activity).load(imageUrls.get(index));
        // ALL keeps both the downloaded source and the resized result on disk, so pages recreated
        // while scrolling reload without refetching.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
        // FIT_XY stretches the image to fill the page exactly, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        // Touches are handled here instead of through an OnClickListener, which is why the
        // accessibility lint warning is suppressed.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (handler != null) {
                            // Passing null removes every pending callback and message on this
                            // handler, so nothing queued fires while the finger is down.
                            handler.removeCallbacksAndMessages(null);
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        if (handler != null) {
                            // Re-queues one empty message 3000 ms after release, so whatever the
                            // handler does on that message resumes 3 seconds after the touch ends.
                            handler.sendMessageDelayed(Message.obtain(), 3000);
                        }
                        // Only entries whose valid flag is "1" navigate; other entries just
                        // restart the handler delay.
                        if (dataList.get(index).getValid().equals("1")) {
                            String imageJumpType = dataList.get(index).getImageJumpType();
                            if (imageJumpType.equals("1")) {
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                LogUtil.log("Test", "pageUrl===" + dataList.get(index).getPageUrl());
                                // The page URL gets the logged-in user's cloud GUID and the
                                // teacher-role flag appended as a query string, e.g. pageUrl +
                                // "?cloudUserGUID=G&haveTeacherRole=true".
                                intent.putExtra("URL", dataList.get(index).getPageUrl() + "?cloudUserGUID=" + UserInfoCache.getLoginInfo().getCloudUserGUID() + "&haveTeacherRole=" + JsBridge.hasTeacher(activity));
                                LogUtil.log("Test", "url==" + dataList.get(index).getPageUrl() + "?cloudUserGUID=" + UserInfoCache.getLoginInfo().getCloudUserGUID() + "&haveTeacherRole=" + JsBridge.hasTeacher(activity));
                                intent.putExtra("TITLE", dataList.get(index).getImageTitle());
                                // Game type "2" also passes the whole entry, cast to Serializable,
                                // plus a JS flag, so the web screen receives the carousel data.
                                if (dataList.get(index) != null && "2".equals(dataList.get(index).getGameType())) {
                                    intent.putExtra("JS", true);
                                    intent.putExtra("gameType", "2");
                                    intent.putExtra("carouselImageInfo", (Serializable) dataList.get(index));
                                }
                                activity.startActivity(intent);
                            } else if (imageJumpType.equals("2")) {
                                Intent intent = new Intent(activity, VideoCourseDetailsActivity.class);
                                intent.putExtra("serviceAID", dataList.get(index).getServiceAID());
                                intent.putExtra("teacherGUID", dataList.get(index).getServiceInfo().getTeacherGUID());
                                intent.putExtra("cloudUserName", dataList.get(index).getServiceInfo().getCloudUserName());
                                intent.putExtra("courseName", dataList.get(index).getServiceInfo().getCourseName());
                                intent.putExtra("subjectName", dataList.get(index).getServiceInfo().getSubjectName());
                                intent.putExtra("classGUID", dataList.get(index).getServiceInfo().getClassGUID());
                                // Types 2 and 3 open the same video details screen and are told
                                // apart only by courseType "1" or "2"; type 2 also passes course,
                                // subject and class details.
                                intent.putExtra("courseType", "1");
                                activity.startActivity(intent);
                            } else if (imageJumpType.equals("3")) {
                                Intent intent = new Intent(activity, VideoCourseDetailsActivity.class);
                                intent.putExtra("serviceAID", dataList.get(index).getServiceAID());
                                intent.putExtra("teacherGUID", dataList.get(index).getServiceInfo().getTeacherGUID());
                                intent.putExtra("cloudUserName", dataList.get(index).getServiceInfo().getCloudUserName());
                                intent.putExtra("courseType", "2");
                                activity.startActivity(intent);
                            } else if (imageJumpType.equals("4")) {
                                // Type 4 opens the exam details screen with courseType "3".
                                Intent intent = new Intent(activity, ExamCourseDetailsActivity.class);
                                intent.putExtra("teacherGUID", dataList.get(index).getServiceInfo().getTeacherGUID());
                                intent.putExtra("serviceAID", dataList.get(index).getServiceAID());
                                intent.putExtra("cloudUserName", dataList.get(index).getServiceInfo().getCloudUserName());
                                intent.putExtra("courseType", "3");
                                activity.startActivity(intent);
                            } else if (imageJumpType.equals("5")) {
                                // Type 5 needs only the teacher GUID. Jump types other than 1 to 5
                                // do nothing.
                                Intent intent = new Intent(activity, FamousTeacherIntroduceActivity.class);
                                intent.putExtra("teacherGUID", dataList.get(index).getServiceInfo().getTeacherGUID());
                                activity.startActivity(intent);
                            }
                        }
                        break;
                    // In Android touch dispatch, a gesture taken over by a parent arrives here as
                    // ACTION_CANCEL. It only restarts the handler delay and never navigates.
                    case MotionEvent.ACTION_CANCEL:
                        if (handler != null) {
                            handler.sendMessageDelayed(Message.obtain(), 3000);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }

                // Returning true consumes every event, so this view goes on to receive the UP or
                // CANCEL that ends each gesture it started.
                return true;
            }
        });

        return imageView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
