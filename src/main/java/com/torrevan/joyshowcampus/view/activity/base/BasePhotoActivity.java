/*
 * Adds image picking to BaseActivity by delegating to a PickImageOperation created in onCreate.
 * The public photo methods forward to that operation, and activity results and saved instance
 * state are passed through to it. The host callbacks getWindow2 and startActivityForResult2 let
 * the operation reach this activity's window and launch pickers on its behalf, while the remaining
 * host callbacks are empty here for subclasses to override.
 */
package com.torrevan.joyshowcampus.view.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;

import com.torrevan.joyshowcampus.engine.image.PickImageOperation;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 带图片选择的Activity
 */
public abstract class BasePhotoActivity extends BaseActivity implements PickImageOperation.ImagePickerHost {

    /**
     * Null until onCreate runs, so every photo method in this class throws if it is called
     * earlier.
     */
    private PickImageOperation photoEngine;

    public void setPhotoEnabled(boolean isOn) {
        photoEngine.updateSelection(isOn);
    }

    public List<String> getSelectedPhotos() {
        return photoEngine.getSelectedPaths();
    }

    // 绑定照片GridView
    public void bindPhotoGrid(GridView gridView, int handlerWhat, int version, int gridViewResId) {
        photoEngine.bindGrid(gridView, handlerWhat, version, gridViewResId);
    }

    public boolean isPhotoSelectionActive() {
        return photoEngine.hasLocalImages();
    }

    /**
     * Empty, so image refreshes reported by the operation have no effect unless a subclass
     * overrides this.
     */
    @Override
    public void refreshImages(List<String> remoteThumbnailUrls, List<String> remoteSourceUrls, List<String> localPaths) {

    }

    public void pickPhotoFromAlbum() {
        photoEngine.requestAlbum();
    }

    public void takePhoto() {
        photoEngine.requestCamera();
    }

    public void clearPhotos() {
        photoEngine.clearSelection();
    }

    public void setSelectedPhotos(ArrayList<String> datas) {

        photoEngine.setSelectedPaths(datas);
    }

    public void showPhotoPicker(List<String> gridViewPhotoUrls, boolean addOptionOn, float sizeRatio, float sizeMaxRatio, PopupHelper.Callback callback) {

        photoEngine.pickImages(gridViewPhotoUrls, addOptionOn, sizeRatio, sizeMaxRatio, callback);
    }

    @Override
    public void dismissMenu() {

    }

    public void setPhotoCropping(boolean isOn, float sizeRatio, float sizeMaxRatio) {

        photoEngine.showPickMenu(isOn, sizeRatio, sizeMaxRatio);
    }

    @Override
    public void closePicker() {

    }

    @Override
    public Window getWindow2() {
        return getWindow();
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showLoading(boolean isOn) {

    }

    /**
     * Activity回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded after super, so the operation receives the results of the
        // requests it started through startActivityForResult2.
        photoEngine.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so that context is already set; restoreState gets the raw
        // bundle, which is null on a fresh launch.
        photoEngine = new PickImageOperation(context, this);
        photoEngine.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the operation's state into the same bundle that restoreState reads back when the
        // activity is recreated.
        photoEngine.saveState(outState);
    }

}
