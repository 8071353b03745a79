/*
 * An advert slideshow view that configures the shared ImageLoader, then starts LoadAdvertTask to
 * build pages from the adverts. Pages, dots and the ViewPager are kept here as package fields,
 * read by the adapter, page listener, handler and click listener. pageType and channelType decide
 * whether a tapped advert opens its link and which advflag it carries.
 */
package cn.com.raldato.mobilebank.village.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.model.LoginInfo;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends FrameLayout {

	Context context; // 上下文变量
	/**
	 * AdvertClickListener maps these values to advflag; resetChannel sets 1.
	 */
	int channelType = 1; // 渠道类型 1：perindex；2：netindex；3：xwindex
	/**
	 * Each entry supplies an image URL for its page and a link URL for taps.
	 */
	List<LoginInfo> adverts; // Activity需要轮询显示的资源
	ImageLoader imageLoader = ImageLoader.getInstance(); // 是ImageLoader
															// 的全局对象,网络读取图片等操作使用
	List<ImageView> pageImages; // 滑动ImageView的资源
	List<View> dotViews; // 点视图的List
	ViewPager viewPager; // 轮播显示的ViewPager
	/**
	 * The index of the selected page, written by PageChangeListener and read by SlideShowHandler.
	 */
	int currentPosition = 0; // 当前页索引
	/**
	 * Taps open links only while this equals index.
	 */
	String pageType = "index"; // 当前展示的广告所使用的页
	public static String advImageDir = "DCIM/SPDB_ADVIMAGE"; //广告存放此目录

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 主页面幻灯片显示
	 */
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 初始化全局变量Context
		this.context = context;
		// 缓存文件的目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), advImageDir);
        // The configuration below sizes the memory cache at 12 * 1024 * 1024 = 12582912 bytes and
        // the disc cache at 32 * 1024 * 1024 = 33554432 bytes, up to 100 files, under the cache
        // directory named by advImageDir.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .build();
		// 创建ImageLoader配置参数
		// 把类ImageLoaderConfiguration以builder的模式创建了ImageLoader的配置文件。下面代码就是实例化ImageLoader必须的
		ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(context) 
			.defaultDisplayImageOptions(options)
			.memoryCache(new LruMemoryCache(12 * 1024 * 1024))// 内存缓存的最大值12M
			.memoryCacheSize(12 * 1024 * 1024)// 内存缓存的最大值12M
			.discCacheSize(32 * 1024 * 1024)// 32M，磁盘缓存的最大值
			.discCacheFileCount(100)// 磁盘缓存的文件数目，100个文件
			.discCache(new UnlimitedDiscCache(cacheDir))// 磁盘缓存的目录
			.threadPriority(3)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();

		// 初始化ImageLoader单例，以后使用都是这个实例
		ImageLoader.getInstance().init(conf);
		// These lists start empty and are filled by LoadAdvertTask.
		pageImages = new ArrayList<ImageView>();
		dotViews = new ArrayList<View>();
		// Per-page options: the default background shows while loading, for an empty URL and on
		// failure, and RGB_565 uses 2 bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder()
		// 载入期间显示的图片
		.showStubImage(R.drawable.main_top_bg)
		// 设置图片Uri为空的时候显示的图片
		.showImageForEmptyUri(R.drawable.main_top_bg)
		// 设置图片下载/解码过程中错误时候显示的图片
		.showImageOnFail(R.drawable.main_top_bg)
		// 可以在内存开启缓存
		.cacheInMemory(true)
		// 可以在SD卡开启缓存
		.cacheOnDisc(true)
		// 设置图片的格式
		.bitmapConfig(Bitmap.Config.RGB_565)// 占的内存最少
		.imageScaleType(ImageScaleType.EXACTLY) // 这个是非常重要的属性，图片的缩放的方式，EXACTLY表示完全占满整个容器
		// 调用最后的build()方法，就是实例化了这个DisplayImage类
		.build();
		// 异步准备广告并初始化视图
		new LoadAdvertTask(this).execute("");
	}

	DisplayImageOptions displayOptions;

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs this view.
	 */
	private Handler handler = new SlideShowHandler(this);

	/**
	 * 将标签重置为个人渠道
	 */
	public final void resetChannel() {
		// Switches taps back to the perindex advflag.
		channelType = 1;
	}

	/**
	 * 注册展示页面
	 * 
	 * @param pageType
	 */
	public final void setPageType(String pageType) {
		this.pageType = pageType;
	}

	/**
	 * 注册展示广告
	 * 
	 * @param adverts
	 */
	public final void setAdverts(List<LoginInfo> adverts) {
		// The list is kept by reference, and it must be set before LoadAdvertTask's onPostExecute
		// runs for pages to be built.
		this.adverts = adverts;
	}

}
