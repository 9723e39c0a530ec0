/*
 * Wraps Fresco for this app: initialize builds the pipeline config (progressive JPEG scans, bitmap
 * memory and disk caches, RGB_565 bitmaps, downsampling) and records a 144dp size limit that later
 * requests use. Loads take two paths. The plain ImageView/callback path fetches a decoded bitmap,
 * copies it and posts it as a Message to this Handler, whose handleMessage sets the view and calls
 * the listener on the Handler's thread. The SimpleDraweeView path sets up the view's hierarchy,
 * builds a resized ImageRequest and attaches a controller whose listener reports success, failure
 * and the end of a single GIF play. initialize must run before any load, since it starts Fresco
 * and sets the size limits.
 */
package com.pelrono.factory;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.work.util.ScreenUtils;
import com.work.util.SizeUtils;
import com.pelrono.android.R;

import java.io.File;

/**
 * fresco 图片加载的相关操作 对fresco的操作的相关操作  图片异步加载 ，获得圆角图片，自定义图片显示样式
 */

public class ImageHelper extends Handler {

    /**
     * 命名的目录 图片IMAGE_PIPELINE_CACHE_DIR
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    /**
     * 最大磁盘缓存大小
     */
    private static final int MAX_DISK_CACHE_SIZE = 40 * ByteConstants.MB;
    /**
     * 最大堆栈
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * 最大缓存存储大小
     */
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    /**
     * Progressive JPEG policy passed to the pipeline in initialize; it decides which scans get
     * decoded and when a partial image counts as usable.
     */
    private ProgressiveJpegConfig mProgressiveJpegConfig = new ProgressiveJpegConfig() {

        @Override
        public QualityInfo getQualityInfo(int scanNumber) {
            // A scan counts as good enough from scan 5 on; the last argument marks every partial
            // result as not full quality.
            boolean isGoodEnough = (scanNumber >= 5);
            return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
        }

        @Override
        public int getNextScanNumberToDecode(int scanNumber) {
            // Decodes every other scan: after scan 3 the next decode is scan 5, the first
            // good-enough one.
            return scanNumber + 2;
        }
    };

    /**
     * Pixel limits set in initialize to 144dp each, e.g. 432px at density 3; drawee requests whose
     * width or height exceed them are halved. Both stay zero until initialize runs, in which case
     * every positive size is halved.
     */
    private int mMaxWidth;

    private int mMaxHeight;

    /**
     * Private so the shared instance comes from getInstance; the implicit Handler() super
     * constructor binds this object to the Looper of the constructing thread, and handleMessage
     * runs there.
     */
    private ImageHelper() {
    }

    public static ImageHelper Instance;

    /**
     * Lazily creates the instance on the first call, so that first call decides which thread's
     * Looper receives plain load results, and that thread must have a Looper.
     */
    public static ImageHelper getInstance() {
        if (null == Instance) {
            Instance = new ImageHelper();
        }
        return Instance;
    }

    /**
     * 图片加载初始化
     */
    public void initialize(Context context) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        builder.setProgressiveJpegConfig(mProgressiveJpegConfig);
        // Installs the memory cache supplier and disk cache config, then the trim callback, before
        // the builder is built below.
        configureCaches(builder, context);
        configureMemory(builder);
        // 开启向下采样
        builder.setDownsampleEnabled(true);
        //default is Bitmap.Config.ARGB_8888   ALPHA_8, ARGB_4444, ARGB_8888, RGB_565
        builder.setBitmapsConfig(Bitmap.Config.RGB_565);
        // Fresco must be initialized here before Fresco.getImagePipeline or the drawee controller
        // builder are used anywhere in this class.
        Fresco.initialize(context, builder.build());

