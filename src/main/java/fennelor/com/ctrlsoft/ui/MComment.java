/*
 * Holds one review record as strings, copied by position from an array of at least eight elements.
 */
package fennelor.com.ctrlsoft.ui;

/**
 * 评论信息类
 */
class MComment {
	String ID, SubdealerID, Subdealer, Taste, Environment, Service, Feeling,
			AddDate;

	public MComment(String[] arr) {
		ID = arr[0];
		SubdealerID = arr[1];
		Subdealer = arr[2];
		Taste = arr[3];
		Environment = arr[4];
		Service = arr[5];
		Feeling = arr[6];
		AddDate = arr[7];
	}
}
