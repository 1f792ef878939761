/*
 * Android bitmaps are scaled, cropped, rotated and shrunk by JPEG size here, and three inner
 * classes resize packed int pixel arrays by bicubic, bilinear or nearest-neighbour sampling. The
 * static Bitmap methods share one pattern: build a new bitmap with Bitmap.createBitmap, recycle
 * the input when a different object comes back, and, in all but rotateWithBitmapCreation, copy a
 * result whose config is not ARGB_8888 into a new ARGB_8888 bitmap. A caller must therefore stop
 * using the bitmap it passed in once a call returns a different object. Each inner class unpacks a
 * row-major int array into per-channel values indexed [row][column][channel], samples it on the
 * destination grid, and packs one int per output pixel.
 */
package com.ixrivex.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Only the constants and static methods work without an instance; convertToBytes, convertToImage
 * and the three inner classes are instance members, so an ImageUtil object is needed to reach
 * them.
 */
public class ImageUtil {

	/** 图片加滤镜处理前原始图*/
	public static final int TYPE_FILTER_ORIGINAL = 0;
	/** 图片加滤镜处理前预览区图*/
	public static final int TYPE_FILTER_PREVIEW = 1;
	/** 发布页面预览图*/
	public static final int TYPE_PUBLISH_PREVIEW = 2;
	/** 发布灯墙图*/
	public static final int TYPE_PUBLISH_LIGHTWALL = 3;


	/**
	 * Direction codes read by rotateWithBitmapCreation; any value other than ROTATE_ANTI_CLOCKWISE
	 * is treated as clockwise there.
	 */
	public static final int ROTATE_ANTI_CLOCKWISE = 1;
	public static final int ROTATE_CLOCKWISE = 2;

	private static final String TAG = "ImageUtil";

	/**
	 * 图片适量放缩
	 * @param bitmap
	 * @param dWidth
	 * @return
	 */
	public static Bitmap matrixScaleWidth(Bitmap bitmap, int dWidth) {

		Bitmap bitmapFin = null;

		// A null input returns null at once, before any bitmap is created or recycled.
		if(bitmap == null) return bitmapFin;


		Bitmap bitmapTemp = null;

		try{
			int sWidth = bitmap.getWidth();
			int sHeight = bitmap.getHeight();

			// scale is height over width, so dHeight keeps the aspect ratio: a 1000x750 source
			// with dWidth 400 gives scale 0.75 and dHeight 300.
			float scale = (float)sHeight / (float)sWidth;
			int dHeight = (int)(dWidth * scale) ;

			Logger.LOG(TAG, ">>>>>>>>++++++dWidth =="+dWidth);
			Logger.LOG(TAG, ">>>>>>>>++++++dHeight =="+dHeight);
			
			// The two ratios differ only by the truncation of dHeight; in the example both are
			// 400/1000 = 300/750 = 0.4.
			float widthRatio = (float)dWidth/sWidth;
			float heightRatio = (float)dHeight/sHeight;


			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.setScale(widthRatio, heightRatio);
			// "RECREATE" THE NEW BITMAP
			bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap can return the source object itself when nothing changes, so the source
			// is recycled only when it is a distinct object, which keeps the returned bitmap
			// usable.
			if (bitmap != null && bitmap != bitmapTemp) {
				bitmap.recycle();
			}
			bitmapFin = bitmapTemp;

			//非 ARGB_8888 格式时转换为 ARGB_8888
			if (bitmapTemp != null) {
				// getPixels yields ARGB ints whatever the stored config, so copying them into a
				// new ARGB_8888 bitmap converts formats such as RGB_565; a 400x300 result needs a
				// 120000-int buffer.
				if (bitmapTemp.getConfig() != Bitmap.Config.ARGB_8888) {
					int[] pix = new int[bitmapTemp.getWidth() * bitmapTemp.getHeight()];
					bitmapTemp.getPixels(pix, 0, bitmapTemp.getWidth(), 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight());

					bitmapFin = Bitmap.createBitmap(pix, bitmapTemp.getWidth(), bitmapTemp.getHeight(), Bitmap.Config.ARGB_8888);
					if (bitmapFin != null && bitmapFin != bitmapTemp) {
						bitmapTemp.recycle();
					}
				}
			}

		}catch(OutOfMemoryError e){
			// On OutOfMemoryError the image loader is asked to clean and null is returned; by then
			// the source may already have been recycled, so the caller cannot fall back to it.
			e.printStackTrace();
			IdolApplication.getImageLoader().clean();
			bitmapFin = null;
		}

		return bitmapFin;
	}

