/*
 * Turns string attributes from UI templates (colors, alignment, text sizes, padding, margins,
 * widths, heights and image sources) into Android values, and builds drawables, state selectors,
 * dialogs and keyboard actions for the views. Numeric template lengths are divided by a fixed 1.5
 * factor and multiplied by screen density. Percentages resolve against a window size that is
 * computed once and cached in the static fields WIN_WIDTH and WIN_HEIGHT. Image sources prefixed
 * "local:" resolve through an alias table filled at class load before falling back to a lookup by
 * drawable name, other sources go to ImageLoader, and inline base64 images can be written to app
 * storage under a content hash. Several methods read the application context from GlobalContext,
 * so that context must be set before they are called.
 */
package com.alipay.android.app.ui.quickpay.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.alipay.android.app.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("RtlHardcoded")
public class UIPropUtil {
	public static final int MULTIPLE_ITEM_DIALOG_TYPE_WEBVIEW = 0;
	public static final int MULTIPLE_ITEM_DIALOG_TYPE_IDENTITIFY = 1;
	/** 连续相同字符 */
	private static final String CONTINUOUS_SAME_DIGIT = "^(\\d)\\1+$";

	/**
	 * Separator between values in a multi-value padding or margin string, so "10 20" yields two
	 * entries and a doubled space yields an empty token that fails to parse.
	 */
	static final String SPLITER = " ";

	/**
	 * Divisor for numeric sizes from templates: text sizes are divided by it, and lengths are
	 * divided by it and then multiplied by screen density, so 30 at density 2 becomes 40.
	 */
	private static final float mScale = 1.5f;

	private static final float TEXT_SIZE_XX_SMALL = 11;
	private static final float TEXT_SIZE_X_SMALL = 12;
	private static final float TEXT_SIZE_SMALL = 13;
	private static final float TEXT_SIZE_MEDIUM = 15;
	private static final float TEXT_SIZE_LARGE = 16;
	private static final float TEXT_SIZE_X_LARGE = 19;
	private static final float TEXT_SIZE_XX_LARGE = 20;

	/**
	 * Named size tiers that getTextSizeByStage checks before it tries numeric parsing; values from
	 * this table are returned as they are, without the 1.5 division.
	 */
	private static final HashMap<String, Float> TextSize = new HashMap<String, Float>();
	/**
	 * Maps image names used in templates to drawable ids, with several names sharing one drawable.
	 * The ids are resolved through ResUtils when the class loads, so each later lookup is only a
	 * map read.
	 */
	private static final HashMap<String, Integer> Images = new HashMap<String, Integer>();
	public static final float WIN_WIDTH_FACTOR = 0.875f;
	public static final float WIN_HEIGHT_FACTOR = 0.4375f;

	static {
		TextSize.put("xx-small", TEXT_SIZE_XX_SMALL);
		TextSize.put("x-small", TEXT_SIZE_X_SMALL);
		TextSize.put("small", TEXT_SIZE_SMALL);
		TextSize.put("medium", TEXT_SIZE_MEDIUM);
		TextSize.put("large", TEXT_SIZE_LARGE);
		TextSize.put("x-large", TEXT_SIZE_X_LARGE);
		TextSize.put("xx-large", TEXT_SIZE_XX_LARGE);

		Images.put("switch", ResUtils.getDrawableId("mini_switch_selector"));
		Images.put("skip", ResUtils.getDrawableId("mini_switch_selector"));
		Images.put("white_content", ResUtils.getDrawableId("mini_bg_white"));
		Images.put("gray_content", ResUtils.getDrawableId("mini_bg_gray"));
		Images.put("detail", ResUtils.getDrawableId("mini_icon_info"));
		Images.put("header_line", ResUtils.getDrawableId("mini_header_line"));
		Images.put("title", ResUtils.getDrawableId("mini_logo"));
		Images.put("logo_orange", ResUtils.getDrawableId("mini_logo"));
		Images.put("small_logo", ResUtils.getDrawableId("mini_small_logo"));
		Images.put("alipay_icon", ResUtils.getDrawableId("alipay_icon"));
		Images.put("footer_line", ResUtils.getDrawableId("mini_footer_line"));
		Images.put("middle_line", ResUtils.getDrawableId("mini_footer_line"));
		Images.put("sure", ResUtils.getDrawableId("mini_icon_sure"));
		Images.put("page_title", ResUtils.getDrawableId("mini_card_title_bg"));
		Images.put("dash_line", ResUtils.getDrawableId("mini_dash_line_bg"));
		Images.put("vertical_line",
				ResUtils.getDrawableId("mini_vertical_line"));
		Images.put("mini_info",
				ResUtils.getDrawableId("mini_page_card_safecode_info"));
		Images.put("result_ok", ResUtils.getDrawableId("mini_icon_ok"));

		Images.put("normal", ResUtils.getDrawableId("mini_btn_confirm_bg"));
		Images.put("hover", ResUtils.getDrawableId("mini_btn_confirm_hover"));
		Images.put("normal_second",
				ResUtils.getDrawableId("mini_btn_cancel_bg"));
		Images.put("hover_second",
				ResUtils.getDrawableId("mini_btn_cancel_hover"));
		Images.put("disable_second", ResUtils.getDrawableId("mini_btn_disable"));
		Images.put("disable_gray", ResUtils.getDrawableId("mini_btn_disable"));
		Images.put("disable_blue",
				ResUtils.getDrawableId("mini_btn_confirm_bg"));

		Images.put("sms_normal", ResUtils.getDrawableId("mini_btn_normal"));
		Images.put("sms_hover", ResUtils.getDrawableId("mini_btn_push"));
		Images.put("sms_disable",
				ResUtils.getDrawableId("mini_smsbtn_disable"));
		Images.put("disable", ResUtils.getDrawableId("mini_btn_disable"));
		Images.put("login_disable",
				ResUtils.getDrawableId("mini_btn_confirm_bg"));
		Images.put("finger_print_info",
				ResUtils.getDrawableId("mini_btn_confirm_bg"));

		Images.put("goto", ResUtils.getDrawableId("mini_arrow"));
		Images.put("error", ResUtils.getDrawableId("msp_info"));
		Images.put("back", ResUtils.getDrawableId("mini_back"));
		Images.put("mini_fullscreen_switch", ResUtils.getDrawableId("mini_fullscreen_switch_selector"));
		Images.put("inputGroup", ResUtils.getDrawableId("mini_input_bg"));
		Images.put("help", ResUtils.getDrawableId("mini_help_icon"));
		Images.put("help2", ResUtils.getDrawableId("mini_help_icon"));
		Images.put("three_point", ResUtils.getDrawableId("alipay_msp_mini_three_point"));
		Images.put("unfold", ResUtils.getDrawableId("mini_arrow_unfold"));
		Images.put("success", ResUtils.getDrawableId("msp_success"));
		Images.put("setpwd_logo", ResUtils.getDrawableId("mini_setpwd_logo"));
		Images.put("insurance", ResUtils.getDrawableId("mini_insurance"));
		Images.put("default_head", ResUtils.getDrawableId("mini_default_head"));
		Images.put("default_bank_icon",
				ResUtils.getDrawableId("mini_bank_icon"));
		Images.put("bindcard", ResUtils.getDrawableId("mini_bindcard"));
		Images.put("small_close", ResUtils.getDrawableId("mini_small_close"));
		Images.put("alipay_icon", ResUtils.getDrawableId("alipay_icon"));
		Images.put("alipay_head_img",
				ResUtils.getDrawableId("mini_default_head"));
		Images.put("change", ResUtils.getDrawableId("mini_change"));
		Images.put("pwd_tips", ResUtils.getDrawableId("mini_pwd_tips"));
		Images.put("check_channal",
				ResUtils.getDrawableId("mini_check_channal"));
		Images.put("uncheck_channal",
				ResUtils.getDrawableId("mini_uncheck_channal"));
		Images.put("black_back", ResUtils.getDrawableId("mini_black_back"));
		Images.put("finger", ResUtils.getDrawableId("alipay_msp_mini_finger"));
		Images.put("guide_contract", 
				ResUtils.getDrawableId("mini_guide_contract"));
		Images.put("guide_contract_nopwd", 
				ResUtils.getDrawableId("mini_guide_contract_nopwd"));
		Images.put("authorize_logo", 
				ResUtils.getDrawableId("mini_authorize_logo"));
		Images.put("bracelet", 
				ResUtils.getDrawableId("mini_bracelet"));
	}

