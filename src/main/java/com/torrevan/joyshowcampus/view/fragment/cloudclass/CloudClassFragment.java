/*
 * Shows the cloud class screen: a toolbar with a grade selector and search entry, and a tab strip
 * over a pager of course category pages. Startup asks RoleRequest for the grade list, and every
 * reply comes back through the RequestListener callbacks, which branch on the request URL passed
 * as the method argument. When the grade list arrives, the entry whose name matches the toolbar's
 * grade text triggers a tag request, and the tag reply rebuilds the tabs through initTabs. Picking
 * a grade in the popup saves it to preferences and requests that grade's tags again. The selection
 * guide overlay is shown on onMyShow and onResume and torn down on onMyHide.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.common.viewpager.FragmentViewPagerAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursesearch.SearchCourseActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.homepage.CloudClassHomePageFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideViewHelper;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ScrollCanControlViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own RequestListener, because the presenter is built with this fragment as the
 * listener, so grade and tag results land in logWarning.
 */
public class CloudClassFragment extends BaseFragment implements RequestListener {
  private ZTabLayout tabLayout;
  private ImageView expandButton;
  private ScrollCanControlViewPager viewPager;
  /**
   * Kept in step with gradeIds: the name at index i belongs to the id at index i, and the picker's
   * chosen index reads both lists.
   */
  private List<String> gradeNames;
  private List<String> gradeIds;
  private TextView gradeNameView;
  private RoleRequest presenter;
  private GuideView guideView;
  /**
   * Index 0 is always the home page title and the rest are subject titles, one per pager page.
   */
  private String[] titles;
  private List<BaseFragment> cloudClassFragments;
  private View toolbarView;
  private RelativeLayout gradeLayout;
  /**
   * Records which end of the tab strip the expand button last scrolled to, so each click goes the
   * other way.
   */
  private boolean isExpanded = false; // 初始状态收缩
  /**
   * Set when the grade selector is tapped before any grades have loaded, so the picker opens as
   * soon as the grade list reply arrives.
   */
  private boolean showPickerWhenLoaded = false;

  public CloudClassFragment() {
    cloudClassFragments = new ArrayList<>();
  }

  // 默认课程标题
  private String[] initTitlesDefault = new String[] {"首页","语文","数学","英语","物理","化学","生物","历史","地理","政治","音乐","美术","其他"};

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLayoutResource(R.layout.fragment_cloud_class);

    presenter = new RoleRequest(this, this);

    // Views and the grade lists must exist before loadData, because the request callbacks write
    // into them.
    bindViews();

    loadData();

