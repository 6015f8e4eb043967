/*
 * Holds one dealer record, built from a string array whose sixteen positions map one-to-one onto
 * the fields in declaration order.
 */
package fennelor.com.ctrlsoft.ui;

public class MSubdealer{
	
	String ID;
	String ShopID;
	String ManagerID;
	String Name;
	String Address;
	String Telephone;
	String Tax;
	String Detail;
	String PhotoDir;
	String PhotoName;
	String NearbyBusLine;
	String NearbySubwayStation;
	String BusinessCircle;
	String NeighbourConstruction;
	String Latitude;
	String Longitude;
	
	/**
	 * Needs at least 16 entries, or indexing throws ArrayIndexOutOfBoundsException. Latitude and
	 * Longitude come from positions 14 and 15 and are kept as strings, so any numeric use needs
	 * parsing first.
	 */
	public MSubdealer(String [] SubdealerItem ){
		this.ID=SubdealerItem[0];
		this.ShopID = SubdealerItem[1];
		this.ManagerID = SubdealerItem[2];
		this.Name = SubdealerItem[3];
		this.Address = SubdealerItem[4];
		this.Telephone = SubdealerItem[5];
		this.Tax = SubdealerItem[6];
		this.Detail = SubdealerItem[7];
		this.PhotoDir = SubdealerItem[8];
		this.PhotoName = SubdealerItem[9];
		this.NearbyBusLine = SubdealerItem[10];
		this.NearbySubwayStation = SubdealerItem[11];
		this.BusinessCircle = SubdealerItem[12];
		this.NeighbourConstruction = SubdealerItem[13];
		this.Latitude = SubdealerItem[14];
		this.Longitude = SubdealerItem[15];
		
	}
	
	
}
