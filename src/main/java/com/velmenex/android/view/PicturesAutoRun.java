/*
 * Fragment that shows a looping, auto-advancing image banner in a ViewPager with dot indicators.
 * setData turns URLs or resource ids into ImageViews and pads the list with a copy of the last
 * image in front and a copy of the first at the end. Paging past either edge lands on a copy;
 * onPageSelected maps it back to the real page, and the idle scroll state snaps there without
 * animation. Auto-advance runs as a loop: the runnable posts WHEEL or WHEEL_WAIT to the handler,
 * which reposts the runnable, and a user release pushes the next advance back. onCreateView must
 * run before setData, setWheel or the view setters, because they use the handler and views it
 * creates.
 */
package com.velmenex.android.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

public class PicturesAutoRun  extends Fragment implements  ViewPager.OnPageChangeListener {
	private ImageView[] imgIndicators;//指示器
	private ViewPager viewpagerParent;
	private ViewPager viewpagerSon;
	private FrameLayout fragmentLayoutForVP;
	private LinearLayout indicatorLayout;
	private List<ImageView> imgPictures = new ArrayList<ImageView>();
	private int currentPosition = 0; //the position of the viewPager
	private boolean isScrolling = false; //if viewPager is scrolling
	private boolean isCycle = true; //if cycle--true
	private boolean isWheel = true;  //auto sliding
	private PicturesAutoRun picturesAutoRun;
	private CycleViewPagerHandler handler;
	private long releaseTime = 0; // time of the last release or automatic switch
	/**
	 * Message code that advances one page; WHEEL_WAIT only reschedules the check.
	 */
	private int WHEEL = 100;
	private int WHEEL_WAIT = 101;
	private ImageCycViewListener mImageCycViewListener;
	private List<PicturesInfo> infos;
	private ViewPagerAdapter adapter;//viewpager adapter

	//scroll interval time
	private int timeInterval = 5000;

	/**
	 * Each run checks whether a full interval has passed since the last release or advance; if the
	 * activity is gone it returns without posting, which ends the loop.
	 */
	final Runnable runnable = new Runnable() {//循环滚动
		public void run() {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (isWheel) {
				if (System.currentTimeMillis() - releaseTime > timeInterval) {
					handler.sendEmptyMessage(WHEEL);
				} else {
					handler.sendEmptyMessage(WHEEL_WAIT);
				}
			}
		}
	};

