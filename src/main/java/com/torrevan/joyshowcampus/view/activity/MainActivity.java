/*
 * The app's main screen: a bottom tab bar whose four fragments are chosen by the current role
 * type, plus a drag-out side drawer that lists the user's roles. Picking a role in the drawer
 * saves it through RoleSelector, rebuilds the bottom bar and fragments with setupRoleTabs, and
 * ends the switch when the drawer closes or after a short delay. Role data is requested on every
 * resume, and the role-data response comes back through the Logger callbacks, which refresh the
 * cached roles, the drawer list and any pending role switch. Orientation changes hide or show the
 * bottom bar and change what the back key does.
 */
package com.torrevan.joyshowcampus.view.activity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.user.role.RoleIconAdapter;
import com.torrevan.joyshowcampus.bean.user.roleinfo.ParentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.SchoolmasterRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.StudentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.util.AppUpdater;
import com.torrevan.joyshowcampus.engine.util.PushServiceController;
import com.torrevan.joyshowcampus.engine.util.RoleSelector;
import com.torrevan.joyshowcampus.engine.util.RoleViewHelper;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.rolemanage.RoleManageApi;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ManageRoleActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.cloudclass.CloudClassFragment;
import com.torrevan.joyshowcampus.view.fragment.master.MasterFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.MineFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.classvideo.ClassVideoFragment;
import com.torrevan.joyshowcampus.view.fragment.mystudy.MyStudyFragment;
import com.torrevan.joyshowcampus.view.widget.DragLayout;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ToolbarWrapper;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.snackbar.SnackbarType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * @class: 应用主页面（底部tab）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Logger {

    /**
     * When non-null, the next role-data response in logWarning switches to the last role of this
     * type. The error callback, the info callback and that response all reset it to null. Being
     * static, it is shared by every instance of this activity.
     */
    public static String pendingRoleType = null;

    /**
     * 横竖屏切换时显示/隐藏的回调接口
     */
    public interface RoleSwitchCallback {
        /**
         * Called when the screen turns to portrait.
         */
        void show();

        /**
         * Called when the screen turns to landscape.
         */
        void hide();
    }

    /**
     * Only one callback is held; setRoleSwitchCallback replaces it.
     */
    private RoleSwitchCallback roleSwitchCallback;

    /**
     * Side drawer holding the role list; tabCheckListener enables dragging only on the user tab,
     * and not for role type "5".
     */
    public DragLayout dragLayout;

    //角色切换的加载框
    private LoadingDialogManager switchingDialog;

    /**
     * Shown while the drawer is open; tapping it closes the drawer.
     */
    private FrameLayout maskLayout;
    private RadioButton cloudClassTab,classTab;
    /**
     * Tab index 0..3 last chosen by tabCheckListener, and -1 before any tab is checked.
     * setupRoleTabs reads it to decide which tab to re-check after a role change.
     */
    private int index = -1;
    private RadioGroup tabGroup;
    private LinearLayout llRole;
    private LinearLayout bottomBar;

    private CircleImageView imgUserIcon;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private LinearLayout linRole;
    private ListView lvRole;
    private RelativeLayout rlRoleManager;

    public LoginRequest menuPresenter;
    private RoleIconAdapter adapter;
    public RoleManageApi roleDataPresenter;

    private 	RadioButton btnUser;

    /**
     * Per-role fragment lists, indexed by tab position; setupRoleTabs refills each one with four
     * fresh fragments.
     */
    private final List<BaseFragment> studentFragments = new ArrayList<>();
    private final List<BaseFragment> teacherFragments = new ArrayList<>();
    private final List<BaseFragment> masterFragments = new ArrayList<>();

    private final List<BaseFragment> schoolmasterFragments = new ArrayList<>();

    private AppUpdater updateChecker;
    private final List<BaseFragment> parentFragments = new ArrayList<>();
    private final FragmentManager fManager = getSupportFragmentManager();
    /**
     * Every fragment that showFragment has added to the manager, across all roles, so that
     * removeAddedFragments can take them all out.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    /**
     * True from the start of switchRole until switchRoleSuccess runs.
     */
    private boolean isSwitching = false;
    public boolean isVisibleToUser = false;

    private boolean isOnResumed = false;
    /**
     * Read by onKeyDown to route the back key to the video player in landscape.
     */
    private boolean isPortraitScreen = true;

    //切换tab
    private void showFragment(List<BaseFragment> fragments, int index) {
        // Adds the target fragment on first use, tagged with its class name, hides every visible
        // fragment of the same role list, then shows the target.
        FragmentTransaction  transaction = fManager.beginTransaction();
        if (!fragments.get(index).isAdded()) {
            transaction.add(
                    R.id.flHome,
                    fragments.get(index),
                    fragments.get(index).getClass().getName());
            // This is the field, not the parameter; it records the addition for later removal.
            this.fragments.add(fragments.get(index));
        }
        for(int i = 0; i < fragments.size(); i++){
            if (fragments.get(i).isVisible()) {
                transaction.hide(fragments.get(i));
            }
        }

        transaction.show(fragments.get(index));
        // Allowing state loss lets a tab change committed after onSaveInstanceState go through
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 底部tab点击
     */
    private final RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the four radio ids to indexes 0..3; an id outside these cases keeps the
            // previous index.
            switch (checkedId) {
                case R.id.rbCloudClass:
                    index = 0;
                    dragLayout.setIsdrag(false);
                    break;
                case R.id.rbClass:
                    index = 1;
                    dragLayout.setIsdrag(false);
                    break;
                case R.id.rbStudy:
                    index = 2;
                    dragLayout.setIsdrag(false);
                    break;
                case R.id.rbUser:
                    index = 3;
                    // Dragging is enabled for every role type except "5", and a null type also
                    // enables it.
                    dragLayout.setIsdrag(!"5".equals(UserInfoCache.getCurRoleInfo().getRoleType()));
                    break;
            }
            showTabFragments(index);
        }
    };

    /**
     * 显示对应角色页面
     *
     * @param index 底部 tab 下标
     */
    private void showTabFragments(int index) {
        // Role type "3" uses the student list, "4" the parent list, "2" the teacher list, "1" the
        // master list and "5" the schoolmaster list. Any other value shows nothing.
        String roleType = UserInfoCache.getCurRoleInfo().getRoleType();
        if (roleType.equals("3")) {
            showFragment(studentFragments, index);
        } else if (roleType.equals("4")) {
            showFragment(parentFragments, index);
        } else if (roleType.equals("2")) {
            showFragment(teacherFragments, index);
        } else if (roleType.equals("1")) {
            showFragment(masterFragments, index);
        } else if (roleType.equals("5")) {
            showFragment(schoolmasterFragments, index);
        }
    }

    /**
     * 检查应用更新
     */
    private void checkUpdate() {
        // Dismisses the previous checker's dialogs so repeated checks from onResume don't stack
        // them.
        if (updateChecker != null) {
            updateChecker.dismissDialogs();
        }
        updateChecker = new AppUpdater();
        updateChecker.checkUpdate(MainActivity.this, false, false, false);
    }

    /**
     * 移除 Fragments
     */
    private void removeAddedFragments() {
        // Uses plain commit, and clears the record, so a later showFragment starts with no added
        // fragments.
        FragmentTransaction mTransaction = fManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            mTransaction.remove(fragments.get(i));
        }
        fragments.clear();
        mTransaction.commit();
    }

    /**
     * 初始化 Presenter
     */
    private void initPresenters(){
        // Order matters: refreshUserBasicInfo writes into views that initViews looks up, and both
        // presenters exist before anything can trigger a request.
        roleDataPresenter = new RoleManageApi(MainActivity.this, this);
        menuPresenter = new LoginRequest(MainActivity.this, this);
        initViews();
        refreshUserBasicInfo();
        RoleSelector.initRole(this);
    }

    /**
     * 初始化底部 tabs
     */
    private void initTabs() {
        cloudClassTab = findViewById(R.id.rbCloudClass);
        // The cloud-class tab stays hidden unless the preference is explicitly true; a missing
        // preference counts as false.
        Boolean isShowCloudClass= PreferenceHelper.getInstance().get("isShowCloudClass", Boolean.FALSE);
        if(!isShowCloudClass){
            cloudClassTab.setVisibility(View.GONE);
        }
        classTab = findViewById(R.id.rbClass);
        RadioButton btnHome = findViewById(R.id.rbStudy);
        btnUser = findViewById(R.id.rbUser);
        tabGroup = findViewById(R.id.rgMainTab);
        bottomBar = findViewById(R.id.bottom_layout);
        // A role set up again starts from no checked tab, so checking its tab shows its fragment.
        tabGroup.setOnCheckedChangeListener(null);
        tabGroup.clearCheck();
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
    }

    /**
     * 初始化 Views
     */
    private void initViews(){
        imgUserIcon = findViewById(R.id.user_icon);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserPhone = findViewById(R.id.user_phone);
        dragLayout = findViewById(R.id.dragLayout);
        maskLayout = findViewById(R.id.maskLayout);
        llRole = findViewById(R.id.llRole);
        linRole = findViewById(R.id.linroles);
        lvRole = findViewById(R.id.lv_roles);

        int mWidth = ScreenUtils.getScreenWidth();
        // Right padding is 17% of the screen width, for example 1080 px gives (int) 183.6 = 183
        // px.
        linRole.setPadding(0, 0, (int) (0.17f * mWidth), 0);
        rlRoleManager = findViewById(R.id.rlRoleManager);

        maskLayout.setOnClickListener(this);
        rlRoleManager.setOnClickListener(this);
        lvRole.setOnItemClickListener(roleItemClickListener);
        // Built from the cached roles; logWarning later swaps in fresh data through setRoles.
        adapter = new RoleIconAdapter(getApplicationContext(), UserInfoCache.getUserRoleInfo());
        lvRole.setAdapter(adapter);

        dragLayout.setOnDragStateChandedListener(dragStateListener);

    }

    /**
     * 角色切换成功
     */
    private void switchRoleSuccess() {
        // Reached from the drawer's onClose or from the delayed runnable in switchRole. It needs
        // the switchingDialog that switchRole created.
        isSwitching = false;
        switchingDialog.dismiss();
        ToastUtil.makeSnackbarWithAction(context, "切换成功", SnackbarType.SUCCESS);
        sendBroadcast(new Intent("SWITCH_ROLE_SUCCESS_ACTION"));
    }

    private final AdapterView.OnItemClickListener roleItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row view's tag carries the role object. A null tag is passed on, and switchRole
            // ignores it unless it matches the current role.
            Object object = view.getTag();
            switchRole(object);
        }
    };

    /**
     * 更新云课堂用户信息
     */
    private void refreshUserBasicInfo() {
        String cloudUserPhoneNumber = UserInfoCache.getLoginInfo().getCloudUserPhoneNumber();
        // Runs only for an exactly 11-character number and masks the middle four digits, e.g.
        // "12345678901" becomes "123****8901".
        if (cloudUserPhoneNumber.length() == 11) {
            tvUserName.setText(UserInfoCache.getUserRoleInfo().getCloudUserName());
            String start = cloudUserPhoneNumber.substring(0, 3);
            String end = cloudUserPhoneNumber.substring(7, 11);
            tvUserPhone.setText(start + "****" + end);
            // logWarning can call this after a response arrives, so the image load is skipped once
            // the activity is destroyed.
            if (isDestroyed()) {
                return;
            }
            DrawableTypeRequest<String> request = Glide.with(context)
                    .load(UserInfoCache.getLoginInfo().getHeadImage());
            request.placeholder(R.mipmap.join_icon_header_chooseadd);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(imgUserIcon);

        }
    }

    private final DragLayout.DragStateListener dragStateListener = new DragLayout.DragStateListener() {
        @Override
        public void onDragging(float fractionScreen) {
        }

        @Override
        public void onOpen() {
            // While the drawer is open, the mask catches taps and the user fragment's status bar
            // is hidden.
            maskLayout.setVisibility(View.VISIBLE);
            final MineFragment fragment = findFragmentByClass(MineFragment.class);
            if (fragment != null) {
                ToolbarWrapper toolbarHelper = fragment.toolbarHelper;
                if (toolbarHelper != null) {
                    toolbarHelper.setStatusBarVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClose() {
            // During a role switch, the drawer closing is what completes it; see the delayed
            // runnable in switchRole.
            if (isSwitching) {
                switchRoleSuccess();
            }
            maskLayout.setVisibility(View.GONE);
            final MineFragment fragment = findFragmentByClass(MineFragment.class);
            if (fragment != null) {
                ToolbarWrapper toolbarHelper = fragment.toolbarHelper;
                if (toolbarHelper != null) {
                    toolbarHelper.setStatusBarVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 角色切换
     *
     * @param object 角色
     */
    private void switchRole(Object object) {

        //如果当前角色不用发生切换
        if (RoleSelector.matchesCurrentRole(object)) {
            // The role is already current, so only the drawer closes: no dialog, no save, no
            // rebuild.
            dragLayout.close();
            return;
        }

        if (object != null) {


            // Raised before the drawer closes so that onClose finishes the switch.
            isSwitching = true;
            switchingDialog = new LoadingDialogManager();
            switchingDialog.show(context, "正在切换", false);

            if (object instanceof StudentRoleInfoBean) {
                RoleSelector.saveStudentRole((StudentRoleInfoBean) object);
            } else if (object instanceof ParentRoleInfoBean) {
                RoleSelector.saveParentRole((ParentRoleInfoBean) object);
            } else if (object instanceof TeacherRoleInfoBean) {
                RoleSelector.saveTeacherRole((TeacherRoleInfoBean) object);
            } else if (object instanceof SchoolmasterRoleInfoBean) {
                RoleSelector.saveSchoolmasterRole((SchoolmasterRoleInfoBean) object);
            }
            LogUtil.log("currentRoleInfo", String.valueOf(object));
            adapter.notifyDataSetChanged();
            // Rebuilds tabs for the role type just saved, read back from UserInfoCache.
            setupRoleTabs(UserInfoCache.getCurRoleInfo().getRoleType());
            // After 300 ms, an open drawer is closed and onClose calls switchRoleSuccess; a drawer
            // that is already closed gets switchRoleSuccess called directly.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (dragLayout.isOpen()) {
                        dragLayout.close();
                    } else {
                        switchRoleSuccess();
                    }
                }
            }, 300);
        }
    }

    /**
     * 处理用户点击(返回)操作
     */
    private long exitTime = 0;

    /**
     * A second back press within 2000 ms of the prompt finishes the activity. Starting from
     * exitTime 0, the first press always prompts; pressing at t and again at t+1500 exits, while
     * t+2500 prompts again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.makeSnackbarWithDuration(context, "再按一次退出程序", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * 重置用户数据
     */
    public void resetUserInfo() {
        // roleDataPresenter was given this activity as its Logger, and logWarning expects the role
        // data in its first request value.
        roleDataPresenter.requestUserRoles();
    }

    public boolean isSwitchingRole() {
        return isSwitching;
    }

    /**
     * 底部tab
     *
     * @return 当前下标是否为最后一项
     */
    public boolean isLastTab(List<BaseFragment> fragments) {
        // With the four-item lists, this is true only when index is 3; the initial -1 gives false.
        return index == fragments.size() - 1;
    }

    @Override
    public boolean useToolbar() {
        return false;
    }




    /**
     * Replaces any earlier callback; only one is held.
     */
    public void setRoleSwitchCallback(RoleSwitchCallback roleSw) {
        this.roleSwitchCallback = roleSw;
    }

    /**
     * 设置身份角色 UI
     */
    public void setupRoleTabs(String roleType) {
        // initTabs clears the check without firing the listener, the old fragments are removed,
        // and the fresh list is filled. Checking a tab then fires tabCheckListener, which shows
        // the new role's fragment.
        RoleViewHelper.replaceRoleView(context, bottomBar, roleType, llRole);
        initTabs();  //设置 tabs
        removeAddedFragments();
        if (roleType.equals("3")) {
            // Cleared first so the list always holds exactly four entries in tab order.
            if (studentFragments.size() != 0) {
                studentFragments.clear();
            }
            studentFragments.add(new CloudClassFragment());
            studentFragments.add(new MyClassFragment());
            studentFragments.add(new MyStudyFragment());
            studentFragments.add(new MineFragment());
            // A user on the last (user) tab stays there; from any other index, including -1, the
            // class tab is checked, so index 0 is never chosen here.
            if (!isLastTab(studentFragments)) {
                classTab.setChecked(true);
            } else {
                btnUser.setChecked(true);
            }

        } else if (roleType.equals("4")) {
            if (parentFragments.size() != 0) {
                parentFragments.clear();
            }
            parentFragments.add(new CloudClassFragment());
            parentFragments.add(new MyClassFragment());
            parentFragments.add(new MyStudyFragment());
            parentFragments.add(new MineFragment());
            if (!isLastTab(parentFragments)) {
                classTab.setChecked(true);
            } else {
                btnUser.setChecked(true);
            }

        } else if (roleType.equals("2")) {
            if (teacherFragments.size() != 0) {
                teacherFragments.clear();
            }
            teacherFragments.add(new CloudClassFragment());
            teacherFragments.add(new MyClassFragment());
            teacherFragments.add(new MyStudyFragment());
            teacherFragments.add(new MineFragment());
            if (!isLastTab(teacherFragments)) {
                classTab.setChecked(true);
            } else {
                btnUser.setChecked(true);
            }

        } else if (roleType.equals("1")) {
            if (masterFragments.size() != 0) {
                masterFragments.clear();
            }
            masterFragments.add(new CloudClassFragment());
            // The master role gets MasterFragment in the class slot instead of MyClassFragment.
            masterFragments.add(new MasterFragment());
            masterFragments.add(new MyStudyFragment());
            masterFragments.add(new MineFragment());
            if (!isLastTab(masterFragments)) {
                classTab.setChecked(true);
            } else {
                btnUser.setChecked(true);
            }

        } else if (roleType.equals("5")) {
            if (schoolmasterFragments.size() != 0) {
                schoolmasterFragments.clear();
            }
            schoolmasterFragments.add(new CloudClassFragment());
            schoolmasterFragments.add(new MyClassFragment());
            schoolmasterFragments.add(new MyStudyFragment());
            schoolmasterFragments.add(new MineFragment());
            if (!isLastTab(schoolmasterFragments)) {
                classTab.setChecked(true);
            } else {
                btnUser.setChecked(true);
            }
        }

        // Requested after every call, including one with an unrecognized role type.
        menuPresenter.requestIndependentAppToken();
    }

    //接口请求错误回调
    @Override
    public void logRequestError(String api, Request request, Exception e, Object... requestValue) {
        // Any failure drops a pending role switch.
        pendingRoleType = null;
        ToastUtil.makeSnackbarRes(context, R.string.internet_connection_problem);

        // Only a failed role-list request while the role is "5" is retried after 5 s, and each
        // failure that reaches here schedules another retry.
        if (ApiUrls.userRoleInfoUrl.equals(api)
                && UserInfoCache.getCurRoleInfo().getRoleType().equals("5")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetUserInfo();
                }
            }, 5000);
        }
    }

    //接口返回提示信息回调
    @Override
    public void logInfo(String type, String message, Object... requestValue) {
        pendingRoleType = null;
        ToastUtil.makeSnackbar(context, message);
    }

    @Override
    public void onClick(View v) {
        // Tapping the mask closes the drawer; the role-manager row opens ManageRoleActivity.
        if (v == maskLayout) {
            if (dragLayout.isOpen()) {
                dragLayout.close();
            }
        } else if (v == rlRoleManager) {
            startActivity(new Intent(context, ManageRoleActivity.class));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Only portrait and landscape are handled; any other orientation value leaves the bar, the
        // callback and the flag unchanged.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomBar.setVisibility(View.VISIBLE);
            if (roleSwitchCallback != null) {
                roleSwitchCallback.show();
            }
            isPortraitScreen = true;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomBar.setVisibility(View.GONE);
            if (roleSwitchCallback != null) {
                roleSwitchCallback.hide();
            }
            isPortraitScreen = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which is where the fragment manager restores saved
        // fragments.
        clearSavedFragments(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Presenters and views must exist before the update check or any role callback can run.
        initPresenters();
        checkUpdate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back asks the video player to leave full screen and is consumed even when
        // no video fragment is found.
        if (!isPortraitScreen && keyCode == KeyEvent.KEYCODE_BACK) {
            //横屏时返回键交给视频页处理
            ClassVideoFragment videoFragment = findFragmentByClass(ClassVideoFragment.class);
            if (videoFragment != null) {
                videoFragment.getVideoPlayer().switchToSmallScreen();
            }
            return true;
        }
        // In portrait, back goes through the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets logWarning handle responses again, then refreshes role data on every resume.
        isOnResumed = false;
        resetUserInfo();
        // A forced update is checked again on each resume until the flag clears.
        if (AppUpdater.forcedUpdate) {
            checkUpdate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the window from here until the next onResume in which logWarning ignores
        // responses.
        isOnResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first.
        PushServiceController.startPushService();
    }

    //接口请求成功
    @Override
    public void logWarning(String type, String message, Object... requestValue) {
        // Responses that arrive after onSaveInstanceState and before the next onResume are
        // dropped.
        if (isOnResumed) {
            return;
        }
        // The first request value must be the role data; any other type throws ClassCastException
        // here.
        UserRoleBean.DataBean dataBean = (UserRoleBean.DataBean) requestValue[0];
        UserInfoCache.setUserRoleInfo(dataBean);
        adapter.setRoles(dataBean);

        refreshUserBasicInfo();

        // The drawer closes when the refreshed role list is empty.
        if (dragLayout.isOpen() && UserInfoCache.getUserRoleInfo().isEmpty()) {
            dragLayout.close();
        }

        // A pending type takes the last role of that type, e.g. with three student roles the one
        // at index 2. With no role of that type, the role is re-initialised instead.
        if (pendingRoleType != null) {

            if ("3".equals(pendingRoleType)) {
                List<StudentRoleInfoBean> student = dataBean.getStudent();
                if (!student.isEmpty()) {
                    switchRole(student.get(student.size() - 1));
                } else {
                    RoleSelector.initRole(this);
                }
            } else if ("4".equals(pendingRoleType)) {
                List<ParentRoleInfoBean> parent = dataBean.getParent();
                if (!parent.isEmpty()) {
                    switchRole(parent.get(parent.size() - 1));
                } else {
                    RoleSelector.initRole(this);
                }
            } else if ("2".equals(pendingRoleType)) {
                List<TeacherRoleInfoBean> teacher = dataBean.getTeacher();
                if (!teacher.isEmpty()) {
                    switchRole(teacher.get(teacher.size() - 1));
                } else {
                    RoleSelector.initRole(this);
                }
            }
            // Pending types other than "3", "4" and "2" neither switch nor re-initialise and are
            // simply cleared.
            pendingRoleType = null;
        } else {
            RoleSelector.initRole(this);
        }

        // Sent after every handled response, whichever branch ran.
        sendBroadcast(new Intent("REFRESH_ROLE_INFO_ACTION"));
    }
}
