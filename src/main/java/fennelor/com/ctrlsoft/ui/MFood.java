/*
 * Holds one dish record as strings copied by position. The first 12 elements are required; the
 * three subdealer fields are read only when more are present.
 */
package fennelor.com.ctrlsoft.ui;

/**
 * 菜品数据类
 */
class MFood {

	String ID, foodTypeID, SubdealerID, Name, PriceType, Price, IsRecommend,
			Preferential, Detail, PhotoDir, PhotoName, ClickCount,
			SubdealerName, SubdealerTel, SubdealerAddress;
	public MFood(String[] arr) {
		ID = arr[0];
		foodTypeID = arr[1];
		SubdealerID = arr[2];
		Name = arr[3];
		PriceType = arr[4];
		Price = arr[5];
		IsRecommend = arr[6];
		Preferential = arr[7];
		Detail = arr[8];
		PhotoDir = arr[9];
		PhotoName = arr[10];
		ClickCount = arr[11];
		// 含商家信息时的附加字段
		if(arr.length > 12) {			
			SubdealerName = arr[12];
			SubdealerTel = arr[13];
			SubdealerAddress = arr[14];
		}
	}

}
