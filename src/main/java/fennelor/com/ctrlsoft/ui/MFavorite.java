/*
 * Holds one favorite record as strings, copied by position from an array of at least seven
 * elements.
 */
package fennelor.com.ctrlsoft.ui;

class MFavorite {

	String ID, FavoriteName, Favorite, Mobile, SiteType, Type, AddDate;

	public MFavorite(String[] arr) {
		ID = arr[0];
		FavoriteName = arr[1];
		Favorite = arr[2];
		Mobile = arr[3];
		SiteType = arr[4];
		Type = arr[5];
		AddDate = arr[6];
	}
}
