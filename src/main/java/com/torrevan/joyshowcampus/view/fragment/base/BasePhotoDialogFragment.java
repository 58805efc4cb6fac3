/*
 * Dialog fragment base that serves as the host for a PickImageOperation. The operation gets its
 * window, launches activities through it and receives its activity results. onCreate builds the
 * operation from the host activity and restores its state. Every later delegate, including
 * onActivityResult and onSaveInstanceState, assumes that onCreate has already run. The grid
 * binding, selection and path accessors all forward to the operation. The picker callbacks are
 * left empty for subclasses to override.
 */
package com.torrevan.joyshowcampus.view.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.torrevan.joyshowcampus.common.PayRequest;
import com.torrevan.joyshowcampus.engine.image.PickImageOperation;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PermissionHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoDialogFragment extends DialogFragment implements
    PickImageOperation.ImagePickerHost, PayRequest {

  public Context hostActivity;
  protected Context activityContext;
  /**
   * Taken from the operation's mainHandler rather than created here, so posts share its handler.
   */
  protected Handler handler;
  private PickImageOperation presenter;

  protected final String simpleName = this.getClass().getSimpleName();

  @Override
  public Window getWindow2() {
    // The picker draws against the dialog's own window, not the activity's.
    return getDialog().getWindow();
  }

  @Override
  public void startActivityForResult2(Intent intent, int requestCode) {
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded, and the operation decides which request codes it handles.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void dismissMenu() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hostActivity = getActivity();
    activityContext = hostActivity;
    // hostActivity is the activity this fragment is attached to at onCreate.
    presenter = new PickImageOperation(hostActivity, this);
    handler = presenter.mainHandler;
    // savedInstanceState is null on first creation; it is passed through unchanged.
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
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Grant results go to the shared PermissionHelper and the permissions array is not used.
    PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the operation's state next to the fragment's so that restoreState in onCreate can pick
    // it up after recreation.
    presenter.saveState(outState);
  }

  @Override
  public void showLoading(boolean loading) {

  }

  @Override
  public void refreshImages(List<String> photoPaths, List<String> originPhotoPaths, List<String> thumbnailPaths) {

  }

  public void setSelectable(boolean enablePick) {
    presenter.updateSelection(enablePick);
  }

  public List<String> getSelectedPhotos() {
    return presenter.getSelectedPaths();
  }

  public void setupGrid(GridView grid, int numColumns, int columnWidth, int spacing) {
    presenter.bindGrid(grid, numColumns, columnWidth, spacing);
  }

  public boolean isPhotoSelectionEnabled() {
    // Reads the operation's isPicking field directly.
    return presenter.isPicking;
  }

  public void refreshPhotos() {
    // Clears the operation's current selection.
    presenter.clearSelection();
  }

  public void setSelectedPhotos(ArrayList<String> photoPaths) {
    presenter.setSelectedPaths(photoPaths);
  }
}
