/*
 * Manages a grid of chosen images and the flows that add to it: a menu leads, through a permission
 * check, to the system camera or an in-app album screen, optionally followed by the system crop
 * screen. Results come back through onActivityResult, keyed by request codes 10001 album, 10002
 * camera, 10003 crop and 10004 full-screen viewer. They land in selectedPaths, the one list that
 * the grid adapter, the viewer and the host all read. Every screen is started through the host, so
 * its results reach this class only if the host passes them to onActivityResult. Crop results are
 * compressed on a worker thread, then the list is split into local and remote paths and handed to
 * the host.
 */
package com.torrevan.joyshowcampus.engine.image;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.view.activity.common.BigImgViewerActivity;
import com.torrevan.joyshowcampus.view.activity.common.fileviewer.SystemAlbumShowActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.KeyboardUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PermissionHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片选择器组件
 */
public class PickImageOperation implements PermissionHelper.PermissionCallback {

    //region fields
    private Context context;

    /**
     * Supplies the window for menus, starts every activity this class launches, toggles loading
     * and receives the refreshed lists.
     */
    private ImagePickerHost host;
    private GridView gridView;

    /**
     * Capacity of the grid; the adapter drops the trailing add cell once selectedPaths reaches
     * exactly this size. Set by bindGrid, defaults to 1.
     */
    private int maxPhotoNum = 1;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * remotePaths and localPaths are rebuilt from selectedPaths only by updateSelection and
     * emptied by clearSelection.
     */
    private ArrayList<String> remotePaths = new ArrayList<>();
    private ArrayList<String> localPaths = new ArrayList<>();
    private ImageGridAdapter adapter;

    private String imageSuffix = ".jpg";
    /**
     * URI handed to the camera or crop screen as EXTRA_OUTPUT, pointing at tempFilePath.
     */
    private Uri outputUri = null;
    private String tempFileName = ""; // 临时文件名
    /**
     * Where the camera or crop screen writes its output: tempDir, a separator, a millisecond
     * timestamp and .jpg. The 10002 and 10003 results read it back, which is why saveState keeps
     * it.
     */
    private String tempFilePath = ""; // 临时文件路径
    /**
     * A null value means no usable temp directory; openCamera and openAlbum then stop with a
     * toast.
     */
    private String tempDir = ""; // 临时目录

    /**
     * Chosen per pick; when true, a single album image or a camera photo goes to the crop screen
     * instead of straight into the list.
     */
    private boolean isCrop = false; // 是否是裁剪模式
    private boolean isCompressing = false;
    /**
     * Crop proportions used as multipliers of the 770-pixel base width in startCrop; 1 and 1 give
     * a square.
     */
    private float aspectX = 1;
    private float aspectY = 1;

    /**
     * Created with the looper of the constructing thread, so the compression result posted through
     * it runs on that thread.
     */
    public Handler mainHandler = new Handler();
    /**
     * True from the moment a pick menu is shown until an item is chosen or the menu is dismissed.
     */
    public boolean isPicking = false;
    /**
     * Holds only the menu from showPickMenu; pickImages builds its own popup and does not store
     * it.
     */
    public PopupHelper actionDialog = null;
    //endregion

    //region gridceil
    private class ImageGridAdapter extends BaseAdapter {

        /**
         * Fixed pixel size applied to every cell's image view, passed in from bindGrid.
         */
        private int itemWidth;
        private int itemHeight;