	/**
	 * 图片适量放缩
	 * @param bitmap
	 * @param dHeight
	 * @return
	 */
	public static Bitmap matrixScaleHeight(Bitmap bitmap, int dHeight) {

		Bitmap bitmapFin = null;

		if(bitmap == null) return bitmapFin;


		Bitmap bitmapTemp = null;
		// The sizes are read and every bitmap is created outside any try block, so an
		// OutOfMemoryError here reaches the caller rather than yielding null.
		int sWidth = bitmap.getWidth();
		int sHeight = bitmap.getHeight();

		// Width is derived from height: a 1000x750 source with dHeight 300 gives scale 1.333 and
		// dWidth 400.
		float scale = (float)sWidth / (float)sHeight;
		int dWidth = (int)(dHeight * scale) ;
		float widthRatio = (float)dWidth/sWidth;
		float heightRatio = (float)dHeight/sHeight;


		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.setScale(widthRatio, heightRatio);
		// "RECREATE" THE NEW BITMAP
		bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (bitmap != null && bitmap != bitmapTemp) {
			bitmap.recycle();
		}
		bitmapFin = bitmapTemp;

		//非 ARGB_8888 格式时转换为 ARGB_8888
		if (bitmapTemp.getConfig() != Bitmap.Config.ARGB_8888) {
			int[] pix = new int[bitmapTemp.getWidth() * bitmapTemp.getHeight()];
			bitmapTemp.getPixels(pix, 0, bitmapTemp.getWidth(), 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight());

			bitmapFin = Bitmap.createBitmap(pix, bitmapTemp.getWidth(), bitmapTemp.getHeight(), Bitmap.Config.ARGB_8888);
			if (bitmapFin != null && bitmapFin != bitmapTemp) {
				bitmapTemp.recycle();
			}
		}


		return bitmapFin;
	}

