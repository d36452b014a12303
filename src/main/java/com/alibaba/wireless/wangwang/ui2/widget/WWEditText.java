package com.alibaba.wireless.wangwang.ui2.widget;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alibaba.wireless.wangwang.util.SmileyParser;

public class WWEditText extends EditText {

	  public WWEditText(Context context, AttributeSet attrs) {

	    super(context, attrs);

	  }

	  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	  @Override

	  public boolean onTextContextMenuItem(int id) {

	    // 粘贴时，把剪贴板文本中的表情转换为表情图片
	    if (id == ID_PASTE) {
	    	String oldText="";
	    	ClipboardManager clip = (ClipboardManager) 
	    		getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
	    	oldText+=clip.getText() ;
	    	
			Editable oldTextEdit = getEditableText();
			int selectionStartIndex = getSelectionStart();
			int selectionEndIndex = getSelectionEnd();

			SpannableStringBuilder buf = new SpannableStringBuilder();
			
			SmileyParser smileyParsers=SmileyParser.getInstance();
			buf.append(smileyParsers.addSmileySpans(oldText));
			// This must run before super.onTextContextMenuItem below. The default paste reads from
			// the clipboard, so it inserts this span-converted text instead of the raw text. The
			// clipboard keeps the converted content afterwards.
			clip.setText(buf);
	    }

	    return super.onTextContextMenuItem(id);

	  }



	  private static final int ID_PASTE=android.R.id.paste;

	}
