/*
 * Shows the introduction tab of a course detail screen. It requests course details by course type
 * and service id, then fills a header with the title, counts, rating, price, suitability rows and
 * summary, and copies the same values into public fields of the hosting CourseDetailsBaseActivity.
 * The header is handed to a child TeacherIntroduceFragment, which puts it above its own teacher
 * header in a pull-to-refresh list, so pulling that list re-runs loadData here as well as the
 * teacher request there. Results return through the Logger callbacks, filtered by the
 * course-details URL. courseType values "1", "2" and "3" select the online, fine-talk and exam
 * bean types and layouts.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.introduce;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.DrawableTypeRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.ExamDetailsBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.FineTalkDetailsBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.OnlineCourseDetailsBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.CourseDetailsBaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.event.EventVideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseBroadCastFragment;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;

import okhttp3.Request;

/**
 * 课程介绍界面
 */
public class CourseIntroduceFragment extends BaseBroadCastFragment implements Logger {

    /**
     * Goods source code from the arguments. It is sent as goodsSource and also picks the bean
     * class and the header layout, so only "1", "2" and "3" lead to any binding in bindData.
     */
    private String courseType;

    /**
     * Only passed on to the child teacher fragment, which skips its request when this is empty.
     */
    private String teacherGuid;

    /**
     * Sent as serviceAID on every details request, including refreshes and order-change reloads.
     */
    private String serviceAid;

    private TextView titleText; // 标题

    private TextView numberText; // 购买人数 或 课程编号

    private TextView viewCountText; // 浏览次数

    private TextView ratingText; // 评分 或 投票数

    private TextView priceText; // 价格

    private TextView countText; // 次课数、月数或试卷套数

    private TextView stageText; // 适合学习阶段

    private TextView textbookText; // 适合教材版本

    private TextView regionText; // 适合地区

    private TextView tagText; // 概述标题

    private TextView detailsText; // 概述内容

    // 网络课程
    private LinearLayout layoutOnline;

    /**
     * Rows inside layoutOnline, written only in the online ("1") branch of bindData.
     */
    private TextView startTimeText;

    private TextView shareRuleText;

    private TextView introText;

    // 栏目上的图片
    public ImageView coverImage;

    /**
     * Host activity, cast once in onCreate. bindData writes title, price, dates and share image
     * into its public fields, so the host must be a CourseDetailsBaseActivity.
     */
    private CourseDetailsBaseActivity detailsActivity;

    // 请求
    private CourseDetailsRequest presenter;