	/**
	 * 图片按类型裁剪
	 * @param bitmap
	 * @param type
	 * @return
	 */
	public static Bitmap matrixCut(Bitmap bitmap, int type) {

		Bitmap bitmapFin = null;

		if(bitmap == null) return bitmapFin;

		// Each branch replaces bitmapTemp only when a crop is needed; otherwise bitmapTemp stays
		// the input, nothing is recycled and only the config check below applies.
		try{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// rate is width over height, so 4.0 means four times wider than tall.
			float rate = (float)width/(float)height;
			Bitmap bitmapTemp = bitmap;

			// TYPE_PUBLISH_PREVIEW and any unknown type match no branch and return the input,
			// converted to ARGB_8888 if needed.
			if(type == ImageUtil.TYPE_FILTER_ORIGINAL){

				//宽高比大于 3:1 时裁中间
				if(rate > 3.0f){
					// A 4000x1000 image has rate 4, so the centred 3000x1000 strip starting at x
					// 500 is kept.
					bitmapTemp = Bitmap.createBitmap(bitmap, (width - 3*height)/2, 0, 3*height, height);
				}else if(rate < 0.73170733f){//宽高比小于 30:41 时从顶部裁
					// Below a 30:41 ratio the width is kept and the top 41/30 of it is taken: a
					// 600x1200 image keeps rows 0 to 819, since 1.3666667 * 600 truncates to 820.
					int nNewWidth = width;
					int nNewHeight = (int)(1.3666667f*width);
					bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, nNewWidth, nNewHeight);

				}

			}else if(type == ImageUtil.TYPE_FILTER_PREVIEW){

				//裁成 3:4
				int dWidth = (int)(3.0f*height/4.0f);
				// dWidth is the width a full-height 3:4 frame would need; for 1000x1000 it is 750,
				// so a centred 750-wide strip from x 125 is kept.
				if(width - dWidth > 0){
					bitmapTemp = Bitmap.createBitmap(bitmap, (width - dWidth)/2, 0, dWidth, height);
				}else if(width - dWidth < 0){
					// A narrower image such as 600x1000 keeps its width and takes the top 600*4/3
					// = 800 rows in integer arithmetic; an image already exactly 3:4 wide is left
					// as it is.
					bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, width, width*4/3);
				}

			}else if(type == ImageUtil.TYPE_PUBLISH_LIGHTWALL){

				//宽不大于高时从顶部裁成 1:1
				if(rate <= 1.0f){
					// Only images no wider than tall are cut, to the top width-by-width square:
					// 800x1200 becomes 800x800, while a landscape image passes through uncropped.
					bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, width, width);
				}

			}


			if (bitmap != null && bitmap != bitmapTemp) {
				bitmap.recycle();
			}
			bitmapFin = bitmapTemp;

			//非 ARGB_8888 格式时转换为 ARGB_8888
			if (bitmapTemp.getConfig() != Bitmap.Config.ARGB_8888) {
				int[] pix = new int[bitmapTemp.getWidth() * bitmapTemp.getHeight()];
				bitmapTemp.getPixels(pix, 0, bitmapTemp.getWidth(), 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight());

				bitmapFin = Bitmap.createBitmap(pix, bitmapTemp.getWidth(), bitmapTemp.getHeight(), Bitmap.Config.ARGB_8888);
				if (bitmapTemp != null && bitmapTemp != bitmapFin) {
					bitmapTemp.recycle();
				}
			}

		}catch(OutOfMemoryError e){
			// Besides OutOfMemoryError, any Exception, such as the IllegalArgumentException
			// createBitmap throws for a rectangle outside the source, also cleans the image loader
			// and yields null.
			e.printStackTrace();
			IdolApplication.getImageLoader().clean();
			bitmapFin = null;
		}catch(Exception e){
			e.printStackTrace();
			IdolApplication.getImageLoader().clean();
			bitmapFin = null;
		}

		return bitmapFin;
	}


	/**
	 * 图片裁剪 以左为轴
	 * @param bitmap
	 * @param dWidth
	 * @param dHeight
	 * @return
	 */
	public static Bitmap matrixCut(Bitmap bitmap, int dWidth, int dHeight) {

		Bitmap bitmapFin = null;

		// A null source or a target larger than the source in either dimension returns null and
		// leaves the source untouched and unrecycled.
		if(bitmap ==null || dWidth > bitmap.getWidth() || dHeight > bitmap.getHeight()) return bitmapFin;


		// The crop is anchored at the top-left corner, so a 1000x800 source cut to 600x400 keeps x
		// 0 to 599 and y 0 to 399; there is no error handler, so failures reach the caller.
		Bitmap bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, dWidth, dHeight);
		if (bitmap != null && bitmap != bitmapTemp) {
			bitmap.recycle();
		}
		bitmapFin = bitmapTemp;


		//非 ARGB_8888 格式时转换为 ARGB_8888
		if (bitmapTemp.getConfig() != Bitmap.Config.ARGB_8888) {
			int[] pix = new int[bitmapTemp.getWidth() * bitmapTemp.getHeight()];
			bitmapTemp.getPixels(pix, 0, bitmapTemp.getWidth(), 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight());

			bitmapFin = Bitmap.createBitmap(pix, bitmapTemp.getWidth(), bitmapTemp.getHeight(), Bitmap.Config.ARGB_8888);
			if (bitmapTemp != null && bitmapTemp != bitmapFin) {
				bitmapTemp.recycle();
			}
		}


		return bitmapFin;
	}

	/**
	 * 图片旋转
	 * @param bmp
	 * @param clockWise
	 * @param orientationDegree
	 * @return
	 */
	public static Bitmap rotateWithBitmapCreation(Bitmap bmp, int clockWise, int orientationDegree) {

		Bitmap rotatedBitmap = null;

		if(bmp == null) return rotatedBitmap;

		int rotateDegree;
		// Android's Matrix turns positive angles clockwise on screen, so the anticlockwise code
		// negates the angle: (ROTATE_ANTI_CLOCKWISE, 90) rotates by -90, while any other code,
		// known or not, keeps the angle's sign.
		switch (clockWise) {
		case ROTATE_ANTI_CLOCKWISE:
			rotateDegree = -orientationDegree;
			break;
		case ROTATE_CLOCKWISE:
		default:
			rotateDegree = orientationDegree;
			break;
		}

		// createBitmap with a matrix sizes its output to the bounds of the transformed rectangle,
		// so a 400x300 bitmap rotated by 90 comes back 300x400 whatever the pivot.
		Matrix mtx = new Matrix();
		mtx.setRotate(rotateDegree, (float) bmp.getWidth() / 2,
				(float) bmp.getHeight() / 2);

		// Rotating Bitmap
		try {
			// No ARGB_8888 conversion happens here, so the result keeps the config createBitmap
			// chose.
			rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtx, true);
			if (bmp != null && bmp != rotatedBitmap) {
				bmp.recycle();
			}
		} catch (OutOfMemoryError ex) {
			// OutOfMemoryError is only logged; the image loader is not cleaned, and since the
			// failure happens before the recycle the source is still usable.
			Logger.LOG(TAG, ex.toString());
			rotatedBitmap = null;
		}

		return rotatedBitmap;
	}


	/**
	 * 通过流的方式压缩图片
	 * @param bitmap
	 * @param maxSize 允许的最大大小（KB）
	 * @return Bitmap 不超过最大大小时返回 null
	 */
	public static Bitmap imageZoom(Bitmap bitmap ,double maxSize){
		//将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
		Bitmap bitmapResult = null;
		// The quality-100 JPEG is encoded only to measure its size; the bytes are dropped
		// afterwards, and a null bitmap fails at the compress call.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// b.length/1024 is integer division before widening, so sizes round down to whole KB: 2047
		// bytes count as 1 KB.
		double mid=b.length/1024;

		//将字节换成KB
		//判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
		if (mid > maxSize) {
			//获取bitmap大小 是允许最大大小的多少倍
			double i = mid / maxSize;

			//开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
			bitmapResult = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i), bitmap.getHeight() / Math.sqrt(i));
		}

		// null means the encoded size did not exceed maxSize and the bitmap was neither changed
		// nor recycled. Otherwise both sides were divided by the square root of mid/maxSize,
		// shrinking the pixel count by that factor: 400 KB against a 100 KB limit gives 4, so
		// 2000x1500 becomes 1000x750 via zoomImage, which recycles the input.
		return bitmapResult;
	}


	/**
	 * Scales bgimage to newWidth by newHeight with separate x and y factors, recycles bgimage when
	 * a new bitmap is returned and converts a non-ARGB_8888 result; there is no null check and no
	 * OutOfMemoryError handler, so both reach the caller.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = (float) newWidth / width;
		// The double targets are narrowed to float before dividing, so fractional sizes from
		// imageZoom's square root become fractional factors, e.g. 1000.0 over 2000 gives 0.5.
		float scaleHeight = (float) newHeight / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap bitmapTemp = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		if (bgimage != null && bgimage != bitmapTemp) {
			bgimage.recycle();
		}
		
		Bitmap bitmapFin = bitmapTemp;
		if (bitmapTemp.getConfig() != Bitmap.Config.ARGB_8888) {
			int[] pix = new int[bitmapTemp.getWidth() * bitmapTemp.getHeight()];
			bitmapTemp.getPixels(pix, 0, bitmapTemp.getWidth(), 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight());

			bitmapFin = Bitmap.createBitmap(pix, bitmapTemp.getWidth(), bitmapTemp.getHeight(), Bitmap.Config.ARGB_8888);
			if (bitmapFin != null && bitmapFin != bitmapTemp) {
				bitmapTemp.recycle();
			}
		}


		return bitmapFin;
	}




	/**
	 * 
	 * @Description: 将bitmap转换为byte[]类型
	 * @param image
	 * @return
	 * byte[]
	 */
	public byte[] convertToBytes(Bitmap image) {
		/* this is a byte array output stream:*/
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		/* writing the bitmap into the output stream as a jpeg demands a output stream: */
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		 /* the output stream is transformed into a byte array finally: */
		byte[] imageBytes = baos.toByteArray(); 
		// The array is a complete JPEG stream at quality 100; any transparency is dropped, since
		// JPEG has no alpha channel.
		return imageBytes;
		}


	/**
	 * 
	 * @Description: 将byte[]类型转换为bitmap类型
	 * @param bytes
	 * @return
	 * Bitmap
	 */
	public Bitmap convertToImage(byte[] bytes) {
		/* the byte array is transformed into an input stream: */
		ByteArrayInputStream imageStream = new ByteArrayInputStream(bytes); 
		/* the method to transform the input stream into an bitmap: */
		Bitmap image = BitmapFactory.decodeStream(imageStream);
		// decodeStream returns null when the bytes are not a decodable image, so callers must
		// check the result.
		return image;
	}


	/**
	 * The sixteen patch coefficients and the source size are instance fields that imgScale
	 * overwrites for every pixel and channel, so two calls running at once on one instance would
	 * corrupt each other.
	 */
	public class BiCubicInterpolationScale {
		//1、拟合像素点值a00、a01、a02、a03;a10、a11、a12、a13
		//a20、a21、a22、a23;a30、a31、a32、a33
		private double a00, a01, a02, a03,
		a10, a11, a12, a13,
		a20, a21, a22, a23,
		a30, a31, a32, a33;
		//2、原始图像的大小
		private int srcWidth, srcHeight;

		/**
		 * Expects srcW*srcH packed ints in row-major order, each split into four 8-bit channels
		 * from the top byte down, and returns destW*destH ints in the same layout.
		 */
		public int[] imgScale(int[] inPixelsData, int srcW, int srcH, int destW, int destH){
			//3、把输入图像像素转換成3维数组
			double[][][] input3DData=processOneToThreeDeminsion(inPixelsData, srcH, srcW);
			//4、输出图像3维数据
			int[][][] outputThreeDeminsionData=new int[destH][destW][4];
			//5、4 * 4像素数据
			double[][] p = new double[4][4];
			//6、计算行列缩放比
			float wRatio = (float) srcH / destH;
			// wRatio maps output rows to source rows and hRatio output columns to source columns:
			// scaling 200x100 down to 100x50 gives 2.0 for both.
			float hRatio = (float) srcW / destW;
			//7、把原始图像大小赋值到全局
			srcWidth=srcW;
			// These must be set before the loop, because getRGBValue clamps every neighbour index
			// against them.
			srcHeight=srcH;
			for (int i = 0; i < destH; i++){
				// Output row i maps to source row i*wRatio; w is its floor and u the fraction,
				// e.g. i 3 with ratio 0.5 gives w 1 and u 0.5.
				double wOrig = i * wRatio;
				double w = Math.floor(wOrig); 
				double u = wOrig - w;
				for (int j = 0; j < destW; j++) {
					// Columns map the same way: j 5 with ratio 0.5 gives h 2 and v 0.5.
					double hOrig = j * hRatio;
					double h = Math.floor(hOrig);
					double v = hOrig - h;
					for (int bnd = 0; bnd < 4; bnd++) {
						// The 4x4 window covers source rows w-1 to w+2 and columns h-1 to h+2, so
						// p[1][1] is the pixel at (w, h); out-of-range neighbours are clamped by
						// getRGBValue, and each channel is fitted separately.
						p[0][0] = getRGBValue(input3DData, w - 1, h - 1, bnd);
						p[0][1] = getRGBValue(input3DData, w - 1, h, bnd);
						p[0][2] = getRGBValue(input3DData, w - 1, h + 1, bnd);
						p[0][3] = getRGBValue(input3DData, w - 1, h + 2, bnd);
						p[1][0] = getRGBValue(input3DData, w, h - 1, bnd);
						p[1][1] = getRGBValue(input3DData, w, h, bnd);
						p[1][2] = getRGBValue(input3DData, w, h + 1, bnd);
						p[1][3] = getRGBValue(input3DData, w, h + 2, bnd);
						p[2][0] = getRGBValue(input3DData, w + 1, h - 1, bnd);
						p[2][1] = getRGBValue(input3DData, w + 1, h, bnd);
						p[2][2] = getRGBValue(input3DData, w + 1, h + 1, bnd);
						p[2][3] = getRGBValue(input3DData, w + 1, h + 2, bnd);
						p[3][0] = getRGBValue(input3DData, w + 2, h - 1, bnd);
						p[3][1] = getRGBValue(input3DData, w + 2, h, bnd);
						p[3][2] = getRGBValue(input3DData, w + 2, h + 1, bnd);
						p[3][3] = getRGBValue(input3DData, w + 2, h + 2, bnd);
						//更新拟合变量
						updateCoefficients(p);
						//插值
						double value=getValue(u, v);
						//修复 插值存在溢值问题
						outputThreeDeminsionData[i][j][bnd]=getPixelValue(value);
					}
				}
			}
			//输出像素数据
			return convertToOneDim(outputThreeDeminsionData, destW, destH);
		} 

		/**
		 * 得到特定频段的像素值
		 * @param w 行
		 * @param h 列
		 * @param bnd
		 * @return
		 */
		public double getRGBValue(double[][][] input3DData, double w, double h, int bnd) {
			// Clamping repeats edge pixels: with srcHeight 100, row -1 reads row 0 and row 101
			// reads row 99.
			w = w < 0.0 ? 0.0 : w;
			w = w >= srcHeight ? srcHeight - 1 : w;
			h = h < 0.0 ? 0.0 : h;
			h = h >= srcWidth ? srcWidth - 1 : h;
			// The casts truncate, which is exact here because imgScale passes floored values
			// offset by whole numbers.
			return input3DData[(int)w][(int)h][bnd];
		}

		/**
		 * 获取插值
		 * @param xx
		 * @param yy
		 * @return
		 */
		public double getValue(double xx, double yy) {
			// Evaluates the sum of aij times xx to the i times yy to the j for i and j from 0 to
			// 3, with xx the row fraction u and yy the column fraction v; at xx = yy = 0 it
			// returns a00, the pixel at (w, h) itself.
			double x2 = xx * xx; 
			double x3 = x2 * xx;
			double y2 = yy * yy; 
			double y3 = y2 * yy;
			//得到像素的插值
			return a00 + a01 * yy + a02 * y2 + a03 * y3 +
					(a10 + a11 * yy + a12 * y2 + a13 * y3) * xx +
					(a20 + a21 * yy + a22 * y2 + a23 * y3) * x2 +
					(a30 + a31 * yy + a32 * y2 + a33 * y3) * x3;
		}

		/**
		 * 像素值修复，以免梯度变换引起像素溢出时输出像素时报错
		 * @param pixelValue 像素值
		 * @return
		 */
		public int getPixelValue(double pixelValue){
			//像素插值不能小于0
			if(pixelValue<0){
				// Cubic weights can overshoot near sharp edges, giving results like 262.7 or -3.1,
				// so values are clamped to 0..255 before the (int) truncation.
				return 0;
			}	
			//像素插值不能大于255
			if(pixelValue>255){
				return 255;
			}
			//返回像素插值
			return (int)pixelValue;
		}

		/**
		 * 更新拟合系数
		 * @param p
		 */
		public void updateCoefficients(double[][] p) {
			// Applies the Catmull-Rom cubic along both axes, so the patch passes through p[1][1]
			// and its slope is half the difference of the neighbours, as a01 shows. A flat window
			// with every entry 100 gives a00 = 100 and every other coefficient 0, so getValue
			// returns 100 anywhere in it.
			a00 = p[1][1];
			a01 = -.5 * p[1][0] + .5 * p[1][2];
			a02 = p[1][0] - 2.5 * p[1][1] + 2 * p[1][2] - .5 * p[1][3];
			a03 = -.5 * p[1][0] + 1.5 * p[1][1] - 1.5 * p[1][2] + .5 * p[1][3];
			a10 = -.5 * p[0][1] + .5 * p[2][1];
			a11 = .25 * p[0][0] - .25 * p[0][2] - .25 * p[2][0] + .25 * p[2][2];
			a12 = -.5 * p[0][0] + 1.25 * p[0][1] - p[0][2] + .25 * p[0][3]
					+ .5 * p[2][0] - 1.25 * p[2][1] + p[2][2] - .25 * p[2][3];
			a13 = .25 * p[0][0] - .75 * p[0][1] + .75 * p[0][2] - .25 * p[0][3]
					- .25 * p[2][0] + .75 * p[2][1] - .75 * p[2][2] + .25 * p[2][3];
			a20 = p[0][1] - 2.5 * p[1][1] + 2 * p[2][1] - .5 * p[3][1];
			a21 = -.5 * p[0][0] + .5 * p[0][2] + 1.25 * p[1][0] - 1.25 * p[1][2]
					- p[2][0] + p[2][2] + .25 * p[3][0] - .25 * p[3][2];
			a22 = p[0][0] - 2.5 * p[0][1] + 2 * p[0][2] - .5 * p[0][3] - 2.5
					* p[1][0] + 6.25 * p[1][1] - 5 * p[1][2] + 1.25 * p[1][3] + 2
					* p[2][0]
							- 5 * p[2][1] + 4 * p[2][2] - p[2][3] - .5 * p[3][0] + 1.25
							* p[3][1] - p[3][2] + .25 * p[3][3];
			a23 = -.5 * p[0][0] + 1.5 * p[0][1] - 1.5 * p[0][2] + .5 * p[0][3]
					+ 1.25 * p[1][0] - 3.75 * p[1][1] + 3.75 * p[1][2] - 1.25
					* p[1][3] - p[2][0] + 3 * p[2][1] - 3 * p[2][2] + p[2][3] + .25
					* p[3][0] - .75 * p[3][1] + .75 * p[3][2] - .25 * p[3][3];
			a30 = -.5 * p[0][1] + 1.5 * p[1][1] - 1.5 * p[2][1] + .5 * p[3][1];
			a31 = .25 * p[0][0] - .25 * p[0][2] - .75 * p[1][0] + .75 * p[1][2]
					+ .75 * p[2][0] - .75 * p[2][2] - .25 * p[3][0] + .25 * p[3][2];
			a32 = -.5 * p[0][0] + 1.25 * p[0][1] - p[0][2] + .25 * p[0][3] + 1.5
					* p[1][0]
							- 3.75 * p[1][1] + 3 * p[1][2] - .75 * p[1][3] - 1.5 * p[2][0]
									+ 3.75 * p[2][1] - 3 * p[2][2] + .75 * p[2][3] + .5 * p[3][0]
											- 1.25 * p[3][1] + p[3][2] - .25 * p[3][3];
			a33 = .25 * p[0][0] - .75 * p[0][1] + .75 * p[0][2] - .25 * p[0][3]
					- .75 * p[1][0] + 2.25 * p[1][1] - 2.25 * p[1][2] + .75 * p[1][3]
							+ .75 * p[2][0] - 2.25 * p[2][1] + 2.25 * p[2][2] - .75 * p[2][3]
									- .25 * p[3][0] + .75 * p[3][1] - .75 * p[3][2] + .25 * p[3][3];
		}



		/*** 三维数组转换为一维数组*/
		public int[] convertToOneDim(int[][][] data,int imgCols, int imgRows) {  
			// Channel 0 goes to the top byte and channel 3 to the low byte, row by row; the masks
			// keep stray bits out, so channels 255, 16, 32, 64 pack to 0xFF102040.
			int cnt = 0;
			int[] oneDPix = new int[imgCols*imgRows]; 
			for (int j = 0; j < imgRows; j++) {  
				for (int k = 0; k < imgCols; k++) {  
					oneDPix[cnt] = 0;
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][0]<<24) & 0xff000000;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][1]<<16) & 0x00ff0000;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][2]<<8) & 0x0000ff00;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][3]) & 0x000000ff;  
					cnt++;
				} 
			}
			return oneDPix;
		}

		/*** 把一维数组转换为三维数组*/
		private double[][][] processOneToThreeDeminsion(int[] oneDPix, int imgRows, int imgCols) {
			// Rows come before columns, and imgScale passes srcH then srcW; oneDPix needs at least
			// imgRows*imgCols entries, or the copy throws ArrayIndexOutOfBoundsException.
			double[][][] tempData = new double[imgRows][imgCols][4];
			for (int j = 0; j < imgRows; j++) {
				int[] aRow = new int[imgCols];
				for (int k = 0; k < imgCols; k++) {
					int element = j * imgCols + k;
					aRow[k] = oneDPix[element];
				}

				for (int k = 0; k < imgCols; k++) {
					// >> copies the sign bit, so the & 0xff is what keeps the top byte in 0..255:
					// 0xFF102040 splits into 255, 16, 32, 64.
					tempData[j][k][0] = (double)((aRow[k] >> 24) & 0xff); 
					tempData[j][k][1] = (double)((aRow[k] >> 16) & 0xff); 
					tempData[j][k][2] = (double)((aRow[k] >> 8) & 0xff); 
					tempData[j][k][3] = (double)((aRow[k]) & 0xff); 
				}
			}
			return tempData;
		}
	}





	//****************双线性插值
	public class BilineInterpolationScale {

		/**
		 * 双线性插值图像放缩
		 * @param inPixelsData 原始图像数组
		 * @param srcW 源图像宽
		 * @param srcH 源图像高
		 * @param destW 目标图像宽
		 * @param destH 目标图像高
		 * @return
		 */
		public int[] imgScale(int[] inPixelsData, int srcW, int srcH, int destW, int destH){
			//把输入图像像素转换成3维数组
			double[][][] input3DData=processOneToThreeDeminsion(inPixelsData, srcH, srcW);
			//输出图像数据
			int[][][] outputThreeDeminsionData = new int[destH][destW][4];
			//计算行列缩放比
			float wRatio = (float) srcH / destH;
			float hRatio = (float) srcW / destW;
			//遍历每行像素点
			for (int i = 0; i < destH; i++) {
				//按比例映射到原来的图像
				double wOrig = i * wRatio;
				// w and h are the floored source row and column, u and v their fractions: output
				// (1, 1) at ratio 0.5 gives w 0, u 0.5, h 0, v 0.5.
				double w = Math.floor(wOrig); 
				double u = wOrig - w;
				//遍历每列像素点
				for (int j = 0; j < destW; j++) {
					//按比例映射到原来的图像
					double hOrig = j * hRatio;
					double h = Math.floor(hOrig);
					double v = hOrig - h;
					//取相邻的像素的值
					double a = (1 - u) * (1 - v);
					double b = u * (1 - v);
					double c = u * v;
					double d = (1 - u) * v;
					//插值
					outputThreeDeminsionData[i][j][0]=(int)(a*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)h, srcW-1, 0)][0]
							+b*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)h, srcW-1, 0)][0]
									+c*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][0]
											+d*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][0]);

					// Channels 1 to 3 repeat the same sum; the weights are non-negative and total
					// 1, so the result stays in 0..255 and the (int) cast only truncates.
					outputThreeDeminsionData[i][j][1]=(int)(a*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)h, srcW-1, 0)][1]
							+b*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)h, srcW-1, 0)][1]
									+c*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][1]
											+d*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][1]);
					outputThreeDeminsionData[i][j][2]=(int)(a*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)h, srcW-1, 0)][2]
							+b*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)h, srcW-1, 0)][2]
									+c*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][2]
											+d*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][2]);
					outputThreeDeminsionData[i][j][3]=(int)(a*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)h, srcW-1, 0)][3]
							+b*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)h, srcW-1, 0)][3]
									+c*input3DData[getClip((int)(w+1), srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][3]
											+d*input3DData[getClip((int)w, srcH-1, 0)][getClip((int)(h+1), srcW-1, 0)][3]);
				}
			}
			//三维数组转换成一维数组
			return convertToOneDim(outputThreeDeminsionData, destW, destH);
		} 

		/**
		 * 双线性插值矩阵越界处理
		 * @param base
		 * @param limit
		 * @param mode
		 * @return int
		 */
		private int getClip(int base, int limit, int mode) {
			// Clamps base into mode..limit: with limit 99 and mode 0, 100 becomes 99, -1 becomes 0
			// and 50 stays 50; every call in this class passes mode 0.
			if(base<=limit){
				return base<mode?mode:base;
			}else{
				return limit;
			}
		}

		/*** 三维数组转换为一维数组*/
		public int[] convertToOneDim(int[][][] data,int imgCols, int imgRows) {  
			// Same packing as in the bicubic class; weighted sums of bytes already fit in 0..255,
			// so no clamp is needed before packing.
			int cnt = 0;
			int[] oneDPix = new int[imgCols*imgRows]; 
			for (int j = 0; j < imgRows; j++) {  
				for (int k = 0; k < imgCols; k++) {  
					oneDPix[cnt] = 0;
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][0]<<24) & 0xff000000;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][1]<<16) & 0x00ff0000;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][2]<<8) & 0x0000ff00;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][3]) & 0x000000ff;  
					cnt++;
				} 
			}
			return oneDPix;
		}

		/*** 把一维数组转换为三维数组*/
		private double[][][] processOneToThreeDeminsion(int[] oneDPix, int imgRows, int imgCols) {
			// Same unpacking as in the bicubic class, kept as doubles so the weighted sums in
			// imgScale need no casts.
			double[][][] tempData = new double[imgRows][imgCols][4];
			for (int j = 0; j < imgRows; j++) {
				int[] aRow = new int[imgCols];
				for (int k = 0; k < imgCols; k++) {
					int element = j * imgCols + k;
					aRow[k] = oneDPix[element];
				}

				for (int k = 0; k < imgCols; k++) {
					tempData[j][k][0] = (double)((aRow[k] >> 24) & 0xff); 
					tempData[j][k][1] = (double)((aRow[k] >> 16) & 0xff); 
					tempData[j][k][2] = (double)((aRow[k] >> 8) & 0xff); 
					tempData[j][k][3] = (double)((aRow[k]) & 0xff); 
				}
			}
			return tempData;
		}
	}




	//****************最近邻插值
	public class NearNaighborZoom {


		/**
		 * 最近邻插值图像放缩
		 * @param inPixelsData 原始图像数组
		 * @param srcW 源图像宽
		 * @param srcH 源图像高
		 * @param destW 目标图像宽
		 * @param destH 目标图像高
		 * @return
		 */
		public int[] imgScale(int[] inPixelsData, int srcW, int srcH, int destW, int destH){
			//把输入图像像素转換成3维数组
			int[][][] inputThreeDeminsionData=processOneToThreeDeminsion(inPixelsData, srcH, srcW);
			//输出图像3维数据
			int[][][] outputThreeDeminsionData=new int[destH][destW][4];
			//计算行列缩放比
			float wRatio = (float) srcH / destH;
			float hRatio = (float) srcW / destW;
			//遍历图像像素点
			for (int i = 0; i < destH; ++i) {
				// 得到待输出图像像素最邻近的像素
				int wOrig=Math.round(i * wRatio);
				// Math.round picks the nearest source row, which can reach srcH when enlarging
				// more than twofold: srcH 2 to destH 5 gives ratio 0.4, and row 4 maps to 1.6,
				// rounding to 2, which this clamps to 1.
				if (wOrig >= srcH){
					wOrig = srcH - 1;
				}
				for (int j = 0; j < destW; ++j) {
					//得到待输出图像像素最邻近的像素
					int hOrg=Math.round(j * hRatio);
					// Columns use the same rounding and clamp, against srcW.
					if (hOrg >= srcW){
						hOrg = srcW - 1;
					}
					//输出最邻近的像素
					outputThreeDeminsionData[i][j][0] = inputThreeDeminsionData[wOrig][hOrg][0];
					outputThreeDeminsionData[i][j][1] = inputThreeDeminsionData[wOrig][hOrg][1];
					outputThreeDeminsionData[i][j][2] = inputThreeDeminsionData[wOrig][hOrg][2];
					outputThreeDeminsionData[i][j][3] = inputThreeDeminsionData[wOrig][hOrg][3];
				}
			}
			//三维数组转换成一维数组
			return convertToOneDim(outputThreeDeminsionData, destW, destH);
		} 


		/*** 三维数组转换为一维数组*/
		public int[] convertToOneDim(int[][][] data,int imgCols, int imgRows) {  
			// Same packing as in the other two classes; the copied channel values already fit in
			// one byte each.
			int cnt = 0;
			int[] oneDPix = new int[imgCols*imgRows]; 
			for (int j = 0; j < imgRows; j++) {  
				for (int k = 0; k < imgCols; k++) {  
					oneDPix[cnt] = 0;
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][0]<<24) & 0xff000000;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][1]<<16) & 0x00ff0000;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][2]<<8) & 0x0000ff00;  
					oneDPix[cnt] = oneDPix[cnt] | (data[j][k][3]) & 0x000000ff;  
					cnt++;
				} 
			}
			return oneDPix;
		}

		/**
		 * 一维数组转换为3维数组
		 * @param oneDPix
		 * @param imgRows
		 * @param imgCols
		 * @return int[][][]
		 */
		private int[][][] processOneToThreeDeminsion(int[] oneDPix, int imgRows, int imgCols) {
			// Channels stay ints, since nearest-neighbour sampling only copies them and never
			// weights them.
			int[][][] tempData = new int[imgRows][imgCols][4];
			for (int j = 0; j < imgRows; j++) {
				int[] aRow = new int[imgCols];
				for (int k = 0; k < imgCols; k++) {
					int element = j * imgCols + k;
					aRow[k] = oneDPix[element];
				}

				for (int k = 0; k < imgCols; k++) {
					tempData[j][k][0] = ((aRow[k] >> 24) & 0xff); 
					tempData[j][k][1] = ((aRow[k] >> 16) & 0xff); 
					tempData[j][k][2] = ((aRow[k] >> 8) & 0xff); 
					tempData[j][k][3] = ((aRow[k]) & 0xff); 
				}
			}
			return tempData;
		}
	}



}
