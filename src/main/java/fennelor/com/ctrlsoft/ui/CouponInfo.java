/*
 * Holds one coupon or promotion record as strings, copied by position from an array that has
 * already been split.
 */
package fennelor.com.ctrlsoft.ui;

/**
 * 活动优惠响应信息类
 */
class CouponInfo {

	String ID, Name, Category, Description, Picture, Price, Status, Validate,
			SubdealerName, SubdealerRegion, SEQNum, Date, TRANSType;

	/**
	 * The array needs at least 13 elements, in the fixed order used below.
	 */
	public CouponInfo(String[] arr) {
		ID = arr[0];
		Name = arr[1];
		Category = arr[2];
		Description = arr[3];
		Picture = arr[4];
		Price = arr[5];
		Status = arr[6];
		Validate = arr[7];
		SubdealerName = arr[8];
		SubdealerRegion = arr[9];
		SEQNum = arr[10];
		Date = arr[11];
		TRANSType = arr[12];
	}

	/**
	 * Reads only the first three elements, and the type argument is not read, so every other field
	 * stays null.
	 */
	public CouponInfo(String[] arr, String type) {
		ID = arr[0];
		Name = arr[1];
		SubdealerName = arr[2];
	}
}