    setupExpandToggle();
  }

  private void requestGradeList() {
    RequestParams params = new RequestParams();
    presenter.getGradeList(params);
  }


  private void loadData() {
    requestGradeList();

  }

  // 初始化 Tabs
  private void initTabs(List<String> titleList) {
    // A non-null list comes from a tag reply, and null means the tabs are rebuilt from the last
    // stored titles after an error.
    if (titleList != null) {
      titles = titleList.toArray(new String[0]);
    } else {
      // 从SharedPreferences读取titles, 默认为initTitlesDefault
      String preTitleJson = PreferenceHelper.getInstance().get("courseTitle", UserInfoCache.gson.toJson(initTitlesDefault));
      Logger.debug("Test", "preTitleJson===" + preTitleJson);

      List<String> list = new ArrayList<>();
      try {
        JSONArray jsonArray = new JSONArray(preTitleJson);
        Logger.debug("Test", "jsonArray===" + jsonArray);
        for (int i = 0; i < jsonArray.length(); i++) {
          list.add((String)jsonArray.get(i));
        }
        titles = list.toArray(new String[0]);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // Saving the titles just used means a later request error shows the most recent grade's tabs,
    // not the defaults.
    PreferenceHelper.getInstance().put("courseTitle", UserInfoCache.gson.toJson(titles));

    // Fragment 列表
    cloudClassFragments.clear();
    // The first page is always the home page fragment, so the subject loop starts at 1. For
    // example, three titles give one home page and two SubjectFragments.
    cloudClassFragments.add(new CloudClassHomePageFragment());

    for (int i = 1; i < titles.length; i++) {
      SubjectFragment subjectFragment = new SubjectFragment();
      subjectFragment.setSubjectTitle(titles[i]);
      cloudClassFragments.add(subjectFragment);
    }

    Logger.debug("Test", "titles==" + titles.length);
    Logger.debug("Test", "cloudClassFragments==" + cloudClassFragments.size());

    FragmentViewPagerAdapter pagerAdapter = new FragmentViewPagerAdapter(
            getChildFragmentManager(), cloudClassFragments, titles);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOffscreenPageLimit(0); // 缓存页面数量
    viewPager.setCurrentItem(0); // 设置默认显示的fragment
    tabLayout.setupWithViewPager(viewPager); // 绑定ViewPager
  }

  // 设置展开/收缩按钮点击事件
  private void setupExpandToggle() {
    expandButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Posting with no delay runs the scroll after the click has been handled, once the tab
        // strip can scroll.
        tabLayout.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!isExpanded) {
              tabLayout.fullScroll(66);
              isExpanded = true;
            }else{
              tabLayout.fullScroll(17);
              isExpanded = false;
            }
          }
        },0);
      }
    });
  }

  private void bindViews() {
    tabLayout = (ZTabLayout) getViewById(R.id.tabs);
    expandButton = (ImageView) getViewById(R.id.expand_button);
    viewPager = (ScrollCanControlViewPager) getViewById(R.id.fragment_container);

    gradeNames = new ArrayList<>();
    gradeIds = new ArrayList<>();
  }

  /**
   * Null-tolerant, because onMyHide may run before any guide was created.
   */
  private void dismissGuideView(GuideView guideView) {
    if (guideView != null) {
      guideView.dismiss();
    }
  }

  /**************** 按年级获取课程分类接口 ********************/
  private void requestCourses(String gradeId) {
    RequestParams params = new RequestParams();
    // The grade id, which is a key from the grade list map, is sent as the "grade" parameter.
    params.put("grade", gradeId);

    presenter.getTagByGrade(params);
  }

  private void showGradePicker() {
    PopupHelper selectorHelper = new PopupHelper();

    // The popup is anchored to the inflated toolbar layout and lists gradeNames. The index it
    // reports is used for both parallel lists.
    selectorHelper.showCurrentSelection(context, 0, toolbarView, gradeNames, new PopupHelper.Callback() {
      @Override
      public void onSelected(Object... args) {
        // Old pages are dropped now, and the tag reply for the new grade rebuilds them in
        // initTabs.
        cloudClassFragments.clear();

        int gradeIndex = (int) args[0];
        String gradeName = gradeNames.get(gradeIndex);
        String gradeId = gradeIds.get(gradeIndex);

        gradeNameView.setText(gradeName);

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("grade", gradeName);
        MobclickAgent.onEvent(context, "用户年级统计", eventMap);

        Logger.debug("Test", "curGradeName==" + gradeName + "---curGradeIndex==" + gradeId);
        // The grade id is stored under the key "gradeIndex", and the grade name under "gradeName"
        // is what configureToolbar restores on the next launch.
        PreferenceHelper.getInstance().put("gradeIndex", gradeId);
        PreferenceHelper.getInstance().put("gradeName", gradeName);

        // These stored values are read back only to log them, and the results are not used
        // otherwise.
        String sp_curGradeName = (String) PreferenceHelper.getInstance().get("gradeName", "");
        Logger.debug("Test", "sp_curGradeName==" + sp_curGradeName);
        String sp_curGradeIndex = (String) PreferenceHelper.getInstance().get("gradeIndex", "");
        Logger.debug("Test", "sp_curGradeIndex==" + sp_curGradeIndex);
        requestCourses(gradeId);
      }

      @Override
      public void onDismissed() {
      }
    });
  }

  private void showGuideView() {
    // Defaults to true, so the guide appears until it has been dismissed once.
    Boolean isShowGuideView = (Boolean) PreferenceHelper.getInstance().get("isShowClassSelectGuideView", true) ;

    if (isShowGuideView) {
      // Only one guide is created while one exists, and onMyHide nulls it so the next show builds
      // a fresh one.
      if (guideView == null) {
        guideView = new GuideView(getActivity(), 7);
        guideView.setTarget(gradeLayout, 2);
        guideView.show();
      }
      guideView.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss() {
          // Persisting false here stops showGuideView from showing the guide again.
          PreferenceHelper.getInstance().put("isShowClassSelectGuideView", false);
        }
      });
    }
  }

  /**
   * Sorts grade ids numerically only on SDK levels below LOLLIPOP. On newer levels the map is
   * returned as given. The keys must parse as integers.
   */
  private Map<String, String> sortGradesByKey(Map<String, String> gradeMap) {
    /**
     * 使用Java7版本TreeMap的方式 Map写法--按照Key升序排序
     */
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      TreeMap<String, String> tmp;
      tmp = new TreeMap<String, String>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
          // Compares by numeric value rather than text, so "9" sorts before "10" even though the
          // string "10" is smaller.
          if (Integer.parseInt(o1) >= Integer.parseInt(o2)) {
            return 1;
          } else {
            return -1;
          }
        }
      });
      // The sorted copy is written back into the caller's map, so the result's iteration order is
      // whatever that map's own type keeps.
      tmp.putAll(gradeMap);
      gradeMap.clear();
      gradeMap.putAll(tmp);
    }
    return gradeMap;
  }

  @Override
  public void onMyShow() {
    super.onMyShow();
    showGuideView();
  }

  @Override
  public void logRequestError(String method, Request request, Exception e, Object... args) {
    // Shows the query-error message no matter which request failed.
    ToastUtil.showRes(context, R.string.toast_class_selection_class_info_query_err);
    // On a request error the tabs are still built, from the stored or default titles.
    // logInfo shows only the message and builds no tabs.
    initTabs(null);
  }

  @Override
  public void logInfo(String method, String result, Object... args) {
    ToastUtil.showShortToast(context, result);
  }

  @Override
  public void onResume() {
    super.onResume();
    showGuideView();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void logWarning(String method, String result, Object... args) {
    // The method argument is the request URL, and it selects which reply is being handled.
    if (ApiUrls.courseSellGradeListUrl.equals(method)) {
      Map<String, String> gradeList = (Map<String, String>) args[0];

      Map<String, String> stringStringMap = sortGradesByKey(gradeList);

      Iterator<Map.Entry<String, String>> gradeIterator = stringStringMap.entrySet().iterator();

      while (gradeIterator.hasNext()) {
        Map.Entry<String, String> grade = gradeIterator.next();
        Logger.debug("Test", grade.getKey());
        Logger.debug("Test", grade.getValue());
        gradeNames.add(grade.getValue());
        gradeIds.add(grade.getKey());

        // The grade is matched by its display text against the toolbar label, which
        // configureToolbar sets from the saved "gradeName". That label must be set before this
        // reply arrives. A match saves the id and loads that grade's tags.
        if (gradeNameView.getText().equals(grade.getValue())){
          PreferenceHelper.getInstance().put("gradeIndex", grade.getKey());
          requestCourses(grade.getKey());
        }
      }

      // The flag is cleared before opening the picker, so a later reload does not pop it open
      // again.
      if (showPickerWhenLoaded) {
        showPickerWhenLoaded = false;
        showGradePicker();
      }

    } else if (ApiUrls.tagByGradeUrl.equals(method)) {
      // For this URL, args[0] carries the tag data for the requested grade.
      GetTagByGradeBean.DataBean data = (GetTagByGradeBean.DataBean) args[0]; // 标签信息

      List<String> tags = data.getTags();

      List<String> list = new ArrayList<>();
      // The home page title is put first so titles line up with the fragment list. For example,
      // tags ["语文","数学"] become ["首页","语文","数学"].
      list.add(0, "首页");
      for (int i = 0; i < tags.size(); i++) {
        list.add(i+1, tags.get(i));
      }

      initTabs(list);
    }
  }

  @Override
  protected boolean hasToolbar() {
    return true;
  }

  @Override
  public void configureToolbar(Toolbar toolbar) {
    super.configureToolbar(toolbar);

    // The custom layout is inflated straight into the toolbar, and the returned view is used as
    // the picker anchor.
    toolbarView = getActivity().getLayoutInflater()
        .inflate(R.layout.toolbar_cloud_class_only_grade_title, toolbar);

    TextView toolbarTitle = toolbar.findViewById(androidx.media.R.id.title);
    toolbarTitle.setText("云课堂");

    gradeNameView = toolbar.findViewById(R.id.grade_txt);
    gradeLayout = toolbar.findViewById(R.id.rl_grade_txt);
    // Restores the last chosen grade name, with "幼儿园" as the default. This text is what the grade
    // list reply matches against.
    String restoredText = (String) PreferenceHelper.getInstance().get("gradeName", "幼儿园");
    gradeNameView.setText(restoredText);

    Resources resources = getResources();
    Drawable drawable = resources.getDrawable(R.drawable.icon_dropdown);
    gradeNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    // These views are looked up through getViewById rather than through the toolbar, unlike the
    // grade views above.
    TextView searchBtn = (TextView) getViewById(R.id.search_txt);
    RelativeLayout searchLayout = (RelativeLayout) getViewById(R.id.search_rl);
    searchBtn.setText("搜索");
    Drawable searchDrawable = resources.getDrawable(R.drawable.icon_onlinecourse_search);
    searchBtn.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);

    searchLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent searchCourseIntent = new Intent(context, SearchCourseActivity.class);
        startActivity(searchCourseIntent);
      }
    });

    gradeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When no grades have loaded yet, the list is requested again, and the picker opens once
        // the list arrives, only while a network is available.
        if (!CollectionUtils.isEmpty(gradeNames)) {
          showGradePicker();
        } else {
          requestGradeList();
          if (NetworkUtils.isNetworkAvailable(context)) {
            showPickerWhenLoaded = true;
          }
        }
      }
    });

  }

  /**
   * 页面隐藏时需要手动销毁GuideView
   */
  @Override
  public void onMyHide() {
    super.onMyHide();
    // The reference is cleared after dismissing, so showGuideView creates a new guide next time
    // instead of reusing the dismissed one.
    dismissGuideView(guideView);
    guideView = null;
  }
}
