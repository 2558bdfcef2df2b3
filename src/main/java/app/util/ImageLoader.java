package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import imageloader.ImageLoaderCore;
import imageloader.ImageOptions;
import imageloader.LoaderConfig;

import imageassist.LoadFailure;
import imageassist.ScaleMode;
import imageassist.TaskOrder;

import imagedisplay.FadeInDisplayer;

import imagelistener.ImageLoadingListener;

import imagetarget.DisplayOptions;

import app.cache.key.Md5KeyGenerator;

/**
 * The core loader is static, so its configuration is applied only once, however many instances are
 * created.
 */
public class ImageLoader
{
    private static ImageLoaderCore imageLoader;
    static ImageLoader instance;

    /**
     * Lazy creation without synchronization.
     */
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

    public void initImageLoader()
    {
        if (imageLoader == null)
        {
            imageLoader = ImageLoaderCore.getInstance();

            // RGB_565 uses half the memory of ARGB_8888 but has no alpha channel. The disk cache
            // is capped at 20 MB, with file names from an MD5 key.
            ImageOptions defaultOptions = new ImageOptions.Builder()
                    .cacheInMemory(true)
                    .displayer(new FadeInDisplayer(200, true, true, false))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ScaleMode.EXACTLY)
                    .cacheOnDisk(true)

                    .considerExifParams(true)
                    .build();

            LoaderConfig config = new LoaderConfig.Builder(BaseApplication.getAppContext())
                    .defaultDisplayOptions(defaultOptions)
                    .memoryCacheExtraOptions(400, 600)
                    .diskCacheExtraOptions(400, 600, null)
                    .diskCacheFileNameGenerator(new Md5KeyGenerator())
                    .diskCacheSize(20 * 1024 * 1024)
                    .tasksProcessingOrder(TaskOrder.FIFO)
                    .build();

            imageLoader.init(config);
        }
    }

    public void loadImageWithListener(String url, DisplayOptions options, ImageLoadListener listener)
    {
        imageLoader.loadImage(toFileUrl(url), options, new ImageLoadingListener()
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
            public void onLoadingFailed(String imageUri, View view, LoadFailure error)
            {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    public interface ImageLoadListener
    {
        public void onLoadingStarted(String imageUri, View view);

        public void onLoadingCancelled(String imageUri, View view);

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    public String toFileUrl(String url)
    {
        return !TextUtils.isEmpty(url) && url.startsWith("/") ? "file://".concat(url) : url;
    }

    /**
     * Reports the size and file count of the disk cache directory. Any failure returns "unknow".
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

    public void preloadImage(DisplayOptions displayOptions)
    {
        imageLoader.preloadImage(displayOptions);
    }

    public void clearCaches()
    {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

}