	/**
	 * Empty or null input yields the gray text color from resources. Strings containing "rgb" are
	 * split into channels by getRgbByString, so "rgb(255, 128, 0)" gives those three channels at
	 * full alpha. Anything else goes to Color.parseColor, which accepts forms such as "#RRGGBB"
	 * and throws IllegalArgumentException for text it cannot parse.
	 */
	public static int getColorByValue(String value) {
		if (TextUtils.isEmpty(value)) {
			Context c = GlobalContext.getInstance().getContext();
			return c.getResources().getColor(
					ResUtils.getColorId("msp_text_color_gray"));
		}

		if (value.contains("rgb")) {
			int[] rgbs = getRgbByString(value);
			return Color.rgb(rgbs[0], rgbs[1], rgbs[2]);
		}

		return Color.parseColor(value);
	}

	/**
	 * Takes the text between the first "(" and the first ")" and parses up to three
	 * comma-separated integers. Missing components stay 0, and extra ones, such as the fourth
	 * value of "rgba(1,2,3,0.5)", are ignored. A component that is not an integer throws
	 * NumberFormatException.
	 */
	private static int[] getRgbByString(String value) {
		int[] rgbs = new int[3];

		int start = value.indexOf("(");
		int end = value.indexOf(")");

		value = value.substring(start + 1, end);

		String[] spRgb = value.split(",");

		for (int i = 0; i < spRgb.length && i < rgbs.length; i++) {
			rgbs[i] = Integer.parseInt(spRgb[i].trim());
		}
		return rgbs;
	}

	/*
	 * 处理组件对齐属性 left, center, right
	 */
	public static int getGravityByAlign(String at) {
		// Any value other than the three names keeps left gravity. The argument must be non-null
		// because equals is called on it.
		int align = Gravity.LEFT;

		if (at.equals("center")) {
			align = Gravity.CENTER;
		} else if (at.equals("left")) {
			align = Gravity.LEFT;
		} else if (at.equals("right")) {
			align = Gravity.RIGHT;
		}

		return align;
	}

	/*
	 * 处理文字大小属性 small, medium, large 等或数值
	 */
	public static float getTextSizeByStage(String stage) {
		// There are three outcomes: a tier name returns its table value, a number is divided by
		// mScale ("30" gives 20), and anything unparsable, including null, falls back to the
		// medium size because the catch covers every exception.
		float size = 0.0f;

		if (TextSize.containsKey(stage)) {
			size = TextSize.get(stage);
		} else {
			try {
				size = Float.parseFloat(stage);
				size = size / mScale;
			} catch (Exception nfe) {
				size = getDefaultFontSize();
			}
		}

		return size;
	}

	public static float getDefaultFontSize() {
		return TextSize.get("medium");
	}

