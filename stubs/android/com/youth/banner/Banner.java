// Stand-in for the banner library com.youth.banner 1.x (not served; 2.x has another API) with the set/getCurrentItem of the app's copy: a ViewPager of image pages made by the image loader, a "n/total" number indicator for style 2, optional auto play, and page taps reported by image index.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages run from the first image to the last with no extra wrap-around pages, so the carousel is
 * not the endless loop the library builds.
 */
public class Banner extends FrameLayout {

    /** Banner style showing the page number, "2/5". */
    public static final int NUM_INDICATOR = 2;
    private static final int DELAY_MILLIS = 2000;

    private final ViewPager mPager;
    private final TextView mNumIndicator;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;
    private int mStyle;
    private boolean mAutoPlay = true;

    /**
     * Auto play keeps running while the user touches the banner, where the library pauses it on
     * touch down and resumes it on release; from the last page it scrolls back to the first.
     */
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNumIndicator = new TextView(context);
        mNumIndicator.setTextColor(Color.WHITE);
        mNumIndicator.setBackgroundColor(0x66000000);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        mNumIndicator.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
        mNumIndicator.setVisibility(GONE);
        addView(mNumIndicator, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the images given so far, from the first. */
    public Banner start() {
        mPager.setAdapter(new ImagePagerAdapter());
        updateIndicator();
        removeCallbacks(mNextPage);
        if (mAutoPlay) {
            postDelayed(mNextPage, DELAY_MILLIS);
        }
        return this;
    }

    public void setCurrentItem(int item) {
        mPager.setCurrentItem(item, false);
        updateIndicator();
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        // Style 0, the default here, shows no indicator, and only style 2 draws anything; the
        // library defaults to a circle indicator and also draws its circle and title styles.
        boolean show = mStyle == NUM_INDICATOR && !mImages.isEmpty();
        mNumIndicator.setVisibility(show ? VISIBLE : GONE);
        mNumIndicator.setText((mPager.getCurrentItem() + 1) + "/" + mImages.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = mImageLoader == null ? null : mImageLoader.createImageView(getContext());
            if (view == null) {
                view = new ImageView(getContext());
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
