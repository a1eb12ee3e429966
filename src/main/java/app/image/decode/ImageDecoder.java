/*
 * Decodes image files from disk for display: GIFs become Movie objects, AVIF files go through
 * libavif, and other formats go through BitmapFactory. The format is chosen by reading the file's
 * first bytes in isGif and isAvif. Both bitmap paths use computeTargetSize to get a target size
 * from the ImageView or the screen. They then pick an integer sample size and, when the target
 * asks for it, apply an exact resize with scaleBitmap. The AVIF path is gated by the SdkGuard
 * singleton and reports its outcomes to it, while decodeMovie and decodeAvif catch and log
 * failures and return null.
 */
package app.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import app.main.base.source.file.loader.ImageSourceFactory;
import app.main.base.source.file.loader.check.FileValidator;
import app.main.base.view.image.common.AppContextHolder;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageDecoder {

	/**
	 * Returns null when the file is not a GIF, when reading or decoding throws, or when the
	 * decoded movie has a zero width or height.
	 */
	public static Movie decodeMovie(File file) {
		Movie movie = null;
		long startTime = System.currentTimeMillis();
		boolean isGif = isGif(file);
		if (isGif) {
			FileInputStream fileInputStream = null;
			ByteArrayOutputStream outputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
				outputStream = new ByteArrayOutputStream(
						1024);
				byte[] buffer = new byte[1024];
				// Reads the whole file into memory in 1 KB chunks, because Movie is decoded here
				// from a byte array rather than a stream.
				while (true) {
					int read = fileInputStream.read(buffer);
					if (read <= 0)
						break;
					outputStream.write(buffer, 0, read);
				}
				outputStream.flush();
				byte[] data = outputStream.toByteArray();
				// A failed decode leaves movie null, so the size check and timing log below are
				// skipped.
				movie = Movie.decodeByteArray(data, 0, data.length);
			} catch (Throwable throwable) {
				Logger.logThrowable(StringDecryptor.decryptString(new byte[] {}, 87) + throwable.getMessage(),
						throwable);
			} finally {
				if (fileInputStream != null)
					try {
						fileInputStream.close();
					} catch (Exception closeException) {
						Logger.logThrowable(closeException.getMessage(),
								closeException);
					}
				if (outputStream != null)
					try {
						outputStream.close();
					} catch (Exception closeException) {
						Logger.logThrowable(closeException.getMessage(),
								closeException);
					}
			}
			if (movie != null) {
				long endTime = System.currentTimeMillis();
				float sizeKb = (float) file.length() / 1024;
				int width = movie.width();
				int height = movie.height();
				Logger.logVerbose(String.format(StringDecoder.decode(new byte[] {}, 138), new Object[] { Float.valueOf(sizeKb), Integer.valueOf(width),
						Integer.valueOf(height), Integer.valueOf(movie.duration()),
						endTime - startTime, file.getAbsoluteFile() }));
				// A movie with a zero dimension is logged and rejected so callers never receive
				// something that cannot be drawn.
				if ((width == 0) || (height == 0)) {
					Logger.logDebug(StringDecryptor.decryptString(new byte[] {}, 230) + width
							+ StringDecoder.decode(new byte[] {}, 51) + height);
					return null;
				}
			}
		}
		return movie;
	}

	/**
	 * Works from the bounds left in options by an inJustDecodeBounds pass, so outWidth and
	 * outHeight must already be filled in.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int targetWidth, int targetHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		if ((width <= targetWidth) && (height <= targetHeight))
			return 1;
		// The larger rounded ratio wins, so both sides fit the target. For example, 3000x2000 into
		// 1080x1920 gives max(round(2.78), round(1.04)) = 3.
		return Math.max(Math.round(1.0F * width / targetWidth),
				Math.round(1.0F * height / targetHeight));
	}

	/**
	 * The AVIF path runs when the caller forces it with explicitAvif or when the header check
	 * recognises the file; otherwise BitmapFactory decodes it.
	 */
	public static Bitmap loadImage(File file, ImageView imageview, boolean explicitAvif) {
		Bitmap bitmap;
		if (!explicitAvif && !isAvif(file)) {
			bitmap = decodeBitmapFromPath(file.getAbsolutePath(), imageview);
		} else {
			Logger.logInfo(StringDecryptor.decryptString(new byte[] {}, 205), StringDecoder.decode(new byte[] {}, 100));
			bitmap = decodeAvif(file, imageview);
			// The toast is shown only when the AVIF decode returned null on API level 31 or
			// higher.
			if (bitmap == null && Build.VERSION.SDK_INT >= 31) {
				AppContextHolder.getInstance().getToastHelper()
						.showToast(StringDecryptor.decryptString(new byte[] {}, 36), 0);
			}
		}
		return bitmap;
	}

	/**
	 * Returns false for a null, missing or shorter-than-12-byte file, after logging which case
	 * occurred; only a matching header returns true.
	 */
	public static boolean isAvif(File avifFile) {
		if (avifFile == null)
			Logger.logDebug(StringDecryptor.decryptString(new byte[] {}, 44));
		else if (!avifFile.exists())
			Logger.logDebug(avifFile.getAbsolutePath() + StringDecoder.decode(new byte[] {}, 96));
		else if (avifFile.length() < 12L)
			Logger.logDebug(avifFile.getAbsolutePath() + StringDecoder.decode(new byte[] {}, 111) + avifFile.length());
		else {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(avifFile);
				byte[] fifBuffer = new byte[12];
				int len = fileInputStream.read(fifBuffer);
				// A single read may return fewer bytes than asked for, and in that case the file
				// is treated as not AVIF instead of reading again.
				if (len < 12) {
					Logger.logDebug(avifFile.getAbsolutePath() + StringDecryptor.decryptString(new byte[] {}, 158) + len
							+ StringDecoder.decode(new byte[] {}, 87));
					return false;
				}
				// "ftyp" box followed by an AVIF brand
				if ((fifBuffer[4] == 102) && (fifBuffer[5] == 116) && (fifBuffer[6] == 121) && (fifBuffer[7] == 112) && (fifBuffer[8] == 97 || fifBuffer[9] == 118) && (fifBuffer[10] == 105) && (fifBuffer[11] == 102))
					return true;
			} catch (Exception e) {
				Logger.logThrowable(e.getMessage(),
						e);
			} finally {
				if (fileInputStream != null)
					try {
						fileInputStream.close();
					} catch (Exception closeException) {
						Logger.logThrowable(closeException.getMessage(),
								closeException);
					}
			}
		}
		return false;
	}

	/**
	 * Takes raw dimensions instead of BitmapFactory.Options, for decoders that report their own
	 * size, such as the AVIF path.
	 */
	public static int computeSampleSize(int width, int height, int targetWidth, int targetHeight) {
		if (width <= targetWidth && height <= targetHeight)
			return 1;
		return Math.max(
				Math.round(1.0F * width / targetWidth),
				Math.round(1.0F * height / targetHeight));
	}

	/**
	 * Returns null without decoding when SdkGuard is disabled or its threshold has been reached;
	 * each decode failure calls recordHit.
	 */
	public static Bitmap decodeAvif(File avifFile, ImageView imageview) {
		if (!SdkGuard.getInstance().isEnabled())
			return null;
		if (SdkGuard.getInstance().isThresholdReached())
			return null;
		Logger.logInfo(StringDecryptor.decryptString(new byte[] {}, 34), StringDecryptor.decryptString(new byte[] {}, 70));
		long decStartTime = System.currentTimeMillis();
		Bitmap bitmap = null;
		AvifDecoder decoder = null;
		AvifImage image = null;
		try {
			byte[] bytes = readFileBytes(avifFile);
			decoder = AvifDecoder.fromByteArray(bytes);
			// A nonzero result from nextImage means the first frame could not be decoded; the
			// decoder's diagnostics are logged.
			if (decoder.nextImage() != 0) {
				Logger.logInfo(StringDecryptor.decryptString(new byte[] {}, 109), 
						StringDecoder.decode(new byte[] {}, 93) + decoder.getDiag());
				SdkGuard.getInstance().recordHit();
				return null;
			}
			int imgWidth = decoder.getWidth();
			int imgHeight = decoder.getHeight();
			// Example: a 1080x720 image in a view 540 wide with wrap_content height gives a
			// 540x360 target, a sample size of 2, and a 540x360 scaled image.
			TargetSize target = computeTargetSize(imageview, imgWidth, imgHeight);
			int sampleSize = computeSampleSize(imgWidth, imgHeight, target.getWidth(), target.getHeight());
			// Keeps the divisor at least 1 so the sampled dimensions below cannot come from a
			// division by zero.
			if (sampleSize < 1) sampleSize = 1;
			int sampledWidth = imgWidth / sampleSize;
			int sampledHeight = imgHeight / sampleSize;
			image = decoder.getScaledImage(sampledWidth, sampledHeight);
			bitmap = image.getBitmap(true);
			// The exact resize runs only when computeTargetSize derived one side from the aspect
			// ratio and the image was larger along the fixed side.
			if (target.needsScale)
				bitmap = scaleBitmap(bitmap, target.getWidth(), target.getHeight());
			if (bitmap == null) {
				Logger.logInfo(StringDecoder.decode(new byte[] {}, 59), StringDecoder.decode(new byte[] {}, 213));
				SdkGuard.getInstance().recordHit();
				return bitmap;
			} else {
				SdkGuard.getInstance().checkBlocked();
			}
		} catch (Exception e) {
			Logger.logInfo(StringDecoder.decode(new byte[] {}, 100), StringDecoder.decode(new byte[] {}, 49) + e);
			SdkGuard.getInstance().recordHit();
			return null;
		} finally {
			// The decoder and image are released in finally, so native resources are freed on
			// success, on early return and on exceptions alike.
			if (decoder != null) {
				decoder.reset();
				decoder.destroy();
			}
			if (image != null) {
				image.destroy();
			}
		}
		return bitmap;
	}

	/**
	 * Reads the whole file into memory in 16 KB chunks; IOException propagates to the caller, and
	 * the input stream is closed even when a read fails.
	 */
	public static byte[] readFileBytes(File file) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			byte[] data = new byte[16384];
			int nRead;
			while ((nRead = bis.read(data)) != -1) {
				buffer.write(data, 0, nRead);
			}
		} finally {
			bis.close();
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
		// written.
		buffer.close();
		return buffer.toByteArray();
	}

	/**
	 * Returns null for a null, missing or invalid file; otherwise building the source is left to
	 * ImageSourceFactory with the given password.
	 */
	public static ImageSourceFactory createImageSource(final File file, final String password) {
	    if (file == null || !file.exists()) {
	        return null;
	    }
	    if (!FileValidator.isValid(file)) {
	        return null;
	    }
	    return ImageSourceFactory.create(file, password);
	}

	/**
	 * Follows the same rules as isAvif but needs only 6 header bytes; a null, missing or too-short
	 * file returns false.
	 */
	public static boolean isGif(File avifFile) {
		if (avifFile == null)
			Logger.logDebug(StringDecoder.decode(new byte[] {}, 48));
		else if (!avifFile.exists())
			Logger.logDebug(avifFile.getAbsolutePath() + StringDecoder.decode(new byte[] {}, 123));
		else if (avifFile.length() < 6L)
			Logger.logDebug(avifFile.getAbsolutePath() + StringDecryptor.decryptString(new byte[] {}, 34) + avifFile.length());
		else {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(avifFile);
				byte[] fifBuffer = new byte[6];
				int len = fileInputStream.read(fifBuffer);
				// A short read is treated as not a GIF instead of being retried.
				if (len < 6) {
					Logger.logDebug(avifFile.getAbsolutePath() + StringDecryptor.decryptString(new byte[] {}, 177) + len
							+ StringDecoder.decode(new byte[] {}, 117));
					return false;
				}
				// "GIF87a" or "GIF89a" header
				if ((fifBuffer[0] == 71) && (fifBuffer[1] == 73) && (fifBuffer[2] == 70) && (fifBuffer[3] == 56) && (fifBuffer[4] == 55 || fifBuffer[4] == 57) && (fifBuffer[5] == 97))
					return true;
			} catch (Exception e) {
				Logger.logThrowable(e.getMessage(),
						e);
			} finally {
				if (fileInputStream != null)
					try {
						fileInputStream.close();
					} catch (Exception closeException) {
						Logger.logThrowable(closeException.getMessage(),
								closeException);
					}
			}
		}
		return false;
	}
	
	/**
	 * Holds the size a bitmap should end up at; width and height are positive whenever the screen
	 * size fallback is.
	 */
	public static class TargetSize {
	    private int width;
	    private int height;
	    /**
	     * Set only when one side was derived from the image's aspect ratio, and the image exceeds
	     * the view along the other, fixed side.
	     */
	    private boolean needsScale;

	    public final int getWidth() { return width; }
	    public final int getHeight() { return height; }
	}
	
	/**
	 * Starts from the view's measured size and falls back first to positive layout parameters and
	 * then to the screen size for any side still zero or negative.
	 */
	public static TargetSize computeTargetSize(ImageView imageview, int imgWidth, int imgHeight) {
	    TargetSize target = new TargetSize();
	    int targetWidth = 0, targetHeight = 0;
	    if (imageview != null) {
	        targetWidth = imageview.getWidth();
	        targetHeight = imageview.getHeight();
	        ViewGroup.LayoutParams lp = imageview.getLayoutParams();
	        if (lp != null) {
	            // Before layout, getWidth and getHeight return 0, so a fixed size from the layout
	            // parameters is used instead.
	            if (targetWidth <= 0 && lp.width > 0) targetWidth = lp.width;
	            if (targetHeight <= 0 && lp.height > 0) targetHeight = lp.height;
	            if (imgWidth > 0 && imgHeight > 0) {
	                // keep the aspect ratio along the wrap_content side
	                if (targetWidth > 0 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
	                    // Derives the wrap_content height from the fixed width. For example, a
	                    // 1080x720 image in a 540-wide view gives round(720*540/1080) = 360.
	                    targetHeight = Math.round((float) (imgHeight * targetWidth) / imgWidth);
	                    target.needsScale = imgWidth > targetWidth;
	                } else if (targetHeight > 0 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
	                    targetWidth = Math.round((float) (imgWidth * targetHeight) / imgHeight);
	                    target.needsScale = imgHeight > targetHeight;
	                }
	            }
	        }
	    }
	    // The screen size is used for any side still unknown, such as with a null view or
	    // wrap_content on both sides.
	    Context context = AppContextHolder.getInstance().getContext();
	    if (targetWidth <= 0)
	        targetWidth = ScreenSize.getScreenWidth(context);
	    if (targetHeight <= 0)
	        targetHeight = ScreenSize.getScreenHeight(context);
	    target.width = targetWidth;
	    target.height = targetHeight;
	    return target;
	}

	/**
	 * Uses two decode passes: the first reads only the bounds to pick a sample size, and the
	 * second decodes the pixels at that reduced size.
	 */
	public static Bitmap decodeBitmapFromPath(String imageFilePath, ImageView imageview) {
		long decStartTime = System.currentTimeMillis();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// RGB_565 stores two bytes per pixel and no alpha, halving memory compared with ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(imageFilePath, options);
		TargetSize target = computeTargetSize(imageview, options.outWidth, options.outHeight);
		options.inSampleSize = calculateSampleSize(options, target.getWidth(), target.getHeight());
		options.inJustDecodeBounds = false;
		Bitmap imageBitmap = BitmapFactory.decodeFile(imageFilePath, options);
		// A sampled bitmap is usually not exactly the target size, so a final resize brings it to
		// the derived dimensions.
		if (target.needsScale) {
			imageBitmap = scaleBitmap(imageBitmap, target.getWidth(), target.getHeight());
		}
		if (imageBitmap != null) {
			SdkGuard.getInstance().onBitmapDecoded();
		}
		return imageBitmap;
	}

	/**
	 * Returns the source unchanged when it is null, when either target side is 0, or when it
	 * already has the target size.
	 */
	public static Bitmap scaleBitmap(Bitmap srcBitmap, int targetWidth, int targetHeight) {
		if (srcBitmap == null || targetWidth == 0 || targetHeight == 0) {
			return srcBitmap;
		}
		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();
		if (width != targetWidth || targetHeight != height) {
			Matrix m = new Matrix();
			// Each axis is scaled on its own, so the result is exactly targetWidth by targetHeight
			// even if the aspect ratio changes.
			float xScale = (float) targetWidth / width;
			float yScale = (float) targetHeight / height;
			m.postScale(xScale, yScale);
			// The filtered copy replaces the local reference; the original bitmap is not recycled
			// here, so it stays with the caller.
			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, m, true);
		}
		return srcBitmap;
	}

}