	/*
	 * 解析DIV的padding参数
	 */
	public static float[] getPaddingByString(String padding) {
		// A string that Utils.isDigitsOnly accepts sets all four entries to the same value.
		// Otherwise up to four space-separated integers fill the entries from the first one, and
		// the rest stay 0. Each value becomes value × density / 1.5, so "15 30" at density 2 gives
		// {20, 40, 0, 0}. A bad token stops the loop, and entries filled before it are kept.
		float[] paddings = { 0, 0, 0, 0 };

		if (!TextUtils.isEmpty(padding)) {
			try {
				Context context = GlobalContext.getInstance().getContext();
				if (Utils.isDigitsOnly(padding)) {
					float s = Integer.valueOf(padding);
					s = s * context.getResources().getDisplayMetrics().density
							/ mScale;
					for (int i = 0; i < paddings.length; i++) {
						paddings[i] = s;
					}
				} else {
					String[] paddingPx = padding.split(SPLITER);
					if (paddingPx != null) {
						int length = Math.min(paddingPx.length, paddings.length);

						for (int i = 0; i < length; i++) {
							float paddingPxFloat = Integer
									.valueOf(paddingPx[i]);
							paddingPxFloat = paddingPxFloat
									* context.getResources()
											.getDisplayMetrics().density
									/ mScale;
							paddings[i] = paddingPxFloat;
						}
					}
				}
			} catch (NumberFormatException e) {
				LogUtils.printExceptionStackTrace(e);
			}
		}

		return paddings;
	}

	/*
	 * 解析DIV的margin参数
	 */
	public static float[] getMarginByString(String margin) {
		// Parses exactly like getPaddingByString: one number fills all four entries, a
		// space-separated list fills them from the first, and parsing stops at the first bad token
		// with the earlier entries kept.
		final float[] margins = new float[] { 0, 0, 0, 0 };
		if (!TextUtils.isEmpty(margin)) {
			try {
				Context context = GlobalContext.getInstance().getContext();
				if (Utils.isDigitsOnly(margin)) {
					float s = Integer.valueOf(margin);
					s = s * context.getResources().getDisplayMetrics().density
							/ mScale;
					for (int i = 0; i < margins.length; i++) {
						margins[i] = s;
					}
				} else {
					String[] marginPx = margin.split(SPLITER);
					if (marginPx != null) {
						int length = Math.min(marginPx.length, margins.length);

						for (int i = 0; i < length; i++) {
							float paddingPxFloat = Integer
									.valueOf(marginPx[i]);
							paddingPxFloat = paddingPxFloat
									* context.getResources()
											.getDisplayMetrics().density
									/ mScale;
							margins[i] = paddingPxFloat;
						}
					}
				}
			} catch (NumberFormatException e) {
				LogUtils.printExceptionStackTrace(e);
			}
		}
		return margins;
	}

	/*
	 * 判断是否为本地图片源（local:）
	 */
	public static boolean isLocalImage(String src) {
		return !TextUtils.isEmpty(src) && src.startsWith("local:");
	}

	public static boolean isNetImage(String src) {
		return !TextUtils.isEmpty(src) && src.startsWith("net:");
	}

	/*
	 * 取得本地图片源的图片名字 img_AliPayLogo.png
	 */
	public static String getLocalResName(String src) {
		// Returns everything after the last colon, so "local:img_logo.png" gives "img_logo.png",
		// and a string with no colon is returned whole.
		if (TextUtils.isEmpty(src)) {
			return "";
		}

		int start = src.lastIndexOf(":");

		return src.substring(start + 1);
	}

	/*
	 * 读取本地图片的resourece id
	 */
	public static int getImageResId(Context c, String src) {
		// Resolves the name after the last colon. A name containing "/" is split at the first
		// slash into a package and a drawable name and looked up in that package, as in
		// "local:pkg.name/icon". Otherwise, or when the part before the slash is empty, the Images
		// alias table is tried, then a lookup by drawable name. Empty input returns 0, and any
		// exception during lookup returns the fallback icon id.
		int id = 0;

		if (TextUtils.isEmpty(src)) {
			return id;
		}

		int start = src.lastIndexOf(":");

		String drawableId = src.substring(start + 1);
		try {
			if (drawableId.contains("/")) {
				c.getPackageName();
				String packagename;
				int end;
				end = drawableId.indexOf("/");
				packagename = drawableId.substring(0, end);
				drawableId = drawableId.substring(end + 1);
				if (!TextUtils.isEmpty(packagename)) {
					return ResUtils.getResourceId(c, drawableId, "drawable",
							packagename);
				}
			}

			if (Images.containsKey(drawableId)) {
				id = Images.get(drawableId);
			} else {
				id = ResUtils.getDrawableId(drawableId);
			}
		} catch (Exception e) {

			id = ResUtils.getDrawableId("alipay_icon");
		}

		return id;
	}

	public static int getUIFormWindowBgId(String bgId) {
		// Only a bgId that contains "red_content" and has an entry in Images gets that drawable.
		// Every other input, including null, gets the default window background.
		if (bgId != null && bgId.contains("red_content")
				&& Images.containsKey("red_content")) {
			return Images.get("red_content");
		}
		return ResUtils.getDrawableId("mini_bg");
	}

