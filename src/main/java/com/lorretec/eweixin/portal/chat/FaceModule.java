/*
 * Static emoji and link helper for chat text: init reads the emoji asset into emojiFaceMap and
 * compiles the URL pattern, and the other methods read that shared state. convertStringNew turns a
 * message into a SpannableString with an ImageSpan over each emoji found in the map and, when
 * asked, a MyClickSpan over each URL match. getFaceBeanList pages the same map for the picker, and
 * deleteLastCharItem removes a two-char emoji as one item. destory empties the map, so conversions
 * after it place no images.
 */
package com.lorretec.eweixin.portal.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情模块
 * 
 * 
 */

@SuppressLint("UseSparseArrays")
public class FaceModule {

	public static final String TAG = "FaceModule";

	/**
	 * Set only by init, so isUrl and link matching in convertStringNew need init to have run
	 * first.
	 */
	static Pattern url_pattern;//用来匹配URL的正则表达式
	
	/**
	 * Used as both the code and the resource ID of the delete cell that getFaceBeanList appends to
	 * each page.
	 */
	public static final int FACE_DELETE = 9999;

	/**
	 * Side in pixels of each emoji image; 80 until init resets it to 25dip.
	 */
	public static int symbol_size = 80;

	/**
	 * Maps an emoji code point to its drawable resource ID; LinkedHashMap keeps asset file order,
	 * which fixes the picker order.
	 */
	public static LinkedHashMap<Integer, Integer> emojiFaceMap = new LinkedHashMap<Integer, Integer>();

	
	/**
	 * 初始化
	 * @param context
	 */
	public static void init(Context context) {
		symbol_size = AndroidUtil.dip2px(context, 25);
		InputStream in = null;
		
		try {
			in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in , "UTF-8"));
			String str = null; 
			while((str = br.readLine()) != null){
				try {
					if (!str.equals("")) {
						Integer hexInt = Integer.parseInt(str, 16);
						int resId = context.getResources().getIdentifier(
								"emoji_" + str.toLowerCase(Locale.getDefault()),
								"drawable", context.getPackageName());
						emojiFaceMap.put(hexInt, resId);
					}
				} catch (Exception e) {
					Log.error(TAG, "", e);
				}
			}
		} catch (Exception e) {
			Log.error(TAG, "", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Log.error(TAG, "", e);
				}
			}
		}
		
		//初始化匹配URL的正则表达式
		url_pattern = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z0-9]{1,3})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|"+ //http, https, ftp
                "((w|W){3}.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,3})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)", Pattern.CASE_INSENSITIVE); //www.xxx.com
        
	}
	
	/**
	 * 回收
	 */
	public static void destory(){
		emojiFaceMap.clear();
	}
	
	/**
	 * 将输入焦点移动到最后一位
	 * @param tv
	 */
	public static void moveCursorToEnd(TextView tv){

		CharSequence text = tv.getText();
		// Only a Spannable text has a selection to move; other text is left alone.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
	
	/**
	 * 将输入焦点移动到index位置,只适用于表情字符,emoji
	 * @param tv
	 * @param index
	 * @param faceLength
	 */
	public static void moveCursorToIndex(TextView tv, int index,int  faceLength){
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			// Puts the cursor just past an emoji inserted at index; for example, index 3 and
			// length 2 give position 5.
			Selection.setSelection(spanText, index+faceLength);
		}
	}
	
	/**
	 * 将输入焦点移动到index位置
	 * @param tv
	 * @param index
	 */
	public static void moveCursorToIndex(TextView tv, int index){
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int length = text.length();
			// An index past the end is clamped; for example, 10 in a 4-char text moves the cursor
			// to 4.
			if(index>=length)
				index = length;
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, index);
		}
	}

	/**
	 * 获取光标的位置
	 * @param tv
	 * @return
	 */
	public static int getCursorIndex(TextView tv){
		int cursorIndex = -1;
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			cursorIndex = Selection.getSelectionStart(spanText);
		}

		// No selection, or non-Spannable text, yields 0, so callers get a non-negative insert
		// position.
		if(cursorIndex==-1){
			cursorIndex=0;
		}
		return cursorIndex;
	}
	
	/**
	 * 文字表情转图片
	 * @param cx:上下文
	 * @param src:源字符串
	 */
	public static SpannableString convertStringNew(Context cx,String src,boolean doMatherThings){
		SpannableString msp;
		if (src != null) {
			char[] chars = src.toCharArray();
			ArrayList<int[]> list = new ArrayList<int[]>();
			//[表情的起始位置，表情所占的字符长度，表情对应的图片资源id]
			boolean flag = false;// 是否是双字符
			// The first pass records start, length and resId for each emoji. A char equal to
			// either tested value marks the first half of a two-char emoji, which getRes matches
			// together with the next char; any other char is looked up alone in emojiFaceMap. For
			// example, in a, pair, b, the pair at 1 and 2 gives {1, 2, id}.
			for (int i = 0; i < chars.length; i++) {
				int charInt = chars[i];
				if (charInt == 55357 || charInt == 55356) {
					flag = true;
				} else {
					if (flag) {
						int[] ii = { i - 1, 2,
								getRes(chars[i - 1], chars[i]) };
						flag = false;
						list.add(ii);
					} else {
						if (emojiFaceMap.containsKey(charInt)) {
							int[] ii = { i, 1, emojiFaceMap.get(charInt) };
							list.add(ii);
						}
					}
				}
			}
			
			msp = new SpannableString(src);
			Drawable drawable;
			for (int[] ii : list) {
				// An entry of -1 means getRes found no matching two-char emoji in the map, so that
				// entry gets no image.
				if (ii[2] != -1) {
					drawable = cx.getResources().getDrawable(ii[2]);
					drawable.setBounds(0, 0, symbol_size, symbol_size);
					msp.setSpan(new ImageSpan(drawable), ii[0], ii[0] + ii[1],
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
			//是否点击效果
			if(doMatherThings){
				// URL spans are added after the image spans, each covering the full match as a
				// MyClickSpan of type URL.
				ArrayList<Object[]> matcherList = getMatcherList(src);
				for (Object[] ii : matcherList) {
					int index = (Integer)(ii[0]);
					int length = (Integer)(ii[1]);
					int type = (Integer)(ii[2]);
					String content = (String)(ii[3]);
					if (index != -1) {
						msp.setSpan(new MyClickSpan(type,content), index,index+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

		} else {
			msp = new SpannableString("");
		}
		return msp;
	}
	
	/**
	 * 文字表情转图片
	 * @param cx:上下文
	 * @param src:源字符串
	 */
	public static SpannableString convertStringNew(Context cx, String src)
	{
		return convertStringNew(cx,src, false);
	}

	/**
	 * 判断一个字符文本是否为url
	 * @param str
	 * @return
	 */
	public static boolean isUrl(String str)
	{
		Matcher matcher = url_pattern.matcher(str);
		return matcher.find();
	}
	
	/**
	 * www类型的字符修正
	 * @param content
	 * @return
	 */
	public static String fitWWW(String content){
		String fitStr = content;
		try{
			if(fitStr.startsWith("www")){
				fitStr = "http://"+fitStr;
			}
		}catch(Exception e){
			
		}
		
		return fitStr;
	}
	
	/**
	 * 获取给定字符串内的url类型的字符串
	 * @param src
	 * @return
	 */
	private static ArrayList<Object[]> getMatcherList(String src) {
        ArrayList<Object[]> matcherList = new ArrayList<Object[]>();
        Matcher matcher = url_pattern.matcher(src);
        
        while(matcher.find()){
        	String str = matcher.group(0);
        	
        	Log.info(TAG,str);
        	if(str != null){
        		
        		int index = matcher.start();
        		Object[] args = new Object[4]; //[开始位置,字符串长度,url类型,url字符串]
        		args[0] = index;
				args[1] = str.length();
				args[2] = MyClickSpan.TYPE_URL;
				args[3] = str;
				matcherList.add(args);
        	}
        }
        
		return matcherList;
	}

	/**
	 * 预处理 url 字符串: 以 (http:// https:// www ftp://)为起始， (w|W){3}.[a-zA-Z0-9\\._-]+\\.(com|edu|org).. ) 以(com|net|org) 结尾
	 * 
	 * @param src
	 * @return
	 */
	private static String reProcessStr(String src) {
		/*
		 * 第一步:判断文中是否出现 http:// https:// www ftp://
		 */
		String[] rexs = new String[] { "http://", "https://", "www", "ftp://" };
		try {
			for (String rex : rexs) {
				if (src.indexOf(rex) != -1) {
					return reProcessStr2(src.substring(src.indexOf(rex)));
				}
			}
			return "";
		} catch (Exception e) {
			Log.error(TAG,"",e);
			return null;
		}
	}

	private static String reProcessStr2(String src) {
		/*
		 * 第二步:判断 src字符串以(com|net|org)节尾的地方
		 */
		String[] rexs = new String[] { "com", "net", "org", "cn", "me", "tw", "fr" };
		for (String rex : rexs) {
			if (src.lastIndexOf(rex) != -1) {
				return src.substring(0, src.indexOf(rex) + 3);
			}
		}
		return "";
	}

	/**
	 * 根据两个char组成的字符串确定是哪个表情
	 * 
	 * @param c1
	 * @param c2
	 * @return
	 */
	private static int getRes(char c1, char c2) {
		// Scans the map linearly, turning each code point back into its UTF-16 chars and comparing
		// them with the pair; returns -1 when none matches.
		int resId = -1;
		StringBuffer sb = new StringBuffer();
		sb.append(c1);
		sb.append(c2);
		String s1 = sb.toString();
		for (Integer key : emojiFaceMap.keySet()) {
			String s2 = new String(Character.toChars(key));
			if (s1.equals(s2)) {
				resId = emojiFaceMap.get(key);
				break;
			}
		}
		return resId;
	}

	/**
	 * 在srcStr指定index位置处插入insertStr
	 * @param srcStr
	 * @param insertStr
	 * @param index
	 * @return
	 */
	public static String insertContentAtIndex(String srcStr,
			String insertStr, int index) {

		StringBuffer processedString = new StringBuffer();
		// index must lie between 0 and the length of srcStr, or substring throws; for example,
		// inserting X at 2 in abcd gives abXcd.
		if (index == 0) {
			processedString.append(insertStr);
			processedString.append(srcStr);
		} else {
			String partOne = srcStr.substring(0, index);
			String partTwo = srcStr.substring(index);
			processedString.append(partOne);
			processedString.append(insertStr);
			processedString.append(partTwo);
		}
		return processedString.toString();
	}

	/**
	 * 根据给定的每页item的数量,返回分页表情的BEAN的list<list<>>
	 * 
	 * @param pageItemSize
	 * @return
	 */
	public static ArrayList<ArrayList<FaceBean>> getFaceBeanList(
			int pageItemSize) {
		
		ArrayList<ArrayList<FaceBean>> mainList = new ArrayList<ArrayList<FaceBean>>();
		ArrayList<FaceBean> childList = null;

		int count = 0, main_count = 0;
		Set<Integer> keySet = emojiFaceMap.keySet();
		// Fills pages of pageItemSize entries and closes the last short page when main_count
		// reaches the map size. For example, 5 emojis with page size 2 give pages of 2, 2 and 1.
		// Because the size check comes first, an exact multiple does not add the last page twice.
		for (Integer key : keySet) {

			if (count == 0) {
				childList = new ArrayList<FaceBean>();
			}

			FaceBean faceBean = new FaceBean();
			faceBean.faceHexInt = key;
			faceBean.resId = emojiFaceMap.get(key);
			childList.add(faceBean);
			count++;
			main_count++;

			if (main_count == keySet.size()) {
				mainList.add(childList);
				break;
			}
			if (count == pageItemSize) {
				count = 0;
				mainList.add(childList);
			}
		}

		// A delete cell is then appended to every page, so the pages above hold 3, 3 and 2 cells;
		// an empty map yields no pages.
		for (ArrayList<FaceBean> cList : mainList) {
			FaceBean faceBean = new FaceBean();
			faceBean.faceHexInt = FACE_DELETE;
			faceBean.resId = FACE_DELETE;
			cList.add(faceBean);
		}
		
		
		return mainList;
	}
	
	/**
	 * 删除输入框中光标前的一个字符元素,可能是emoji表情,或者字符
	 * @param editText
	 */
	public static void deleteLastCharItem(EditText editText){
		if(editText == null){
			return;
		}
		
		String content = editText.getText().toString();
		if(content == null || content.equals("")){
			return;
		}
		
		// Deletion works back from the selection start, not from the end of the text.
		int index = editText.getSelectionStart();
		if(index == 0){
			return;
		}else if(index == 1){
			Editable editable = editText.getText();
			editable.delete(index-1, index);
			return;
		}else if(index >= 2){
			boolean doubleFlag = false;
			char c1 = content.charAt(index-2);
			// If the char two places before the cursor is one of the two-char emoji lead values,
			// both chars are removed together so no half emoji is left. For example, with the
			// cursor at 4 in ab plus a pair, positions 2 and 3 are removed.
			if(String.valueOf((int) c1).equals("55357") || String.valueOf((int) c1).equals("55356"))
				doubleFlag = true;
			
			Editable editable = editText.getText();
			if(doubleFlag)
				editable.delete(index-2, index);
			else
				editable.delete(index-1, index);
		}
	}
}