        private ImageGridAdapter(int itemWidth, int itemHeight) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public int getCount() {
            // One extra add cell is shown unless the list is exactly full: with maxPhotoNum 3, two
            // paths give three cells, the last being the add cell, and three paths give three
            // image cells.
            if (selectedPaths.size() == maxPhotoNum) {
                return selectedPaths.size();
            }
            return selectedPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add cell sits at the position equal to the list size and carries no item.
            if (position == selectedPaths.size()) {
                return null;
            }
            return selectedPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ImageGridAdapter.ViewHolder vh = null;

            // A new cell is inflated on each call and sized to itemWidth by itemHeight before
            // being filled.
            view = View.inflate(context, R.layout.item_add_image, null);

            vh = new ImageGridAdapter.ViewHolder();
            vh.imageView = view.findViewById(R.id.image_ceil);

            ViewGroup.LayoutParams lps = vh.imageView.getLayoutParams();
            lps.height = itemHeight;
            lps.width = itemWidth;
            vh.imageView.setLayoutParams(lps);
            view.setTag(vh);

            // Only while the grid still has room does the last position show the add icon;
            // otherwise every position maps to a selected path.
            if (selectedPaths.size() != maxPhotoNum) {
                if (position == selectedPaths.size()) {
                    vh.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_btn_picimage_add));
                    return view;
                }
            }
            String path = selectedPaths.get(position);
            // URLs and local paths both load through Glide with full disk caching; the two
            // branches issue the same request.
            if (path.contains("http://") || path.contains("https://")) {
                DrawableTypeRequest<String> req = Glide.with(context).load(selectedPaths.get(position));
                req.diskCacheStrategy(DiskCacheStrategy.ALL);
                req.into(vh.imageView);
            } else {
                DrawableTypeRequest<String> req = Glide.with(context).load(path);
                req.diskCacheStrategy(DiskCacheStrategy.ALL);
                req.into(vh.imageView);
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * 存放列表项控件句柄
         */
        private class ViewHolder implements View.OnClickListener {
            public ImageView imageView;

            /**
             * Only logs, and only when the click came from its own image view.
             */
            @Override
            public void onClick(View v) {
                if (v == imageView) {
                    Logger.info("PickImageOperation", "ListViewHolder onClick");
                }
            }
        }
    }
    //endregion

    //region main

    public interface ImagePickerHost {
        /**
         * 刷新
         */
        void refreshImages(List<String> list, List<String> locals, List<String> remotes);

        /**
         * 控制加载框
         */
        void showLoading(boolean isShow);

        /**
         * 关闭上层菜单
         */
        void dismissMenu();

        /**
         * 关闭结束
         */
        void closePicker();

        /**
         * 获取window
         */
        Window getWindow2();

        /**
         * 启动页面并等待结果
         */
        void startActivityForResult2(Intent intent, int code);
    }

    /**
     * The temp directory is read once here; if it is null, camera and album launches refuse later.
     */
    public PickImageOperation(Context context, ImagePickerHost host) {
        this.context = context;
        this.host = host;

        this.tempDir = FileUtils.getTempDir();
    }

    // 是否有本地图片上传
    public boolean hasLocalImages() {
        // Returns true at the first entry that is not a URL; an empty list gives false.
        for (int i = 0; i < selectedPaths.size(); i++) {
            String path = selectedPaths.get(i);
            if (!path.contains("http://") && !path.contains("https://")) {
                return true;
            }
        }
        return false;
    }