	public static String saveImage(String src) {
		// Returns local sources and http/https URLs unchanged and treats other input as a data
		// string whose payload follows "base64,". The decoded bytes are written to
		// images/<md5>.img under the app files directory, so identical content maps to the same
		// path, and an existing file at that path is replaced. Returns the absolute path, or null
		// when decoding or writing fails.
		if (TextUtils.isEmpty(src)) {
			return null;
		}

		if (isLocalImage(src)) {
			return src;
		}

		if (src.startsWith("http://") || src.startsWith("https://")) {
			return src;
		}

		String s = "base64,";
		String tp = src.substring(src.indexOf(s) + s.length());
		byte[] tmp = null;
		OutputStream out = null;

		// byte2image
		try {
			tmp = Base64.decode(tp, Base64.DEFAULT);
			if (tmp != null) {

				char hex_dig[] = { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(tmp); /* 输入要处理的数据 */
				char[] md2 = new char[32]; /* 每个字节用两个十六进制字符表示 */
				int j = 0;
				byte[] datas = md.digest(); /*
											 * 完成哈希计算，返回计算结果的字节数组(字节长度为 16 的一个数组)
											 */
				for (int i = 0; i < 16; i++) {
					byte b = datas[i]; /* 第 i 个字节放到第 i+i 和 i+i+1 个字符 */
					// A digest byte 0x3c becomes the characters '3' and then 'c'. Masking with 0xf
					// after the unsigned shift keeps negative bytes from indexing outside hex_dig.
					md2[j++] = hex_dig[(b >>> 4) & 0xf]; /* 高 4 位 */
					md2[j++] = hex_dig[b & 0xf]; /* 低 4 位 */
				}

				Context context = GlobalContext.getInstance().getContext();
				String path = context.getFilesDir().getAbsolutePath()
						+ File.separator + "images" + File.separator
						+ new String(md2) + ".img";

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}

				// mkdir creates only the images directory itself, so the app files directory above
				// it must already exist. createNewFile then makes the empty file that the stream
				// fills.
				file.getParentFile().mkdir();
				file.getAbsoluteFile().createNewFile();

				out = new FileOutputStream(file);
				out.write(tmp);
				out.flush();

				return path;
			}

		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}

		return null;
	}

	public static void loadImage(View target, String imgSrc, int width,
			int height, String clipsType, Context context, boolean needScale,
			boolean isBackground, String loadingColor,boolean isTemplate) {

		// The clip type string selects the crop. "corner(8)" sets a corner value of 8 and passes
		// needScale on, a string starting with "round" selects round clipping, and anything else
		// leaves ClipsInfo holding only the target size. Text inside the parentheses that is not
		// an integer throws NumberFormatException.
		if (!TextUtils.isEmpty(imgSrc)) {
			int[] wh = { width, height };
			ImageLoader.ClipsInfo ci = new ImageLoader.ClipsInfo();
			ci.setWh(wh);
			if (!TextUtils.isEmpty(clipsType)) {
				if (clipsType.startsWith("corner")) {
					ci.setCorner(Integer.parseInt(clipsType.substring(
							clipsType.indexOf("(") + 1, clipsType.indexOf(")"))));
					ci.setNeedScale(needScale);
					ci.setClipsType(ImageLoader.ClipsType.Corner);
				} else if (clipsType.startsWith("round")) {
					ci.setClipsType(ImageLoader.ClipsType.Round);
				}
			}

			// 网络url
			if (UIPropUtil.isNetImage(imgSrc) && isTemplate) {
				loadImage(target, imgSrc.replaceFirst("net:", ""),
						isBackground, ci, loadingColor);
			} else {
				ImageLoader loader = ImageLoader.getInstance();
				loader.loadImage(
						target,
						imgSrc,
						isBackground ? ImageLoader.LoadAction.Background
								: ImageLoader.LoadAction.Image,
						ci, context);
			}
		}
	}

	public static void loadImage(View target, String url, boolean isBackGround,
			ImageLoader.ClipsInfo ci, String loadingColor) {
		// Uses the application context from GlobalContext instead of a caller's context, and picks
		// background or foreground loading from isBackGround.
		Context c = GlobalContext.getInstance().getContext();
		ImageLoader.getInstance().loadImage(target, url,
				isBackGround ? ImageLoader.LoadAction.Background
						: ImageLoader.LoadAction.Image, ci, c);
	}

	public static void loadImage(View target, String imgSrc, int width,
			int height, String clipsType, Context context, boolean needScale,
			boolean isBackground,boolean isTemplate) {
		// Behaves like the full overload with no loading color.
		loadImage(target, imgSrc, width, height, clipsType, context, needScale,
				isBackground, null, isTemplate);
	}

	public static int getHeightByPersent(String orgnial, Activity context,
			int screentHeight) {
		// Returns -2, the value of LayoutParams.WRAP_CONTENT, for empty input, for zero, and for
		// text that is neither a percentage nor an integer. A percentage scales the given height,
		// so "50%" of 800 gives 400. A positive integer becomes value / 1.5 × density, so "60" at
		// density 2 gives 80, and a negative integer is returned unchanged.
		int height = -2;
		if (TextUtils.isEmpty(orgnial)) {
			return height;
		}

		if (orgnial.contains("%")) {

			return Math.round(screentHeight
					* getPersentFromString(orgnial));
		} else {
			try {
				height = Integer.parseInt(orgnial);
			} catch (NumberFormatException e) {
			}

			if (height > 0) {
				height = Math
						.round(((Integer.parseInt(orgnial) / mScale) * UIPropUtil
								.getDp(context)));
			} else if (height == 0) {
				height = -2;
			}
		}

		return height;
	}

	public static int getHeightByPersent(String orgnial, Activity context) {
		// Percentages here are taken of the cached window height from getCurrentWinHeight, not of
		// the screen height.
		int screentHeight = UIPropUtil.getCurrentWinHeight(context);
		return getHeightByPersent(orgnial, context, screentHeight);
	}

