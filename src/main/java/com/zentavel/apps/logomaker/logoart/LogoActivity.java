/*
 * Runs a logo editor screen: a background image scaled to the screen fills the editing view, and
 * the user lays draggable overlays over it, either assets picked from the logo, logos and logoss
 * folders or typed text rendered into a bitmap. Toolbar presses arrive in onClick, which opens a
 * horizontal picker that addView fills; a tapped thumbnail loads the full asset and hands it to
 * setOverlayImage. setOverlayImage gives each category one slot, recorded in slotIds and mapped
 * through replaceMap to the overlay editPhoto holds, so a new pick in a category takes the place
 * of its earlier overlay. Undo and redo move DataClass entries between two lists and redraw their
 * bitmaps into those same slots, while reset and exit clear this shared state.
 */
package com.zentavel.apps.logomaker.logoart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zentavel.apps.logomaker.logoart.ColorPickerDialog.OnColorSelectedListener;
import com.zentavel.apps.logomaker.logoart.ScalingUtilities.ScalingLogic;
import com.zentavel.apps.logomaker.logoart.constant.Constant;
import com.zentavel.apps.logomaker.logoart.constant.SaveToStorageUtil;
import com.zentavel.apps.logomaker.logoart.data.DataClass;
import com.zentavel.apps.logomaker.logoart.dragListener.DraggableBitmap;
import com.zentavel.apps.logomaker.logoart.dragListener.DraggableImageView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class LogoActivity extends Activity implements OnClickListener {

	private ImageView fontBtn, txtBtn, logoBtn, logosBtn,logossBtn, arrow, arrowUp, saveBtn, resetBtn, redoBtn, undoBtn,fontColorBtn;

	private DraggableImageView editPhoto;

	/**
	 * The background as scaled in onCreate, kept unchanged so that reset and onDestroy can put it
	 * back on editPhoto.
	 */
	private Bitmap imageBitmap;

	/**
	 * Reduced thumbnails for the logo pickers, keyed by asset file name alone, so equal names in
	 * different folders share one entry.
	 */
	private HashMap<String, Bitmap> cache;

	/**
	 * Full-size decodes, keyed the same way; they serve as font thumbnails and as every overlay
	 * picked from a folder.
	 */
	private HashMap<String, Bitmap> cacheOriginal;

	/**
	 * Folder whose thumbnails are on screen; each picker button sets it just before calling
	 * addView, so thumbnail clicks read the folder being shown.
	 */
	private String assetFolderName;

	private HorizontalScrollView scrollView;

	/**
	 * Thumbnail views of the open picker; each view's id is its index in the file list.
	 */
	private ImageView[] arrayImage;

	private LinearLayout listParentLayout;

	/**
	 * Set once anything has been placed; reset only goes ahead while it is true.
	 */
	private boolean isAnySelected = false;

	private RelativeLayout bottomView;

	private int screenWidth, screenHeight;

	/**
	 * At most one of the four open flags is true: opening a picker sets its own flag and clears
	 * the other three, and pressing the same button again closes it.
	 */
	private boolean logoOpen = false;

	private boolean fontOpen = false;

	private boolean logosOpen = false;
	
	private boolean logossOpen = false;

	/**
	 * Maps a slot id to the value editPhoto.addOverlayBitmap returned for it, which
	 * replaceOverlayBitmap and undoBitmap take to reach that overlay.
	 */
	private HashMap<Integer, Integer> replaceMap;

	/**
	 * Entries pairing a slot id with the bitmap placed in it, newest last; the redo list holds
	 * entries taken off by undo.
	 */
	private ArrayList<DataClass> undoArrayList = new ArrayList<DataClass>();

	private ArrayList<DataClass> redoArrayList = new ArrayList<DataClass>();

	public Bitmap final_bitmap;

	/**
	 * Result of splitting a font thumbnail name on ".png"; element 0 is the base name used to load
	 * the typeface.
	 */
	private String font[] = null;

	/**
	 * Zero means no color has been chosen; the rendering code turns it into red before use.
	 */
	private int colorCode = 0;

	/**
	 * Text of the latest render, set by textAsBitmap, so font and color changes can redraw the
	 * same words.
	 */
	private String lastEditTextTxt = null;

	/**
	 * Source of slot ids; only exitDialogBox sets it back to zero.
	 */
	private int slotCounter = 0;

	/**
	 * Category name to slot id; a category with no entry has had nothing placed since the last
	 * reset or exit.
	 */
	private HashMap<String, Integer> slotIds = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logo_activity);
		
		// The ad SDK is set up before the first ad is shown on the next line.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID",  true);
		StartAppAd.showAd(this); 

		cache = new HashMap<String, Bitmap>();
		cacheOriginal = new HashMap<String, Bitmap>();
		editPhoto = findViewById(R.id.editPhoto);
		bottomView = findViewById(R.id.bottomView);
		arrow = findViewById(R.id.arrow);
		arrowUp = findViewById(R.id.arrowUp);
		logoBtn = findViewById(R.id.logoBtn);
		txtBtn = findViewById(R.id.addBtn);
		fontBtn = findViewById(R.id.fontstyleBtn);
		fontColorBtn = findViewById(R.id.fontColorBtn);
		logosBtn = findViewById(R.id.logosBtn);
		logossBtn = findViewById(R.id.logossBtn);
		redoBtn = findViewById(R.id.redo);
		undoBtn = findViewById(R.id.undo);
		resetBtn = findViewById(R.id.resetBtn);
		saveBtn = findViewById(R.id.saveBtn);
		replaceMap = new HashMap<Integer, Integer>();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen size in pixels, used as the target box when the background is scaled.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_2);
		imageBitmap = Constant.createScaledBitmap(imageBitmap, ScalingLogic.FIT, screenWidth, screenHeight);
		// editPhoto gets a mutable copy, which leaves imageBitmap as the untouched original for
		// reset and onDestroy.
		Bitmap bitmap = imageBitmap.copy(imageBitmap.getConfig(), true);
		editPhoto.setImageBitmap(bitmap);
		scrollView = findViewById(R.id.scrollView);
		listParentLayout = findViewById(R.id.listParentLayout);

		// Raises the arrow above its siblings so the bottom bar does not cover it.
		arrow.bringToFront();

		arrow.setOnClickListener(this);
		arrowUp.setOnClickListener(this);
		logoBtn.setOnClickListener(this);
		txtBtn.setOnClickListener(this);
		fontBtn.setOnClickListener(this);
		fontColorBtn.setOnClickListener(this);
		logosBtn.setOnClickListener(this);
		logossBtn.setOnClickListener(this);
		redoBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		undoBtn.setOnClickListener(this);
	}

	/**
	 * Rebuilds the picker from a list of asset file names. The old thumbnails are removed first,
	 * then each file gets a frame with a background and an image inset 5 pixels on every side.
	 * Font thumbnails are full-size decodes and the others come from the reduced cache. An empty
	 * list leaves the picker empty.
	 */
	private void addView(final String files[], final String folderName) {

		arrayImage = new ImageView[files.length];
		listParentLayout.removeAllViews();

		for (int i = 0; i < files.length; i++) {

			arrayImage[i] = new ImageView(this);
			arrayImage[i].setAdjustViewBounds(true);
			if (folderName.equalsIgnoreCase("font")) {

				arrayImage[i].setImageBitmap(getBitmapFromAssetOriginal(files[i], folderName));
			} else
				arrayImage[i].setImageBitmap(getBitmapFromAsset(files[i], folderName));
			// The index doubles as the view id, which the click handler uses to find files[id].
			arrayImage[i].setId(i);

			final RelativeLayout layout = new RelativeLayout(getApplicationContext());
			final RelativeLayout layout1 = new RelativeLayout(getApplicationContext());
			// The id only has to be unique within this item's own RelativeLayout, since the
			// alignment rules below refer to it.
			layout1.setId(121);
			layout1.setBackgroundResource(R.drawable.itembg);
			layout.addView(layout1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Aligning all four edges to layout1 makes the image cover the background frame, and
			// the margins leave a 5-pixel border showing.
			params.addRule(RelativeLayout.ALIGN_LEFT, layout1.getId());
			params.addRule(RelativeLayout.ALIGN_RIGHT, layout1.getId());
			params.addRule(RelativeLayout.ALIGN_TOP, layout1.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, layout1.getId());
			params.setMargins(5, 5, 5, 5);
			layout.addView(arrayImage[i], params);

			arrayImage[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int id = v.getId();

					if (folderName.equalsIgnoreCase("font")) {
						// A font can only be applied after text has been placed, so the TxtLogo
						// slot must exist; the last text is then redrawn in the chosen font.
						boolean isKeyExist = slotIds.get("TxtLogo") != null;
						if (isKeyExist) {

							isAnySelected = true;
							String name = files[id];
							// split takes a regular expression, so the dot matches any character;
							// for a file named "Bold.png" the array is {"Bold"} and font[0] is
							// "Bold".
							font = name.split(".png");
							// Red is the default when no color has been picked.
							if (colorCode == 0) {
								colorCode = Color.RED;
							}
							Bitmap bitmap = textAsBitmap(lastEditTextTxt, 80, colorCode, font[0]);
							if (bitmap != null) {
								setOverlayImage(bitmap, "TxtLogo");
							}
						} else {
							Toast.makeText(LogoActivity.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
						}

					} else {

						// The overlay uses the full-size asset, not the reduced thumbnail shown in
						// the picker.
						Bitmap bitmap = getBitmapFromAssetOriginal(files[id], folderName);
						if (bitmap != null) {
							isAnySelected = true;
							setOverlayImage(bitmap, assetFolderName);
						}
					}
					// Choosing an item closes the picker and clears every open flag, so the next
					// button press opens a picker again.
					logoOpen = false;
					fontOpen = false;
					logosOpen = false;
					logossOpen = false;
					scrollView.setVisibility(View.GONE);
				}
			});

			listParentLayout.addView(layout);
		}

	}

	/**
	 * Dispatches toolbar presses by view id. Each picker button toggles: if its flag is set it
	 * hides the picker, otherwise it shows the picker, claims the open flag and passes its asset
	 * folder listing to addView. An exception while listing the folder is swallowed, and the
	 * picker keeps its old thumbnails.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.logoBtn:

			if (logoOpen) {
				logoOpen = false;
				if (scrollView.getVisibility() == View.VISIBLE) {
					scrollView.setVisibility(View.GONE);
				}
			} else {
				if (scrollView.getVisibility() == View.GONE) {
					scrollView.setVisibility(View.VISIBLE);
				}
				scrollView.bringToFront();
				logoOpen = true;
				fontOpen = false;
				logosOpen = false;
				logossOpen = false;
				AssetManager assetManager = LogoActivity.this.getAssets();
				assetFolderName = "logo";
				try {
					addView(assetManager.list(assetFolderName), assetFolderName);
				} catch (Exception e) {

				}
			}
			break;

		case R.id.fontstyleBtn:

			if (fontOpen) {
				fontOpen = false;
				if (scrollView.getVisibility() == View.VISIBLE) {
					scrollView.setVisibility(View.GONE);
				}
			} else {

				if (scrollView.getVisibility() == View.GONE) {
					scrollView.setVisibility(View.VISIBLE);
				}
				fontOpen = true;
				logoOpen = false;
				logosOpen = false;
				logossOpen = false;
				AssetManager assetManager = LogoActivity.this.getAssets();
				assetFolderName = "font";
				try {
					addView(assetManager.list(assetFolderName), assetFolderName);
				} catch (Exception e) {

				}

			}

			break;
		case R.id.logosBtn:

			if (logosOpen) {
				logosOpen = false;
				if (scrollView.getVisibility() == View.VISIBLE) {
					scrollView.setVisibility(View.GONE);
				}
			} else {

				if (scrollView.getVisibility() == View.GONE) {
					scrollView.setVisibility(View.VISIBLE);
				}
				scrollView.bringToFront();
				logosOpen = true;
				logoOpen = false;
				fontOpen = false;
				logossOpen = false;
				AssetManager assetManager = LogoActivity.this.getAssets();
				assetFolderName = "logos";
				try {
					addView(assetManager.list(assetFolderName), assetFolderName);
				} catch (Exception e) {

				}
			}

			break;
		case R.id.logossBtn:

			if (logossOpen) {
				logossOpen = false;
				if (scrollView.getVisibility() == View.VISIBLE) {
					scrollView.setVisibility(View.GONE);
				}
			} else {
				if (scrollView.getVisibility() == View.GONE) {
					scrollView.setVisibility(View.VISIBLE);
				}
				scrollView.bringToFront();
				logoOpen = false;
				fontOpen = false;
				logosOpen = false;
				logossOpen = true;
				AssetManager assetManager = LogoActivity.this.getAssets();
				assetFolderName = "logoss";
				try {
					addView(assetManager.list(assetFolderName), assetFolderName);
				} catch (Exception e) {

				}
			}

			break;
		case R.id.arrow:

			Animation animation = AnimationUtils.loadAnimation(LogoActivity.this, R.anim.menu_bottom_slide_down);
			// The bar slides away and arrowUp takes the arrow's place so the bar can be brought
			// back; any open picker closes and its flags clear.
			bottomView.setVisibility(View.GONE);
			bottomView.startAnimation(animation);
			arrow.setVisibility(View.GONE);
			arrowUp.setVisibility(View.VISIBLE);
			arrowUp.bringToFront();
			if (scrollView.getVisibility() == View.VISIBLE) {
				scrollView.setVisibility(View.GONE);
			}
			logoOpen = false;
			fontOpen = false;
			logosOpen = false;
			logossOpen = false;
			break;

		case R.id.arrowUp:
			// Reverses the arrow case: the bar slides back in and the down arrow returns on top.
			Animation animationUp = AnimationUtils.loadAnimation(LogoActivity.this, R.anim.menu_bottom_slide_up);
			bottomView.setVisibility(View.VISIBLE);
			bottomView.startAnimation(animationUp);
			arrow.setVisibility(View.VISIBLE);
			arrowUp.setVisibility(View.GONE);
			arrow.bringToFront();
			break;
		case R.id.fontColorBtn:

			showColorPickerDialog();

			break;
		case R.id.addBtn:
			txtPopup();

			break;
		case R.id.redo:
			// Takes the newest redo entry and puts its bitmap back into its slot, adding a new
			// overlay if replaceMap has no entry for the slot, then moves the entry back onto the
			// undo list.
			if (redoArrayList.size() > 0) {

				DraggableBitmap draggableBitmap = new DraggableBitmap(
						redoArrayList.get(redoArrayList.size() - 1).hashBitmap);
				if (!replaceMap.containsKey(redoArrayList.get(redoArrayList.size() - 1).hashIndex)) {
					replaceMap.put(redoArrayList.get(redoArrayList.size() - 1).hashIndex,
							editPhoto.addOverlayBitmap(draggableBitmap));
				} else {

					// The overlay position that replaceMap holds for the slot is passed.
					editPhoto.replaceOverlayBitmap(draggableBitmap,
							replaceMap.get(redoArrayList.get(redoArrayList.size() - 1).hashIndex));
				}
				undoArrayList.add(redoArrayList.get(redoArrayList.size() - 1));
				redoArrayList.remove(redoArrayList.size() - 1);
			} else {
				Toast.makeText(getApplicationContext(), "No step for Redo", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.undo:
			if (undoArrayList.size() > 0) {
				// Example, with logos in slot 1 and A then B picked: the undo list is (1,A),(1,B).
				// Undo hands slot 1's overlay to undoBitmap, moves (1,B) to redo, finds (1,A) and
				// redraws A into slot 1. A later redo puts B back and restores the list to
				// (1,A),(1,B). If the slot has no older entry, nothing is redrawn.
				int logoId = undoArrayList.get(undoArrayList.size() - 1).hashIndex;
				// The slot's overlay position from replaceMap goes to undoBitmap. The entry then moves
				// to the redo list, so a later redo can bring it back.
				editPhoto.undoBitmap(replaceMap.get(logoId));
				redoArrayList.add(undoArrayList.get(undoArrayList.size() - 1));
				undoArrayList.remove(undoArrayList.size() - 1);
				// restore the previous state of the same overlay, if one is still in the undo history
				for (int i = undoArrayList.size() - 1; i >= 0; i--) {
					if (undoArrayList.get(i).hashIndex == logoId) {
						DraggableBitmap draggableBitmap = new DraggableBitmap(undoArrayList.get(i).hashBitmap);
						if (!replaceMap.containsKey(undoArrayList.get(i).hashIndex)) {
							replaceMap.put(undoArrayList.get(i).hashIndex, editPhoto.addOverlayBitmap(draggableBitmap));
							break;
						} else {

							editPhoto.replaceOverlayBitmap(draggableBitmap,
									replaceMap.get(undoArrayList.get(i).hashIndex));
							break;
						}
					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "No step for Undo", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.resetBtn:
			// Confirmation is only offered when something has been placed.
			if (isAnySelected) {
				removeOverlayImages();

			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.noitem), Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.saveBtn:
			// An ad is shown before the save runs.
			StartAppAd.showAd(LogoActivity.this);
			saveImage();

			break;
		default:
			break;
		}

	}

	/**
	 * Snapshots editPhoto as it looks on screen, overlays included, by copying its drawing cache,
	 * then writes the copy with SaveToStorageUtil.saveReal. Any exception, including one raised by
	 * the save, shows the error message instead of the success one.
	 */
	public void saveImage() {

		try {

			editPhoto.setDrawingCacheEnabled(true);
			// The copy is made while the cache is enabled, before it is turned off on the next
			// line.
			final_bitmap = Bitmap.createBitmap(editPhoto.getDrawingCache());
			editPhoto.setDrawingCacheEnabled(false);

			SaveToStorageUtil.saveReal(final_bitmap, LogoActivity.this);

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.saveImg), Toast.LENGTH_LONG)
					.show();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorImg), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Asks for confirmation. On yes, the overlays are dropped, the plain background is shown
	 * again, and the history, text, font and color are cleared. Cancel does nothing.
	 */
	private void removeOverlayImages() {

		AlertDialog.Builder builder = new AlertDialog.Builder(LogoActivity.this);
		builder.setTitle(getResources().getString(R.string.removeTitle));
		builder.setMessage(getResources().getString(R.string.removetxt));
		builder.setPositiveButton(getResources().getString(R.string.yestxt),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The view is only reset when a background exists; the history and text
						// state below are cleared either way.
						if (imageBitmap != null) {
							editPhoto.removeAll();
							editPhoto.setImageBitmap(imageBitmap);
							// replaceMap and slotCounter keep their values, so placements
							// after a reset get higher slot ids than before.
							slotIds.clear();
							System.gc();
						}
						// A fresh map means every category gets a new slot id on its next
						// placement.
						slotIds = new HashMap<String, Integer>();
						undoArrayList.clear();
						redoArrayList.clear();
						font = null;
						lastEditTextTxt = "";
						isAnySelected = false;
						colorCode = 0;

					}
				});
		builder.setNegativeButton(getResources().getString(R.string.canceltxt),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Each category (logo, logos, logoss, TxtLogo) owns one slot. Its first placement takes the
	 * next value of slotCounter as the slot id, so ids run 1, 2, 3 in order of first use. For
	 * example, logos then TxtLogo gives logos 1 and TxtLogo 2.
	 */
	private void setOverlayImage(Bitmap bitmap, String assetFolderName) {

		DraggableBitmap draggableBitmap = new DraggableBitmap(bitmap);
		// Each branch finds or creates its category's slot. It then adds an overlay if replaceMap
		// has none for that slot, or replaces the existing one, so a new pick in a category takes
		// the place of the earlier overlay.
		int slotId = 0;
		if (assetFolderName.equalsIgnoreCase("logo")) {

			if (!slotIds.containsKey("logo")) {
				slotCounter++;
				slotId = slotCounter;
				slotIds.put("logo", slotCounter);
			} else {
				slotId = slotIds.get("logo");
			}

			if (!replaceMap.containsKey(slotId)) {
				replaceMap.put(slotId, editPhoto.addOverlayBitmap(draggableBitmap));
			} else {
				editPhoto.replaceOverlayBitmap(draggableBitmap, replaceMap.get(slotId));
			}

		} else if (assetFolderName.equalsIgnoreCase("logos")) {

			if (!slotIds.containsKey("logos")) {
				slotCounter++;
				slotId = slotCounter;
				slotIds.put("logos", slotCounter);
			} else {
				slotId = slotIds.get("logos");
			}

			if (!replaceMap.containsKey(slotId)) {
				replaceMap.put(slotId, editPhoto.addOverlayBitmap(draggableBitmap));
			} else {
				editPhoto.replaceOverlayBitmap(draggableBitmap, replaceMap.get(slotId));
			}
			// The undo history gets an entry here and in the logoss branch; the logo and TxtLogo
			// branches add none.
			undoArrayList.add(new DataClass(slotId, bitmap));
		}
		else if (assetFolderName.equalsIgnoreCase("logoss")) {

			if (!slotIds.containsKey("logoss")) {
				slotCounter++;
				slotId = slotCounter;
				slotIds.put("logoss", slotCounter);
			} else {
				slotId = slotIds.get("logoss");
			}

			if (!replaceMap.containsKey(slotId)) {
				replaceMap.put(slotId, editPhoto.addOverlayBitmap(draggableBitmap));
			} else {
				editPhoto.replaceOverlayBitmap(draggableBitmap, replaceMap.get(slotId));
			}
			undoArrayList.add(new DataClass(slotId, bitmap));
		} else if (assetFolderName.equalsIgnoreCase("TxtLogo")) {

			if (!slotIds.containsKey("TxtLogo")) {
				slotCounter++;
				slotId = slotCounter;
				slotIds.put("TxtLogo", slotCounter);
			} else {
				slotId = slotIds.get("TxtLogo");
			}

			if (!replaceMap.containsKey(slotId)) {
				replaceMap.put(slotId, editPhoto.addOverlayBitmap(draggableBitmap));
			} else {
				editPhoto.replaceOverlayBitmap(draggableBitmap, replaceMap.get(slotId));
			}

		}

		// Redraws editPhoto so the change shows; a folder name matching no branch reaches this
		// line with no overlay change.
		editPhoto.invalidate();

	}

	/**
	 * Decodes an asset at full size and caches it by file name. On a read failure the stack trace
	 * is printed, null is returned and nothing is cached, so a later call tries again.
	 */
	private Bitmap getBitmapFromAssetOriginal(String strName, String folderName) {
		if (cacheOriginal.containsKey(strName)) {
			return cacheOriginal.get(strName);
		} else {
			AssetManager assetManager = LogoActivity.this.getAssets();
			InputStream istr;
			Bitmap bitmap = null;
			try {
				istr = assetManager.open(folderName + "/" + strName);
				bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
				cacheOriginal.put(strName, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}
	}

	/**
	 * Decodes a reduced thumbnail. inSampleSize 2 halves each side while decoding in RGB_565,
	 * which has no alpha, and the result is then halved again, so a 400x200 asset becomes 200x100
	 * and then 100x50. On a read failure it returns null and caches nothing.
	 */
	private Bitmap getBitmapFromAsset(String strName, String folderName) {
		if (cache.containsKey(strName)) {
			return cache.get(strName);
		} else {
			AssetManager assetManager = LogoActivity.this.getAssets();
			InputStream istr;
			Bitmap bitmap = null;
			try {
				istr = assetManager.open(folderName + "/" + strName);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(istr, null, options);
				istr.close();

				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
				cache.put(strName, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}

	}

	/**
	 * Back opens the exit confirmation instead of leaving at once; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialogBox();
			// Handled here, so the key's release does not go on to close the screen behind the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The exit confirmation cannot be dismissed by Back or by touching outside it. Yes drops the
	 * overlays and clears all slot and text state, including replaceMap and slotCounter that reset
	 * keeps, then finishes the activity.
	 */
	public void exitDialogBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LogoActivity.this);
		builder.setTitle(getResources().getString(R.string.exitOpt));
		builder.setMessage(getResources().getString(R.string.exitTxt)).setCancelable(false)

				.setPositiveButton(getResources().getString(R.string.yestxt), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						editPhoto.removeAll();
						replaceMap = new HashMap<Integer, Integer>();
						slotCounter = 0;
						slotIds = new HashMap<String, Integer>();
						font = null;
						lastEditTextTxt = "";
						isAnySelected = false;
						colorCode = 0;
						finish();

					}
				})
				.setNegativeButton(getResources().getString(R.string.canceltxt), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows a dialog prefilled with the last text. OK renders non-empty text at 80 pixels in the
	 * chosen color, red if none, and in the chosen font, then places it in the TxtLogo slot. The
	 * dialog closes after OK whatever the outcome.
	 */
	private void txtPopup() {

		final Dialog dialog = new Dialog(LogoActivity.this, R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.txt_popup);
		dialog.setCancelable(true);
		final EditText editTxt = dialog.findViewById(R.id.editTxt);

		if (lastEditTextTxt != null) {
			editTxt.setText(lastEditTextTxt);
		}

		final ImageView okBtn = dialog.findViewById(R.id.okButton);
		final ImageView cancelBtn = dialog.findViewById(R.id.cancelButton);

		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text only shows a message and places nothing.
				if (editTxt.getText() != null) {
					if (editTxt.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(LogoActivity.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
					} else {
						if (colorCode == 0) {
							colorCode = Color.RED;
						}
						Bitmap bitmap = null;
						if (font == null) {

							bitmap = textAsBitmap(editTxt.getText().toString(), 80, colorCode, null);
						} else {
							bitmap = textAsBitmap(editTxt.getText().toString(), 80, colorCode, font[0]);
						}
						if (bitmap != null) {
							setOverlayImage(bitmap, "TxtLogo");
							isAnySelected = true;

						} else {
							Toast.makeText(LogoActivity.this, "Error..", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(LogoActivity.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
				}

				dialog.cancel();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();

	}

	/**
	 * Renders one line of text into a bitmap just large enough for it: the width comes from
	 * measureText and the height runs from ascent to descent. For example, ascent -74 and descent
	 * 19.5 give a baseline of 74 and a height of (int)(74 + 19.5 + 0.5) = 94. It also stores the
	 * text in lastEditTextTxt. The text must round to at least one pixel wide, since createBitmap
	 * rejects a zero width.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor, String font) {

		lastEditTextTxt = text;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Align.LEFT);
		if (font != null) {
			// The thumbnail's base name selects the typeface file, so "Bold" loads
			// "fonts/Bold.ttf".
			paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"));
		}
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// Drawing at y = baseline puts the tops of the tallest glyphs at the bitmap's top edge.
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * The picker opens on red. The chosen color is stored even when there is no text, so the next
	 * text uses it. If text has been placed, it is redrawn with the current font and the new color
	 * into the TxtLogo slot.
	 */
	private void showColorPickerDialog() {

		ColorPickerDialog d = new ColorPickerDialog(this, Color.RED, new OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				colorCode = color;
				boolean isKeyExist = slotIds.get("TxtLogo") != null;
				if (isKeyExist) {
					Bitmap bitmap = null;
					isAnySelected = true;
					if (font == null) {

						bitmap = textAsBitmap(lastEditTextTxt, 80, color, null);
					} else {
						bitmap = textAsBitmap(lastEditTextTxt, 80, color, font[0]);
					}
					if (bitmap != null) {
						setOverlayImage(bitmap, "TxtLogo");
					}
				} else {
					Toast.makeText(LogoActivity.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
				}

			}
		});
		d.show();
	}

	/**
	 * Drops the overlays and puts the background back, the same view cleanup that reset does.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageBitmap != null) {
			editPhoto.removeAll();
			editPhoto.setImageBitmap(imageBitmap);
			slotIds.clear();
			System.gc();
		}
	}
}
