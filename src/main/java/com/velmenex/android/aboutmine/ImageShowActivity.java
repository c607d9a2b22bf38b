/*
 * Hosts two fragments in one container: an upload fragment and a manager fragment that lists
 * images. A title-bar menu switches the manager in and out of edit mode. The fragments call
 * showUpload and showManger to swap which one is visible. Both are added with their class names as
 * tags, so that after recreation they can be found again instead of being added twice. The state
 * field records whether the manager fragment is currently in edit mode.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

public class ImageShowActivity extends BaseActivity {
  private FragmentManager fragmentManager;
  private ImageShowManagerFragment imageShowManagerFragment;
  private ImageShowUploadFragment imageShowUploadFragment;
  private TextView tvTitleMenu;
  /**
   * 0 means normal and the menu reads "manage"; 1 means editing and the menu reads "cancel". Any
   * other value makes changeState do nothing.
   */
  private int state = 0;

  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_show);
    initTitle();
    // On a fresh start the fragments are created. On recreation the fragment manager has already
    // restored them, so they are only looked up by tag.
    if (savedInstanceState == null) {
      initContent();
    } else {
      // Tags must match the ones used in initContent, otherwise these lookups return null and
      // later calls on the fragments will fail.
      fragmentManager = getSupportFragmentManager();
      imageShowManagerFragment = (ImageShowManagerFragment) fragmentManager.findFragmentByTag(
          ImageShowManagerFragment.class.getName());
      imageShowUploadFragment = (ImageShowUploadFragment) fragmentManager.findFragmentByTag(
          ImageShowUploadFragment.class.getName());
    }
  }

  @Override
  public int initContentID() {
    return 0;
  }

  private void initTitle() {
    ((ImageView) getView(R.id.im_back)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    ((TextView) getView(R.id.tv_title)).setText(R.string.image_show);
    // Kept in a field because changeState rewrites its text and showManger/showUpload toggle its
    // visibility.
    tvTitleMenu = (TextView) getView(R.id.tv_menu_title_menu);
    tvTitleMenu.setText(R.string.manage);
    tvTitleMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeState();
      }
    });
  }

  private void initContent() {
    fragmentManager = getSupportFragmentManager();
    imageShowManagerFragment = new ImageShowManagerFragment();
    imageShowUploadFragment = new ImageShowUploadFragment();
    // Upload is added first and the manager second into the same container. No hide is issued, so
    // both start out attached.
    fragmentManager.beginTransaction().add(R.id.fl_content, imageShowUploadFragment,
        ImageShowUploadFragment.class.getName()).commit();
    fragmentManager.beginTransaction().add(R.id.fl_content, imageShowManagerFragment,
        ImageShowManagerFragment.class.getName()).commit();
  }

  /**
   * change state ,manger or cancel
   */
  public void changeState() {
    // Toggles between the two states; it is also called by the manager fragment after a successful
    // delete, to leave edit mode.
    if (state == 0) {
      tvTitleMenu.setText(R.string.cancel);
      imageShowManagerFragment.setEdit();
      state = 1;
    } else if (state == 1) {
      tvTitleMenu.setText(R.string.manage);
      imageShowManagerFragment.exitEdit();
      state = 0;
    }
  }

  /**
   * show managerFragment
   */
  public void showManger() {
    // Reloads the manager's list from page 1 before it is shown, so images uploaded in the
    // meantime appear.
    imageShowManagerFragment.refreshData();
    fragmentManager.beginTransaction().hide(imageShowUploadFragment)
        .show(imageShowManagerFragment).commit();
    tvTitleMenu.setVisibility(View.VISIBLE);
  }

  /**
   * show uploadFragment
   */
  public void showUpload() {
    fragmentManager.beginTransaction().hide(imageShowManagerFragment)
        .show(imageShowUploadFragment).commit();
    // Hiding the menu keeps edit mode from being toggled while the upload fragment is visible.
    tvTitleMenu.setVisibility(View.GONE);
  }


}
