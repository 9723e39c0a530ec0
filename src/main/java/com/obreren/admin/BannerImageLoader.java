/*
 * Bridge between the banner widget and the image helper. The banner asks createImageView for each
 * page's view and then calls displayImage to fill it.
 */
package com.obreren.admin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图片加载：每页一个 SimpleDraweeView，按网络地址或本地路径加载，完整显示
 */
public class BannerImageLoader extends ImageLoader {

    private Context mContext;

    public BannerImageLoader(Context context) {
        mContext = context;
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER shows the whole image inside the page, leaving any spare space empty.
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return image;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Both casts assume the view came from createImageView and the item is a String; any other
        // type throws ClassCastException.
        ImageHelper.getInstance().loadImageWork((SimpleDraweeView) imageView, (String) path);
    }
}