	/**Initialize the type of image: network(String type) and local resource(int type)*/
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView)LayoutInflater.from(context).inflate(R.layout.pictures_auto_banner, null);
		// Strings containing http load through Glide; anything else is parsed as an integer
		// drawable id, so a non-numeric string throws NumberFormatException.
		if(!TextUtils.isEmpty(url) && url.contains("http")) {
			RequestOptions options = RequestOptions.placeholderOf(R.mipmap.pictures_auto_icon_stub)
					.error(R.mipmap.pictures_auto_icon_error)
					.signature(new ObjectKey(System.currentTimeMillis()));

			Glide.with(context.getApplicationContext())
					.load(url)
					.apply(options)
					.into(imageView);
		} else {
			imageView.setImageResource(Integer.parseInt(url));
		}
		return imageView;
	}

	//data structure
	 public static class PicturesInfo {
		 /**
		  * Per-picture record; setData fills only url and content.
		  */
		 String id="";
		 String url="";

		 public int getRes() {
			 return res;
		 }

		 public void setRes(int res) {
			 this.res = res;
		 }

		 int res =0;
		 String content="";
		 String type ="";

		 public String getId() {
			 return id;
		 }

		 public void setId(String id) {
			 this.id = id;
		 }

		 public String getUrl() {
			 return url;
		 }

		 public void setUrl(String url) {
			 this.url = url;
		 }

		 public String getContent() {
			 return content;
		 }

		 public void setContent(String content) {
			 this.content = content;
		 }

		 public String getType() {
			 return type;
		 }

		 public void setType(String type) {
			 this.type = type;
		 }
	}

	 public interface ImageCycViewListener{
		void onImageClick(PicturesInfo info, int postion, View imageView);
	}
	/** view pager switch adapter */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgPictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imgPictures.get(position);

			if (mImageCycViewListener != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With cycling, page 1 is the first real picture, so the position passed
						// is one more than the index used into infos.
						mImageCycViewListener.onImageClick(infos.get(currentPosition-1), currentPosition, view);
					}
				});
			}
			container.addView(imageView);
			return imageView;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged, called through refreshData, remove and
			// recreate every page instead of keeping the existing ones.
			return POSITION_NONE;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle partialState) {
		super.onSaveInstanceState(partialState);
	}
	@Override
	public void onDestroyView() {
		if (handler != null) {
			// Dropping the pending runnable and messages keeps the loop from touching views after
			// they are destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroyView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.pictures_viewpager, null);
		fragmentLayoutForVP  = (FrameLayout)layout.findViewById(R.id.layout_viewpager_content);
		viewpagerSon  = (ViewPager)layout.findViewById(R.id.viewPager);
		indicatorLayout  = (LinearLayout)layout.findViewById(R.id.layout_viewpager_indicator);
		//initialize
		handler = new CycleViewPagerHandler(getActivity()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With 3 pictures imgPictures holds 5 pages; from currentPosition 3 the next item
				// is (3+1)%5 = 4, the trailing copy, which onPageSelected maps back to 1. During a
				// drag the move is skipped, but the loop is still rescheduled.
				if (msg.what == WHEEL && imgPictures.size() != 0) {
					if (!isScrolling) {
						int max = imgPictures.size();
						int postion = (currentPosition+1) % max;
						viewpagerSon.setCurrentItem(postion, true);
					}
					releaseTime = System.currentTimeMillis();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, timeInterval);
					return;
				}

				// It is too soon after a release, so there is no move; the check simply runs again
				// after another interval.
				if (msg.what == WHEEL_WAIT && imgPictures.size() != 0) {
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, timeInterval);
					return;
				}
			}
		};
		// setWheel posts the first runnable on the handler built above, so it must follow the
		// handler creation; the current timeInterval, 5000 ms unless setTime ran earlier, sets the
		// first delay.
		setCycle(true);
		setWheel(true);
		setIndicatorCenter();
		return layout;
	}

	public void setData(ArrayList<String> stringList, int time, ImageCycViewListener listener){
		setData(stringList, time, listener, 0);
	}

	/**set data and AutoRun*/
	public void setData(ArrayList<String> stringList, int time, ImageCycViewListener listener,int displayPosition){
		// Both lists are reused and cleared on every call; infos ends up as the same list object
		// as mInfos, not a copy.
		mInfos.clear();
		views.clear();
		if(stringList.size() != 0){
			for (int i = 0; i < stringList.size(); i++) {
				PicturesInfo imageCycleViewInfo = new PicturesInfo();
				imageCycleViewInfo.setUrl(stringList.get(i));
				imageCycleViewInfo.setContent("图片-->"+i);
				mInfos.add(imageCycleViewInfo);
			}
			//loop,first last add and end add
			views.add(getImageView(getActivity(), mInfos.get(mInfos.size() - 1).getUrl()));
			for (int i = 0; i < mInfos.size(); i++) {
				views.add(getImageView(getActivity(), mInfos.get(i).getUrl()));
			}
			views.add(getImageView(getActivity(), mInfos.get(0).getUrl()));
		}
		setTime(time);
		mImageCycViewListener = listener;
		infos  =  mInfos;
		imgPictures.clear();
		// Empty input hides the banner; the listener and interval are still stored, and
		// imgPictures stays empty, so the next handler message finds no pages and ends the loop.
		if (views.size() == 0){
			fragmentLayoutForVP.setVisibility(View.GONE);
			return;
		}
		for (ImageView imageView:views){
			imgPictures.add(imageView);
		}
		IndicatorConfig(views);
		adapter = new ViewPagerAdapter();
		setIndicator(0);
		ViewPagerConfig(views,displayPosition);
	}
	/**set the configuration */
	private void ViewPagerConfig(List<ImageView> views, int displayPosition) {
		viewpagerSon.setOffscreenPageLimit(3);
		viewpagerSon.setOnPageChangeListener(this);
		viewpagerSon.setAdapter(adapter);
		// The range check uses the padded page count. In range, cycling shifts the index past the
		// leading copy, so with 3 pictures index 2 shows page 3; out of range falls back to the
		// first real page.
		if (displayPosition < 0|| displayPosition >= views.size()) {
			displayPosition = isCycle ? 1 : 0;
		} else {
			displayPosition = isCycle ? (displayPosition + 1) : displayPosition;
		}
		viewpagerSon.setCurrentItem(displayPosition);
	}

	//define dots
	private void IndicatorConfig(List<ImageView> views) {
		// One dot per real picture: when cycling, the two padding pages get no dot.
		imgIndicators = new ImageView[views.size() ];
		if (isCycle) {
			imgIndicators = new ImageView[views.size() - 2];
		}
		indicatorLayout.removeAllViews();
		for (int i = 0; i < imgIndicators.length; i++) {
			View indicator =  LayoutInflater.from(getActivity()).inflate(R.layout.pictures_auto_indicator, null);
			imgIndicators[i] = (ImageView)indicator.findViewById(R.id.image_indicator);
			indicatorLayout.addView(indicator);
		}
	}

	public void setIndicatorCenter() {
		// These rules take effect only when the indicator's parent is a RelativeLayout; the null
		// check lets the call pass harmlessly before the view exists.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(indicatorLayout!=null)
			indicatorLayout.setLayoutParams(params);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isWheel() {
		return isWheel;
	}

	public void setWheel(boolean isWheel) {
		// Cycling is forced on here as well, and the runnable is posted on the handler, so this
		// works only after onCreateView has created it.
		this.isWheel = isWheel;
		isCycle =true;
		if (isWheel) {
			handler.postDelayed(runnable, timeInterval);
		}
	}

	public void setTime(int timeInterval) {
		// The value is in milliseconds; it is both the delay between runnable checks and the idle
		// time needed before an advance.
		this.timeInterval = timeInterval;
	}

	public void refreshData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged() ;
		}
	}

	public void hide() {
		fragmentLayoutForVP.setVisibility(View.GONE);
	}

	public ViewPager getViewPager(){
		return viewpagerSon;
	}

	public void setBottomPoint(int padding){
		indicatorLayout.setPadding(0,0,0,padding);
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// max is the last page index. With 3 pictures (5 pages), page 0 becomes currentPosition 3
		// and dot 2, page 4 becomes 1 and dot 0, and page 2 stays 2 and lights dot 1.
		int max = imgPictures.size()-1;
		currentPosition = position;
		if (isCycle) {
			 if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				 currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging pauses auto-advance; settling and idle clear the flag, and idle also restarts
		// the wait before the next advance.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			releaseTime = System.currentTimeMillis();
			// Once settled, this jumps without animation from a padding copy to the real page
			// chosen in onPageSelected; on a real page it targets the page already shown.
			viewpagerSon.setCurrentItem(currentPosition, false);
		}
		isScrolling = false;
	}

	//indicator
	private void setIndicator(int postion) {
		for (ImageView v : imgIndicators) {
			v.setBackgroundResource(R.drawable.icon_indicator_unselect);
		}
		// A position outside the dot array leaves every dot unselected.
		if (imgIndicators.length > postion) {
			imgIndicators[postion]
					.setBackgroundResource(R.drawable.icon_home_indicator_selected);
		}
	}
	
	/**
	 * Built without a looper argument, this Handler uses the looper of the thread that creates it,
	 * which is the UI thread in onCreateView.
	 */
	public class CycleViewPagerHandler extends Handler {
		Context context;
		public CycleViewPagerHandler(Context context){
			this.context = context;
		}
	}
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<PicturesInfo> mInfos = new ArrayList<PicturesInfo>();
}
