/*
 * Uses the Robolectric application context to check that the packaged resources and assets hold
 * what the game reads: manifest values, non-blank strings, the default highscore plist, layouts
 * and the menu, raw sounds, sprite-sheet frames and bitmap-font glyphs. The helpers work in pairs.
 * names expands short frame specs into PNG file names. frames reads a sheet's plist through
 * plistDict and nextElement and checks every frame rectangle against the size of the sheet image.
 * Both plist helpers depend on the plist layout in which each key element is directly followed by
 * its value element.
 */
package com.hg.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.Menu;
import android.view.MenuInflater;

import com.hg.android.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Both fields are built anew for each test instance from the Robolectric application.
	 */
	private final Resources res = ctx.getResources();

	/** Frame names from a spec of "name" and "prefix_:from-to" (two-digit numbers) words. */
	private static List<String> names(String spec) {
		List<String> l = new ArrayList<String>();
		for (String w : spec.trim().split("\\s+")) {
			// Splitting on ':' or '-' turns "shark_attack_:2-4" into the prefix, 2 and 4, which
			// gives shark_attack_02.png, shark_attack_03.png and shark_attack_04.png. A plain word
			// such as "tut_bg_01" yields just tut_bg_01.png.
			String[] p = w.split("[:-]");
			if (p.length == 1) l.add(w + ".png");
			else for (int i = Integer.parseInt(p[1]); i <= Integer.parseInt(p[2]); i++) l.add(String.format("%s%02d.png", p[0], i));
		}
		return l;
	}

	@Test
	public void manifestCarriesWhatMainReads() throws Exception {
		assertEquals("com.hg.sharkfree", ctx.getPackageName());
		PackageManager pm = ctx.getPackageManager();
		ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		assertNotNull(ai.metaData.getString("ADMOB_PUBLISHER_ID"));
		assertNotNull(pm.getPackageInfo(ctx.getPackageName(), 0).versionName);
		// The activity is looked up by class name and must be fixed to landscape.
		ActivityInfo main = pm.getActivityInfo(new ComponentName(ctx.getPackageName(), "com.hg.shark.Main"), 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.screenOrientation);
	}

	@Test
	public void stringsResolveByIdOffsetAndName() {
		List<Integer> ids = new ArrayList<Integer>(Arrays.asList(R.string.T_MORE_GAMES_ASCII, R.string.T_APPNAME_FREE,
				R.string.T_GAME_SCORE, R.string.T_GAME_WAVE, R.string.T_MENU_OK, R.string.T_MENU_OPTIONS_SOUND,
				R.string.T_MENU_OPTIONS_SOUND_NONE, R.string.T_MENU_RESUME, R.string.T_NAME_DEFAULT,
				R.string.T_PROFILE_DELETE_QUESTION, R.string.T_VENDOR, R.string.T_BUOY_SCREAM_1, R.string.T_CHOOSE_INSTINCT,
				R.string.T_GAME_HUNGER_2, R.string.T_GAME_HUNGER_3, R.string.T_GAME_OVER, R.string.T_GAME_START,
				R.string.T_EDIT_NAMES_HINT, R.string.T_GAME_CONTINUE, R.string.T_IPHONE_TUTORIAL_TOUCHME,
				R.string.T_MENU_HIGHSCORE_RESET_QUESTION, R.string.T_MENU_HIGHSCORE_RESET_VIP_QUESTION,
				R.string.T_MENU_IPHONE, R.string.T_MENU_IPHONE_PROFILE, R.string.T_MENU_IPHONE_SCORE,
				R.string.T_MENU_IPHONE_START, R.string.T_ONLINE_QUESTION, R.string.T_ONLINE_WAITING, R.string.T_PROFILE_LVL,
				R.string.T_SCORE_VIP, R.string.T_COPYRIGHT_01, R.string.T_MENU_INFO));
		// This loop walks every id numerically between the two tutorial constants, so it depends
		// on the generated ids in that span being consecutive. The four instinct and level-up ids
		// inside the span are left out.
		for (int i = R.string.T_TUTORIAL_ALARMED; i <= R.string.T_TUTORIAL_PREY_TEXT; i++)
			if (i != R.string.T_TUTORIAL_INSTINCTS && i != R.string.T_TUTORIAL_INSTINCTS_TEXT
					&& i != R.string.T_TUTORIAL_LVLUP && i != R.string.T_TUTORIAL_LVLUP_TEXT) ids.add(i);
		// upgrade texts (7), instincts (10), achievements (50), scenario titles (16), screams, sprees, VIPs
		int[][] ranges = { { R.string.T_UPGRADE_ENRAGE_DESC, 7 }, { 2131034317, 10 }, { 2131034259, 50 },
				{ 2131034339, 16 }, { R.string.T_PREY_SCREAM_1, 6 }, { R.string.T_KILLING_SPREE_1, 5 },
				{ 2131034142 + 1, 5 } };
		for (int[] r : ranges)
			for (int i = 0; i < r[1]; i++) ids.add(r[0] + i);
		// The resource name serves as the failure message, so a blank string is reported by name.
		for (int id : ids) assertFalse(res.getResourceName(id), res.getString(id).trim().isEmpty());
		assertTrue(res.getString(R.string.T_COPYRIGHT_01).endsWith(" "));
	}

	@Test
	public void defaultHighscoresNameStringsAndDescend() throws Exception {
		Element root = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(ctx.getAssets().open("hslocal.plist")).getDocumentElement().getElementsByTagName("array").item(0);
		NodeList entries = root.getElementsByTagName("dict");
		assertTrue(entries.getLength() > 0);
		// Starting at Integer.MAX_VALUE lets the first score pass. After that, each score must be
		// positive and no greater than the one before it, so equal scores are allowed.
		int last = Integer.MAX_VALUE;
		for (int i = 0; i < entries.getLength(); i++) {
			Map<String, String> d = plistDict((Element) entries.item(i));
			// The stored name is a string resource name, not display text, so it must resolve to a
			// string id.
			assertTrue(d.get("name"), res.getIdentifier(d.get("name"), "string", ctx.getPackageName()) != 0);
			int score = Integer.parseInt(d.get("score"));
			assertTrue(score <= last && score > 0);
			// The parsed value is discarded; parsing only proves that mapsPlayed is an integer,
			// because a NumberFormatException fails the test.
			Integer.parseInt(d.get("mapsPlayed"));
			last = score;
		}
	}

	@Test
	public void layoutsHoldTheViewsTheCodeCasts() throws Exception {
		// Only elements that carry an android:id are listed, in document order, so main must hold
		// exactly the root layout and the GL surface, in that order.
		assertEquals(Arrays.asList("RelativeLayout#" + R.id.rootView, "com.hg.android.cocos2d.support.GLSurfaceView#" + R.id.GLSurface),
				views(R.layout.main));
		List<String> dlg = views(R.layout.input_dialog);
		assertTrue(dlg.toString(), dlg.contains("com.hg.shark.ui.InputText#" + R.id.inputString));
		assertTrue(dlg.toString(), dlg.contains("Button#" + R.id.dialog_ok) && dlg.contains("Button#" + R.id.dialog_cancel));

		Menu menu = new RoboMenu(ctx);
		// The menu resource is inflated into a RoboMenu so that its two item ids can be looked up
		// as the options menu would find them.
		new MenuInflater(ctx).inflate(R.layout.menu, menu);
		assertNotNull(menu.findItem(R.id.sound));
		assertNotNull(menu.findItem(R.id.info));
		assertNotNull(res.getDrawable(R.drawable.ic_lock_silent_mode, null));
		assertNotNull(res.getDrawable(R.drawable.ic_lock_silent_mode_off, null));
		assertNotNull(res.getDrawable(R.drawable.loader, null));
		assertFalse(res.getBoolean(R.MenuIds.BIG_MENU));
		assertEquals("com.hg.sharkfree:style/Theme.InputDialog", res.getResourceName(R.style.Theme_InputDialog));
	}

	private List<String> views(int layout) throws Exception {
		List<String> l = new ArrayList<String>();
		XmlResourceParser p = res.getLayout(layout);
		for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next())
			if (e == XmlPullParser.START_TAG) l.add(p.getName() + "#" + p.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0));
		l.removeIf(s -> s.endsWith("#0"));
		return l;
	}

	@Test
	public void everyPlayedSoundOpens() throws Exception {
		List<Integer> ids = new ArrayList<Integer>(Arrays.asList(R.raw.ambience_underwater_1, R.raw.event_beach,
				R.raw.event_deep_sea, R.raw.event_harbour, R.raw.event_jungle, R.raw.level_failed, R.raw.levelup,
				R.raw.movie_projector, R.raw.navigation_confirm, R.raw.voice_boje_1, R.raw.voice_boje_2,
				R.raw.voices_female_alert, R.raw.voices_male_alert, R.raw.youre_starving));
		// As with the strings, each row is a first raw id and a count of consecutive ids. One
		// start id is a raw number used as given.
		int[][] ranges = { { 2130968602, 6 }, { R.raw.voices_female_death1, 8 }, { R.raw.voices_male_death1, 8 },
				{ R.raw.killing_spree_1, 5 } };
		for (int[] r : ranges)
			for (int i = 0; i < r[1]; i++) ids.add(r[0] + i);
		for (String loop : new String[] { "ingameloop_jagd_", "ingameloop_enrage_", "ingameloop_idle_", "menuloop_",
				"level_end_", "adrenaline_rush_" }) {
			// Only the "_1" member of each loop family is checked, found by name. getIdentifier
			// returns 0 when the name is missing.
			int id = res.getIdentifier(loop + 1, "raw", ctx.getPackageName());
			assertTrue(loop, id != 0);
			ids.add(id);
		}
		for (int id : ids) {
			InputStream in = res.openRawResource(id);
			// A read shorter than four bytes fails, so every sound must both open and hold some
			// data.
			assertTrue(res.getResourceName(id), in.read(new byte[4]) == 4);
			in.close();
		}
	}

	@Test
	public void sheetsHoldEveryFrameTheGameAsks() throws Exception {
		List<String> swimmer = names("shark_head_:0-6 shark_attack_:2-4 shark_shake_:0-3 shark_torso_a_:0-4 shark_tail_:0-7"
				+ " gibs_:0-5 buoy_:0-4 rowboat_:0-6 rowboat_idle_:0-7 yacht_:0-5 yacht_idle_:0-3 swimmer_:0-7 swimmer_idle_:0-7"
				+ " backstroker_:0-7 backstroker_idle_:0-7 surfer_:0-7 surfer_v1_:0-7 surfer_v2_:0-7 surfer_v3_:0-7 airbed_:0-7"
				+ " swimmer_trans_:0-2 diver_:0-5 mp_family_:0-5 mp_lifeguard_:0-5 mp_lifeguard_idle_:0-5 mp_lifeguard_trans_:0-2"
				+ " shark_torso_b_00 shark_torso_c_00 shark_track waypoint_fx highscore_vip_kill backstroker_trans_00 mp_family_idle_00");
		List<String> gui = names("bp_ambient_:1-8 dark_fg_:0-5 mp_beach_:0-5 mp_harbour_:0-5 mp_natpark_fg_:0-5 small_fisch_:0-7"
				+ " big_fisch_:0-7 bubble_:0-2 hunger_:1-3 hunger_flesh_:1-12 wave_counter_1 icon_vip_eaten icon_escaped spree_bg"
				+ " clapperboard_01 clapperboard_02 rage_fx_top rage_fx_bottom rage_fx_left rage_fx_right enrage_counter");
		List<String> any = names("tut_gag_:1-6 menu_swimmer_:0-7 menu_bubbles_:0-3 menu_shark_:1-4 instincts_bg_:0-7 tut_bg_01"
				+ " tut_mg_01 tut_mg_02_lft tut_mg_02_mid tut_mg_02_rt tut_movement tut_hunger tut_alarmed tut_prey tut_escaping"
				+ " tut_meatpack ad_shark ad_meatpack ad_bloodpack purch_selector button_01 but_confirm but_cancel but_back"
				+ " but_delete but_sync but_pause but_lvlup wave_counter_b menu_sky menu_water menu_clouds menu_boat menu_surf"
				+ " menu_logo banner_border_lft highscore_playerscore highscore_button highscore_fg highscore_kill skills_bg"
				+ " inst_left inst_right killpoint_table att_speed att_enrage att_hunger att_fill ach_locked screenchange_top"
				+ " screenchange_bottom ach_baby_teeth ach_vip_no_fb ach_fast_food ach_hollywood ach_appetizer ach_natural"
				+ " ach_snorkel ach_killing_sports ach_baywatch ach_seaparty_no_fb ach_unbreakable ach_berserk ach_athletic"
				+ " ach_scream_queen_no_fb ach_soldier ach_high_speed ach_quick_death ach_madness ach_silent ach_rex_no_fb"
				+ " ach_bp_blood_instinct ach_bp_maniac ach_bp_clean_water ach_bp_flesh_hunter ach_bp_calculating");

		Set<String> all = new HashSet<String>();
		// Swimmer frames must be in the swimmer sheet and gui frames in the gui sheet, while the
		// frames of any may come from any of the four sheets.
		for (String sheet : new String[] { "gui", "tut", "buy", "swimmer" }) {
			Set<String> names = frames(sheet);
			if (sheet.equals("swimmer")) assertTrue(names.containsAll(swimmer));
			if (sheet.equals("gui")) assertTrue(names.containsAll(gui));
			all.addAll(names);
		}
		any.removeAll(all);
		// The frames left over are compared with an empty list, so a failure lists every missing
		// frame name.
		assertEquals(new ArrayList<String>(), any);
	}

	/** Frame names of images/NAME.plist, checking that each frame lies inside the sheet PNG it names. */
	private Set<String> frames(String sheet) throws Exception {
		Element top = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(ctx.getAssets().open("images/" + sheet + ".plist")).getDocumentElement().getElementsByTagName("dict").item(0);
		Element framesDict = null, meta = null;
		// At the top level, the value after the "frames" key holds the frames; the value after any
		// other key is taken as metadata, and with several such keys the last one is used.
		for (org.w3c.dom.Node n = top.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals("key")) {
				Element v = nextElement(n);
				if (n.getTextContent().equals("frames")) framesDict = v;
				else meta = v;
			}
		String tex = plistDict(meta).get("textureFileName");
		// The metadata must name the PNG that has the same base name as the plist.
		assertEquals(sheet + ".png", tex);
		java.awt.image.BufferedImage img = ImageIO.read(ctx.getAssets().open("images/" + tex));
		Set<String> names = new HashSet<String>();
		for (org.w3c.dom.Node n = framesDict.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals("key")) {
				// Stripping braces and spaces turns "{{2,4},{30,20}}" into 2,4,30,20. The check
				// then requires 2+30 to be at most the image width and 4+20 at most its height.
				String[] r = plistDict(nextElement(n)).get("frame").replaceAll("[{} ]", "").split(",");
				assertTrue(n.getTextContent(), Integer.parseInt(r[0]) + Integer.parseInt(r[2]) <= img.getWidth()
						&& Integer.parseInt(r[1]) + Integer.parseInt(r[3]) <= img.getHeight());
				names.add(n.getTextContent());
			}
		return names;
	}

	private static Element nextElement(org.w3c.dom.Node n) {
		// Whitespace text nodes between elements are skipped. A key must be followed by a value
		// element, since the loop has no end of siblings to stop at.
		do n = n.getNextSibling(); while (!(n instanceof Element));
		return (Element) n;
	}

	private static Map<String, String> plistDict(Element dict) {
		Map<String, String> m = new HashMap<String, String>();
		for (org.w3c.dom.Node n = dict.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals("key")) m.put(n.getTextContent(), nextElement(n).getTextContent());
		return m;
	}

	@Test
	public void fontsCoverTheTextsDrawnWithThem() throws Exception {
		// Each row pairs a font file's base name with the string ids drawn in that font.
		Object[][] uses = {
				{ "menu_font", new int[] { R.string.T_MORE_GAMES_ASCII, R.string.T_MENU_IPHONE, R.string.T_MENU_IPHONE_PROFILE,
						R.string.T_MENU_IPHONE_SCORE, R.string.T_MENU_IPHONE_START, R.string.T_SCORE_VIP } },
				{ "spree_font", new int[] { R.string.T_GAME_START, R.string.T_GAME_OVER, R.string.T_GAME_HUNGER_2,
						R.string.T_GAME_HUNGER_3, R.string.T_KILLING_SPREE_1, R.string.T_KILLING_SPREE_5 } },
				{ "font_01", new int[] { R.string.T_PREY_SCREAM_1, R.string.T_PREY_SCREAM_4, R.string.T_BUOY_SCREAM_1 } } };
		for (Object[] u : uses) {
			BufferedReader r = new BufferedReader(new InputStreamReader(ctx.getAssets().open("images/" + u[0] + ".fnt"), "UTF-8"));
			Set<Integer> chars = new HashSet<Integer>();
			String page = null;
			for (String line; (line = r.readLine()) != null;) {
				// The glyph image is taken from the "file" attribute of the page line, and a later
				// page line would replace an earlier one.
				if (line.startsWith("page ")) page = line.replaceAll(".*file=\"([^\"]+)\".*", "$1");
				if (line.startsWith("char ")) chars.add(Integer.parseInt(line.replaceAll("^char id=(\\d+).*", "$1")));
			}
			assertNotNull(ImageIO.read(ctx.getAssets().open("images/" + page)));
			// The digits, '?' and '!' are required in every font. Each string is added both as it
			// is and in upper case, so both letter cases must have glyphs.
			String text = "?!0123456789";
			for (int id : (int[]) u[1]) text += res.getString(id) + res.getString(id).toUpperCase();
			// Each char is compared as its UTF-16 code unit against the "char id" values read from
			// the .fnt file.
			for (char c : text.toCharArray()) assertTrue(u[0] + " lacks " + c, chars.contains((int) c));
		}
		java.awt.image.BufferedImage score = ImageIO.read(ctx.getAssets().open("images/score_font.png"));
		// The score font is a plain PNG with no .fnt file, so only its size is checked: at least
		// 220 pixels wide and 20 high.
		assertTrue(score.getWidth() >= 11 * 20 && score.getHeight() >= 20);
	}
}
