/*
 * Shows uploaded images in a three-column grid beneath a header that spans the full width. Pages
 * are fetched through IImageShowModule: pull-to-refresh reloads page 1, and load-more requests the
 * next page. The fields imgList, pid and isLoadMore are shared across these requests and decide
 * whether a result replaces the list or is appended to it. Because result callbacks are handled by
 * posting UI work through runOnUiThread, views are touched only there. In edit mode, which the
 * host ImageShowActivity toggles through setEdit/exitEdit, a function bar offers select-all and
 * delete, and deleting calls back into the host's changeState.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.velmenex.android.R;
import com.velmenex.android.adapter.ImageShowManagerAdapter;
import com.velmenex.android.bean.ImageShowInfo;
import com.velmenex.android.biz.IImageShowModule;
import com.velmenex.android.biz.ImageShowImpl;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.view.DeleteDialog;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.util.ArrayList;

/**
 * 图片管理Fragment
 */

public class ImageShowManagerFragment extends BaseFragment {
  private View view;
  private View headerView;
  private PullToOperateRecyclerView rvImageList;
  private LinearLayout llFunctionParent, llNoDateView;
  private TextView tvSelectAll;
  /**
   * Mirrors whether the select-all button currently shows its checked look; the adapter's
   * selectedAll/exitSelectedAll callbacks keep it in sync.
   */
  private boolean selectAll = false;
  private ImageShowManagerAdapter mAdapter;
  /**
   * When true, the next successful result is appended to imgList; when false, it replaces imgList.
   */
  private boolean isLoadMore = false;
  /**
   * Page number sent to getAllPic; 1 is the first page.
   */
  private int pid = 1;
  private IImageShowModule imageShowModule;

