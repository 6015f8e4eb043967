/*
 * Holds the app's server addresses as public static fields that any code can read or reassign. The
 * share addresses end in an id parameter, so callers append an item id to them.
 */
package fennelor.com.ctrlsoft.control;

public class UrlClass {

	public static String getInfo = "http://203.0.113.1:8001/MSTClientWebServices/GetInfo.aspx";
    public static String updateclient="http://203.0.113.2:7002/kzdc/wapcolor/client/android/FS_MST_wangyi.apk";	
	  public static String update_url = "http://203.0.113.1:8001/MSTClientWebServices/version.asp";
	  public static String picdown_url ="http://203.0.113.2:7004/Upload";
	  public static String content_url ="http://203.0.113.2:7001";
	  public static String jsysshareinfo_url = "http://203.0.113.2:7002/KZDC/wapColor/HealthDietDetail.aspx?id=";
	  public static String sjxxshareinfo_url = "http://203.0.113.2:7002/KZDC/wapColor/shopdetail.aspx?id=";
	  public static String csxxshareinfo_url = "http://203.0.113.2:7002/KZDC/wapColor/fooddetail.aspx?id=";
	  public static String dzyhshareinfo_url = "http://203.0.113.2:7002/KZDC/wapColor/PreferentialSMSDetail.aspx?id=";
	  public static String sjyhshareinfo_url = "http://203.0.113.2:7002/kzdc/wapcolor/ShowCouponInfo.aspx?CouponID=";
	/**
	 * Appended after an id and then followed by the type value.
	 */
	public static String urlback = "&type=";

}
