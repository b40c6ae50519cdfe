/*
 * Converts strings to pinyin forms: first letters, full spellings, a combined initials_full search
 * key, or just the first letter. Each character goes through
 * ChineseToPinyinResource.getHanyuPinyinString. That method passes ASCII letters and digits
 * through with letters lowercased, looks CJK characters up in a line table read from an asset
 * file, and returns "?" for anything else. The table sits behind a SoftReference in a lazily made
 * singleton and is reloaded if collected. clear() drops both, so the next call reads the asset
 * again. Empty or whitespace-only input gives "#".
 */
package com.ff.gamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class ChineseToPinYin
{
    public static final String TAG = "ChineseToPinYin";
    private static final String DB_FILE_NAME = "pinyindb/pinyin.txt";
    
    public static void clear(){
    	if( null != ChineseToPinyinResource.mInstance ){
    		ChineseToPinyinResource.mInstance.clear();
    	}
    }
    
    
    public static String converterToAlphaSpell(Context context, String hanzi)
    {
        if (TextUtils.isEmpty(hanzi))
        {
            return "#";
        }
        
    	String halfStr = hanzi.replaceAll("\\s", ""); // 去除所有空格和制表符，全角空格
        if (halfStr.trim().length() == 0)
        {
            return "#";
        }
        
        int strLen = halfStr.length();
        ChineseToPinyinResource tr = ChineseToPinyinResource.getInstance(context);
        String sb = "";
        // Each character adds the first letter of its pinyin, or '?' when unknown. Example: "A b1"
        // loses its space, then maps to a, b and 1, giving "ab1".
        for (int i = 0; i < strLen; i++)
        {
            sb = sb.concat(String.valueOf(tr.getHanyuPinyinString(context,
                    halfStr.charAt(i)).charAt(0)));
        }
        
        return sb;
    }
    
    public static String converterToSearch(Context context, String hanzi)
    {
        if (TextUtils.isEmpty(hanzi))
        {
            return "#";
        }
        
        String halfStr = hanzi.replaceAll("\\s", ""); // 去除所有空格和制表符，全角空格
        if (TextUtils.getTrimmedLength(halfStr) == 0)
        {
            return "#";
        }
        
        try
        {
            byte[] tempByte = String.valueOf(halfStr.charAt(0)).getBytes(
                    "utf8");
            // A first character that encodes to a single UTF-8 byte is ASCII. A letter returns the
            // whole string lowercased with no lookup, while a digit or symbol returns null.
            if (1 == tempByte.length)
            {
                if (tempByte[0] >= 'A' && tempByte[0] <= 'Z' || tempByte[0] >= 'a'
                        && tempByte[0] <= 'z')
                {
                    return halfStr.toLowerCase();
                }
                else
                {
                    // 非字母开头
                    return null;
                }
            }
            
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        StringBuilder firstSpell = new StringBuilder();
        StringBuilder allSpell = new StringBuilder();
        ChineseToPinyinResource tr = ChineseToPinyinResource.getInstance(context);
        
        int strLen = halfStr.length();
        for (int i = 0; i < strLen; i++)
        {
            String hanyuString = tr.getHanyuPinyinString(context,
                    halfStr.charAt(i));
            allSpell.append(hanyuString);
            firstSpell.append(hanyuString.charAt(0));
        }
        
        // Yields the initials, an underscore, then the full spelling. For two characters whose
        // table entries begin with zhong and guo, the result is zg_zhongguo.
        return firstSpell.append('_').append(allSpell).toString();
    }
    
    public static String converterToSpell(Context context, String hanzi)
    {
        if (TextUtils.isEmpty(hanzi))
        {
            return "#";
        }
        
        String pinyin = "";
        String halfStr = hanzi.replaceAll("\\s", ""); 
        
        if (halfStr.trim().length() == 0)
        {
            return "#";
        }
        
        try
        {
            byte[] tempByte = String.valueOf(halfStr.charAt(0)).getBytes(
                    "utf8");
            // Same first-character rule as converterToSearch: an ASCII letter short-circuits to
            // the lowercased string, and other ASCII gives null.
            if (1 == tempByte.length)
            {
                if (tempByte[0] >= 'A' && tempByte[0] <= 'Z' || tempByte[0] >= 'a'
                        && tempByte[0] <= 'z')
                {
                    return halfStr.toLowerCase();
                }
                else
                {
                    // 非字母开头
                    return null;
                }
            }
            
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        int strLen = halfStr.length();
        ChineseToPinyinResource tr = ChineseToPinyinResource.getInstance(context);
        // Concatenates the full pinyin of each character with no separator; '?' marks characters
        // that have no entry.
        for (int i = 0; i < strLen; i++)
        {
            pinyin = new StringBuilder(String.valueOf(pinyin))
                    .append(tr.getHanyuPinyinString(context, halfStr.charAt(i)))
                    .toString();
        } 
        
        return pinyin;
    }
    
    
    public static String getAlphaSpell(Context context, String str){
    	if (TextUtils.isEmpty(str))
        {
            return "#";
        }
        String halfStr = str.replaceAll("\\s", ""); // 去除所有空格和制表符，全角空格
        
        if (halfStr.trim().length() == 0)
        {
            return "#";
        }
        
        ChineseToPinyinResource tr = ChineseToPinyinResource.getInstance(context);
        // Only the first remaining character is converted, and only the first letter of its pinyin
        // is kept.
        String pinyin = tr.getHanyuPinyinString(context, halfStr.charAt(0)); 
        return String.valueOf(pinyin.charAt(0));
    }
    
    /**
     * Holds the shared instance and the pinyin table. Each table line matches one code point,
     * counted from the start offset, and the first comma-separated field of the line is the pinyin
     * returned.
     */
    static class ChineseToPinyinResource
    {
        // 单例
        static ChineseToPinyinResource mInstance;
        /**
         * 起始的中文的unicode偏移值
         */
        private static final int CHINESE_UNICODE_START_OFFSET = 19968;
        /**
         * 结束的中文的unicode偏移值
         */
        private static final int CHINESE_UNICODE_END_OFFSET = 40869;
        
        // 汉字的 unicode 编码 到 拼音字典（每行以逗号分割）的一个软引用
        private static SoftReference<ArrayList<String>> mUnicodeToHanyuPinyinTable;
        
        /**
         * Loading happens here, so the first getInstance call reads the whole asset file on the
         * calling thread.
         */
        private ChineseToPinyinResource(Context context)
        {
            loadPinYinData(context);
        }
        
        /**
         *  清除
         */
        final void clear() {
            // Runs only while a table reference exists. Clearing the SoftReference drops the list,
            // and nulling mInstance makes the next getInstance build a new instance and reload the
            // file.
            if( null != mUnicodeToHanyuPinyinTable ){
                mUnicodeToHanyuPinyinTable.clear();
                mUnicodeToHanyuPinyinTable = null;
                mInstance = null; 
            }
        }
        
        /**
         * 获取单个字符对应的拼音
         */
        final String getHanyuPinyinString(Context context, char ch)
        {
            byte[] tempByte = new byte[0];
            try
            {
                tempByte = String.valueOf(ch).getBytes("utf8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            
            // A character that encodes to one UTF-8 byte is ASCII. Uppercase letters are
            // lowercased, lowercase letters and digits pass through, and other ASCII falls to "?".
            if (tempByte.length == 1)
            {
                if (tempByte[0] >= 'A' && tempByte[0] <= 'Z')
                {
                    return String.valueOf(ch).toLowerCase();
                }
                
                if (tempByte[0] >= 'a' && tempByte[0] <= 'z' || tempByte[0] >= '0'
                        && tempByte[0] <= '9')
                {
                    return String.valueOf(ch);
                }
            }
            else if (tempByte.length > 1)
            {
                if (ch >= CHINESE_UNICODE_START_OFFSET && ch <= CHINESE_UNICODE_END_OFFSET)
                {
                    // A null field means clear() has run, so the character is reported as unknown
                    // instead of reloading the table.
                    if (null == mUnicodeToHanyuPinyinTable)
                    {
                        return "?";
                    }
                    
                    ArrayList<String> list = mUnicodeToHanyuPinyinTable.get();
                    // The soft referent may have been collected under memory pressure; reloading
                    // also replaces the field with a fresh reference.
                    if (null == list)
                    {
                        list = loadPinYinData(context);
                    }
                    
                    // Example: the start offset itself maps to index 0, the first line of the
                    // file. An index past the lines actually read, as after a short or failed
                    // load, gives "?".
                    int index = ch - CHINESE_UNICODE_START_OFFSET;
                    if (index < list.size())
                    {
                        return list.get(index).split(",")[0];
                    }
                }
            }
            
            return "?";
        }
        
        /**
         * synchronized, so two threads making the first call cannot both build an instance.
         */
        public static synchronized ChineseToPinyinResource getInstance(
                Context context)
        {
            if (mInstance != null)
            {
                return mInstance;
            }
            else
            {
                mInstance = new ChineseToPinyinResource(context);
                return mInstance;
            }
            
        }
        
        /**
         * 拼音字典加载
         * 
         * @param context
         */
        private ArrayList<String> loadPinYinData(Context context)
        {
            ArrayList<String> result = new ArrayList<String>();
            // The field is set to the list before reading, so even a failed read leaves a non-null
            // table. Lines read before an IOException are kept, and characters beyond them give
            // "?".
            mUnicodeToHanyuPinyinTable = new SoftReference<ArrayList<String>>(
                    result);
            try
            {
                InputStream is = context.getAssets().open(DB_FILE_NAME);
                BufferedReader inputReader = new BufferedReader(
                        new InputStreamReader(is));
                String line = null;
                while (true)
                {
                    line = inputReader.readLine();
                    
                    if (line == null)
                    {
                        break;
                    }
                    
                    result.add(line);
                }
                inputReader.close();
                
            }
            catch (IOException e)
            {
                e.printStackTrace();

            }
            
            return result;
        }
        
    }
}