    // 绑定gridview
    public void bindGrid(GridView gridView, int maxPhotoNum, int itemWidth, int itemHeight) {
        // Stores the capacity that the adapter and the click handler compare against, then
        // attaches a new adapter to the grid.
        this.maxPhotoNum = maxPhotoNum;
        this.gridView = gridView;

        // A transparent selector hides the default pressed highlight on cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(itemWidth, itemHeight);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 加号点击
                if (position == selectedPaths.size()) {
                    // The menu is not opened once the list has reached its capacity.
                    if (selectedPaths.size() >= PickImageOperation.this.maxPhotoNum) {
                        return;
                    }
                    // 隐藏软键盘
                    KeyboardUtils.hideKeyboard(context);
                    // 弹出选择
                    showPickMenu(false, 1, 1);
                } else {
                    // Tapping an image opens the full-screen viewer with the whole list and the
                    // tapped index; its result returns as 10004 and replaces the selection.
                    hideMenu();
                    Intent intent = new Intent(context, BigImgViewerActivity.class);
                    intent.putStringArrayListExtra("list", selectedPaths);
                    intent.putExtra("position", position);
                    host.startActivityForResult2(intent, 10004);
                }
            }
        });
    }

    // 设置选择的图片
    public void setSelectedPaths(ArrayList<String> paths) {
        // Replaces the list reference itself, so the adapter, viewer launches and later results
        // all work on the caller's list from then on.
        this.selectedPaths = paths;
    }

    public List<String> getSelectedPaths() {
        // Returns the live list rather than a copy, so the caller's changes appear in the grid
        // after the next notify.
        return this.selectedPaths;
    }

    // 清理选项
    public void clearSelection() {
        // The lists are cleared in place, keeping their references, so a list obtained from
        // getSelectedPaths empties as well.
        if (this.selectedPaths != null) {
            this.selectedPaths.clear();
        }
        if (this.remotePaths != null) {
            this.remotePaths.clear();
        }
        if (this.localPaths != null) {
            this.localPaths.clear();
        }
    }

    //endregion

    //region save and restore

    // 保存状态
    public void saveState(Bundle outState) {
        // Only the pending-capture state is kept: the temp file target, crop flag and aspect.
        // Without tempFilePath, a camera result arriving after recreation would find the field
        // empty and report a failed photo.
        outState.putString("tempFilePath", tempFilePath);
        outState.putString("tempFileName", tempFileName);
        outState.putBoolean("isCrop", isCrop);
        outState.putFloat("aspectX", aspectX);
        outState.putFloat("aspectY", aspectY);
    }

    //  恢复状态
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle, as on a first start, leaves the defaults in place.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("tempFilePath");
            tempFileName = savedInstanceState.getString("tempFileName");
            isCrop = savedInstanceState.getBoolean("isCrop");
            aspectX = savedInstanceState.getFloat("aspectX");
            aspectY = savedInstanceState.getFloat("aspectY");
        }
    }
    //endregion

    //region choose photo

    /**
     * 弹出拍照或照片选择
     */
    public void showPickMenu(boolean isCrop, float aspectX, float aspectY) {
        // Marks picking, asks the host to close its picker, then records the crop settings that
        // later results read.
        this.isPicking = true;
        closePickerAndDismiss();

        this.isCrop = isCrop;
        this.aspectX = aspectX;
        this.aspectY = aspectY;

        final List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册选择");

        actionDialog = new PopupHelper();
        actionDialog.showListMenu(host.getWindow2(), list, new PopupHelper.Callback() {

            @Override
            public void onSelected(Object... objects) {
                isPicking = false;
                // Loading is switched on as soon as an item is chosen; within this menu only
                // dismissal switches it off.
                setLoading(true);

                // objects[0] is the tapped menu index: 0 is the camera entry, 1 the album entry.
                if ((Integer) objects[0] == 0) {
                    requestCamera();
                } else if ((Integer) objects[0] == 1) {
                    requestAlbum();
                }
            }

            @Override
            public void onDismissed() {
                isPicking = false;
                setLoading(false);
            }
        });
    }

    /**
     * Same flow as showPickMenu, but with a caller-supplied menu whose choice is passed on to
     * callback, so the caller decides what to launch, such as requestCamera or requestAlbum.
     */
    public void pickImages(List<String> menuList, boolean isCrop, float aspX, float aspY, final PopupHelper.Callback callback) {
        this.isPicking = true;
        closePickerAndDismiss();

        this.isCrop = isCrop;
        this.aspectX = aspX;
        this.aspectY = aspY;

        new PopupHelper().showListMenu(host.getWindow2(), menuList, new PopupHelper.Callback() {

            @Override
            public void onSelected(Object... objects) {
                isPicking = false;
                setLoading(true);

                callback.onSelected(objects);
            }

            @Override
            public void onDismissed() {
                isPicking = false;
                setLoading(false);

                callback.onDismissed();
            }
        });
    }

    // 请求打开照相机(先请求权限)
    public void requestCamera() {
        // The camera opens at once only when the check returns true; request code 3 given there is
        // the one onPermissionGranted matches to open it afterwards.
        if (checkCameraPermission()) {
            openCamera();
        }
    }

    // 请求打开相册(先请求权限)
    public void requestAlbum() {
        if (checkStoragePermission()) {
            openAlbum();
        }
    }

    // 检查相机权限
    private boolean checkCameraPermission() {
        return PermissionHelper.checkPermission(Manifest.permission.CAMERA, 3, host, this);
    }

    // 检查存储权限
    private boolean checkStoragePermission() {
        // Album access is gated on read storage permission, tied to request code 1.
        return PermissionHelper.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, host, this);
    }

    // 打开系统相机
    private void openCamera() {
        if (tempDir == null) {
            ToastUtil.showShortToast(this.context, this.context.getString(R.string.string_sdcard_not_exits));
            return;
        }

        // A millisecond timestamp name keeps successive captures from sharing a file.
        tempFileName = System.currentTimeMillis() + imageSuffix;
        tempFilePath = tempDir + File.separator + tempFileName;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("orientation", 0);

        // getFileUri receives the intent as well as the path; the URI it returns becomes the
        // camera's write target.
        outputUri = FileOpener.getFileUri(context, tempFilePath, takePictureIntent);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        host.startActivityForResult2(takePictureIntent, 10002);
    }

    private void openAlbum() {
        if (tempDir == null) {
            ToastUtil.showShortToast(this.context, this.context.getString(R.string.string_sdcard_not_exits));
            return;
        }

        Intent intent = new Intent(context, SystemAlbumShowActivity.class);
        // Unlike the camera, no temp file is prepared here; the album screen returns existing
        // paths in all_path.
        intent.putExtra("currentImageCount", selectedPaths.size());
        intent.putExtra("max_photo_num", maxPhotoNum);
        host.startActivityForResult2(intent, 10001);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Codes 3 and 1 match those given in checkCameraPermission and checkStoragePermission; any
        // other code is ignored.
        if (requestCode == 3) {
            ToastUtil.showRes(context, R.string.string_camera_permission_deny);
        } else if (requestCode == 1) {
            ToastUtil.showRes(context, R.string.string_storage_permission_deny);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {

        if (requestCode == 3) {
            openCamera();
        } else if (requestCode == 1) {
            openAlbum();
        }
    }
    //endregion

    //region activity result

    /**
     * 关闭选择器
     */
    private void closePickerAndDismiss() {
        // Both pick entry points call this first, so the host's own picker is closed before a new
        // menu appears.
        host.closePicker();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, including from the crop screen, so the list
        // stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // Album: the returned paths are appended. In crop mode a single pick goes to the crop
            // screen instead, while several picks are appended uncropped.
            case 10001: {
                List<String> paths = new ArrayList<>();
                Collections.addAll(paths, data.getStringArrayExtra("all_path"));
                if (paths.size() <= 0) {
                    break;
                }
                // 裁剪模式下单张图片单独处理，其余统一处理
                if (isCrop && paths.size() == 1) {
                    startCrop(paths.get(0)); // 不保存到selected中，保存裁剪后的结果

                } else {
                    // Only the grid is refreshed here; the host hears of these paths when
                    // updateSelection next runs.
                    selectedPaths.addAll(paths);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
            break;

            // Camera: the photo sits at the tempFilePath set in openCamera, or restored after
            // recreation.
            case 10002: {
                if (StringUtils.isEmpty(tempFilePath)) {
                    ToastUtil.showShortToast(context, "拍照失败");
                    break;
                }
                // 裁剪模式单独处理，其余统一处理
                if (isCrop) {
                    startCrop(tempFilePath); // 不保存到selected中，保存裁剪后的结果
                } else {
                    // 保存文件到列表
                    selectedPaths.add(tempFilePath);
                    Logger.debug("PickImageOperation", selectedPaths.toString());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            }
            break;

            // Crop: startCrop pointed tempFilePath at the crop output, so that path is added and
            // the whole list is compressed and reported to the host.
            case 10003: {
                try {
                    if (!StringUtils.isEmpty(tempFilePath)) {
                        selectedPaths.add(tempFilePath);
                        updateSelection(true);
                    } else {
                        ToastUtil.showShortToast(context, "裁剪失败");

                        // A missing crop path drops the whole selection, not just the new image.
                        clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    clearSelection();
                    ToastUtil.showShortToast(context, "裁剪失败");

                }
            }
            break;

            // Viewer: the returned all_path array becomes the entire selection; the split lists
            // stay empty until the next updateSelection.
            case 10004: {
                clearSelection();
                Collections.addAll(selectedPaths, data.getStringArrayExtra("all_path"));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            break;

        }
    }
    //endregion

    //region crop and compress

    /**
     * 裁剪
     */
    private void startCrop(String path) {
        // The source URI is built without an intent, unlike the output URI below.
        Uri uri = FileOpener.getFileUri(context, path, null);
        Logger.info("PickImageOperation", "startCrop uripath:" + uri.getPath());
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            final int WIDTH = 770;   // 裁剪基准宽度
            Logger.debug("startCrop", "mAspectX:" + aspectX + ",aspectY:" + aspectY);
            Logger.debug("startCrop", " mAspectX * 200:" + aspectX * 200 + ",aspectY * 200:" + aspectY * 200);
            // Aspect and output size are both the base width times the factors: 1 and 0.5625 give
            // 770 by 433, since 770 × 0.5625 = 433.125 truncates to 433.
            intent.putExtra("aspectX", (int) (WIDTH * aspectX));
            intent.putExtra("aspectY", (int) (WIDTH * aspectY));
            intent.putExtra("outputX", (int) (WIDTH * aspectX));    // 截取后图片的实际尺寸
            intent.putExtra("outputY", (int) (WIDTH * aspectY));
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);

            // The crop output gets a fresh timestamped file, replacing the camera's path in
            // tempFilePath; the 10003 result reads this one.
            tempFileName = System.currentTimeMillis() + imageSuffix;
            tempFilePath = tempDir + File.separator + tempFileName;

            outputUri = FileOpener.getFileUri(this.context, tempFilePath, intent);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            intent.putExtra("noFaceDetection", true); // no face detection

            host.startActivityForResult2(intent, 10003);
        } catch (Exception ex) {
            // No crop screen starts, so no 10003 result arrives. The uncropped image is kept instead.
            Logger.info("PickImageOperation", "startCrop exception:" + ex.getMessage());
            selectedPaths.add(path);
            updateSelection(true);
        }
    }

    /**
     * Returns the path of a downscaled JPEG copy in tempDir, or the original path when the input
     * is a URL, cannot be read or decoded, or the write fails.
     */
    private String compressImage(String path) {
        Logger.debug("PickImageOperation", path);
        // 远程图片不压缩
        if (path.contains("http://") || path.contains("https://")) {
            return path;
        }

        // The screen size is the target: the sample size is chosen so the decoded bitmap lands
        // near it.
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // 只读取尺寸，不解码像素；读取失败时尺寸为负
        BitmapFactory.decodeFile(path, newOpts);
        if (newOpts.outWidth <= 0 || newOpts.outHeight <= 0) {
            return path;
        }
        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        int be = 1;
        // The sample size is the larger side's integer ratio to the screen, rounded up to a power
        // of two. For 4000x3000 on a 1080x1920 screen, widthRatio is 3 and heightRatio 1; the
        // wider side picks 3, and log2(3) ≈ 1.58 rounds up to 2, so inSampleSize is 4.
        if (width > w || height > h) {
            int widthRatio = (int) (width / w);
            int heightRatio = (int) (height / h);
            be = (width >= height) ? (int) widthRatio : (int) heightRatio;
            double originLine = Math.log(be) / Math.log(2);
            be = (int) Math.pow(2.0, Math.ceil(originLine));
        }
        newOpts.inSampleSize = be;
        Bitmap bit = BitmapFactory.decodeFile(path, newOpts);

        if (bit == null) {
            return path;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // 2000 × 1024 = 2,048,000 bytes is the size the encoded output is pushed below.
        int maxfile = 2000 * 1024;

        bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Each pass re-encodes the decoded bitmap at the current quality, then lowers it by 20;
        // the first pass repeats quality 100, then 80, 60 and so on, until the output fits.
        while (baos.toByteArray().length > 1 * maxfile) {
            baos.reset();
            bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // 每次都减少20
            quality -= 20;
            Logger.debug("isCompress", baos.toByteArray().length + "");
        }

        // A local path is used so the tempFileName and tempFilePath fields that the camera and
        // crop results read stay untouched. It runs on the compression thread.
        String compressedPath = tempDir + File.separator + System.currentTimeMillis() + imageSuffix;
        try {
            // A failed createNewFile is only logged; the stream below still tries to create the
            // file.
            new File(compressedPath).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns the new file's path when the write succeeds and the original path when it fails.
        // updateSelection stores whichever comes back in place of the original entry.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(compressedPath);
            baos.writeTo(fos);
            return compressedPath;

        } catch (Exception e) {
            e.printStackTrace();
            return path;

        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                baos.flush();
                baos.close();

            } catch (IOException e) {
                e.printStackTrace();
                // A return inside finally overrides the try block's return, so a failed close
                // makes the original path the result.
                return path;
            }
        }
    }
    //endregion

    //region refresh ui

    /**
     * 同步界面和选择结果
     */
    public void updateSelection(boolean isCheckCompreess) {
        // isCompressing stays true until the posted pass below finishes.
        isCompressing = isCheckCompreess;

        if (isCheckCompreess) {
            // Compression runs off the main thread on a copy of selectedPaths. The results replace
            // the matching entries, the lists are split and the host is notified only afterwards,
            // from the main-thread post.
            final List<String> sources = new ArrayList<>(selectedPaths);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 压缩代码
                    final List<String> results = new ArrayList<>();
                    for (int i = 0; i < sources.size(); i++) {
                        results.add(compressImage(sources.get(i)));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < sources.size(); i++) {
                                // Results are matched by value, so entries removed or replaced
                                // while compression ran are skipped, and entries added meanwhile
                                // stay uncompressed until a later pass.
                                int index = selectedPaths.indexOf(sources.get(i));
                                if (index >= 0) {
                                    selectedPaths.set(index, results.get(i));
                                }
                            }
                            isCompressing = false;
                            updateSelection(false); // 全部压完了，再来一次
                        }
                    });
                }
            }).start();

        } else {
            // The split is rebuilt from scratch on each call so it always matches selectedPaths;
            // the host receives the live lists, not copies.
            localPaths.clear();
            remotePaths.clear();
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (!isRemote(selectedPaths.get(i))) {
                    localPaths.add(selectedPaths.get(i));
                } else {
                    remotePaths.add(selectedPaths.get(i));
                }
            }
            // 通知宿主刷新
            host.refreshImages(selectedPaths, localPaths, remotePaths);
        }
    }
    //endregion

    //region utils
    private void hideMenu() {
        host.dismissMenu();
    }

    /**
     * The same http/https substring test is used by hasLocalImages, the adapter and compressImage.
     */
    private boolean isRemote(String imgId) {
        return imgId.contains("http://") || imgId.contains("https://");
    }

    private void setLoading(boolean isLoading) {
        host.showLoading(isLoading);
    }


    //endregion
}
