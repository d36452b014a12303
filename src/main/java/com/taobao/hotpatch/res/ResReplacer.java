/*
 * Replaces an app's resources at runtime by loading a second resource package from a file and
 * intercepting Resources and TypedArray getters through Dexposed method hooks. ReplaceResources
 * builds a separate Resources object over that package and stores it in static fields with an id
 * map (requested id to replacement id), then installs the hooks once. Each hook looks up the
 * requested id, or for TypedArray the id behind an attribute index, in the map; when it is found,
 * the hook answers from the replacement Resources and the original method does not run. The hooks
 * read the static fields at call time, so a later ReplaceResources call swaps the package and map
 * without rehooking, and unreplaceRes stops all replacement by emptying the map.
 */
package com.taobao.hotpatch.res;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.android.dexposed.XposedHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ResReplacer {
	/**
	 * Resources over the replacement package; every hook reads its replacement values from here.
	 */
	private static Resources mRepResources;
	/**
	 * Keys are ids the app requests, values are ids inside mRepResources. Example: an entry
	 * 0x7f030001 to 0x7f030005 makes getLayout(0x7f030001) return layout 0x7f030005 from the patch
	 * package.
	 */
	private static HashMap<Integer, Integer> mReplacementMap = new HashMap<Integer, Integer>();
	/**
	 * Resources hooks skip any receiver whose hash equals this, so lookups made on mRepResources
	 * itself are not redirected a second time.
	 */
	private static int resourceHashCode;
	private static boolean mIsHooked = false;

	/**
	 * Returns false and changes nothing when resPath is empty or no file exists there; otherwise
	 * returns true after swapping in the new package and map. Reflection failures propagate to the
	 * caller.
	 */
	public static boolean ReplaceResources(Application app, Resources res,
			String resPath, HashMap<Integer, Integer> replaceMap)
			throws Exception {
		if (!TextUtils.isEmpty(resPath) && new File(resPath).exists()) {
			AssetManager asset = AssetManager.class.newInstance();
			// addAssetPath is not public API, so it is called reflectively to attach the package
			// at resPath to the fresh AssetManager.
			XposedHelpers.callMethod(asset, "addAssetPath", resPath);
			Class<?> clazzResource = Resources.class;

			// When the app's Resources is the MIUI subclass, the replacement is built as that same
			// class through its declared constructor; in both branches the display metrics and
			// configuration come from res, so values resolve for the same screen and locale.
			boolean isMiui = res != null
					&& res.getClass().getName()
							.equals("android.content.res.MiuiResources");
			if (isMiui) {
				clazzResource = Class.forName("android.content.res.MiuiResources");
				Constructor<?> ctorResources = clazzResource.getDeclaredConstructor(
						AssetManager.class, DisplayMetrics.class,
						Configuration.class);
				ctorResources.setAccessible(true);
				mRepResources = (Resources) ctorResources.newInstance(asset,
						res.getDisplayMetrics(), res.getConfiguration());
			} else {
				mRepResources = new Resources(asset, res.getDisplayMetrics(),
						res.getConfiguration());
			}

			// Recorded only after mRepResources exists; the Resources hooks compare each receiver
			// against this value.
			resourceHashCode = mRepResources.hashCode();
			// The caller's map is stored by reference, so later changes the caller makes are seen
			// by the hooks, and unreplaceRes clears the caller's map too.
			mReplacementMap = replaceMap;

			// Hooks stay installed for the life of the process; repeat calls only replace the
			// three fields above.
			if (!mIsHooked) {
				hookResources(isMiui, clazzResource);
				hookTypedArray();

				mIsHooked = true;
			}

			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The getLayout, getDrawable, getColor and getColorStateList hooks always target Resources; on
	 * MIUI both getText overloads are hooked on clazzResource instead, and its public methods are
	 * logged first.
	 */
	public static void hookResources(boolean isMiui, Class<?> clazzResource) {

		if (isMiui) {
			for (Method m : clazzResource.getMethods()) {
				Log.d("respatch", m.toGenericString());
			}
		}
		
		XposedBridge.findAndHookMethod(Resources.class, "getLayout",
				int.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						// The check uses hash codes rather than identity; without it, the
						// mRepResources.getLayout call below would be intercepted again.
						if (param.thisObject.hashCode() != resourceHashCode) {
							int id = (Integer) param.args[0];
							if (mReplacementMap.containsKey(id)) {
								// If the replacement id is absent from the patch package, the
								// exception is only logged and no result is set, so the original
								// getLayout runs with the original id.
								try {
									param.setResult(mRepResources
											.getLayout(mReplacementMap.get(id)));
									Log.d("respatch",
											"getLayout succeed id "
													+ Integer.toHexString(id));
								} catch (NotFoundException e) {
									Log.d("respatch",
											"getLayout failed id "
													+ Integer.toHexString(id));
								}
							}

						}
					}
				});

		// Same pattern as getLayout: skip mRepResources, look up the id, and fall through to the
		// original on NotFoundException.
		XposedBridge.findAndHookMethod(Resources.class, "getDrawable",
				int.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						if (param.thisObject.hashCode() != resourceHashCode) {
							int id = (Integer) param.args[0];
							if (mReplacementMap.containsKey(id)) {
								try {
									param.setResult(mRepResources.getDrawable(mReplacementMap.get(id)));
									Log.d("respatch", "getDrawable succeed id " + Integer.toHexString(id));
								} catch (NotFoundException e) {
									Log.d("respatch", "getDrawable failed id " + Integer.toHexString(id));
								}
							}
						}
					}
				});

		XposedBridge.findAndHookMethod(Resources.class, "getColor",
				int.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						if (param.thisObject.hashCode() != resourceHashCode) {
							int id = (Integer) param.args[0];
							if (mReplacementMap.containsKey(id)) {
								try {
									param.setResult(mRepResources.getColor(mReplacementMap.get(id)));
									Log.d("respatch", "getColor succeed id " + Integer.toHexString(id));
								} catch (NotFoundException e) {
									Log.d("respatch", "getColor failed id " + Integer.toHexString(id));
								}
							}
						}
					}
				});

		XposedBridge.findAndHookMethod(
				Resources.class,
				"getColorStateList",
				int.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						if (param.thisObject.hashCode() != resourceHashCode) {
							int id = (Integer) param.args[0];
							if (mReplacementMap.containsKey(id)) {
								try {
									param.setResult(mRepResources.getColorStateList(mReplacementMap.get(id)));
									Log.d("respatch", "getColorStateList succeed id " + Integer.toHexString(id));
								} catch (NotFoundException e) {
									Log.d("respatch", "getColorStateList failed id " + Integer.toHexString(id));
								}
							}
						}
					}
				});

		// Single-argument getText, with the same skip, lookup and fall-through behavior as the
		// getters above.
		XposedBridge.findAndHookMethod(
				!isMiui ? Resources.class : clazzResource,
				"getText",
				int.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						if (param.thisObject.hashCode() != resourceHashCode) {
							int id = (Integer) param.args[0];
							if (mReplacementMap.containsKey(id)) {
								try {
									param.setResult(mRepResources.getText(mReplacementMap.get(id)));
								
									Log.d("respatch", "getText succeed id " + Integer.toHexString(id));
								} catch (NotFoundException e) {
									Log.d("respatch", "getText failed id " + Integer.toHexString(id));
								}
							}
						}
					}
				});

		// Two-argument getText with a default: the caller's default is passed to the replacement
		// lookup, and the result is overridden only when it differs from that default; otherwise
		// the original method runs.
		XposedBridge.findAndHookMethod(
				!isMiui ? Resources.class : clazzResource,
				"getText",
				int.class, CharSequence.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						if (param.thisObject.hashCode() != resourceHashCode) {
							int id = (Integer) param.args[0];
							if (mReplacementMap.containsKey(id)) {
								CharSequence ori = (CharSequence) param.args[1];
								CharSequence cs = mRepResources.getText(mReplacementMap.get(id), ori);
								if (!cs.equals(ori)) {
									
									param.setResult(cs);
								}
							}
						}
					}
				});
	}


	/**
	 * Emptying the map makes every hook fall through to the original methods; the hooks and
	 * mRepResources stay in place.
	 */
	public static void unreplaceRes() {
		mReplacementMap.clear();
	}

	/**
	 * Invokes the unhooked TypedArray.getResourceId with default 0, so the raw id stored in the
	 * attribute comes back without the mapping applied by the getResourceId hook.
	 */
	private static int getOriginalResourceId(TypedArray ta, int index) throws Throwable {
		Method m = TypedArray.class.getMethod("getResourceId", int.class, int.class);
		return (Integer) XposedBridge.invokeOriginalMethod(m, ta, new Object[] { index, 0 });
	}

	/**
	 * Covers values read from XML attributes, such as during layout inflation, which go through
	 * TypedArray rather than the Resources getters hooked above.
	 */
	public static void hookTypedArray() {
		XposedBridge.findAndHookMethod(
				TypedArray.class,
				"getResourceId",
				int.class, int.class, new XC_MethodHook() {

					// After-hook: the original computes the id first, then a mapped id replaces
					// it. Example: an attribute referring to 0x7f020001 with entry 0x7f020009
					// yields 0x7f020009. A default argument that happens to be a key is mapped as
					// well.
					@Override
					protected void afterHookedMethod(MethodHookParam param)
							throws Throwable {
						int result = (Integer) param.getResult();
						if (mReplacementMap.containsKey(result)) {
							Log.d("respatch", "getResourceId = " + Integer.toHexString(result));
							param.setResult(mReplacementMap.get(result));
						}
					}
				});

		XposedBridge.findAndHookMethod(
				TypedArray.class,
				"getColor",
				int.class, int.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						// Reading the id through getOriginalResourceId keeps the lookup key as the
						// original id; the hooked getResourceId would return the already mapped
						// value, which is generally not a key.
						int id = getOriginalResourceId((TypedArray) param.thisObject,
								(Integer) param.args[0]);
						Log.d("respatch", "getColor id = " + Integer.toHexString(id));
						if (mReplacementMap.containsKey(id)) {
							try {
								param.setResult(mRepResources.getColor(mReplacementMap.get(id)));

							} catch (NotFoundException e) {
								Log.d("respatch","getColor failed id = " + Integer.toHexString(id));
							}
						}
					}
				});

		XposedBridge.findAndHookMethod(
				TypedArray.class,
				"getColorStateList",
				int.class, new XC_MethodHook() {

					// Same pattern as the getColor hook: raw attribute id, map lookup, then a
					// value from mRepResources.
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						int id = getOriginalResourceId((TypedArray) param.thisObject,
								(Integer) param.args[0]);
						Log.d("respatch", "getColorStateList id = " + Integer.toHexString(id));
						if (mReplacementMap.containsKey(id)) {
							try {
								param.setResult(mRepResources
										.getColorStateList(mReplacementMap.get(id)));

							} catch (NotFoundException e) {
								Log.d("respatch", "getColorStateList failed id = "
										+ Integer.toHexString(id));
							}
						}
					}
				});

		XposedBridge.findAndHookMethod(
				TypedArray.class,
				"getDrawable",
				int.class, new XC_MethodHook() {

					// Drawable attributes are resolved from the patch package; a missing
					// replacement only logs, and the original getDrawable runs.
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						int id = getOriginalResourceId((TypedArray) param.thisObject,
								(Integer) param.args[0]);
						Log.d("respatch", "getDrawable id = " + Integer.toHexString(id));
						if (mReplacementMap.containsKey(id)) {
							try {
								param.setResult(mRepResources.getDrawable(mReplacementMap.get(id)));
							} catch (NotFoundException e) {
								Log.d("respatch", "getDrawable failed id = "
										+ Integer.toHexString(id));
							}
						}
					}
				});

		XposedBridge.findAndHookMethod(
				TypedArray.class,
				"getString",
				int.class, new XC_MethodHook() {

					// getString and getText below follow the same pattern, so string attributes
					// also come from the patch package.
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						int id = getOriginalResourceId((TypedArray) param.thisObject,
								(Integer) param.args[0]);
						Log.d("respatch", "getString id = " + Integer.toHexString(id));
						if (mReplacementMap.containsKey(id)) {
							try {
								param.setResult(mRepResources.getString(mReplacementMap.get(id)));
							} catch (NotFoundException e) {
								Log.d("respatch", "getString failed id = " + Integer.toHexString(id));
							}
						}
					}
				});

		XposedBridge.findAndHookMethod(
				TypedArray.class,
				"getText",
				int.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						int id = getOriginalResourceId((TypedArray) param.thisObject,
								(Integer) param.args[0]);
						Log.d("respatch", "getText id = " + Integer.toHexString(id));
						if (mReplacementMap.containsKey(id)) {
							try {
								param.setResult(mRepResources.getText(mReplacementMap.get(id)));
							} catch (NotFoundException e) {
								Log.d("respatch", "getText failed id = " + Integer.toHexString(id));
							}
						}
					}
				});

		XposedBridge.findAndHookMethod(
				TypedArray.class,
				"getTextArray",
				int.class, new XC_MethodHook() {

					// The whole array is taken from the replacement resource, not merged element
					// by element.
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						int id = getOriginalResourceId((TypedArray) param.thisObject,
								(Integer) param.args[0]);
						Log.d("respatch", "getTextArray id = " + Integer.toHexString(id));
						if (mReplacementMap.containsKey(id)) {
							try {
								param.setResult(mRepResources.getTextArray(mReplacementMap.get(id)));
							} catch (NotFoundException e) {
								Log.d("respatch", "getTextArray failed id = " + Integer.toHexString(id));
							}
						}
					}
				});
	}
}