	/**
	 * 获取width值
	 * 
	 * @param orgnial
	 * @param context
	 * @param paddings
	 *            parent父控件padding值
	 * @return
	 */
	public static int getWidthByPersent(String orgnial, Activity context,
			float[] paddings) {
		// Follows the same rules as getHeightByPersent, except that a percentage applies to the
		// window width minus the first two padding entries. With a 630-pixel window, paddings {15,
		// 15, ...} and "50%", the result is round(600 × 0.5) = 300.
		int width = -2;
		if (TextUtils.isEmpty(orgnial)) {
			return width;
		}

		if (orgnial.contains("%")) {

			int screenWidth = UIPropUtil.getCurrentWinWidth(context)
					- (int) (paddings[0] + paddings[1]);
			return Math.round(screenWidth * getPersentFromString(orgnial));
		} else {
			try {
				width = Integer.parseInt(orgnial);
			} catch (NumberFormatException e) {
			}
			if (width > 0) {
				width = Math
						.round(((Integer.parseInt(orgnial) / mScale) * UIPropUtil
								.getDp(context)));
			} else if (width == 0) {
				width = -2;
			}
		}

		return width;
	}

	public static int getWidthByPersent(String orgnial, Activity context) {
		int screenWidth = UIPropUtil.getCurrentWinWidth(context);
		// The cast selects the int overload, so the percentage is taken of the full window width
		// with no padding removed.
		return getWidthByPersent(orgnial, context, (int) screenWidth);
	}

	public static int getWidthByPersent(String orgnial, Activity context,
			int screenWidth) {
		// Unlike the float[] overload, text without "%" that is not an integer throws
		// NumberFormatException instead of returning -2. A positive value is scaled by density /
		// 1.5, a negative one is kept, and a result of 0 becomes -2.
		int y = -2;
		if (TextUtils.isEmpty(orgnial)) {
			return y;
		}
		// 包含%
		if (orgnial.contains("%")) {
			return Math.round(screenWidth * getPersentFromString(orgnial));
		} else {
			// 不包含%,默认处理成像素值
			int px = Integer.parseInt(orgnial);
			if (px > 0) {
				y = Math.round(((px / mScale) * UIPropUtil.getDp(context)));
			} else {
				y = px;
			}
			if (y == 0) {
				y = -2;
			}

		}

		return y;
	}

	public static float getPersentFromString(String orgnial) {
		// Removes every "%" and divides by 100, so "50%" gives 0.5. A bare "%" gives 0, and
		// non-numeric text throws NumberFormatException.
		String persent = orgnial.replace("%", "");

		return TextUtils.isEmpty(persent) ? 0
				: (float) (Float.valueOf(persent) / 100);
	}

	/** 从action中获取url */
	public static String getUrlByAction(String action) {

		return null;
	}

	public static void setTextShadow(TextView tv, float radius, float dx,
			float dy, int color) {
		tv.setShadowLayer(radius, dx, dy, color);
	}

