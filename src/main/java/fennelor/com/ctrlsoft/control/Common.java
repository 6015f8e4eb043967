/*
 * Static helpers for the app's screens: reshaping date text, splitting on a separator, keeping two
 * value pairs in private SharedPreferences, decoding a Base64 image, and reading the date and the
 * package version. The pair savers join their two arguments with '#', and their readers undo that
 * through splitString, so both sides must keep the same separator.
 */
package fennelor.com.ctrlsoft.control;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Calendar;
import java.util.Vector;

public class Common {
	/**
	 * Text longer than 8 characters keeps only what comes before its first space, and shorter text
	 * is returned unchanged. Null comes back as null because the exception is swallowed.
	 */
	public static String resetDate(String olddate){
		try { 
			if(olddate.length()>8)
			olddate=	olddate.split(" ")[0];
			
							} catch (Exception exception) {
							}        
		return olddate;
	}
	public static String FormatDateToYMD(String olddate){
		try {
			// Only a value of exactly 8 characters is rewritten, so '12345678' becomes
			// '1234年56月78日'. Every other length, including the longer ones that the empty branch
			// skips, is returned as given.
			if(olddate.length()>8)
				;
			else if(olddate.length()==8)
			{
			String Y = olddate.substring(0, 4)+"年";
			String M = olddate.substring(4,6)+"月";
			String D = olddate.substring(6,8)+"日";
	
				olddate=Y+M+D;
			}
		} catch (Exception exception) {
		}        
	return olddate;
}
	//字符串截取
	public static String[] splitString(String Symbol, String Input) {
		String[] result;
		// Traces: 'a#b' gives [a, b] and '#a' gives ['', a]. 'a#b#' collects [a, b], and the
		// trailing-separator check below appends '', giving [a, b, '']. Text with no separator,
		// including empty text, becomes a one-element array holding it.
		if ((Input).indexOf(Symbol) != -1) {
			Vector<String> stringList = new Vector<String>();
			int nowposition = 0;
			int nextpos = Input.indexOf(Symbol, nowposition);
			String temp = read(Symbol, Input, nowposition, nextpos);
			while (nextpos >= 0) {
				stringList.add(temp);
				nowposition = nextpos + Symbol.length();
				nextpos = Input.indexOf(Symbol, nowposition);
				if (nextpos < 0 && nowposition < Input.length()) {
					temp = read(Symbol, Input, nowposition, Input.length());
					stringList.add(temp);
					break;
				}
				temp = read(Symbol, Input, nowposition, nextpos);
			}
			if (Input.substring(Input.length() - 1, Input.length()).equals(
					Symbol)) {
				result = new String[stringList.size() + 1];
			} else {
				result = new String[stringList.size()];
			}
			for (int i = 0; i < stringList.size(); i++) {
				result[i] = stringList.elementAt(i);
			}
			if (Input.substring(Input.length() - 1, Input.length()).equals(
					Symbol)) {
				result[result.length - 1] = "";
			}
		} else {
			result = new String[1];
			result[0] = Input;
		}
		return result;
	}
	public static String read(String symbol, String input, int a, int b) {
		// indexOf reports -1 when there is no further separator, and that is read as an empty
		// piece.
		if (b < 0) {
			return "";
		}
		return input.substring(a, b);
	}
	
	//用户登陆信息保存
	public  static void saveUP(Activity ac,String userKey,String userSecret){
	   // Both values go into one 'key#secret' string, which replaces any earlier pair. The result
	   // of commit is not checked.
	   SharedPreferences settings= ac.getSharedPreferences("fsmstfx", Context.MODE_PRIVATE);
	   SharedPreferences.Editor setting = settings.edit();
	   setting.putString("XLWB", userKey+"#"+userSecret);
	   setting.commit();
	}
	    //登陆信息提取
	public static String[] getUP(Activity ac){
		SharedPreferences sharedata = ac.getSharedPreferences("fsmstfx", Context.MODE_PRIVATE);	
		String data =sharedata.getString("XLWB",null);
		// Null means nothing was saved. A stored value that holds an extra '#' splits into more
		// than two elements.
		if( data!= null)
		return splitString("#",data);
		return  null;
		
	}
	public static void savePhone(Activity ac,String phone,String password){
	   SharedPreferences settings= ac.getSharedPreferences("fsmstphone", Context.MODE_PRIVATE);
	   SharedPreferences.Editor setting = settings.edit();
    	   setting.putString("Phone", phone+"#"+password);
    	   setting.commit();
	}
public static String[] getPhone(Activity ac){
		SharedPreferences sharedata = ac.getSharedPreferences("fsmstphone", Context.MODE_PRIVATE);	
		String data =sharedata.getString("Phone",null);
		if( data!= null)
		return splitString("#",data);
		return  null;
		
	}

public static  Bitmap getBitmap(String imageBase64){
	Bitmap mBitmap = null;
	   
	    try {
			byte[] arrbuf = Base64.decode(imageBase64);
	    	mBitmap = BitmapFactory.decodeByteArray(arrbuf, 0, arrbuf.length);
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}  
	return mBitmap;
	}

public static String getNowDate(){
	 Calendar c = Calendar.getInstance();
     int mYear = c.get(Calendar.YEAR); //获取当前年份
     // Calendar months start at 0. The numbers are not zero-padded, so month 5 prints as '5月',
     // while FormatDateToYMD keeps '05月'.
     int mMonth = c.get(Calendar.MONTH)+1;//获取当前月份
     int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当日期
     return  mYear+"年"+mMonth+"月"+mDay+"日";
}
public static String getVersionName(Context context , Class cls){
    String s = "";
    try {
        // The package looked up is the one of context, taken through ComponentName. A failed
        // lookup returns ''.
        ComponentName comp = new ComponentName(context , cls);
        PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
        s = pinfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return s;     
}
}