    /**
     * The fragment must be created with an arguments Bundle. A missing key leaves its field null.
     * The keys are spelled "teacherGUID" and "serviceAID", unlike the field names.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        courseType = bundle.getString("courseType");
        teacherGuid = bundle.getString("teacherGUID");
        serviceAid = bundle.getString("serviceAID");
    }

    private void initActivity() {
        detailsActivity = (CourseDetailsBaseActivity) getActivity();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The child fragment is built here so this header can be registered through addHeader
        // before the child's onCreate. That onCreate adds every registered header to its list, and
        // a view added after that would never appear.
        TeacherIntroduceFragment fragment = new TeacherIntroduceFragment();
        View header = fragment.addHeader(context, R.layout.header_course_intro);
        // A pull on the teacher list calls this listener first, reloading course details, and then
        // the child reloads the teacher itself.
        fragment.setRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadData();
            }
        });
        // 添加老师介绍
        Bundle bundle = new Bundle();
        bundle.putString("teacherGUID", teacherGuid);
        fragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commit() is asynchronous, so the header views looked up below already exist, but the
        // child's list is only built when the transaction runs.
        ft.replace(R.id.base_content, fragment);
        ft.commit();

        // 初始化HeaderView
        titleText = header.findViewById(R.id.tv_header_course_intro_title);
        numberText = header.findViewById(R.id.tv_header_course_intro_number);
        viewCountText = header.findViewById(R.id.tv_header_course_intro_viewcount);
        ratingText = header.findViewById(R.id.tv_header_course_intro_rating);
        priceText = header.findViewById(R.id.tv_header_course_intro_price);
        countText = header.findViewById(R.id.tv_header_course_intro_count);
        stageText = header.findViewById(R.id.tv_header_course_intro_stage);
        textbookText = header.findViewById(R.id.tv_header_course_intro_textbook);
        regionText = header.findViewById(R.id.tv_header_course_intro_region);
        tagText = header.findViewById(R.id.tv_header_course_intro_right);
        detailsText = header.findViewById(R.id.tv_header_course_intro_details);

        // 网络课程
        layoutOnline = header.findViewById(R.id.ll_header_course_intro_online);
        startTimeText = header.findViewById(R.id.tv_header_course_intro_starttime);
        shareRuleText = header.findViewById(R.id.tv_header_course_intro_sharerule);
        introText = header.findViewById(R.id.tv_header_course_intro_intro);

        // Decided once from the arguments, before data arrives. Online courses show the
        // layoutOnline block of start time, share rule and intro instead of the plain details
        // text, and every other type shows detailsText.
        if ("1".equals(courseType)) {
            detailsText.setVisibility(View.GONE);
            layoutOnline.setVisibility(View.VISIBLE);
        } else {
            detailsText.setVisibility(View.VISIBLE);
            layoutOnline.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the load while coverImage is null, which it stays until something outside this class
     * assigns it, and once the host activity is destroyed. DiskCacheStrategy.ALL caches both the
     * source and the resized image.
     */
    private void loadCover(String imageUrl) {
        //更新顶部的图片
        if (null != coverImage && !detailsActivity.isDestroyed()) {
            DrawableTypeRequest<String> ctr = Glide.with(context)
                    .load(imageUrl);
            ctr.placeholder(R.drawable.course_e_default);//在没加载完成图像之前的默认图片
            ctr.diskCacheStrategy(DiskCacheStrategy.ALL);
            ctr.into(coverImage);
        }
    }

