/*
 * Tests the photo-saving service by starting it with a photoUrl extra and then checking the toast
 * it shows and the files in the gallery folder. save() builds and starts a new service instance on
 * each call. galleryFiles() treats a missing folder as empty, so counts taken before the first
 * save start at zero. A successful save is expected to end with the toast "已保存在手机相册". A net photo
 * adds one file, a GIF is stored under a hash-based .gif name, and a path that is already on disk
 * adds nothing. Each failure is told apart by the numeric code appended to the failure toast.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** S3: saving a photo to the album, started the way the gallery's download button starts it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPhotoServiceTest {

	@Before
	public void setUp() {
		Harness.server();
		// Storage is mounted for every test; failuresShowTheirCode removes it partway through to
		// reach the no-card case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void save(String photoUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadPhotoService.class);
		intent.putExtra("photoUrl", photoUrl);
		Robolectric.buildService(DownloadPhotoService.class, intent).create().startCommand(0, 1);
	}

	private static File[] galleryFiles() {
		File[] files = new File(IdolGlobalConfig.FILE_IMGE_GALLERY_PATH).listFiles();
		// listFiles returns null when the folder does not exist yet, and that case counts as zero
		// files.
		return files == null ? new File[0] : files;
	}

	@Test
	public void photoFromTheNetIsSavedToTheAlbum() {
		int before = galleryFiles().length;
		save("http://img.fanapp.example/star/1/photo_1.jpg");
		Harness.waitFor("saved toast", () -> "已保存在手机相册".equals(Screens.toastText()));
		File[] files = galleryFiles();
		assertEquals(before + 1, files.length);
		boolean saved = false;
		for (File f : files) {
			// At least one .jpg in the folder must be non-empty; the name itself is not checked.
			saved |= f.getName().endsWith(".jpg") && f.length() > 0;
		}
		assertTrue(saved);
	}

	@Test
	public void gifIsKeptAsGif() {
		String url = "http://img.fanapp.example/star/2/moving.gif";
		save(url);
		// The expected file name is the URL's String.hashCode followed by .gif, so the GIF is not
		// re-encoded as a .jpg.
		File gif = new File(IdolGlobalConfig.FILE_IMGE_GALLERY_PATH, url.hashCode() + ".gif");
		Harness.waitFor("saved toast", () -> "已保存在手机相册".equals(Screens.toastText()));
		assertTrue(gif.exists() && gif.length() > 0);
	}

	@Test
	public void aLocalFileIsOnlyScanned() throws Exception {
		File dir = new File(IdolGlobalConfig.FILE_IMGE_GALLERY_PATH);
		dir.mkdirs();
		File local = new File(dir, "local.jpg");
		FileOutputStream out = new FileOutputStream(local);
		out.write(new byte[] {1, 2, 3});
		out.close();
		// The count is taken after the local file is written, so the save must add no further
		// file.
		int before = galleryFiles().length;
		save(local.getAbsolutePath());
		Harness.waitFor("saved toast", () -> "已保存在手机相册".equals(Screens.toastText()));
		assertEquals(before, galleryFiles().length);
	}

	@Test
	public void failuresShowTheirCode() {
		// an address the server does not know answers 404
		save("http://static.mobile.fanapp.example/nothing/here");
		// A 404 from the server is expected to show code 70001.
		Harness.waitFor("failure toast", () -> "下载失败..._70001".equals(Screens.toastText()));

		// no SD card: nothing can be written
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		save("http://img.fanapp.example/star/1/photo_2.jpg");
		// With the storage state set to removed, the code expected is 70002.
		Harness.waitFor("failure toast", () -> "下载失败..._70002".equals(Screens.toastText()));
	}

	@Test
	public void aUrlWithASpaceOrAMissingGifFailsWithItsCode() {
		save("http://img.fanapp.example/star/1/photo 1.jpg");
		// A space inside the URL is expected to fail with 70003.
		Harness.waitFor("failure toast", () -> "下载失败..._70003".equals(Screens.toastText()));

		save(new File(IdolGlobalConfig.FILE_IMGE_GALLERY_PATH, "gone.gif").getAbsolutePath());
		// A local .gif path whose file does not exist fails with the same 70002 as missing
		// storage.
		Harness.waitFor("failure toast", () -> "下载失败..._70002".equals(Screens.toastText()));
	}
}
