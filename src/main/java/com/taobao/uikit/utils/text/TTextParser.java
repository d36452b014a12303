/*
 * Replaces emoticon codes in a TextView's text with inline image spans. The constructor makes each
 * code from a drawable resource's entry name, maps code to resource id, and compiles one
 * alternation regex from the map's keys. The three addSmileySpans overloads scan with that regex
 * and attach an ImageSpan per match, differing only in drawable sizing. The marker setters rebuild
 * map and regex from the held ids, so both follow the current markers.
 */
package com.taobao.uikit.utils.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TTextParser {

    public static final String TAG = "com.taobao.uikit.utils.text.MyTextParser";

    private final Context mContext;
    private Pattern mSmileyPattern;
    private String mLeftMarker = "[";
    private String mRightMarker = "]";

    /**
     * Emoticon code to drawable resource id, e.g. "[smile]" to the id of a resource named
     * "face_smile"; the regex is built only from these keys.
     */
    private HashMap<String, Integer> mSmileyToRes = null;

    /**
     * Order matters: the pattern is built from the map's keys. Both start with the default markers;
     * the setters rebuild them.
     */
    public TTextParser(Context mContext,int[] resIds) {
        this.mContext = mContext;
        buildSmileyToRes(resIds);
        mSmileyPattern = buildSmileyPattern();
    }

    /**
     * 根据资源的IDs数组返回一个表情文字的字符串数组,默认的表情字符[表情名称]
     *
     * @param ids 资源的IDs一维数组
     * @return 返回表情文字的字符串数组
     */
    private String[] getSmileyText(int[] ids) {
        String[] smileyTexts = new String[ids.length];
        StringBuilder temp = new StringBuilder();
        for (int i = 0, c = ids.length; i < c; i++) {
            // The builder is reused across iterations, so it is cleared before each name.
            if (temp.length() != 0)
                temp.delete(0, temp.length());
            String name = mContext.getResources().getResourceEntryName(ids[i]);
            // Keeps the text after the last underscore; with no underscore lastIndexOf gives -1
            // and the whole name is kept.
            name = name.substring(name.lastIndexOf('_') + 1);
            temp = temp.append(name);
            // A null or empty marker is skipped, leaving that side of the code bare.
            if (!TextUtils.isEmpty(mLeftMarker))
                temp.insert(0, mLeftMarker);
            if (!TextUtils.isEmpty(mRightMarker))
                temp.append(mRightMarker);
            smileyTexts[i] = temp.toString();
        }
        return smileyTexts;
    }

    /**
     * 表情文字,表情ID对应的Map,根据给出的表情文字和表情ID产生
     *
     * @param ids 资源的IDs一维数组
     */
    private void buildSmileyToRes(int[] ids) {
        String[] smileyTexts = getSmileyText(ids);
        mSmileyToRes = new HashMap<>(smileyTexts.length);

        // Two resources whose names share a suffix give the same key, and the later id replaces
        // the earlier one.
        for (int i = 0, c = smileyTexts.length; i < c; i++)
            mSmileyToRes.put(smileyTexts[i], ids[i]);
    }

    /**
     * 通过给出的表情数组,生成表情字符的正则表达式
     *
     * @return 返回正则表达式
     */
    private Pattern buildSmileyPattern() {
        StringBuilder patternString = new StringBuilder(mSmileyToRes.keySet().size() * 3);
        patternString.append('(');
        for (String s : mSmileyToRes.keySet()) {
            // Quoting makes the bracket markers match literally instead of as a character class.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Turns the trailing '|' into ')'. With no ids the string is just "(", which becomes ")"
        // and fails to compile.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }


    /**
     * 默认原始大小显示表情
     *
     * @param text 要处理的TextView
     * @return 处理后的SpannableStringBuilder
     */
    public CharSequence addSmileySpans(TextView text) {


        CharSequence txt = text.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        // The TextView itself is not changed; the caller must set the returned builder back as its
        // text.
        Matcher matcher = mSmileyPattern.matcher(txt);

        while (matcher.find()) {
            // Every match is one of the map's keys, so the lookup always finds an id.
            int id = mSmileyToRes.get(matcher.group());
            // This ImageSpan constructor loads the drawable at its intrinsic size.
            builder.setSpan(new ImageSpan(mContext, id),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    /**
     * 按照设定的比例显示表情
     *
     * @param text  要处理的TextView
     * @param scale 图片缩放的比例
     * @return 处理后的SpannableStringBuilder
     */
    public CharSequence addSmileySpans(TextView text, float scale) {


        CharSequence txt = text.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        Matcher matcher = mSmileyPattern.matcher(txt);
        while (matcher.find()) {
            int id = mSmileyToRes.get(matcher.group());
            Drawable d = mContext.getResources().getDrawable(id);
            // Sizes are truncated to int, e.g. a 40x40 drawable at scale 1.5 gets bounds of 60x60.
            d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * scale), (int) (d.getIntrinsicHeight() * scale));
            builder.setSpan(new ImageSpan(d),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 按照设定的高宽进行显示表情
     *
     * @param text   要处理的TextView
     * @param height 设定的高度
     * @param width  设定的宽度
     * @return 处理后的SpannableStringBuilder
     */
    public CharSequence addSmileySpans(TextView text, int height, int width) {


        CharSequence txt = text.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        Matcher matcher = mSmileyPattern.matcher(txt);
        while (matcher.find()) {
            int id = mSmileyToRes.get(matcher.group());
            Drawable d = mContext.getResources().getDrawable(id);
            // The parameters arrive as height then width, but setBounds takes the width first.
            d.setBounds(0, 0, width, height);
            builder.setSpan(new ImageSpan(d),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 为了对表情进行格式化显示，需要对表情字符进行标记
     *
     * @param leftMarker 左标记
     */
    public void setLeftMarker(String leftMarker) {
        // Rebuilds the smiley texts and the pattern with the new marker.
        mLeftMarker = leftMarker;
        rebuildSmileys();
    }

    private void rebuildSmileys() {
        // Collects the ids held now, so codes can be rebuilt with the new markers.
        int[] ids = new int[mSmileyToRes.size()];
        int i = 0;
        for (Integer id : mSmileyToRes.values())
            ids[i++] = id;
        buildSmileyToRes(ids);
        // Must follow buildSmileyToRes, since the pattern reads the new map's keys.
        mSmileyPattern = buildSmileyPattern();
    }

    /**
     * 为了对表情进行格式化显示，需要对表情字符进行标记
     *
     * @param rightMarker 右标记
     */
    public void setRightMarker(String rightMarker) {
        mRightMarker = rightMarker;
        rebuildSmileys();
    }
}
