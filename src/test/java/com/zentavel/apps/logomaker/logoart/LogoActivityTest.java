/*
 * Drives LogoActivity through Robolectric as a user would: each test starts a fresh activity, taps
 * buttons, fills and answers dialogs, then checks toasts, visibilities, log lines and what the
 * edit view draws. Every click and key press is followed by idling the main looper, so posted work
 * has run before any assertion. The helpers chain: pick opens a menu and clicks a tile, typeText
 * goes through the text dialog, and picture, count and shows turn the view into pixel checks.
 */
package com.zentavel.apps.logomaker.logoart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** What a person does on the screen, through LogoActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	// The fill colours of bg_2 and of the clip-art in assets/logo, logos and logoss.
	private static final int BACKGROUND = 0xFFF3EAD7, BLUE = 0xFF1976D2, RED = 0xFFD32F2F, GREEN = 0xFF388E3C,
			ORANGE = 0xFFF57C00, PURPLE = 0xFF7B1FA2;

	/**
	 * Toast the tests expect when text is missing: on an empty entry, and when a font or colour is
	 * picked before any text is placed.
	 */
	private static final String NO_TEXT = "No Txt Enter..";

	private LogoActivity activity;

	private View editPhoto;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the layout is inflated
		// and laid out before any test looks at editPhoto.
		activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		editPhoto = activity.findViewById(R.id.editPhoto);
	}

	private void click(View view) {
		view.performClick();
		// Idling runs whatever the click posted to the main looper, so toasts, dialogs and redraws
		// exist before the caller asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		click(activity.findViewById(id));
	}

	/** Opens a menu and taps its tile i; tiles follow the assets' names. */
	private void pick(int menu, int i) {
		tap(menu);
		ViewGroup strip = activity.findViewById(R.id.listParentLayout);
		// Each tile is a view group, and its second child is the one clicked, so this depends on
		// that child order.
		click(((ViewGroup) strip.getChildAt(i)).getChildAt(1));
	}

	private void typeText(String text) {
		tap(R.id.addBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTxt)).setText(text);
		click(dialog.findViewById(R.id.okButton));
	}

	private void answer(int button) {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private Bitmap picture() {
		// Captures the view's image and overlays at the view's own size; an unlaid view would give
		// zero size, and createBitmap throws on that.
		Bitmap bitmap = Bitmap.createBitmap(editPhoto.getWidth(), editPhoto.getHeight(), Bitmap.Config.ARGB_8888);
		editPhoto.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Counts exact ARGB matches only, so blended edge pixels of a shape are never counted.
	 */
	private static int count(Bitmap bitmap, int color) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		for (int pixel : pixels) {
			n += pixel == color ? 1 : 0;
		}
		return n;
	}

	private boolean shows(int color) {
		return count(picture(), color) > 0;
	}

	@Test
	public void startShowsTheBackgroundScaledToFitAndAsksForAnAd() {
		// The activity must run with the fullscreen window flag set.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) editPhoto).getDrawable()).getBitmap();
		// bg_2 is 400x600.
		float scale = Math.min(screen.widthPixels / 400f, screen.heightPixels / 600f);
		assertEquals(Math.round(400 * scale), shown.getWidth());
		assertEquals(Math.round(600 * scale), shown.getHeight());
		assertEquals(BACKGROUND, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
		// The ad calls are seen only through their log lines: exactly one init and one ad request
		// at start.
		assertEquals(1, ShadowLog.getLogsForTag("StartAppSDK").size());
		assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
	}

	@Test
	public void clipArtMenuListsItsAssetsAndATilePlacesOrReplacesThePicture() throws Exception {
		View scrollView = activity.findViewById(R.id.scrollView);
		tap(R.id.logosBtn);
		assertEquals(View.VISIBLE, scrollView.getVisibility());
		ViewGroup strip = activity.findViewById(R.id.listParentLayout);
		// The strip holds one tile per file in assets/logos, and a second tap on the same button
		// hides it.
		assertEquals(activity.getAssets().list("logos").length, strip.getChildCount());
		tap(R.id.logosBtn);
		assertEquals(View.GONE, scrollView.getVisibility());

		pick(R.id.logosBtn, 1);
		assertEquals(View.GONE, scrollView.getVisibility());
		// The 400x400 square is placed full size, in the middle.
		assertEquals(Math.min(400, editPhoto.getWidth()) * Math.min(400, editPhoto.getHeight()), count(picture(), ORANGE));
		// A second pick from the same menu replaces the square instead of adding to it, so orange
		// is gone.
		pick(R.id.logosBtn, 0);
		assertTrue(shows(GREEN));
		assertFalse(shows(ORANGE));
	}

	@Test
	public void textIsDrawnInRedAndEmptyTextIsRefused() {
		typeText("");
		assertEquals(NO_TEXT, toast());
		assertFalse(shows(Color.RED));
		typeText("Logo");
		assertTrue(shows(Color.RED));
		tap(R.id.addBtn);
		// Reopening the dialog shows the text placed last.
		assertEquals("Logo", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTxt)).getText().toString());
	}

	@Test
	public void fontTileRedrawsThePlacedText() throws Exception {
		pick(R.id.fontstyleBtn, 0);
		assertEquals(NO_TEXT, toast());
		typeText("Logo");
		int before = count(picture(), Color.RED);
		pick(R.id.fontstyleBtn, 0);
		assertEquals(activity.getAssets().list("font").length,
				((ViewGroup) activity.findViewById(R.id.listParentLayout)).getChildCount());
		int after = count(picture(), Color.RED);
		// The font only has to change the number of red pixels; the glyph shapes are not checked.
		assertTrue(after > 0 && after != before);
	}

	/** Picks swatch i in the colour dialog and returns its colour. */
	private int pickColour(int i) {
		tap(R.id.fontColorBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The content frame holds the grid as its only child, and the swatches follow
		// ColorPickerDialog's colour order, so index 4 is blue and index 2 is green.
		View swatch = ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
		int colour = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
		click(swatch);
		// The swatch click must also dismiss the dialog.
		assertFalse(dialog.isShowing());
		return colour;
	}

	@Test
	public void pickedColourRedrawsTheTextAndIsKeptForTheNext() {
		int first = pickColour(4);
		assertEquals(NO_TEXT, toast());
		typeText("Logo");
		assertTrue(shows(first));
		// Red being gone shows that the picked colour replaced the default red rather than drawing
		// a second copy.
		assertFalse(shows(Color.RED));
		int second = pickColour(2);
		assertTrue(shows(second));
		assertFalse(shows(first));
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// One pointer at view coordinates with meta state 0; the down time and event time are the
		// same.
		editPhoto.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void dragMovesTheOverlayUnderTheFinger() {
		pick(R.id.logossBtn, 0);
		// A circle of radius 120 in the middle; the finger takes it 100 px up.
		int x = editPhoto.getWidth() / 2, y = editPhoto.getHeight() / 2;
		Bitmap before = picture();
		// Radius 120: the point 60 below the centre is inside the circle, and 190 above is
		// outside. After the 100 px move, the centre sits at y - 100, so y + 60 is 160 away
		// (outside) and y - 190 is 90 away (inside).
		assertEquals(PURPLE, before.getPixel(x, y + 60));
		assertEquals(BACKGROUND, before.getPixel(x, y - 190));
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y - 100);
		touch(MotionEvent.ACTION_UP, x, y - 100);
		Bitmap after = picture();
		assertEquals(BACKGROUND, after.getPixel(x, y + 60));
		assertEquals(PURPLE, after.getPixel(x, y - 190));
	}

	@Test
	public void undoAndRedoStepThroughLogosAndLogossPicks() {
		tap(R.id.undo);
		assertEquals("No step for Undo", toast());
		tap(R.id.redo);
		assertEquals("No step for Redo", toast());
		pick(R.id.logosBtn, 0);
		pick(R.id.logossBtn, 0);
		pick(R.id.logosBtn, 1);
		// Picks so far: green from logos, purple from logoss, then orange replacing green. The
		// first undo brings green back, the second removes purple, and the two redos put back
		// purple and then orange.
		tap(R.id.undo);
		assertTrue(shows(GREEN));
		assertFalse(shows(ORANGE));
		assertTrue(shows(PURPLE));
		tap(R.id.undo);
		assertFalse(shows(PURPLE));
		tap(R.id.redo);
		assertTrue(shows(PURPLE));
		tap(R.id.redo);
		assertTrue(shows(ORANGE));
		assertFalse(shows(GREEN));
	}

	@Test
	public void resetAfterAPickLeavesThePlainBackground() {
		tap(R.id.resetBtn);
		// With nothing placed, reset only toasts noitem and opens no confirmation.
		assertEquals(activity.getString(R.string.noitem), toast());
		// Background pixel count of the untouched view, the baseline every later reset must
		// restore.
		int plain = count(picture(), BACKGROUND);
		typeText("Logo");
		tap(R.id.resetBtn);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(shows(Color.RED));
		pick(R.id.logoBtn, 0);
		assertTrue(shows(BLUE));
		tap(R.id.resetBtn);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(plain, count(picture(), BACKGROUND));
		// Picks made before a reset are gone from undo and redo.
		pick(R.id.logosBtn, 0);
		pick(R.id.logosBtn, 1);
		// This undo leaves a redo step, so the reset below must clear both stacks.
		tap(R.id.undo);
		tap(R.id.resetBtn);
		answer(AlertDialog.BUTTON_POSITIVE);
		tap(R.id.undo);
		assertEquals("No step for Undo", toast());
		tap(R.id.redo);
		assertEquals("No step for Redo", toast());
		assertEquals(plain, count(picture(), BACKGROUND));
	}

	@Test
	public void saveWritesThePictureWithItsOverlaysOrSaysItCannot() throws Exception {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				activity.getString(R.string.app_name));
		folder.getParentFile().mkdirs();
		// A plain file holds the folder's path, so mkdirs cannot make the folder, creating the PNG
		// fails, and the errorImg toast is expected.
		new FileOutputStream(folder).close();
		tap(R.id.saveBtn);
		assertEquals(activity.getString(R.string.errorImg), toast());

		folder.delete();
		pick(R.id.logoBtn, 1);
		tap(R.id.saveBtn);
		assertEquals(activity.getString(R.string.saveImg), toast());
		// Two ad requests beyond the one at start are expected by the end of the second save.
		assertEquals(3, ShadowLog.getLogsForTag("StartAppAd").size());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The red comes from logo 1, so the saved file must include the overlays and not just the
		// background.
		assertTrue(count(BitmapFactory.decodeFile(saved[0].getPath()), RED) > 0);
	}

	@Test
	public void arrowHidesTheBarAndArrowUpBringsItBack() {
		// Opening a menu first makes the strip visible, so the arrow has to hide it as well as the
		// bar.
		tap(R.id.logoBtn);
		tap(R.id.arrow);
		assertEquals(View.GONE, activity.findViewById(R.id.bottomView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.arrowUp).getVisibility());
		tap(R.id.arrowUp);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.arrow).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.arrowUp).getVisibility());
	}

	private void pressBack() {
		// A back press is sent as a down and up pair, the way a hardware key arrives.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeLeavingAndYesFinishes() {
		pressBack();
		assertEquals(activity.getString(R.string.exitOpt), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The negative answer must leave the activity running; only the positive answer finishes
		// it.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		pressBack();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
