/*
 * Writes a promoter with one linked activity, a Settings row and a notice through one DAO session,
 * then reads each back through a second session and checks the stored fields, the
 * promoter-to-activity relation and the AppUtils user accessors. Finally cleanDB must leave a
 * third session unable to load any of the three ids.
 */
package cz.bravorio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.bravorio.Application;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.Notice;
import cz.bravorio.entity.Promoter;
import cz.bravorio.entity.Settings;
import cz.bravorio.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DBEntitiesTest {

	@Test
	public void promoterSettingsAndNoticeComeBackFromANewSession() {
		DB db = Application.App.getDB();
		DaoSession writer = db.newSession();
		writer.getPromoterDao().insert(new Promoter("info@example.org", 7L, "Town museum", "+420 123", 11L, "http://example.org"));
		// Setting activityPromoter to 7, the promoter's guid, is what makes getPromoterActivities
		// return this activity further down.
		Activity activity = new Activity(70L);
		activity.setName("Exhibition");
		activity.setActivityPromoter(7L);
		writer.getActivityDao().insert(activity);
		// The date, email, user id and thumbnail path of this row are checked below through
		// AppUtils, not through the entity's getters.
		writer.getSettingsDao().insert(new Settings(1L, new Date(1422745200000L), 12L, "user@example.org", "42", "User", "thumbs/u.jpg", "http://example.org/u.jpg"));
		writer.getNoticeDao().insert(new Notice(3L, new Date(1422748800000L), "Closed on Monday", 13L, "http://example.org/n"));

		DaoSession reader = db.newSession();
		Promoter promoter = reader.getPromoterDao().load(7L);
		assertEquals("info@example.org", promoter.getEmail());
		assertEquals("Town museum", promoter.getName());
		assertEquals("+420 123", promoter.getPhone());
		assertEquals(Long.valueOf(11), promoter.getTimestamp());
		assertEquals("http://example.org", promoter.getWeb());
		// Exactly one related activity is expected, the guid 70 row inserted above.
		assertEquals(1, promoter.getPromoterActivities().size());
		assertEquals(Long.valueOf(70), promoter.getPromoterActivities().get(0).getGuid());

		Settings settings = reader.getSettingsDao().load(1L);
		assertEquals(Long.valueOf(12), settings.getTimestamp());
		assertEquals("User", settings.getUserName());
		assertEquals("http://example.org/u.jpg", settings.getUserThumbnailUrl());
		// the app reads the logged-in user from the Settings row
		assertEquals(new Date(1422745200000L), AppUtils.getLastNoticesUpdateDate());
		assertEquals("user@example.org", AppUtils.getUserEmail());
		assertEquals("42", AppUtils.getUserId());
		assertEquals("thumbs/u.jpg", AppUtils.getUserThumbnail());

		Notice notice = reader.getNoticeDao().load(3L);
		assertEquals(new Date(1422748800000L), notice.getPubDate());
		assertEquals("Closed on Monday", notice.getText());
		assertEquals(Long.valueOf(13), notice.getTimestamp());
		assertEquals("http://example.org/n", notice.getUrl());

		// After cleanDB a fresh session must load null for each of the three ids.
		db.cleanDB();
		DaoSession after = db.newSession();
		assertNull(after.getPromoterDao().load(7L));
		assertNull(after.getSettingsDao().load(1L));
		assertNull(after.getNoticeDao().load(3L));
	}
}