    /**
     * 填充数据
     */
    private void bindData(Object data) {
        // Each branch casts data to the bean matching courseType, so the payload must match the
        // goodsSource that was sent. Header filling runs in a try block. If anything throws, for
        // example Double.parseDouble on a non-numeric price while the bindHeader arguments are
        // evaluated, the whole header stays unset, but the host fields below are still written.
        if ("3".equals(courseType)) {// 考试
            ExamDetailsBean.DataBean courseData = (ExamDetailsBean.DataBean) data;
            ExamDetailsBean.DataBean.GoodsDetailsBean details = courseData.getGoodsDetails();
            ExamDetailsBean.DataBean.ServiceInfoBean specInfo = courseData.getServiceInfo();
            try {
                // A bought count of 12 gives "12人购买", and the view count is followed by the
                // count_second string.
                bindHeader(specInfo.getTitle(), specInfo.getBoughtCount() + "人购买",
                        specInfo.getClickCount() + detailsActivity.getString(R.string.count_second),
                        courseData.getAvgRate(), "¥ " + StringUtils.formatPrice(Double.parseDouble(specInfo.getPrice())),
                        details.getScopeOfGrade(), details.getTeachingMaterials(), details.getScopeOfArea(), "真题概述");
                // Overrides the count row with the paper count, so 5 gives "5套卷".
                countText.setText(String.format("%s套卷", specInfo.getExamCount()));
                String detailsTemp = details.getDetails();
                detailsText.setText(StringUtils.isEmpty(detailsTemp) ? "暂未填写" : detailsTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept outside the try so the host keeps title, paper count, price and image URL even
            // when the header failed.
            detailsActivity.goodsTitle = specInfo.getTitle();
            detailsActivity.examCount = specInfo.getExamCount();
            detailsActivity.price = specInfo.getPrice();
            detailsActivity.shareUrl = specInfo.getCourseImage();
        } else if ("2".equals(courseType)) {// 精讲课程
            FineTalkDetailsBean.DataBean courseData = (FineTalkDetailsBean.DataBean) data;
            FineTalkDetailsBean.DataBean.GoodsDetailsBean details = courseData.getGoodsDetails();
            FineTalkDetailsBean.DataBean.ServiceInfoBean specInfo = courseData.getServiceInfo();
            try {
                bindHeader(specInfo.getTitle(), specInfo.getBoughtCount() + "人购买",
                        specInfo.getClickCount() + detailsActivity.getString(R.string.count_second),
                        courseData.getAvgRate(), "¥ " + StringUtils.formatPrice(Double.parseDouble(specInfo.getPrice())),
                        details.getScopeOfGrade(), details.getTeachingMaterials(), details.getScopeOfArea(), "课程概述");
                countText.setText(String.format("%s次课", specInfo.getEpisodes()));
                String detailsTemp = details.getDetails();
                detailsText.setText(StringUtils.isEmpty(detailsTemp) ? "暂未填写" : detailsTemp);

                // 活动课程显示参赛编号和投票数
                if (detailsActivity instanceof EventVideoCourseDetailsActivity) {
                    String gameNo = courseData.getCourseShowGameNo();
                    String voteCount = courseData.getVoteCount();
                    numberText.setText(String.format("　编号%s　", gameNo));
                    numberText.setBackground(getResources().getDrawable(R.drawable.rectangle_number_radius));
                    numberText.setTextColor(getResources().getColor(R.color.colorWhite));
                    numberText.setPadding(0, ScreenUtils.dp2px(context, 3.0F), 0,
                            ScreenUtils.dp2px(context, 3.0F));
                    ratingText.setText(String.format("%s人投票", voteCount));

                    ((EventVideoCourseDetailsActivity) detailsActivity).gameAID = gameNo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            detailsActivity.goodsTitle = specInfo.getTitle();
            detailsActivity.episodes = specInfo.getEpisodes();
            detailsActivity.price = specInfo.getPrice();
            detailsActivity.shareUrl = specInfo.getCourseImage();

            // Swaps the cover to the course image once the data has arrived.
            loadCover(specInfo.getCourseImage());
        } else if ("1".equals(courseType)) {// 网络课程
            OnlineCourseDetailsBean.DataBean courseData = (OnlineCourseDetailsBean.DataBean) data;
            OnlineCourseDetailsBean.DataBean.GoodsDetailsBean details = courseData.getGoodsDetails();
            OnlineCourseDetailsBean.DataBean.ServiceInfoBean specInfo = courseData.getServiceInfo();
            try {
                // Passes only "¥ " as the price, because the price row is rewritten below once
                // maximize is known.
                bindHeader(specInfo.getTitle(), specInfo.getBoughtCount() + "人购买",
                        specInfo.getClickCount() + detailsActivity.getString(R.string.count_second),
                        courseData.getAvgRate(), "¥ ", details.getScopeOfGrade(), details.getTeachingMaterials(),
                        details.getScopeOfArea(), "课程概述");
                startTimeText.setText(String.format("开课时间：%s至%s", specInfo.getServiceStartDay(), specInfo.getServiceEndDay()));
                shareRuleText.setText(String.format("分享机制：%s", specInfo.getShareRule()));
                String detailsTemp = details.getDetails();
                introText.setText(StringUtils.isEmpty(detailsTemp) ? "课程简介：暂未填写" : "课程简介："
                        + detailsTemp);
                // maximize "1" shows a single price, and anything else shows a monthly one. For
                // example, price "30" with maximize "0" gives "¥", the formatted 30.0, then "/月".
                if ("1".equals(specInfo.getMaximize())) {
                    priceText.setText(String.format("¥%s", StringUtils.formatPrice(Double.valueOf(Double.parseDouble(specInfo.getPrice())))));
                } else {
                    priceText.setText(String.format("¥%s/月", StringUtils.formatPrice(Double.valueOf(Double.parseDouble(specInfo.getPrice())))));
                }
                // The month count comes from monthsBetween on the two service dates, parsed as
                // yyyy-MM-dd. The same count is stored as a string in serviceDuration below.
                countText.setText(String.format("%d个月",
                        Integer.valueOf(DateUtils.monthsBetween(specInfo.getServiceStartDay(), specInfo.getServiceEndDay(), "yyyy-MM-dd"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            detailsActivity.goodsTitle = specInfo.getTitle();
            detailsActivity.episodes = specInfo.getEpisodes();
            detailsActivity.price = specInfo.getPrice();
            // 保存课程开始和结束时间
            detailsActivity.serviceStartDay = specInfo.getServiceStartDay();
            detailsActivity.serviceEndDay = specInfo.getServiceEndDay();
            detailsActivity.serviceDetails = details.getDetails();
            // Any details value that StringUtils.isEmpty treats as empty is stored on the host as
            // "".
            if (StringUtils.isEmpty(detailsActivity.serviceDetails)) {
                detailsActivity.serviceDetails = "";
            }
            detailsActivity.schoolGUID = specInfo.getSchoolGUID();
            detailsActivity.boughtStartDay = specInfo.getBoughtStartDay();
            detailsActivity.boughtEndDay = specInfo.getBoughtEndDay();
            detailsActivity.serviceDuration = DateUtils.monthsBetween(specInfo.getServiceStartDay(), specInfo.getServiceEndDay(), "yyyy-MM-dd") + "";
            detailsActivity.maximize = specInfo.getMaximize();

            detailsActivity.shareUrl = specInfo.getCourseImage();

            loadCover(specInfo.getCourseImage());
        }
    }

    private void bindHeader(String title, String numberOrID, String viewCount, String ratingOrVote, String price,
                            String stage, String textbook, String region, String tag) {
        titleText.setText(title);
        numberText.setText(numberOrID);
        viewCountText.setText(viewCount);
        ratingText.setText(String.format("%s星评价", StringUtils.toDouble(ratingOrVote)));
        priceText.setText(price);
        stageText.setText(String.format("学习阶段：%s", StringUtils.isEmpty(stage) ? "暂未填写" : stage));
        textbookText.setText(String.format("教材版本：%s", StringUtils.isEmpty(textbook) ? "暂未填写" : textbook));
        regionText.setText(String.format("适合地区：%s", StringUtils.isEmpty(region) ? "暂未填写" : region));
        tagText.setText(tag);
    }

    /**
     * Reloads course details whenever the base class reports an order-state change, so the header
     * and the host fields are rebuilt from fresh data.
     */
    @Override
    protected void onOrderStateChanged(boolean hasOrder) {
        super.onOrderStateChanged(hasOrder);
        loadData();
    }

    // 加载数据
    public void loadData() {
        // Every call, whether initial, refresh or order change, sends the same courseType and
        // serviceAid. presenter must exist before the first call, which onCreate ensures.
        RequestParams params = new RequestParams();
        params.put("goodsSource", courseType);
        params.put("serviceAID", serviceAid);
        presenter.getCourseDetails(params);
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... objects) {
        // Responses for other URLs are ignored. On a request error a network-error snackbar is
        // shown, and the cover is loaded with a null URL so the placeholder is what shows.
        if (ApiUrls.courseDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.tip_network_error);

            // 更新顶部的图片
            loadCover(null);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... objects) {
        // Shows the message carried by the response as a snackbar and falls back to the
        // placeholder cover.
        if (ApiUrls.courseDetailsUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, info);

            // 更新顶部的图片
            loadCover(null);
        }
    }

    @Override
    public void logWarning(String url, String code, Object... objects) {
        // The details bean arrives as objects[0] and is bound according to courseType.
        if (ApiUrls.courseDetailsUrl.equals(url)) {
            bindData(objects[0]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 内容区域布局文件
        setLayoutResource(R.layout.fragment_course_intro);

        // Order matters: detailsActivity and the arguments must be set before initViews reads courseType
        // and teacherGuid, and presenter must exist before loadData.
        initActivity();
        initArguments();
        initViews();

        // Created after initViews and just before the first loadData. This fragment, which
        // implements Logger, is passed as both constructor arguments.
        presenter = new CourseDetailsRequest(this, this);
        loadData();
    }
}
