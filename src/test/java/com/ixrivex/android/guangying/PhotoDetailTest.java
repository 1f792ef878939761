/*
 * Covers a photo-wall post's detail screen, opened with a star and a message id as the wall and
 * notices open it. Each test logs in as a fixture fan where needed, waits for the post row, taps
 * views, and then checks the screen and the server's store. Those checks cover stored praises,
 * comments and notices, and the intents started for the gallery, profile, report and login
 * screens. The send helper appends to the comment box rather than replacing it, so a reply prefix
 * the screen has put there stays in front of the sent text.
 */
package com.ixrivex.android.guangying;

import static com.ixrivex.android.guangying.GuangyingTests.IDOLFAN;
import static com.ixrivex.android.guangying.GuangyingTests.POST_IDOLFAN;
import static com.ixrivex.android.guangying.GuangyingTests.STAR;
import static com.ixrivex.android.guangying.GuangyingTests.list;
import static com.ixrivex.android.guangying.GuangyingTests.tap;
import static com.ixrivex.android.guangying.GuangyingTests.waitForRow;
import static com.ixrivex.android.guangying.GuangyingTests.waitForTip;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.rowShowing;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.shownDialog;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainGuangyingDetail;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import fanserver.Store;

/** G7 a post's detail, G8 commenting and replying, G9 reporting a comment. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

	/** The detail as the wall, the notices and the fan walls open it. */
	private static View openDetail(String messageId) {
		// The extras are the star (STAR) and the post's messageId.
		Intent extras = new Intent();
		extras.putExtra("starid", STAR);
		extras.putExtra("messageId", messageId);
		return open(MainGuangyingDetail.class, extras).getWindow().getDecorView();
	}

	private static View send(View root, String text) {
		EditText box = (EditText) root.findViewById(R.id.edt_comment);
		// The text is appended to what the box already holds, which keeps a reply's "@nickname："
		// prefix.
		box.setText(box.getText() + text);
		root.findViewById(R.id.tv_send_comment).performClick();
		return root;
	}

	private static JsonObject comment(String text) {
		// Returns the first stored comment with exactly that text, or null when none exists.
		List<JsonObject> found = store().where("starlight_wall_comments", "text", text);
		return found.isEmpty() ? null : found.get(0);
	}

	private static JsonObject noticeTo(String userid, String text) {
		// Scans the user's notices for one whose text matches, returning null when none does.
		for (JsonObject n : store().where("notices", "userid", userid)) {
			if (text.equals(Store.str(n, "text"))) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void thePostShowsItsPraisersAndCommentsAndItsPraiseToggles() throws Exception {
		Harness.login("newfan", "newfan123");
		View root = openDetail(POST_IDOLFAN);
		ListView list = list(root);
		View post = waitForRow(list, "演唱会返图");
		assertEquals("追星达人", text(post, R.id.tv_username));
		// Before the new praise, the post has two praisers, whose nicknames are joined with "；".
		assertEquals("2", text(post, R.id.tv_lightwall_photo_praise));
		assertEquals("光影达人；测试粉丝", text(post, R.id.tv_lightwall_praise_nickname));
		assertEquals("追星达人", text(rowShowing(list, "@测试粉丝：我也在现场"), R.id.tv_username));
		assertEquals("测试粉丝", text(rowShowing(list, "返图好清晰"), R.id.tv_username));

		Thread.sleep(1100); // a second tap within a second of the last one is ignored
		post.findViewById(R.id.ll_praise).performClick();
		assertEquals("3", text(post, R.id.tv_lightwall_photo_praise));
		// With three praisers, the name line is cut short with "..." until the praise-all control
		// expands it in full.
		assertEquals("新来的粉丝；光影达人；测...", text(post, R.id.tv_lightwall_praise_nickname));
		post.findViewById(R.id.ll_praise_all).performClick();
		assertEquals("新来的粉丝；光影达人；测试粉丝", text(post, R.id.tv_lightwall_praise_nickname));
		// The praise is stored on the server and tells the post's owner with a notice of type "2".
		assertEquals(3, store().where("starlight_wall_praises", "messageid", POST_IDOLFAN).size());
		JsonObject notice = store().where("notices", "userid", IDOLFAN).get(0);
		assertEquals("5a1b00000000000000000002", Store.str(notice, "from"));
		assertEquals("2", Store.str(notice, "type"));

		// A single tap on the image opens the gallery with the post's origin image URL.
		tap(post.findViewById(R.id.imgv_lightwall));
		assertEquals(Arrays.asList("http://img.fanapp.example/lightwall/3/origin.jpg"),
				waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList"));
		rowShowing(list, "@测试粉丝：我也在现场").findViewById(R.id.imgv_userhead).performClick();
		assertEquals(IDOLFAN, waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));
	}

	@Test
	public void aCommentAndAReplyAreSentShownAndToldToTheirUsers() {
		Harness.login("fantest", "test123");
		View root = openDetail(POST_IDOLFAN);
		ListView list = list(root);
		waitForRow(list, "演唱会返图");
		// A plain comment is stored for this user on this post and sends the owner a notice of
		// type "1". The box is emptied after sending.
		send(root, "好看");
		waitForRow(list, "好看");
		JsonObject comment = comment("好看");
		assertEquals(GuangyingTests.FANTEST, Store.str(comment, "userid"));
		assertEquals(POST_IDOLFAN, Store.str(comment, "messageid"));
		assertEquals("1", Store.str(noticeTo(IDOLFAN, "好看"), "type"));
		assertEquals("", ((EditText) root.findViewById(R.id.edt_comment)).getText().toString());

		// Tapping another user's comment shows a dialog and the transparent cover; choosing reply
		// fills the box with the author's nickname prefix.
		rowShowing(list, "@测试粉丝：我也在现场").findViewById(R.id.rl_comment).performClick();
		Dialog reply = shownDialog();
		assertEquals(View.VISIBLE, root.findViewById(R.id.ll_transparent).getVisibility());
		reply.findViewById(R.id.ll_reply).performClick();
		Harness.waitFor("the reply prefix", () -> "@追星达人：".equals(((EditText) root.findViewById(R.id.edt_comment)).getText().toString()));
		send(root, "谢谢");
		waitForRow(list, "@追星达人：谢谢");
		// The reply is stored with the sent text only, without the prefix. Its recommentid points
		// at the comment replied to, and the owner gets a type "3" notice.
		assertEquals("5a7500000000000000000004", Store.str(comment("谢谢"), "recommentid"));
		assertEquals("3", Store.str(noticeTo(IDOLFAN, "谢谢"), "type"));
	}

	@Test
	public void ownCommentsCanOnlyBeReportedAndAnEmptyCommentIsRefused() {
		Harness.login("fantest", "test123");
		View root = openDetail(POST_IDOLFAN);
		ListView list = list(root);
		// "返图好清晰" is fantest's own comment, so its dialog offers report but no reply.
		waitForRow(list, "返图好清晰").findViewById(R.id.rl_comment).performClick();
		Dialog report = shownDialog();
		assertNull(report.findViewById(R.id.ll_reply));
		report.findViewById(R.id.ll_report).performClick();
		Intent intent = waitForStart(MainFoundReport.class);
		// The report screen gets the comment as type "4" content, with ids passed as strings.
		assertEquals("4", intent.getStringExtra("type"));
		assertEquals("5a7500000000000000000003", intent.getStringExtra("contentid"));
		assertEquals("1", intent.getStringExtra("starid"));

		// Whitespace-only text is refused with a toast, and nothing is stored.
		send(root, "  ");
		assertEquals(root.getContext().getString(R.string.interactive_comment_empty), toastText());
		assertNull(comment("  "));
	}

	@Test
	public void withoutASessionTheCommentLeadsToLoginAndAMissingPostOrNetworkShowTheirPanels() {
		View root = openDetail(POST_IDOLFAN);
		waitForRow(list(root), "演唱会返图");
		// No one is logged in, so sending leads to the login screen.
		send(root, "好看");
		assertNotNull(waitForStart(MainWelActivity.class));

		Harness.login("fantest", "test123");
		// An unknown cookie is set over the valid session, so the server refuses it. The screen
		// then opens login with FROM_USER_UN_LOGIN, and neither attempt stores the comment.
		UsercookieSharedPreference.getInstance().setCookie(root.getContext(), "expired");
		View expired = openDetail(POST_IDOLFAN);
		waitForRow(list(expired), "演唱会返图");
		send(expired, "好看");
		assertEquals(MainWelActivity.FROM_USER_UN_LOGIN, waitForStart(MainWelActivity.class).getIntExtra("from", 0));
		assertNull(comment("好看"));

		// A message id with no post behind it shows the post-deleted tip in the panel.
		View deleted = openDetail("5a72000000000000000000ff");
		assertEquals(deleted.getContext().getString(R.string.interactive_lightwall_photo_has_deleted), waitForTip(deleted));

		setOnline(false);
		View offline = openDetail(POST_IDOLFAN);
		assertEquals(offline.getContext().getString(R.string.idol_on_network_error), waitForTip(offline));
		setOnline(true);
		// Back online, tapping the error panel reloads the post.
		offline.findViewById(R.id.ll_error).performClick();
		waitForRow(list(offline), "演唱会返图");
	}
}
