/*
 * Loads images for two ImageViews through two cache levels: an in-memory LruCache measured in
 * bitmap bytes and a 50 MB on-disk DiskLruCache. loadImage starts an AsyncTask. Its background
 * step checks memory, then the disk cache under the hex MD5 of the URL, then streams the URL's
 * bytes into a disk entry and decodes them back from there. On the main thread the bitmap is set
 * on the first view and a blurred copy goes through Glide into the second; with no bitmap, the
 * resource given as defaultId is used for both. The disk cache opens only if the cache directory
 * had more usable space than its limit, so each disk step checks it for null first.
 */
package com.dordevex.maintenance.imagecache;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordevex.maintenance.FileUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.dordevex.maintenance.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * @类功能说明:图片缓存
 */
public class ImageCache {
	private static final int BUFFER_SIZE = 8192;
	/**
	 * 1024 * 1024 * 50 = 52,428,800 bytes, used both as the disk cache limit and as the free space
	 * the constructor requires before opening it.
	 */
	private static final long DISK_CACHE_SIZE = 1024 * 1024 * 50;
	private LruCache<String, Bitmap> memoryCache;
	/**
	 * Stays null when free space was too low or opening failed.
	 */
	private DiskLruCache diskCache = null;
	private File cacheDir;
	private CacheLock lock = new CacheLock();
	private Application appContext;

	public ImageCache(Application app) {
		this.appContext = app;
		// One eighth of the VM heap limit in bytes, e.g. a 256 MB limit gives 32 MB; the cast to
		// int happens before the division.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory()) / 8;
		memoryCache = new LruCache<String, Bitmap>(maxMemory) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizing entries by byte count makes the cache evict by memory used, not by the
				// number of bitmaps.
				return sizeOfBitmap(key, value);
			}

			protected int sizeOfBitmap(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		cacheDir = FileUtils.getDiskCacheDir(app, "bitmap");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// 只有返回值超过 DISK_CACHE_SIZE 时才开启磁盘缓存
		if (FileUtils.getUsableSpace(cacheDir) > DISK_CACHE_SIZE) {
			try {
				// One value per entry, so each entry has a single stream at index 0, which the
				// editor and snapshot below use; a different version code makes DiskLruCache
				// discard existing entries.
				diskCache = DiskLruCache.open(cacheDir, FileUtils.getVersionCode(), 1, DISK_CACHE_SIZE);
			} catch (IOException e) {
				// diskCache stays null here, so loads skip the disk and network steps and end with
				// the memory lookup alone.
				e.printStackTrace();
			}
		}
	}

