/*
 * Static helpers over private SharedPreferences files, looked up by name on every call. Writers
 * edit and then commit synchronously; readers return a fixed or supplied default when a key is
 * absent. Arbitrary objects are stored as an uppercase hex string of their Java serialization
 * bytes: putObject encodes with bytesToHex, and getObject decodes with hexToBytes and
 * deserializes. The class keeps no state between calls.
 */
package com.ixdetec.baseframe.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * SharedPrefs 辅助类
 */
public class SharedPrefsHelper {
	
	/**
	 * commit writes to storage before returning; its boolean result is not checked by any of these
	 * put methods.
	 */
	public static void putInt(Context context,String prefName,String key,int value){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.putInt(key,value);
		ed.commit();
	}
	public static void putBoolean(Context context,String prefName,String key,boolean value){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.putBoolean(key,value);
		ed.commit();
	}
	public static void putString(Context context,String prefName,String key,String value){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.putString(key,value);
		ed.commit();
	}	
	public static void putLong(Context context,String prefName,String key,long value){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.putLong(key,value);
		ed.commit();
	}	

	/**
	 * An absent key and a stored 0 both return 0 and cannot be told apart.
	 */
	public static int getInt2(Context context,String prefName,String key){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		int val = sp.getInt(key, 0);
		return val;
	}
	
	public static String getString2(Context context,String prefName,String key){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String val = sp.getString(key, null);
		return val;
	}
	public static String getStringWithDefault(Context context,String prefName,String key,String def){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String val = sp.getString(key, def);
		return val;
	}
	
	public static long getLong2(Context context,String prefName,String key, long defaultValue){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		long val = sp.getLong(key, defaultValue);
		return val;
	}
	/**
	 * All removals go into one commit. An empty list commits no change, and keys that are not
	 * present are ignored.
	 */
	public static void removeKeys(Context context,String prefName, List<String> keys){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Editor eds=sp.edit();
		for(int i=0;i<keys.size();i++){
			eds.remove(keys.get(i));
		}
		eds.commit();
	}
	
	public static void clearPrefs(Context context,String prefName){
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Editor eds=sp.edit();
		eds.clear();
		eds.commit();
	}
	/**
	 * obj must be Serializable; otherwise writeObject throws an IOException, which is logged here,
	 * and nothing is stored.
	 */
	public static void putObject(Context context, String prefName,String key,
			Object obj) {
		try {
			SharedPreferences sp = context.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			Editor eds = sp.edit();
			// 创建字节输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 创建字节对象输出流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 存储对象
			oos.writeObject(obj);
			// 把对象保存为字节数组
			byte[] bytes = baos.toByteArray();
			// 把字节数组转换成字符串
			String objAsStr = bytesToHex(bytes);

			eds.putString(key, objAsStr);
			eds.commit();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}
	}
	
	/**
	 * Writes two characters per byte, padding single digits. Example: byte 10 gives "a", which
	 * becomes "0A". Byte -1 is masked to 255, giving "ff", which becomes "FF".
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		if (bytes.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer(bytes.length);
		String temp = null;
		for (int i = 0; i < bytes.length; i++) {
			temp = Integer.toHexString(0xFF & bytes[i]);
			if (temp.length() < 2) {
				sb.append(0);
			}
			sb.append(temp.toUpperCase());
		}
		return sb.toString();
	}
	
	/**
	 * Returns null when the key is absent or its value is empty, and also after a printed stream
	 * or class-lookup error.
	 */
	public static Object getObject(Context context, String prefName,String key){
		try {
			SharedPreferences sp = context.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			if (sp.contains(key)) {
				String objectAsStr = sp.getString(key, "");
				if (TextUtils.isEmpty(objectAsStr))
					return null;
				byte[] bytes = hexToBytes(objectAsStr);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
						bytes);
				ObjectInputStream objectInputStream = new ObjectInputStream(
						byteArrayInputStream);
				return objectInputStream.readObject();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Precondition: hexString is non-null. Case and surrounding whitespace are ignored; odd length
	 * or any non-hex character returns null. Example: "0a" becomes "0A", giving 0*16+10 = 10. "FF"
	 * gives 15*16+15 = 255, which the byte cast stores as -1.
	 */
	public static byte[] hexToBytes(String hexString) {
		hexString = hexString.toUpperCase().trim();
		int length = hexString.length();
		if (length % 2 != 0)
			return null;
		byte[] bytes = new byte[length / 2];
		// The ++n below advances n a second time inside each pass, so every iteration reads one
		// pair, and pos = n/2 is that pair's index.
		for (int n = 0; n < length; n++) {
			char c = hexString.charAt(n);
			int pos = n / 2;
			int bits;
			if (c >= '0' && c <= '9') {
				bits = c - '0';
			} else if (c >= 'A' && c <= 'F') {
				bits = c - 'A' + 10;
			} else {
				return null;
			}
			int value = bits * 16;
			c = hexString.charAt(++n);
			if (c >= '0' && c <= '9') {
				bits = c - '0';
			} else if (c >= 'A' && c <= 'F') {
				bits = c - 'A' + 10;
			} else {
				return null;
			}
			bytes[pos] = (byte) (value + bits);
		}
		return bytes;
	}
}
