/*
 * Wraps one Universal Image Loader instance, configured on the first construction, and offers
 * display, listener-based loading, cache statistics and cache clearing. Absolute file paths are
 * turned into file URLs before each load. The library instance lives in a static field shared by
 * every wrapper object, so getInstance or the constructor must run before the other methods.
 */
package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import app.cache.key.Md5KeyGenerator;

public class ImageLoader
{
    /**
     * Configured only once; later wrapper objects reuse it, so a second constructor call does not
     * reinitialize the library.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    static ImageLoader instance;

    public static ImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    public ImageLoader()
    {
        initImageLoader();
    }

    /**
     * Default options cache images in memory and on disk, fade them in over 200 ms, decode to
     * RGB_565 (2 bytes per pixel instead of 4) and scale them exactly to the target. The extra
     * options pass a 400 by 600 limit for memory and disk caching. The disk cache holds 20 MiB
     * (20,971,520 bytes), with file names from Md5KeyGenerator, and tasks run in FIFO order.
     */
    public void initImageLoader()
    {
        if (imageLoader == null)
        {
            imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheOnDisk(true)

                    .considerExifParams(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseApplication.getAppContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCacheExtraOptions(400, 600)
                    .diskCacheExtraOptions(400, 600, null)
                    .diskCacheFileNameGenerator(new Md5KeyGenerator())
                    .diskCacheSize(20 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .build();

            imageLoader.init(config);
        }
    }

    /**
     * Forwards the library's callbacks to ImageLoadListener one to one, dropping the failure
     * reason. The image is shown in the given ImageAware target. listener must be non-null when
     * the callbacks fire.
     */
    public void loadImageWithListener(String url, ImageAware options, ImageLoadListener listener)
    {
        imageLoader.displayImage(toFileUrl(url), options, new ImageLoadingListener()
        {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
            {
                listener.onLoadingComplete(imageUri, view, bitmap);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason error)
            {
                listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /**
     * Only onLoadingCancelled has a default, so implementers must handle start, failure and
     * completion.
     */
    public interface ImageLoadListener
    {
        public void onLoadingStarted(String imageUri, View view);

        public default void onLoadingCancelled(String imageUri, View view) {}

        public void onLoadingFailed(String imageUri, View view);

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    public String toFileUrl(String url)
    {
        return !TextUtils.isEmpty(url) && url.startsWith("/") ? "file://".concat(url) : url;
    }

    /**
     * Measures the library's disk cache folder with getDirectorySize. Returns the formatted byte
     * size, a comma, the file count and " files"; any exception returns "unknow".
     */
    public String getCacheSummary()
    {
        try
        {
            Pair<Long, Long> stats = DeviceUtils.getDirectorySize(imageLoader.getDiskCache().getDirectory());
            return StringUtils.formatBytes(stats.first).concat(", ").concat(stats.second.toString()).concat(" files");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "unknow";
        }
    }

    public void displayImage(ImageView imageView, String url)
    {
        imageLoader.displayImage(toFileUrl(url), imageView);
    }

    /**
     * Only cancels a pending display task for this target; it starts no load.
     */
    public void preloadImage(ImageAware displayOptions)
    {
        imageLoader.cancelDisplayTask(displayOptions);
    }

    /**
     * After clearing both caches, later loads fetch and decode their images again.
     */
    public void clearCaches()
    {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

}