	public void loadImage(String url, final ImageView image, final ImageView gaussianImage, final int defaultId) {
		LoadImageTask task = new LoadImageTask(image, gaussianImage, defaultId, url);
		// Each call creates a new cached thread pool, so tasks run in parallel instead of on
		// AsyncTask's shared serial executor.
		task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	// 填充到内存缓存中
	public void putInMemory(Bitmap bitmap,String url) {
		// Stores under url as given, and only when getFromMemory, which looks up the MD5 of url,
		// returns null.
		Bitmap b = getFromMemory(url);
		if (b == null) {
			memoryCache.put(url, bitmap);
		}
	}

	// 从内存中获取
	private Bitmap getFromMemory(String url) {
		// Keys are the 32-character hex MD5 of the URL, the same form used for disk entries.
		String key = md5(url);
		return memoryCache.get(key);
	}

	public void close() {
		if (null != diskCache) {
			try {
				diskCache.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Per-request task holding the target views and fallback resource; loadBitmap runs off the
	 * main thread and showResult runs on it.
	 */
	private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView imageView;
		private ImageView blurView;
		private int errorResId;
		private String url;
		private String hashedKey;

		@Override
		protected void onPreExecute() {
		}

		protected Bitmap doInBackground(String... urls) {
			// The urls argument is passed through, but loadBitmap works from the url field set in
			// the constructor.
			return loadBitmap(urls);
		}

		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

		public LoadImageTask(ImageView image, ImageView blurView, int errorResId, String url) {
			super();
			this.imageView = image;
			this.blurView = blurView;
			this.errorResId = errorResId;
			this.url = url;
		}

		protected Bitmap loadBitmap(String... urls) {
			// 查看内存缓存，有数据直接加载
			Bitmap bitmap = getFromMemory(url);
			if (null == bitmap) {
				// 从硬盘中读取转码后的key作为key
				hashedKey = md5(url);
				// 查看硬盘缓存
				bitmap = readFromDiskCache(hashedKey);
				if (null == bitmap) {// 硬盘没有缓存，从网络上获取
					// Reached only on a disk miss; the result is the bitmap read back from the new
					// entry, or null.
					bitmap = downloadToDisk(url, hashedKey);
				}
			}
			return bitmap;
		}

		protected void showResult(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// 填入图片，有bitmap说明获取成功。
			if (null != bitmap) {
				if (null != imageView) {
					imageView.setImageBitmap(bitmap);
				}
				if (null != blurView) {// 经变换后加载到第二个视图
					// The bitmap is re-encoded to JPEG bytes for Glide and blurred with radius 20
					// and sampling 10, with errorResId shown if Glide fails.
					Glide.with(appContext).load(BitmapUtils.toJpegBytes(bitmap)).asBitmap().error(errorResId)
							.transform(new BlurTransformation(appContext, 20, 10)).into(blurView);
				}
			} else {// 没有获取的情况下加载默认图片
				// Failure path: the fallback resource is decoded for the main view, and the blur
				// view receives the same resource through Glide.
				bitmap = BitmapUtils.loadResourceBitmap(appContext, errorResId);
				if (null != imageView) {
					imageView.setImageBitmap(bitmap);
				}
				if (null != blurView) {// 经变换后加载到第二个视图
					Glide.with(appContext).load(errorResId).asBitmap().error(errorResId)
							.transform(new BlurTransformation(appContext, 20, 10)).into(blurView);
				}
			}
		}

		/**
		 * 缓存图片
		 */
		public void cacheBitmap(Bitmap bitmap,String url) {
			putInMemory(bitmap, url);
			if (cacheDir.exists()) {// 如果缓存目录存在,把图片添加到缓存目录
				try {
					FileOutputStream fos = new FileOutputStream(cacheDir);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * 将网络图片下载到磁盘快照中去
		 */
		private Bitmap downloadToDisk(String url, String newKey) {
			Bitmap bitmap = null;
			// 从网络中获取
			if (null != diskCache) {
				try {
					// edit returns null while another edit of this key is open; then nothing is
					// written and the read below decides the result.
					DiskLruCache.Editor editor = diskCache.edit(newKey);
					if (editor != null) {
						OutputStream outputStream = editor.newOutputStream(0);
						if (copyUrlToStream(url, outputStream)) {
							// Commit only after the whole download has been copied; abort
							// otherwise, so a partial entry never becomes readable.
							editor.commit();
						} else {
							editor.abort();
						}
					}
					// Flushes the journal so the committed or aborted edit is recorded on disk.
					diskCache.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 存入硬盘缓存，并填入图片
				bitmap = readFromDiskCache(newKey);
			}
			return bitmap;
		}

		/**
		 * 从网络获取到流写入到磁盘上面
		 */
		private boolean copyUrlToStream(String urlString, OutputStream outputStream) {
			HttpURLConnection urlConnection = null;
			BufferedOutputStream out = null;
			BufferedInputStream in = null;
			try {
				urlConnection = (HttpURLConnection) new java.net.URL(urlString).openConnection();
				in = new BufferedInputStream(urlConnection.getInputStream(), BUFFER_SIZE);
				out = new BufferedOutputStream(outputStream, BUFFER_SIZE);
				int b;
				// Copies one byte at a time, but both streams are buffered at 8192 bytes, so the
				// socket and file are not touched per byte.
				while ((b = in.read()) != -1) {
					out.write(b);
				}
				return true;
			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				try {
					if (out != null) {
						// Closing out also closes the editor's stream and writes its remaining
						// buffered bytes before the caller commits.
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		/**
		 * 硬盘中读取数据
		 */
		private Bitmap readFromDiskCache(String newKey) {
			Bitmap bitmap = null;
			if (null != diskCache) {
				DiskLruCache.Snapshot snapshot;
				try {
					snapshot = diskCache.get(newKey);
					if (null != snapshot) {
						// A null decode means the stored bytes were not a decodable image, and
						// nothing is added to memory.
						bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
						snapshot.close();
						if (null != bitmap) {
							putInMemory(bitmap,newKey);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		/**
		 * 网络加载图片
		 */
		private Bitmap downloadBitmap(String urlString) {
			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(urlString);
				urlConnection = (HttpURLConnection) url.openConnection();
				// 5 seconds to connect and 10 seconds to read; a timeout goes to the catch and
				// returns null.
				urlConnection.setConnectTimeout(5 * 1000);
				urlConnection.setReadTimeout(10 * 1000);
				return BitmapFactory.decodeStream(urlConnection.getInputStream());
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (urlConnection != null)
					urlConnection.disconnect();
			}
			return null;
		}
	}

	/**
	 * md5 16进制返回结果
	 */
	private String md5(String key) {
		String cacheKey = "";
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// A null key is hashed as the empty string instead of failing.
			mDigest.update(key == null ? "".getBytes() : key.getBytes());
			// 16 digest bytes become 32 hex characters.
			cacheKey = toHex(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// If MD5 is unavailable, the key returned stays empty.
		return cacheKey;
	}

	/**
	 * 字节数组转16进制字符串
	 */
	private String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps negative bytes to 0–255, e.g. byte -1 gives "ff" instead of
			// "ffffffff".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				// Pads one-digit values, e.g. 0x0a becomes "0a", so every byte takes exactly two
				// characters.
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * 同步将bitmamp写入文件
	 */
	private Bitmap writeBitmap(Bitmap bitmap,String url) {
		try {
			File file = new File(cacheDir, url);
			// Writes JPEG at quality 100 to a file named by url inside the cache directory.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
			if (bitmap != null) {
				putInMemory(bitmap,url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 同步将bitmamp从文件中读出
	 */
	private Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		try {
			File file = new File(cacheDir, path);
			// Returns null when the file is missing or its contents cannot be decoded.
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Runnable whose run does nothing.
	 */
	class EmptyRunnable implements Runnable {

		@Override
		public void run() {

		}

	}
}