  private ArrayList<ImageShowInfo> imgList;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_image_show_manager, container, false);
    // Inflated against container without attaching it, so it gets layout params and can then be
    // handed to the adapter as the header row.
    headerView = inflater.inflate(R.layout.layout_image_show_manger_header, container, false);
    initView();
    // initData must follow initView because the request callbacks use mAdapter and rvImageList.
    initData();
    return view;
  }

  @Override
  protected void initView() {
    llNoDateView = (LinearLayout) getChildView(view, R.id.ll_no_date_view);
    rvImageList = (PullToOperateRecyclerView) getChildView(view, R.id.rv_image_list);
    mAdapter = new ImageShowManagerAdapter(getContext(), headerView);
    mAdapter.setOnFunctionClickListener(new ImageShowManagerAdapter.OnFunctionClickListener() {
      @Override
      public void clickUploadPic() {
        ((ImageShowActivity) getActivity()).showUpload();
      }

      @Override
      public void onItemClickListener(int position, LinearLayout shareDView) {
        showLargeImg(position, shareDView);
      }

      // Called from the adapter. It only restores the button's unchecked look and the flag; unlike
      // changeSelectState it does not call cancelAll.
      @Override
      public void exitSelectedAll() {
        tvSelectAll.setTextColor(ContextCompat.getColor(getContext(),
            R.color.color_text_black));
        Drawable drawable = ContextCompat.getDrawable(getContext(),
            R.drawable.icon_single_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSelectAll.setCompoundDrawables(null, drawable, null, null);
        selectAll = false;
      }

      @Override
      public void selectedAll() {
        Drawable drawable = ContextCompat.getDrawable(getContext(),
            R.drawable.icon_single_checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSelectAll.setTextColor(ContextCompat.getColor(getContext(),
            R.color.color_title_bg));
        tvSelectAll.setCompoundDrawables(null, drawable, null, null);
        selectAll = true;
      }
    });

    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      // The header takes all 3 columns and each image takes one; for example, a header followed by
      // 7 images lays out as a full row and then rows of 3, 3 and 1.
      @Override
      public int getSpanSize(int i) {
        return mAdapter.isHeader(i) ? gridLayoutManager.getSpanCount() : 1;
      }
    });
    rvImageList.setLayoutManager(
        gridLayoutManager);
    rvImageList.setRootView(view);
    rvImageList.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        rvImageList.setRefresh();
        refreshData();
      }
    });
    rvImageList
        .setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
            loadMoreData();
          }
        });
    rvImageList.setAdapter(mAdapter);

    // 功能按钮初始化
    llFunctionParent = (LinearLayout) getChildView(view, R.id.ll_function);
    tvSelectAll = (TextView) getChildView(view, R.id.tv_select_all);
    tvSelectAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeSelectState();
      }
    });
    ((TextView) getChildView(view, R.id.tv_delete)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DeleteDialog deleteDialog = new DeleteDialog();
        // Only a confirmation in the dialog triggers deletion; cancel leaves everything as it was.
        deleteDialog.setOnClickListener(new DeleteDialog.OnClickListener() {
          @Override
          public void onDelete() {
            deletePic();
          }

          @Override
          public void onCancel() {
          }
        });
        deleteDialog.show(getChildFragmentManager(), DeleteDialog.class.getName());
      }
    });

  }

  @Override
  protected void initData() {
    imgList = new ArrayList<>();
    // A fresh list and module are created here, and the first page is requested right away.
    imageShowModule = new ImageShowImpl();
    getImageList();
  }

  public void refreshData() {
    // Resets paging to page 1 and empties the list before requesting, so the result replaces the
    // list instead of being appended.
    isLoadMore = false;
    pid = 1;
    imgList.clear();
    getImageList();
  }

  private void loadMoreData() {
    // The page is advanced before the request; onFailed steps it back, so for example pid 2
    // becomes 3 and returns to 2 if page 3 fails, and the next load-more asks for page 3 again.
    isLoadMore = true;
    pid++;
    getImageList();
  }

  /**
   * 获取图片列表
   */
  private void getImageList() {
    showProgressDialog();
    imageShowModule.getAllPic(pid, new IImageShowModule.RequestResult() {
      @Override
      public void onSuccess(ArrayList<ImageShowInfo> imageShowInfoList) {
        // The list is changed on the callback's thread, before the UI work is posted.
        if (isLoadMore) {
          for (int i = 0; i < imageShowInfoList.size(); i++) {
            imgList.add(imageShowInfoList.get(i));
          }
        } else {
          // Replaces the reference rather than copying, so imgList becomes the very list the
          // module returned.
          imgList = imageShowInfoList;
        }
        final Activity activity = getActivity();
        // If the fragment is detached, the UI update is skipped, but the list change above has
        // already been applied.
        if (activity == null) {
          return;
        }
        activity.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                dismissProgressDialog();
                // The empty-state view is only ever hidden here; an empty result leaves it as it
                // was.
                if (!imgList.isEmpty()) {
                  llNoDateView.setVisibility(View.GONE);
                }
                mAdapter.setImageShowArrayList(imgList);
                rvImageList.setViewBack();
              }
            });
      }

      @Override
      public void onFailed(final String msg) {
        // Steps back the page advanced in loadMoreData so that a failed page can be requested
        // again.
        if (isLoadMore) {
          pid--;
        }
        final Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        activity.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                dismissProgressDialog();
                // On load-more, any failure is reported as "all loaded". On refresh, the "no data
                // returned" message is suppressed and other messages are shown.
                if (isLoadMore) {
                  showShortString("已经全部加载完毕");
                } else {
                  if (!msg.equals("没有数据返回")) {
                    showShortString(msg);
                  }
                }
                // Re-binds the current list even on failure, so after a refresh that cleared
                // imgList the grid shows it empty.
                mAdapter.setImageShowArrayList(imgList);
                rvImageList.setViewBack();
              }
            });
      }
    });
  }

  /**
   * 设置编辑状态
   */
  public void setEdit() {
    // Shows the select-all/delete bar together with the adapter's edit mode; exitEdit hides both
    // again.
    mAdapter.doEdit();
    llFunctionParent.setVisibility(View.VISIBLE);
  }

  /**
   * 退出编辑
   */
  public void exitEdit() {
    mAdapter.exitEdit();
    llFunctionParent.setVisibility(View.GONE);
  }

  /**
   * 切换选中状态
   */
  private void changeSelectState() {
    // Drives the adapter's selection and the button's icon, colour and flag together; the else
    // branch selects everything.
    if (selectAll) {
      mAdapter.cancelAll();
      tvSelectAll.setTextColor(ContextCompat.getColor(getContext(),
          R.color.color_text_black));
      Drawable drawable = ContextCompat.getDrawable(getContext(),
          R.drawable.icon_single_normal);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      tvSelectAll.setCompoundDrawables(null, drawable, null, null);
      selectAll = false;
    } else {
      mAdapter.selectAll();
      Drawable drawable = ContextCompat.getDrawable(getContext(),
          R.drawable.icon_single_checked);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      tvSelectAll.setTextColor(ContextCompat.getColor(getContext(),
          R.color.color_title_bg));
      tvSelectAll.setCompoundDrawables(null, drawable, null, null);
      selectAll = true;
    }
  }

  /**
   * 删除图片
   */
  private void deletePic() {
    // ids stays empty if there is no adapter, which leads to the "no image selected" message
    // below.
    String ids = "";
    if (mAdapter != null) {
      ids = mAdapter.getCheckedIds();
    }
    if (ids.isEmpty()) {
      showShortString("您没有选择图片");
      return;
    }
    if (imageShowModule != null) {
      imageShowModule.deletePics(ids, new IImageShowModule.OperateResult() {
        @Override
        public void onSuccess() {
          // Both the outer and the posted check guard against the fragment detaching before the
          // result arrives or before the posted code runs.
          if (getActivity() == null) return;
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (getActivity() == null) return;
              showShortString("已删除");
              // Reloads from page 1, then changeState on the host switches its menu back and calls
              // exitEdit here, which hides the function bar. This relies on the host's state being
              // 1; if it were 0, the call would enter edit mode instead.
              refreshData();
              mAdapter.exitEdit();
              ((ImageShowActivity) getActivity()).changeState();
            }
          });
        }

        @Override
        public void onFailed(final String msg) {
          if (getActivity() == null) return;
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showShortString(msg);
            }
          });
        }
      });
    }
  }

  /**
   * 跳转到大图
   */
  private void showLargeImg(int position, LinearLayout sharedView) {
    // Passes the whole current list together with the clicked position to ScanLargePicActivity.
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    for (int i = 0; i < imgList.size(); i++) {
      ImageShowInfo imageShowInfo = imgList.get(i);
      imageShowInfo.setImgPath(imageShowInfo.getImgPath());
      imgList.set(i, imageShowInfo);
    }
    // 传递图片列表
    bundle.putParcelableArrayList(ScanLargePicActivity.LARGE_PIC_PATH_LIST, imgList);
    // 传递点击的位置
    bundle.putInt(ScanLargePicActivity.CURRENT_POSITION, position);
    intent.setClass(getActivity(), ScanLargePicActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }


}