        //默认最大加载图片大小
        mMaxWidth = SizeUtils.dp2px(context, 144);
        mMaxHeight = SizeUtils.dp2px(context, 144);

    }

    /**
     * 内存缓存 与  存储缓存配置
     */
    private void configureCaches(ImagePipelineConfig.Builder builder, Context context) {

        MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE,//内存发缓存中frescohelper图片得总大小
                Integer.MAX_VALUE,//内存缓存中图片的最大数量
                MAX_MEMORY_CACHE_SIZE,// 内存缓存中准备清除但尚未被删除的图片总大小
                Integer.MAX_VALUE,//内存缓存中准备清除的图片最大数量
                Integer.MAX_VALUE);//内存缓存中单个图片的最大大小

        // Passed to the supplier so it can read the per-app memory class when cache limits are
        // requested.
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        /**
         * 可以用来定义一个各种条件下缓存的策略
         */
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new LollipopBitmapMemoryCacheSupplier(activityManager);
        // The bitmap memory cache takes its limits from the version-dependent supplier; the main
        // disk cache lives in a folder under the app cache directory, capped at 40 MB normally and
        // at 10 MB or 5 MB when device storage is low or very low.
        builder.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
               .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())//缓存图片基路径
                                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)//文件夹名
                                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)//默认缓存的最大大小。
                                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)//缓存的最大大小,使用设备时低磁盘空间
                                .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)//缓存的最大大小,当设备极低磁盘空间
                                .build());
    }

    /**
     * 内存不足时清除内存缓存
     */
    private void configureMemory(ImagePipelineConfig.Builder builder) {
        MemoryTrimmableRegistry memoryTrimmableRegistry =
                NoOpMemoryTrimmableRegistry.getInstance();
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType memoryTrimType) {
                // Caches are cleared only when the suggested ratio equals that of
                // close-to-heap-limit or system-low-memory in background or foreground; types are
                // compared by ratio value, so any other type with one of those ratios also clears,
                // and the rest leave caches alone.
                final double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();

                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });
        builder.setMemoryTrimmableRegistry(memoryTrimmableRegistry);
    }

    /**
     * 加载图片并回调 Bitmap
     * <p>
     * 以 http 开头的路径按网络地址加载，否则按本地文件路径加载
     */

    public void loadImageWork(ImageView imageView, String imagePath, OnImageCallBackListener onImageCallBackListener) {
        Uri uri;
        // Any path starting with "http", https included, is parsed as a network URI; everything
        // else is wrapped as a local file. imagePath must be non-null.
        if (imagePath.startsWith("http")) {
            uri = Uri.parse(imagePath);
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }
        imagePipelineDataSource(imageView, imagePath, uri, onImageCallBackListener);
    }

    /**
     * Same routing as above with no target view, so only the listener receives the bitmap.
     */
    public void loadImageWork(String imagePath, OnImageCallBackListener onImageCallBackListener) {
        Uri uri;
        if (imagePath.startsWith("http")) {
            uri = Uri.parse(imagePath);
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }
        imagePipelineDataSource(null, imagePath, uri, onImageCallBackListener);
    }


    /**
     * Fetches the decoded image and forwards the result to handleMessage as what 0 with an
     * ImageViewFresco, or what 1 with the listener on failure.
     */
    private void imagePipelineDataSource(final ImageView imageView, final String url, Uri uri, OnImageCallBackListener onImageCallBackListener) {

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The helper itself is passed as the caller context of the fetch.
        DataSource<CloseableReference<CloseableImage>>
                dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);

        // CallerThreadExecutor runs these callbacks on whatever thread delivers the result, so
        // they only package data and hand it to the Handler.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {

                Message message = new Message();
                // what 0 marks success for handleMessage.
                message.what = 0;
                ImageViewFresco imageViewFresco = new ImageViewFresco();
                // The subscriber's bitmap is only valid during this callback, so a copy is what
                // gets posted; a null result stays null.
                imageViewFresco.mBitmap = bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
                imageViewFresco.mImageUrlPath = url;
                imageViewFresco.mImageView = imageView;
                imageViewFresco.mOnImageCallBackListener = onImageCallBackListener;
                message.obj = imageViewFresco;
                ImageHelper.this.sendMessage(message);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Message message = new Message();
                // what 1 marks failure; the listener is the whole payload, and handleMessage skips
                // the call if it is null.
                message.what = 1;
                message.obj = onImageCallBackListener;
                ImageHelper.this.sendMessage(message);
            }
        }, CallerThreadExecutor.getInstance());

    }

    /**
     * Resolves to the boolean isCircle overload with false: no rounding, default placeholder, no
     * listener.
     */
    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath) {
        loadImageWork(simpleDraweeView, imagePath, false);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, OnImageCallBackListener onImageCallBackListener) {
        // Radius -1 means no rounding; the -1 holder and non-repeating GIF play fill out the
        // six-argument call.
        loadImageWork(simpleDraweeView, imagePath, -1, -1, false, onImageCallBackListener);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, boolean repeatGIF, OnImageCallBackListener onImageCallBackListener) {
        loadImageWork(simpleDraweeView, imagePath, -1, -1, repeatGIF, onImageCallBackListener);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, boolean isCircle) {
        // Integer.MAX_VALUE is the circle sentinel and -1 means no rounding, as the six-argument
        // overload reads them.
        loadImageWork(simpleDraweeView, imagePath, isCircle ? Integer.MAX_VALUE : -1, R.mipmap.default_place_image_holder);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, boolean isCircle, int holderInt) {
        loadImageWork(simpleDraweeView, imagePath, isCircle ? Integer.MAX_VALUE : -1, holderInt);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, int radius) {
        // Supplies the default placeholder for callers that give only a radius.
        loadImageWork(simpleDraweeView, imagePath, radius, R.mipmap.default_place_image_holder);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, int radius, int holderInt) {
        loadImageWork(simpleDraweeView, imagePath, radius, holderInt, false, null);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, int radius, int holderInt, OnImageCallBackListener onImageCallBackListener) {
        loadImageWork(simpleDraweeView, imagePath, radius, holderInt, false, onImageCallBackListener);
    }

    /**
     * @param imagePath        url路径
     * @param radius           圆角半径, Integer.MAX_VALUE为圆形, -1不设置圆角
     */
    public void loadImageWork(final SimpleDraweeView simpleDraweeView, String imagePath, int radius, int holderInt, boolean repeatGIF, OnImageCallBackListener onImageCallBackListener) {
        // CENTER_CROP is applied only when the hierarchy has no scale type yet, so one set earlier
        // in XML or code is kept.
        final GenericDraweeHierarchy hierachy = simpleDraweeView.getHierarchy();
        if (hierachy.getActualImageScaleType() == null) {
            hierachy
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }

        if (radius != -1) {
            // Existing rounding params are reused so other rounding settings already on the view
            // are kept; only the circle flag or corner radius is set.
            RoundingParams roundingParams = hierachy.getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            // 是否圆形
            if (radius == Integer.MAX_VALUE) {
                roundingParams.setRoundAsCircle(true);
            } else {// 圆角半径
                roundingParams.setCornersRadius(radius);
            }
            hierachy.setRoundingParams(roundingParams);
        }
        simpleDraweeView.setHierarchy(hierachy);

        if (!TextUtils.isEmpty(imagePath)) {
            // Absolute file paths get a file scheme so Uri.parse below yields a file URI; paths
            // with a scheme (http, res, asset) pass unchanged.
            if (imagePath.startsWith("/")) {//添加file的标准格式
                imagePath = "file:///" + imagePath;
            }
        }

        if (!TextUtils.isEmpty(imagePath)) {
            // The view must have layout params. MATCH_PARENT and WRAP_CONTENT are negative, so
            // they fall back to the screen size below.
            int imgWidth = simpleDraweeView.getLayoutParams().width;
            int imgHeight = simpleDraweeView.getLayoutParams().height;

            if (imgWidth <= 0) {
                imgWidth = ScreenUtils.getScreenWidth(simpleDraweeView.getContext());
            }
            if (imgHeight <= 0) {
                imgHeight = ScreenUtils.getScreenHeight(simpleDraweeView.getContext());
            }

            // 超过默认最大尺寸时缩小一半
            if (imgWidth > mMaxWidth) {
                // Halved once, not clamped: a fallback width of 1080px against a 432px limit
                // becomes 540, still above the limit; odd values truncate, e.g. 1081 gives 540.
                imgWidth *= 0.5f;
            }
            if (imgHeight > mMaxHeight) {
                imgHeight *= 0.5f;
            }


            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath));


            // Progressive rendering is enabled when a JPEG extension in one of these cases appears
            // anywhere in the path, query text included.
            if (imagePath.contains(".jpg")|| imagePath.contains(".JPG")
                    ||  imagePath.contains(".JPEG")||  imagePath.contains(".jpeg")) {

                //JPEG图片开启渐进式显示
                builder.setProgressiveRenderingEnabled(true);
            }

            /**
             * 设置解码尺寸
             */
            if (imgWidth > 0 && imgHeight > 0) {
                // Gives the decoder a target size so large sources are decoded smaller than full
                // resolution.
                builder.setResizeOptions(new ResizeOptions(imgWidth, imgHeight));
            }

            /**
             * 允许任何方向的方向旋转图片
             */
            builder.setRotationOptions(RotationOptions.autoRotate());
            /**
             * 开启本地缩略图预览
             */
            builder.setLocalThumbnailPreviewsEnabled(true);
            // Replaces the view's controller; the new one carries this request and the listener
            // that reports results.
            simpleDraweeView.setController(getController(simpleDraweeView, builder, repeatGIF, onImageCallBackListener));
        } else {
            // An empty or null path skips request building and is handed to the view as it is.
            simpleDraweeView.setImageURI(imagePath);
        }
    }


    /**
     * Builds a controller that reuses the view's old controller and autoplays animations; its
     * listener turns Fresco events into OnImageCallBackListener calls.
     */
    private PipelineDraweeController getController(final SimpleDraweeView simpleDraweeView, ImageRequestBuilder builder, final boolean repeatGIF, OnImageCallBackListener onImageCallBackListener) {
        return (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(
                            String id,
                            final ImageInfo imageInfo,
                            final Animatable anim) {
                        if (onImageCallBackListener != null) {
                            // The drawee path reports success with a null URL and bitmap, so
                            // listeners must accept nulls.
                            onImageCallBackListener.onImageSuccess(null, null);
                        }

                        if (anim != null) {
                            anim.start();
                            // 不循环时播放一遍后停止
                            if (!repeatGIF) {
                                // The animatable is cast to AnimatedDrawable2 and one loop's
                                // duration becomes the delay, so a 1200 ms loop is stopped 1200 ms
                                // after start, giving a single play.
                                long delayMillis = ((AnimatedDrawable2) anim).getLoopDurationMs();
                                simpleDraweeView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The end callback fires before the stop, and only in this
                                        // non-repeating case.
                                        if (onImageCallBackListener != null)
                                            onImageCallBackListener.onGifAnimationEnd(simpleDraweeView);
                                        // 关闭播放动画
                                        anim.stop();
                                    }
                                }, delayMillis);//设置停止点
                            }
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Final-image failures reach the listener; intermediate failures are
                        // ignored.
                        if (onImageCallBackListener != null) {
                            onImageCallBackListener.onImageFail();
                        }
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                }).setOldController(simpleDraweeView.getController()).setAutoPlayAnimations(true)
                .build();
    }


    public void loadImageWork(final SimpleDraweeView simpleDraweeView, int imageId, boolean
            isCircle) {
        loadImageWork(simpleDraweeView, "res:///" + imageId, isCircle ? Integer.MAX_VALUE : -1);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, int imageId, boolean
            isCircle, int holderId) {
        loadImageWork(simpleDraweeView, "res:///" + imageId, isCircle ? Integer.MAX_VALUE : -1, holderId);
    }

    public void loadImageWork(final SimpleDraweeView simpleDraweeView, int imageId, int radius) {
        // Radius is passed straight through, so -1 and Integer.MAX_VALUE keep their no-rounding
        // and circle meanings.
        loadImageWork(simpleDraweeView, "res:///" + imageId, radius);
    }

    public void loadImageWorkAssets(final SimpleDraweeView simpleDraweeView, String imagePath) {
        loadImageWork(simpleDraweeView, "asset:///" + imagePath);
    }


    /**
     * 清除ImagePipeline内存储+缓存
     */
    public void clearCache() {
        // Drops decoded memory caches, then all caches, then disk caches of the shared pipeline.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearCaches();
        imagePipeline.clearDiskCaches();
    }

    /**
     * 从缓存中根据url清除图片
     */
    public void clearCache(String url) {

        // A null or empty URL returns at once.
        if (TextUtils.isEmpty(url)) return;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // isInDiskCacheSync checks the disk cache synchronously, so this call blocks the calling
        // thread until the lookup finishes; eviction happens only if either cache holds the URI.
        Uri uri = Uri.parse(url);
        // 查询内存缓存或磁盘缓存中是否存在该图片
        if (imagePipeline.isInBitmapMemoryCache(uri) || imagePipeline.isInDiskCacheSync(uri)) {
            // 清除内存缓存与磁盘缓存
            imagePipeline.evictFromMemoryCache(uri);
            // evictFromCache removes the URI from memory and disk caches, so an image found only
            // on disk is dropped too.
            imagePipeline.evictFromCache(uri);
        }
    }

    /**
     * Message payload for a successful plain load: the posted bitmap copy, its path, the optional
     * target view and the optional listener.
     */
    private class ImageViewFresco {
        String mImageUrlPath;
        ImageView mImageView;
        Bitmap mBitmap;
        /**
         * 图片加载回调
         */
        OnImageCallBackListener mOnImageCallBackListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs on the Handler's Looper thread. what 0 carries an ImageViewFresco, what 1 a
        // listener, and other codes do nothing.
        switch (msg.what) {
            case 0:
                ImageViewFresco imageViewFresco = (ImageViewFresco) msg.obj;
                if (null != imageViewFresco.mImageView) {
                    // The view is updated before the listener runs, so the listener sees the new
                    // image already in place.
                    imageViewFresco.mImageView.setImageBitmap(imageViewFresco.mBitmap);
                }
                if (null != imageViewFresco.mOnImageCallBackListener) {
                    imageViewFresco.mOnImageCallBackListener.onImageSuccess(imageViewFresco.mImageUrlPath, imageViewFresco.mBitmap);
                }
                break;
            case 1:
                if (null != msg.obj) {
                    ((OnImageCallBackListener) msg.obj).onImageFail();
                }
                break;

        }

    }

    /**
     * 根据系统版本提供位图内存缓存参数
     */
    private class LollipopBitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

        private ActivityManager activityManager;

        public LollipopBitmapMemoryCacheSupplier(ActivityManager activityManager) {

            this.activityManager = activityManager;
        }

        @Override
        public MemoryCacheParams get() {
            // Lollipop and newer allow at most 56 cached entries, older versions 256; both take
            // the total size from getMaxCacheSize and leave the eviction queue and per-entry size
            // unbounded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new MemoryCacheParams(getMaxCacheSize(),
                        56,   //内存缓存中总的最多图片的数量
                        Integer.MAX_VALUE,//内存缓存中准备清除但尚未被删除的图片总大小
                        Integer.MAX_VALUE,//内存缓存中准备清除的总的图片的数量
                        Integer.MAX_VALUE);//内存缓存中单个图片的最大大小
            } else {
                return new MemoryCacheParams(getMaxCacheSize(),
                        256,                       //内存缓存中总的最多图片的数量
                        Integer.MAX_VALUE,           //内存缓存中准备清除但尚未被删除的图片总大小
                        Integer.MAX_VALUE,                //内存缓存中准备清除的总的图片的数量
                        Integer.MAX_VALUE);        //内存缓存中单个图片的最大大小
            }
        }

        private int getMaxCacheSize() {
            // Memory class is the per-app heap in MB: 24 gives a 4 MB cache, 48 gives 6 MB, 256
            // gives 64 MB (a quarter of the heap).
            final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

            if (maxMemory < 32 * ByteConstants.MB) {
                //小于32M返回4M的缓存
                return 4 * ByteConstants.MB;
            } else if (maxMemory < 64 * ByteConstants.MB) {
                return 6 * ByteConstants.MB;
            } else {
                //Cache with 1/4 of the max available memory
                return maxMemory / 4;
            }
        }
    }


    /**
     * onImageSuccess gets the path and bitmap copy from the plain path but nulls from the drawee
     * path; onGifAnimationEnd fires only for non-repeating animations.
     */
    public interface OnImageCallBackListener {
        void onImageSuccess(String url, Bitmap bitmap);

        void onImageFail();

        void onGifAnimationEnd(SimpleDraweeView simpleDraweeView);
    }

}