	/**
	 * 展示安全码说明信息
	 */
	public static void showSaftyCodeInfoDialog(Context context) {
		// The view with id iKnow dismisses the dialog. The layout's own title, text and image are
		// shown as inflated.
		final Dialog dialog = new Dialog(context,
				ResUtils.getStyleId("mini_safty_dialog"));
		View view = LayoutInflater.from(context).inflate(
				ResUtils.getLayoutId("mini_safty_code_info_layout"),
				null);
		View close = view.findViewById(ResUtils.getId("iKnow"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * @title 展示有效期信息
	 * @param context
	 * @return void
	 */
	public static void showExpiryDateDialog(Context context) {
		// Reuses the security-code layout and replaces its title, body text and image with the
		// expiry-date versions before showing it, so those three view ids must exist in that
		// layout.
		final Dialog dialog = new Dialog(context,
				ResUtils.getStyleId("mini_safty_dialog"));
		View view = LayoutInflater.from(context).inflate(
				ResUtils.getLayoutId("mini_safty_code_info_layout"),
				null);
		View close = view.findViewById(ResUtils.getId("iKnow"));
		TextView codeTitle = (TextView) view
				.findViewById(ResUtils.getId("msp_mini_code_title"));
		codeTitle.setText(ResUtils.getStringId("mini_expiry_date_title"));
		TextView codeInfo = (TextView) view
				.findViewById(ResUtils.getId("msp_mini_code_info"));
		codeInfo.setText(ResUtils.getStringId("mini_expiry_date_content"));
        ImageView codeImage = (ImageView) view
                .findViewById(ResUtils.getId("msp_mini_code_drawable"));
        codeImage.setImageResource(ResUtils.getDrawableId("alipay_msp_validate"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * A null input does nothing. Otherwise the request is posted on the view with a 300 ms delay,
	 * and focus is taken before showSoftInput so the keyboard targets this field.
	 */
	public static void showKeybroad(final EditText input) {
		if (input != null) {
			input.postDelayed(new Runnable() {
				public void run() {
					if (input != null) {
						input.requestFocus();
						InputMethodManager m = (InputMethodManager) input
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						m.showSoftInput(input, 0);
					}
				}
			}, 300);
		}
	}

	/**
	 * The token identifies the window whose keyboard is hidden. HIDE_NOT_ALWAYS leaves the
	 * keyboard open if the user explicitly opened it.
	 */
	public static void hideKeybroad(IBinder token, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Null input is ignored; otherwise the field's own window token and context are used.
	 */
	public static void hideKeybroad(final EditText input) {
		if (input != null) {
			hideKeybroad(input.getWindowToken(), input.getContext());
		}
	}

	/**
	 * Performs the same delayed focus-and-show as showKeybroad but without a null check, so input
	 * must be non-null.
	 */
	public static void showKeybroadHideNotAlways(final EditText input) {
		input.postDelayed(new Runnable() {
			public void run() {
				input.requestFocus();
				InputMethodManager m = (InputMethodManager) input.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(input, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
	}

	public static StateListDrawable genCheckBoxSelector(Context context,
			String... imageSrc) {
		// Every source must be non-null and contain one of the four checkbox markers. The first
		// source that fails this makes the whole result null. A null or empty array also returns
		// null.
		if (null != imageSrc && imageSrc.length > 0) {
			boolean isEmpty = true;
			StateListDrawable allDrawable = new StateListDrawable();
			if (null != imageSrc) {
				for (int i = 0; i < imageSrc.length; i++) {
					isEmpty = false;
					String s = imageSrc[i];
					if (s != null
							&& (s.contains("check_channal")
									|| s.contains("uncheck_channal")
									|| s.contains("check_red") || s
										.contains("check_selected_red"))) {
						// "uncheck_channal" contains "check_channal", so the second test is needed
						// to keep unchecked images out of the checked state. Unchecked images also
						// serve the disabled state.
						if (s.contains("check_channal")&& !s.contains("uncheck_channal")) { // 选择状态
							allDrawable
									.addState(new int[] {
											android.R.attr.state_enabled,
											android.R.attr.state_checked },
											getDrawable(context, s));
						} else if (s.contains("uncheck_channal")) { // 未选状态
							allDrawable
									.addState(
											new int[] {
													android.R.attr.state_enabled,
													-android.R.attr.state_checked },
											getDrawable(context, s));
							allDrawable
									.addState(
											new int[] { -android.R.attr.state_enabled },
											getDrawable(context, s));
						}

						// This second chain runs independently of the first. "check_selected_red"
						// does not contain "check_red", so the two red markers never both match
						// one source. A "check_red" image covers the unchecked and disabled
						// states.
						if (s.contains("check_red")) { // 网页未选状态处理
							allDrawable
									.addState(
											new int[] {
													android.R.attr.state_enabled,
													-android.R.attr.state_checked },
											getDrawable(context, s));
							allDrawable
									.addState(
											new int[] { -android.R.attr.state_enabled },
											getDrawable(context, s));
						} else if (s.contains("check_selected_red")) {
							allDrawable
									.addState(
											new int[] {
													android.R.attr.state_enabled,
													android.R.attr.state_checked },
											getDrawable(context, s));
						}
					} else {// 如果没有选中框，直接使用默认
						allDrawable = null;
						break;
					}
				}
			}

			// isEmpty turns false on the first element, so any non-empty array returns
			// allDrawable, which may be the null set before the break.
			return isEmpty ? null : allDrawable;
		}

		return null;
	}

	/**
	 * 增加缩放功能
	 * 
	 * @param context
	 * @param size
	 * @param resId
	 * @return
	 */
	public static Drawable getCheckboxDrawable(Context context, float size,
			int resId) {
		// Scales the bitmap to a size × size square, with size capped at the bitmap's height. A 60
		// × 60 image with size 40 scales by 40/60 to 40 × 40, while size 90 is capped to 60 and
		// the image stays 60 × 60. A resource that cannot be decoded returns null.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				resId);

		if (bitmap == null) {
			return null;
		}

		if (size > bitmap.getHeight()) {
			size = bitmap.getHeight();
		}

		Matrix matrix = new Matrix();
		matrix.setScale(size / bitmap.getWidth(), size / bitmap.getHeight());

		Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);

		BitmapDrawable relDrawable = new BitmapDrawable(bitmap1);

		return relDrawable;
	}

	public static StateListDrawable genButtonSelector(Context context,
			String... imageSrc) {
		// Each slot is chosen by name or by position. "normal" or index 0 fills the enabled, not
		// pressed, not focused state; "hover" or index 1 fills both pressed and focused; "disable"
		// or index 2 fills the disabled state. Index 0 always lands in the normal state, whatever
		// it names. Empty entries are skipped, and the result is null when no entry is non-empty.
		if (null != imageSrc && imageSrc.length > 0) {
			boolean isEmpty = true;
			StateListDrawable allDrawable = null;
			allDrawable = new StateListDrawable();

			if (null != imageSrc) {
				for (int i = 0; i < imageSrc.length; i++) {
					String s = imageSrc[i];
					if (!TextUtils.isEmpty(s)) {
						isEmpty = false;
						if (s.contains("normal") || i == 0) {
							allDrawable.addState(new int[] {
									android.R.attr.state_enabled,
									-android.R.attr.state_pressed,
									-android.R.attr.state_focused },
									getDrawable(context, s));
						} else if (s.contains("hover") || i == 1) {
							allDrawable
									.addState(
											new int[] {
													android.R.attr.state_enabled,
													android.R.attr.state_pressed },
											getDrawable(context, s));
							allDrawable
									.addState(
											new int[] {
													android.R.attr.state_enabled,
													android.R.attr.state_focused },
											getDrawable(context, s));
						} else if (s.contains("disable") || i == 2) {
							allDrawable.addState(new int[] { -android.R.attr.state_enabled }, getDrawable(context, s));
						}
					}
				}
			}

			return isEmpty ? null : allDrawable;
		}

		return null;
	}

	public static ColorStateList genTextSelector(Context context,
			String... colors) {
		if (null != colors && colors.length > 0) {

			boolean isEmpty = true;
			// Slot 0 is normal, slot 1 covers both pressed and focused, and slot 2 is disabled;
			// colors past index 2 are ignored. The rows of slots left empty are dropped before
			// the list is built.
			int[][] status = new int[4][4];
			int[] normalColors = new int[4];
			for (int i = 0; i < colors.length; i++) {
				String s = colors[i];
				if (!TextUtils.isEmpty(s)) {
					isEmpty = false;
					switch (i) {
					case 0:

						status[0] = new int[] { android.R.attr.state_enabled,
								-android.R.attr.state_pressed,
								-android.R.attr.state_focused };
						normalColors[0] = getColorByValue(s);
						break;
					case 1:
						status[1] = new int[] { android.R.attr.state_enabled,
								android.R.attr.state_pressed };
						normalColors[1] = getColorByValue(s);
						status[2] = new int[] { android.R.attr.state_enabled,
								android.R.attr.state_focused };
						normalColors[2] = getColorByValue(s);
						break;
					case 2:
						status[3] = new int[] { -android.R.attr.state_enabled };
						normalColors[3] = getColorByValue(s);
						break;
					default:
						break;
					}

				}
			}

			// A row left unfilled is still the all-zero array from the first allocation, so a zero
			// first attribute marks it empty, and filled rows shift forward with their colors.
			// With colors {"#ffffff", "", "#999999"}, rows 0 and 3 survive and count is 2.
			int count = 0;
			for (int k = 0; k < status.length; k++) {
				if (status[k][0] != 0) {
					status[count] = status[k];
					normalColors[count] = normalColors[k];
					count++;
				}
			}

			return isEmpty ? null : new ColorStateList(
					Arrays.copyOf(status, count),
					Arrays.copyOf(normalColors, count));
		}

		return null;
	}

	private static Drawable getDrawable(Context context, String s) {
		// "local" anywhere in the string selects a resource lookup through getImageResId. A string
		// starting with "#" becomes a solid ColorDrawable, and any other form yields null.
		if (TextUtils.isEmpty(s)) {
			return null;
		}

		Resources r = context.getResources();
		Drawable drawable = null;

		if (s.contains("local")) {
			int id;
			id = getImageResId(context, s);

			drawable = r.getDrawable(id);
		} else if (s.startsWith("#")) {
			int color = Color.parseColor(s);
			drawable = new ColorDrawable(color);
		}

		return drawable;
	}

	public static void initButtonStyle(Context context, String[] imageSrc,
			String[] colors, Button btn) {
		// Each selector is applied only when it was built, so empty image or color arrays leave
		// the button's existing background or text color in place.
		StateListDrawable background = UIPropUtil.genButtonSelector(context,
				imageSrc);
		if (null != background) {
			btn.setBackgroundDrawable(background);
		}

		ColorStateList colorList = UIPropUtil.genTextSelector(context, colors);
		if (null != colorList) {
			btn.setTextColor(colorList);
		}
	}

	public static int getScreenWidth(Activity context) {
		// Reads the metrics of the activity's default display; the results are in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public static int getScreenHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * The density is the number of pixels per dp, for example 2 where 1 dp spans 2 pixels.
	 */
	public static float getDp(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/** 窗口的默认高度 */
	public static int WIN_HEIGHT = -1;
	/** 窗口的默认宽度 */
	public static int WIN_WIDTH = -1;

	/** 获取窗口高度，字体放大时按比例增高，但不超过屏幕高度 */
	public static int getCurrentWinHeight(Activity context) {
		// -1 means the height is not yet computed. The first call stores the result, and later
		// calls return it unchanged even if the screen or font scale changes, until -1 is written
		// back; getRealCurrentHeight can also overwrite it. For example, a default of 600 with
		// font scale 1.3 gives 600 × 1.1 = 660, capped at the screen height.
		if (WIN_HEIGHT == -1) {
			final float sHeight = getScreenHeight(context);
			// 默认为窗口大小 
			WIN_HEIGHT = context.getResources().getDimensionPixelSize(
					ResUtils.getDimenId("mini_win_default_height"));

			float scaleFloat = context.getResources().getConfiguration().fontScale;
			// 字体放大时，按放大部分的三分之一增加高度
			if ((scaleFloat - 1) > 0) {
				WIN_HEIGHT = (int) (WIN_HEIGHT * ((scaleFloat - 1) / 3 + 1));
				if ((WIN_HEIGHT - sHeight) > 0) {
					WIN_HEIGHT = (int) sHeight;
				}
			}
		}
		return WIN_HEIGHT;
	}

	/** 获取窗口宽度，字体放大时按比例加宽，但不超过屏幕宽度 */
	public static int getCurrentWinWidth(Activity context) {
		// Computes the width from the shorter screen side. When short/long is at least 0.6, the
		// window is 87.5% of that side. Narrower screens use (short − 480) / 5 + 10 + 286 dp, so
		// 720 × 1280 at density 2 (ratio 0.5625) gives 48 + 10 + 572 = 630. Font scaling then
		// widens the result as for the height, capped at the short side, and the value stays
		// cached.
		if (WIN_WIDTH == -1) {
			float sWidth = getScreenWidth(context);
			float sHeight = getScreenHeight(context);

			// 以短边为宽
			if (sWidth > sHeight) {
				float wTemp = sWidth;
				sWidth = sHeight;
				sHeight = wTemp;
			}

			float per = sWidth / sHeight; // 宽高比
			float percent = per - 0.6f;
			if (percent >= 0) {
				// 宽高比较大时窗口为屏幕宽度的87.5%
				WIN_WIDTH = (int) (sWidth * WIN_WIDTH_FACTOR);
			} else {
				WIN_WIDTH = (int) ((int) (sWidth - 480) / 5 + 10 + 286 * getDp(context));
			}

			float scaleFloat = context.getResources().getConfiguration().fontScale;
			// 字体放大时，按放大部分的三分之一增加宽度
			if ((scaleFloat - 1) > 0) {
				WIN_WIDTH = (int) (WIN_WIDTH * ((scaleFloat - 1) / 3 + 1));
				if ((WIN_WIDTH - sWidth) > 0) {
					WIN_WIDTH = (int) sWidth;
				}
			}
		}
		return WIN_WIDTH;
	}

	/**
	 * 是否连续相同
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isContinuousDigit(String str) {
		// The pattern needs at least two characters that are all the same digit: "1111" matches,
		// while "1" and "1121" do not.
		boolean ret = false;
		if (!TextUtils.isEmpty(str) && str.matches(CONTINUOUS_SAME_DIGIT)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * isContinuousIncrease:(是否连续递增).
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isContinuousIncrease(String str) {
		return isContinuousIncreaseOrDecrease(str, true);
	}

	/**
	 * isContinuousDecrease:(是否连续递减).
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isContinuousDecrease(String str) {
		return isContinuousIncreaseOrDecrease(str, false);
	}

	/**
	 * isContinuousIncreaseOrDecrease:(是否连续递增或递减).
	 * 
	 * @param str
	 * @param isIncrease
	 * @return
	 */
	private static boolean isContinuousIncreaseOrDecrease(String str,
			boolean isIncrease) {
		// Subtracting i from the i-th character (or adding it when decreasing) turns an evenly
		// stepped run into one repeated character, which the same-digit pattern then checks:
		// "1234" becomes "1111" and "4321" becomes "4444". Digits do not wrap, so "8901" fails,
		// and a single character never matches.
		boolean ret = false;
		if (!TextUtils.isEmpty(str)) {
			// 结果字符串长度
			int length = str.length();
			char[] temp = str.toCharArray();
			for (int i = 0; i < length - 1; i++) {
				if (isIncrease) {
					temp[i + 1] = (char) (temp[i + 1] - (i + 1));
				} else {
					temp[i + 1] = (char) (temp[i + 1] + (i + 1));
				}
			}
			if (new String(temp).matches(CONTINUOUS_SAME_DIGIT)) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 获取应该显示的窗口高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getRealCurrentHeight(Activity context) {
		// Derives extra height from the window width: the width minus 28 dp of margin, split into
		// six cells, minus 40 dp. With a 630-pixel window at density 2, 574 / 6 − 80 = 15, so
		// WIN_HEIGHT grows to the default plus 15 when that exceeds the current height.
		// getCurrentWinHeight runs first, so the cache is filled before being overwritten, and
		// later calls return the new value.
		int winWidth = getCurrentWinWidth(context);
		int totalWidth = (int) (winWidth - 14 * 2 * getDp(context));
		int cellWith = (int) (40 * getDp(context));
		int heightCell = totalWidth / 6 - cellWith;
		int defaultHeight = context.getResources().getDimensionPixelSize(
				ResUtils.getDimenId("mini_win_default_height"));
		if ((heightCell + defaultHeight) > getCurrentWinHeight(context)) {
			WIN_HEIGHT = defaultHeight + heightCell;
		}
		return WIN_HEIGHT;
	}

	/** 全屏标题栏的颜色selector */
	public static ColorStateList getFullScreenSwitchTextSelector() {
		// Defines only two states. Enabled and idle gets opaque white; enabled and pressed gets
		// the lighter, partly transparent white. A focused but unpressed view matches neither set.
		int[][] status = new int[2][2];
		int[] normalColors = new int[2];

		status[0] = new int[] { android.R.attr.state_enabled,
				-android.R.attr.state_pressed, -android.R.attr.state_focused };
		normalColors[0] = Color.parseColor("#ffffff");
		normalColors[1] = Color.parseColor("#59ffffff");
		status[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_pressed };

		ColorStateList colorList = new ColorStateList(status, normalColors);
		return colorList;
	}

	/**
	 * 增加padding的drawable
	 * 
	 * @param dimen
	 * @param bmpId
	 * @param resouces
	 * @return
	 */
	public static Drawable getPaddingDrawable(int dimen, int bmpId,
			Resources resouces) {
		// A dimen of -1 selects the default margin resource. inDensity 320 tells the decoder the
		// source density, so the bitmap is scaled to the display. The new bitmap is wider by the
		// padding, with the image drawn at its left edge, so a 40-pixel image with 12-pixel
		// padding gives a 52 × 40 bitmap with a transparent strip on the right.
		int padding = resouces.getDimensionPixelSize(dimen == -1 ? ResUtils
				.getDimenId("mini_margin_6") : dimen);
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inDensity = 320;
		Bitmap orignal = BitmapFactory.decodeResource(resouces, bmpId, op);
		Bitmap paddedBitmap = Bitmap.createBitmap(orignal.getWidth() + padding,
				orignal.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(paddedBitmap);
		Rect src = new Rect(0, 0, orignal.getWidth(), orignal.getHeight());

		c.drawBitmap(orignal, src, src, null);
		Drawable right = new BitmapDrawable(resouces, paddedBitmap);
		return right;

	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels,
			int width, int height) {
		// Scales the source to exactly width × height, so srcRect's offsets are zero up to
		// rounding and the whole scaled image is drawn. A circle of radius min(width, height) / 2
		// is painted at the center, and SRC_IN then keeps bitmap pixels only inside it. A 100 × 80
		// target gives a circle 80 across centered at (50, 40), with transparent corners and
		// sides.
		float sclx = width / (bitmap.getWidth() * 1f);
		float scly = height / (bitmap.getHeight() * 1f);
		Matrix m = new Matrix();
		m.postScale(sclx, scly);
		final Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), m, true);

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect srcRect = new Rect(
				(bitmap1.getWidth() - width) / 2, (bitmap1.getHeight() - height) / 2,
				(bitmap1.getWidth() + width) / 2, (bitmap1.getHeight() + height) / 2);
		final Rect rect = new Rect(0, 0, width, height);
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		int wr = width / 2;
		int hr = height / 2;
		int r = wr;
		if (r > hr) {
			r = hr;
		}
		canvas.drawColor(0, PorterDuff.Mode.SRC_IN);
		canvas.drawCircle(wr, hr, r, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap1, srcRect, rect, paint);

		return output;
	}

}
