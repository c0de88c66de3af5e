/*
 * Finds emoticon tokens, written as "/::" followed by one key character, and overlays each with an
 * ImageSpan; it also moves or reads the cursor of a TextView around such tokens. faceMap decides
 * which key characters are recognised. convertString calls getFaceCollections, which calls
 * getResFromFaceMap for each prefix it finds. SYMBOL_SPAN links them: a token is four characters
 * long, and both the span ranges and moveCursorToIndex assume that length.
 */
package com.lorretec.eweixin.portalUI.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.lorretec.eweixin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CharUtil {
    
    public static final String TAG = "CharUtil";
    public static final String SYMBOL_PREFIX = "/::";  //：：--用符号替换显示
    /**
     * The token length: the three-character prefix plus one key character.
     */
    public static final int SYMBOL_SPAN = 4;  
    /**
     * The pixel width and height given to each emoticon drawable; changing it affects later
     * convertString calls.
     */
    public static int symbol_size = 80;
    /**
     * Only the listed letters, in either case, are recognised; a prefix followed by any other
     * character is skipped.
     */
    public static HashMap<Character , Integer> faceMap;
    static{    
        faceMap = new HashMap<Character, Integer>();
        faceMap.put('a', R.drawable.ic_launcher);
        faceMap.put('A', R.drawable.ic_launcher);
        faceMap.put('b', R.drawable.ic_launcher);
        faceMap.put('B', R.drawable.ic_launcher);
        faceMap.put('c', R.drawable.ic_launcher);
        faceMap.put('C', R.drawable.ic_launcher);
        faceMap.put('d', R.drawable.ic_launcher);
        faceMap.put('D', R.drawable.ic_launcher);
    }
    
    /**
     ** 将EditText内焦点移动到最后一个字符后面
     ** @param tv
     ** @return void
     */

    public static void moveCursorToEnd(TextView tv) {   
        CharSequence text = tv.getText();   
        if (text instanceof Spannable) {  
            Spannable spanText = (Spannable)text;  
            Selection.setSelection(spanText, text.length());  
        } 
    }

    /**
     * Puts the cursor SYMBOL_SPAN characters after index, just past a token inserted at index; for
     * example, index 2 gives position 6. It does nothing when the text is not Spannable.
     */
    public static void moveCursorToIndex(TextView tv,int index){ 

        CharSequence text = tv.getText();   
        if (text instanceof Spannable) {  
             Spannable spanText = (Spannable)text;  
             Selection.setSelection(spanText, index+SYMBOL_SPAN);  
        }   
    }
    
    /**
     * 返回光标所在索引
     * @param tv
     * @return
     */
    public static int getCursorIndex(TextView tv) {   
        int cursorIndex = -1;
        CharSequence text = tv.getText();   
        if (text instanceof Spannable) {  
            Spannable spanText = (Spannable ) text;  
            int cursorStartIndex = Selection.getSelectionStart(spanText); 
            
            int cursorEndIndex = Selection.getSelectionEnd(spanText);
            Log.e(TAG, "cursorStartIndex >> "+cursorStartIndex);
            Log.e(TAG, "cursorEndIndex >> "+cursorEndIndex);
            // Only the selection start is returned; the end is just logged.
            cursorIndex = cursorStartIndex;
        }
        
        // Selection returns -1 when there is no selection; that case, and text that is not
        // Spannable, both give 0.
        if (cursorIndex == -1) {
            cursorIndex = 0;
        }
        return cursorIndex;
    }

    // 将src中的字符串转换为相应的表情
    // index表示符号占位字符的起始位置， 长度为4 
    public static SpannableString convertString(Context cx , String src) {   
        // For example, "hi/::a" yields one entry starting at 2, so its span covers characters 2 up
        // to 6.
        List<Integer[]> list = getFaceCollections(src); 
        SpannableString msp = new SpannableString(src); 
        Iterator<Integer[]> it = list.iterator();
        while (it.hasNext()) {
            Integer[] face = it.next();
            Log.i(TAG, "index >> "+face[0]);
            Log.i(TAG, "resId >> "+face[1]);
            Drawable drawable = cx.getResources().getDrawable(face[1]);
            drawable.setBounds(0, 0, symbol_size, symbol_size);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a token outside its
            // image span.
            msp.setSpan(new ImageSpan(drawable),face[0],face[0]+SYMBOL_SPAN, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }  
        return msp;  
    }  
    
    /**
     * 收集字符串中的表情符号
     * @param targetStr
     * @return
     */
    private static List<Integer[]> getFaceCollections(String targetStr){ 
        int searchIndex = 0;       
        List<Integer[]> list = new ArrayList<Integer[]>();
        while(true){ 
            int currentIndex = targetStr.indexOf(SYMBOL_PREFIX, searchIndex); 
            if(currentIndex == -1){                        
                return list;
            } 
            Integer[] face = new Integer[2];
            face[0] = currentIndex;
            face[1] = getResFromFaceMap(targetStr,currentIndex);  
            // The search resumes past the whole token, so the token's own characters are not
            // searched again; an unrecognised token is dropped but still moves the search forward.
            searchIndex = currentIndex + SYMBOL_SPAN; 
            if (face[1] != -1) {
                list.add(face);
            }
        }
    }
    
    /**
     * 从存储表情的map中 获取系统表情的映射关系
     * @param src
     * @param index
     * @return
     */
    private static int getResFromFaceMap(String src,int index){ 
        // The key character is three places after the prefix start. A prefix at the very end of
        // the string has no character there, and charAt then throws
        // StringIndexOutOfBoundsException.
        char c = src.charAt(index+3);
        return faceMap.get(c) == null ? -1 : faceMap.get(c);
    }
    
    /**
     * 在指定字符串的index出插入指定字符串
     * @param srcStr 待处理的字符串
     * @param insertStr 插入的字符串
     * @param index 索引
     * @return 处理后的字符串
     */
    public static String insertContentAtIndex(String srcStr,String insertStr ,int index){  
        StringBuffer processedString = new StringBuffer();
        // For example, "hello", "X" and 2 give "heXllo"; index must be from 0 to the length of
        // srcStr, or substring throws.
        if (index == 0) {
            processedString.append(insertStr).append(srcStr);
        }else {
            String str1 = srcStr.substring(0, index);
            String str2 = srcStr.substring(index);
            processedString.append(str1).append(insertStr).append(str2);
        }
       return processedString.toString();
    }

}
