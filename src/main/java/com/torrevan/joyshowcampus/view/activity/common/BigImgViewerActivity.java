/*
 * Full-screen pager over a list of image locations given as strings. It opens either in edit mode
 * (the default), where the current image can be deleted, or in view mode, where it can be saved to
 * a chosen directory. onCreate reads the mode and the list, from saved state if the activity is
 * recreated, and builds the pager. clearToolbar creates the page counter that setupViewPager and
 * onPageSelected rewrite as "(current/total)". The adapter reads imagePaths live, so deletions
 * show once it is told the data changed, and both back routes end in finishWithResult, which hands
 * the remaining list back to the caller.
 */
package com.torrevan.joyshowcampus.view.activity.common;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ImageSaver;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class BigImgViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private TextView pageCounter;
    private MyViewPagerAdapter pagerAdapter;
    /**
     * Mutated by this activity: deletions shrink it, the adapter counts and loads from it, and it
     * is saved across recreation and returned to the caller.
     */
    private ArrayList<String> imagePaths;
    /**
     * true enables the delete control; false hides delete and makes the save button visible and
     * clickable.
     */
    private boolean isEditMode;

    private int currentPosition;
    private ImageView saveButton;

    /**
     * Needs pageCounter, which is assigned only in clearToolbar, so the toolbar must already be
     * set up when this runs.
     */
    private void setupViewPager(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.view_pager);
        saveButton = findViewById(R.id.save);
        if (!isEditMode) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(this);
        }
        // Keeps two pages on each side of the current one attached, so with index 3 selected pages
        // 1 to 5 stay alive and swiping among them does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new MyViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        //有保存的状态时恢复到保存的页,否则显示传入的选中页(默认第一页)
        if (savedInstanceState != null) {
            int savedPosition = savedInstanceState.getInt(STATE_POSITION);
            viewPager.setCurrentItem(savedPosition);
            // The counter is 1-based: restoring index 2 in a list of 5 shows "(3/5)".
            pageCounter.setText(String.format("(%d/%d)", savedPosition + 1, imagePaths.size()));
        } else {
            // The launching intent may preselect a page with position; without it the first image
            // (index 0) is shown.
            currentPosition = getIntent().getIntExtra("position", 0);
            viewPager.setCurrentItem(currentPosition);
            pageCounter.setText(String.format("(%d/%d)", currentPosition + 1, imagePaths.size()));
        }
        // The listener is added after the initial setCurrentItem, so the counter for the starting
        // page is written directly above rather than by onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.part_torrevan_toolbar, toolbar);
        // Dark toolbar background to sit with the full-screen images.
        view.setBackgroundColor(Color.parseColor("#191919"));
        pageCounter = view.findViewById(R.id.title);
        // Starts blank; setupViewPager fills in the counter once the list and position are known.
        pageCounter.setText("");
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar back goes through finishWithResult just like the hardware back key, so
                // the caller gets the edited list by either route.
                finishWithResult();
            }
        });

        RelativeLayout rlDelete = view.findViewById(R.id.right);

        //编辑模式下添加显示删除按钮.
        if (isEditMode) {
            TextView tvDelete = findViewById(R.id.rigtht_text);
            tvDelete.setText("");
            tvDelete.setCompoundDrawablePadding(0);
            // With the text cleared and the delete icon set as a right-side drawable, the control
            // shows only the icon.
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete_big_icon, 0);

            rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(BigImgViewerActivity.this);
                    builder.setMessage("确定要删除这张照片吗？");
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Removes the entry at the page now shown; deleting the second of
                            // three images leaves two paths, and those two are what the caller
                            // gets back.
                            imagePaths.remove(viewPager.getCurrentItem());
                            // Deleting the last image returns an empty all_path array to the
                            // caller.
                            if (0 == imagePaths.size()) {
                                finishWithResult();
                            }
                            // Because getItemPosition answers POSITION_NONE, this makes the pager
                            // drop and rebuild every page instead of keeping views of paths that
                            // were removed.
                            viewPager.getAdapter().notifyDataSetChanged();
                            // Recomputed from the pager's index after the refresh, since the total
                            // has dropped by one.
                            pageCounter.setText("("
                                    + (viewPager.getCurrentItem() + 1) + "/"
                                    + imagePaths.size() + ")");
                        }
                    });
                    // Cancel only dismisses the dialog; the list is left as it was.
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
                    builder.show();
                }
            });
        } else {
            rlDelete.setVisibility(View.GONE);
        }
    }

    //对返回退出键监听.如果是按返回键则用finishWithResult返回值.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key with true stops the default handling from also closing the screen
        // without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies every remaining entry into an all_path String array and returns it with RESULT_OK; a
     * null or empty list yields a zero-length array rather than a missing extra, so the caller can
     * read it either way.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        if (null == imagePaths || 0 == imagePaths.size()) {
            data.putExtra("all_path", new String[0]);
        } else {
            String[] allPath = new String[imagePaths.size()];
            for (int i = 0; i < imagePaths.size(); i++) {
                allPath[i] = String.valueOf(imagePaths.get(i));
            }
            data.putExtra("all_path", allPath);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Builds one zoomable PhotoView per page on demand. The view itself is the page key, so
     * isViewFromObject compares identity and destroyItem removes that same object from the
     * container.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        Context context;

        public MyViewPagerAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Read live from imagePaths, so the count follows deletions after
            // notifyDataSetChanged.
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(context);
            DrawableTypeRequest<String> imageRequest = Glide.with(context).load(imagePaths.get(position));
            // Caching on disk lets a page rebuilt after a delete or a swipe back reload without
            // fetching the image again.
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.into(photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // to make the viewpager refresh
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Bundle key shared by onSaveInstanceState and setupViewPager for the selected page index.
     */
    static final String STATE_POSITION = "STATE_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEditMode = getIntent().getBooleanExtra("isEdit", true);
        imagePaths = savedInstanceState != null ? savedInstanceState.getStringArrayList("STATE_LIST")
                : getIntent().getStringArrayListExtra("list");
        setContentView(R.layout.activity_big_img_viewer);

        setupViewPager(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The page index and the current list are stored. setupViewPager reads the index back
        // under STATE_POSITION.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
        // The list is saved too because deletions exist only in memory; onCreate reads it back
        // under STATE_LIST in preference to the intent's original list.
        outState.putStringArrayList("STATE_LIST", imagePaths);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        pageCounter.setText(String.format("(%d/%d)", position + 1, imagePaths.size()));
    }

    @Override
    public void onClick(View v) {
        // Reachable only outside edit mode, the one case where the save button gets this listener.
        if (v == saveButton) {
            FileUtils.requestSaveDirectory(this, new FileUtils.FileCallback() {
                @Override
                public void onGranted(File root) {
                    // Named by the current millisecond time, so successive saves into the same
                    // directory get distinct names unless two land in the same millisecond.
                    String fileName = System.currentTimeMillis() + ".jpg";

                    // The loading dialog shown here is dismissed in both save callbacks, on
                    // success or failure.
                    LoadingDialogManager.getInstance().show(context);
                    ImageSaver.getInstance().saveImage(context, BigImgViewerActivity.this.imagePaths.get(viewPager.getCurrentItem()),
                            new File(root.getAbsolutePath() + File.separator + fileName), new ImageSaver.SaveCallback() {
                                @Override
                                public void onSaved(String url, File file) {
                                    LoadingDialogManager.getInstance().dismiss();
                                    ToastUtil.makeSnackbar(context, String.format(getString(R.string.still_img_saved_to), file.getAbsolutePath()));
                                    // Asks the media scanner to index the new file so it shows up
                                    // in gallery apps.
                                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                                    context.sendBroadcast(intent);
                                }

                                @Override
                                public void onSaveFailed(String url, File file) {
                                    LoadingDialogManager.getInstance().dismiss();
                                    ToastUtil.makeSnackbarRes(context, R.string.caption_save_failed);
                                }
                            });
                }

                @Override
                public void onDenied(int reason) {
                    // Reason code 1 gets the no-permission message; any other denial reports a
                    // generic save failure.
                    if (reason == 1) {
                        ToastUtil.makeSnackbarRes(context, R.string.no_permission_to_save);
                    } else {
                        ToastUtil.makeSnackbarRes(context, R.string.save_image_failed);
                    }
                }
            }, false);
        }
    }
}
