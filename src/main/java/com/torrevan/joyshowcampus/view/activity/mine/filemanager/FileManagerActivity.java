/*
 * Hosts two tabs, video management and material management, in a ViewPager, shows the space used
 * and remaining, and has a button that opens SpaceProductChooseActivity to buy or upgrade space.
 * Uploads are shared through static state: the ResumableUploader here and the queues
 * MyUploadVideoFragment.uploadQueue and MaterialManagerFragment.pendingUploads. onCreate makes
 * sure the uploader exists before building the fragments. onDestroy drops every queue with no task
 * uploading, and drops the uploader once both queues are gone. A switch to a non-wifi connection
 * pauses running uploads and asks whether to go on; callers pass space results and quota codes in
 * through updateSpaceUsage and handleQuotaResult.
 */
package com.torrevan.joyshowcampus.view.activity.mine.filemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.engine.upload.ResumableUploader;
import com.torrevan.joyshowcampus.engine.upload.UploadFileInfo;
import com.torrevan.joyshowcampus.engine.media.MediaScanner;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.base.BaseBroadCastActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity.SpaceProductChooseActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.material.MaterialManagerFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.VideoManagerFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.filemanager.video.fromuser.MyUploadVideoFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.ralviria.media.widget.util.NetReceiver;

import java.util.ArrayList;
import java.util.List;

public class FileManagerActivity extends BaseBroadCastActivity {

    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView spaceText;
    /**
     * Public; handleQuotaResult reuses its click handling through callOnClick.
     */
    public TextView buyButton;

    /**
     * Used space from the latest space result; the buy button formats it for the next screen.
     */
    private long usedSpace;
    private String orderSpace;

    /**
     * onNetworkChanged walks a static queue only when the matching field here is non-null, and
     * onDestroy sets both fields to null.
     */
    public MyUploadVideoFragment myUploadFragment;
    public MaterialManagerFragment materialFragment;

    /**
     * The manager is static so that queued uploads can outlive one instance of this screen.
     * onCreate creates it when absent, and it is set to null only when no upload is running.
     */
    public static ResumableUploader uploadManager;

    /**
     * Position 0 holds the video fragment and 1 the material fragment, matching tabTitles and the
     * indexes chosen in selectInitialTab.
     */
    private ArrayList<BaseFragment> fragments5 = new ArrayList(2);

    private String[] tabTitles = {"视频管理", "资料管理"};

    private MediaScanner fileScanner;

    /**
     * What SpaceProductChooseActivity reads as "orderStatus": 1 until a usage result contains a
     * purchase end day, then 2 while that purchase runs and 3 once it has expired.
     */
    private int orderStatus = 1;


    /**
     * onCreate replaces this default with the ENTER_TYPE extra, or with "CLOUD_CLASS" when that
     * extra is empty.
     */
    private String enterType = "MYUPLOAD_VIDEO";/*进入页面的来源类型*/


    private void selectInitialTab() {
        // Both MYUPLOAD_VIDEO and CLOUD_CLASS open the video tab at index 0; any other entry type
        // opens materials at index 1.
        if (enterType.equals("MYUPLOAD_VIDEO") || enterType.equals("CLOUD_CLASS")) {
            //默认选择视频管理
            viewPager.setCurrentItem(0);
        } else {
            //默认选择资料管理
            viewPager.setCurrentItem(1);
        }
    }

    private void setupFragments() {
        BaseFragment fragment = new VideoManagerFragment();
        Bundle bundle=new Bundle();
        // Only the video fragment receives the entry type, under ENTER_TYPE.
        bundle.putString("ENTER_TYPE", enterType);
        fragment.setArguments(bundle);

        fragments5.add(fragment);
        fragments5.add(new MaterialManagerFragment());
    }

