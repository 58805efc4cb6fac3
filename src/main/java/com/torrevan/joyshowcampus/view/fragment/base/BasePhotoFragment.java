/*
 * Content fragment base that hosts a PickImageOperation on top of BaseFragment. It opens the album
 * or the camera and forwards the selection calls to the operation. The operation is created in
 * onCreate from the context that BaseFragment.onCreate has just set. Activity results and saved
 * state pass through to it, so its selection survives recreation. The empty picker callbacks are
 * left for subclasses to fill in.
 */
package com.torrevan.joyshowcampus.view.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.torrevan.joyshowcampus.engine.image.PickImageOperation;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.Logger;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BasePhotoFragment extends BaseFragment implements
    PickImageOperation.ImagePickerHost {
  private PickImageOperation presenter;

  public void openPhotoPicker() {
    presenter.requestAlbum();
  }

  public void takePhoto() {
    presenter.requestCamera();
  }

  public void clearPhotos() {
    presenter.clearSelection();
  }

  public void pickPhotos(List<String> selectedList, boolean squareCrop, float aspectX, float aspectY,
                         PopupHelper.Callback callback) {
    // Forwards the current list, the square-crop flag, the aspect values and the callback to the
    // operation unchanged.
    presenter.pickImages(selectedList, squareCrop, aspectX, aspectY, callback);
  }

  @Override
  public Window getWindow2() {
    // Uses the host activity's window; activity is set in BaseFragment.onCreate.
    return activity.getWindow();
  }

  @Override
  public void startActivityForResult2(Intent intent, int requestCode) {
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // All results reach the operation, which picks out the request codes it started.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void dismissMenu() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // super.onCreate must come first, since context is null until BaseFragment.onCreate assigns
    // it.
    presenter = new PickImageOperation(context, this);
    presenter.restoreState(savedInstanceState);
  }

  @Override
  public void closePicker() {

  }

  @Override
  public void onDetach() {
    super.onDetach();
    Logger.log(simpleName, "onDetach=" + toString());
    // 通过反射清空 mChildFragmentManager
    try {
      // BaseFragment.onDetach has already set this same field to null; it is set again here, and
      // failures are printed and ignored.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Paired with restoreState in onCreate, which reads the same bundle after recreation.
    presenter.saveState(outState);
  }

  @Override
  public void showLoading(boolean loading) {

  }

  @Override
  public void refreshImages(List<String> photoPaths, List<String> originPhotoPaths, List<String> thumbnailPaths) {

  }

}