    private void startScan() {
        // Scans from the external storage root; the scanner is kept in a field so onResume can
        // restart it.
        fileScanner = new MediaScanner(Environment.getExternalStorageDirectory().getAbsolutePath(),null);
        fileScanner.startScanWithPermission(this);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    private void initViews() {
        spaceText = findViewById(R.id.tv_space);
        buyButton = findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent = new Intent(context, SpaceProductChooseActivity.class);
                    // Drops the last two characters of the formatted size, e.g. a 6-character
                    // string keeps its first 4.
                    intent.putExtra("usedSpaceStr", StringUtils.formatFileSize(usedSpace).substring(0,StringUtils.formatFileSize(usedSpace).length() - 2));//已使用空间的字符串
                    intent.putExtra("orderStatus", orderStatus);//订单状态
                    // Status 1 sends null; 2 and 3 send the space of the recorded purchase.
                    intent.putExtra("orderSpace", orderStatus == 1 ? null : orderSpace);//已购容量
                    startActivity(intent);
                } else {
                    ToastUtil.makeSnackbarRes(context,R.string.error_network_unavailable);
                }
            }
        });
        viewPager = findViewById(R.id.vp);
        // The adapter reads fragments5, so setupFragments must have run before this.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // tabLayout is found in clearToolbar, which must have run before this line or the field is
        // still null.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 全部取消上传并置空
     */
    public static void releaseFragments() {
        //视频
        cancelUploadTasks(MyUploadVideoFragment.uploadQueue);
        //资料
        cancelUploadTasks(MaterialManagerFragment.pendingUploads);

        // The queues are set to null only after cancelling, since cancelUploadTasks reads them,
        // and uploadManager goes last because it performs the pauses.
        MyUploadVideoFragment.uploadQueue = null;
        MaterialManagerFragment.pendingUploads = null;
        uploadManager = null;
    }

    /**
     * 取消队列中所有任务
     */
    public static void cancelUploadTasks(List<UploadFileInfo> uploadQueue) {
        // A null queue is skipped; for a non-null one uploadManager must be set, because each task
        // is paused through it with false.
        if (uploadQueue != null) {
            for (UploadFileInfo fileInfo : uploadQueue) {
                uploadManager.pauseUpload(false, fileInfo);
            }
        }
    }


    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        /*设置自定义的Toolbar视图*/
        getLayoutInflater().inflate(R.layout.toolbar_materialmanager_layout, toolbar);

        tabLayout = toolbar.findViewById(R.id.tab_layout);

        TextView rightTv = toolbar.findViewById(R.id.right_tv);
        rightTv.setText("帮助");
        Drawable help = getResources().getDrawable(R.mipmap.help3);
        help.setBounds(0, 0, ScreenUtils.dp2px(this,15.0F), ScreenUtils.dp2px(this,15.0F));
        rightTv.setCompoundDrawables(help, null, null, null);

        //帮助
        toolbar.findViewById(R.id.help_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", ApiUrls.intro0Url);
                intent.putExtra("TITLE", "发布优质课程");
                startActivity(intent);
            }
        });

        toolbar.findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and fragments share positions, and each holds two entries.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments5.get(position);
        }

        @Override
        public int getCount() {
            return fragments5.size();
        }

    }


    //1、网络切换到非wifi时，暂停正在上传的任务并询问是否继续上传
    public void onNetworkChanged(NetReceiver.NetType netType) {

        // Wifi and no network return at once; only other connection types pause uploads.
        if (netType == NetReceiver.NetType.NET_WIFI || netType == NetReceiver.NetType.NET_NO) {
            return;
        }

        boolean existUploadingTask = false;
        // Each queue is walked only when its fragment field is set, and the static queue must be
        // non-null then; only UPLOADING tasks are paused.
        if (myUploadFragment != null) {
            for (UploadFileInfo fileInfo : MyUploadVideoFragment.uploadQueue) {
                if (fileInfo.uploadStatus == ResumableUploader.UploadStatus.UPLOADING) {
                    uploadManager.pauseUpload(false, fileInfo);
                    existUploadingTask = true;
                }
            }
            // Redraws the list so that paused tasks show their new status.
            myUploadFragment.adapter.notifyDataSetChanged();
        }

        if (materialFragment != null) {
            for (UploadFileInfo fileInfo1 : MaterialManagerFragment.pendingUploads) {
                if (fileInfo1.uploadStatus == ResumableUploader.UploadStatus.UPLOADING) {
                    uploadManager.pauseUpload(false, fileInfo1);
                    existUploadingTask = true;
                }
            }
            materialFragment.adapter.notifyDataSetChanged();
        }

        // The dialog appears only when at least one task was paused; cancelling it leaves those
        // tasks paused.
        if (existUploadingTask) {
            //弹窗提示是否继续上传
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
            builder.setMessage("当前为非wifi网络，是否要继续上传？");
            builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (myUploadFragment != null) {
                        for (UploadFileInfo fileInfo : MyUploadVideoFragment.uploadQueue) {
                            // Starts every task that is not UPLOADING, which covers the ones just
                            // paused and any other task in the queue, e.g. one paused earlier.
                            if (fileInfo.uploadStatus != ResumableUploader.UploadStatus.UPLOADING) {
                                uploadManager.startUpload(fileInfo);
                            }

                        }
                        myUploadFragment.adapter.notifyDataSetChanged();
                    }

                    if (materialFragment != null) {
                        for (UploadFileInfo fileInfo1 : MaterialManagerFragment.pendingUploads) {
                            if (fileInfo1.uploadStatus != ResumableUploader.UploadStatus.UPLOADING) {
                                uploadManager.startUpload(fileInfo1);
                            }
                        }
                        materialFragment.adapter.notifyDataSetChanged();
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, null);
            builder.show();
        }

    }


    //2、回调处理剩余容量结果
    public void handleQuotaResult(String param) {
        // 1-弹出购买容量，2、3-提示添加至上传队列失败，请稍后再试
        if ("1".equals(param)) {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
            builder.setMessage("您的容量不足");
            builder.setPositiveButton("购买容量", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Going through the buy button applies its network check and extras here as
                    // well.
                    buyButton.callOnClick();
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else if ("2".equals(param)) {
            ToastUtil.makeSnackbar(context, "添加至上传队列失败，请稍后再试");
        } else if ("3".equals(param)) {
            // Any code other than 1, 2 or 3 is ignored.
            ToastUtil.makeSnackbar(context, "添加至上传队列失败，请稍后再试");
        }
    }


    //3、回调处理空间接口结果
    public void updateSpaceUsage(String apiUrl, Object bean) {
        // Only the video-list and document-list urls are handled, and any other url changes
        // nothing; both branches do the same work on their own bean types.
        if (apiUrl.equals(ApiUrls.videoListAndSpaceUsageUrl)) {
            VideoListAndSpaceUsageBean.DataBean dataBean = (VideoListAndSpaceUsageBean.DataBean) bean;

            VideoListAndSpaceUsageBean.DataBean.SpaceUsageBean spaceUsageBean = dataBean.getSpaceUsage();
            VideoListAndSpaceUsageBean.DataBean.StoragePurchaseBean storagePurchaseBean = dataBean.getStoragePurchaseInfo();

            // The purchase info must be non-null here, because its end day is read without a
            // check.
            String boughtEndDay = storagePurchaseBean.getBoughtEndDay();
            // An empty end day means nothing has been bought yet. The button text and orderStatus
            // are then left unchanged.
            if (!CollectionUtils.isEmpty(boughtEndDay)) {
                boolean isNotExpired = DateUtils.isDateNotBefore(boughtEndDay, DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd");
                if (isNotExpired) {
                    //没过期，到期时间,升级容量
                    buyButton.setText("容量升级");
                } else {
                    //过期了，使用期限已过期，购买容量
                    buyButton.setText("购买容量");
                }

                // Status and space are set only when an end day exists: 2 if it has not expired, 3
                // if it has.
                orderStatus = isNotExpired ? 2 : 3;
                orderSpace = storagePurchaseBean.getSpace();
            }

            // Sizes arrive as strings, and a non-numeric value makes Long.parseLong throw;
            // usedSpace is kept for the buy button.
            long usedSpaceL=Long.parseLong(spaceUsageBean.getUsedSpace());
            usedSpace =usedSpaceL;
            long remainSpaceL =Long.parseLong(spaceUsageBean.getRemainSpace());

            spaceText.setText(String.format("使用：%s　剩余：%s", StringUtils.formatFileSize(usedSpaceL), StringUtils.formatFileSize(remainSpaceL)));

        } else if (apiUrl.equals(ApiUrls.documentListAndSpaceUsageUrl)) {
            DocListAndSpaceUsageBean.DataBean dataBean = (DocListAndSpaceUsageBean.DataBean) bean;
            DocListAndSpaceUsageBean.DataBean.SpaceUsageBean spaceUsageBean = dataBean.getSpaceUsage();
            DocListAndSpaceUsageBean.DataBean.StoragePurchaseInfoBean storagePurchaseBean = dataBean.getStoragePurchaseInfo();

            String boughtEndDay = storagePurchaseBean.getBoughtEndDay();
            // Same rule as the video branch: an empty end day leaves status, space and button text
            // as they were.
            if (!CollectionUtils.isEmpty(boughtEndDay)) {
                boolean isNotExpired = DateUtils.isDateNotBefore(boughtEndDay, DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd");
                if (isNotExpired) {
                    //没过期，到期时间,升级容量
                    buyButton.setText("容量升级");
                } else {
                    //过期了，使用期限已过期，购买容量
                    buyButton.setText("购买容量");
                }

                orderStatus = isNotExpired ? 2 : 3;
                orderSpace = storagePurchaseBean.getSpace();
            }
            long usedSpaceL=Long.parseLong(spaceUsageBean.getUsedSpace());
            usedSpace =usedSpaceL;
            long remainSpaceL =Long.parseLong(spaceUsageBean.getRemainSpace());

            spaceText.setText(String.format("使用：%s　剩余：%s", StringUtils.formatFileSize(usedSpaceL), StringUtils.formatFileSize(remainSpaceL)));
        }
    }


    /**
     * 退出销毁流程：释放uploadManager 对象
     */
    public void releaseUploadManagerIfIdle() {
        //判断该 管理器是否可以 释放， 视频和资料是否还有项目处于uploading状态
        boolean existUploadingTask = false;
        // A queue is dropped only when none of its tasks is UPLOADING; the break stops at the
        // first running task.
        if (MyUploadVideoFragment.uploadQueue != null) {
            for (UploadFileInfo fileInfo : MyUploadVideoFragment.uploadQueue) {
                if (fileInfo.uploadStatus == ResumableUploader.UploadStatus.UPLOADING) {
                    existUploadingTask = true;
                    break;
                }
            }
            //如果不存在uploading的项目，置为null
            if (!existUploadingTask) {
                MyUploadVideoFragment.uploadQueue = null;
            }
        }
        if (MaterialManagerFragment.pendingUploads != null) {
            existUploadingTask = false;//重置标志，只要视频或资料有一个需要管理器，就保留引用
            for (UploadFileInfo fileInfo : MaterialManagerFragment.pendingUploads) {
                if (fileInfo.uploadStatus == ResumableUploader.UploadStatus.UPLOADING) {
                    existUploadingTask = true;
                    break;
                }
            }
            //如果不存在uploading的项目，置为null
            if (!existUploadingTask) {
                MaterialManagerFragment.pendingUploads = null;
            }
        }


        //若视频和资料任务队列皆已置空，则将上传管理器也置空
        if (MaterialManagerFragment.pendingUploads == null && MyUploadVideoFragment.uploadQueue == null) {
            // For example, with one video task UPLOADING and none running in materials, the
            // material queue is dropped while the video queue and the uploader stay.
            uploadManager = null;
        }

    }

    /**
     * 上传管理器为空时重新创建
     */
    public void ensureUploadManager() {
        // Creates the uploader only when absent, so one kept from an earlier instance is reused
        // along with its running tasks.
        if (uploadManager == null) {
            uploadManager = new ResumableUploader();
        }
    }


    //监听网络变动
    @Override
    public void onNetChanged(NetReceiver.NetType netMobile, boolean isNetConnet) {
        super.onNetChanged(netMobile, isNetConnet);
        // The base handling runs first, then the upload pause logic.
        onNetworkChanged(netMobile);//网络变化的处理
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which receives the same savedInstanceState.
        clearSavedFragments(savedInstanceState);

        super.onCreate(savedInstanceState);

        //初始化
        ensureUploadManager();

        enterType = getIntent().getStringExtra("ENTER_TYPE");
        if (StringUtils.isEmpty(enterType)) {
            enterType = "CLOUD_CLASS";

        }

        setContentView(R.layout.activity_filemanager);

        // setupFragments fills fragments5 before initViews builds the adapter, and initViews sets
        // viewPager before selectInitialTab uses it; the uploader was ensured above, before any
        // fragment is made.
        setupFragments();
        initViews();
        selectInitialTab();
        // The scanner is created here, so onResume, which follows onCreate, finds the field set.
        startScan();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment fields are cleared before releaseUploadManagerIfIdle, which works only on
        // the static queues.
        myUploadFragment = null;
        materialFragment = null;
        releaseUploadManagerIfIdle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the scan on resume only when the earlier scan is no longer running.
        if(!fileScanner.scanning){
            fileScanner.startScan();
        }
    }
}
