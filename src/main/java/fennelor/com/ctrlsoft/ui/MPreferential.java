/*
 * Holds one preferential offer record, built from a string array whose fourteen positions map
 * one-to-one onto the fields in declaration order.
 */
package fennelor.com.ctrlsoft.ui;

class MPreferential{
	
	String ID;
	String PreferentialTypeID;
	String SubdealerID;
	String Name;
	String BeginDate;
	String EndDate;
	String Detail;
	String PhotoDir;
	String PhotoName;
	String SubdealerName;
	String SubdealerAddr;
	String SubdealerTel;
	String CouponID;
	String CompanyName;
	
	/**
	 * Needs at least 14 entries; a shorter array throws ArrayIndexOutOfBoundsException. Values are
	 * stored exactly as given, so dates, IDs and the phone number stay unparsed strings.
	 */
	public MPreferential(String [] PreferentialItem){
		this.ID = PreferentialItem[0];
		this.PreferentialTypeID = PreferentialItem[1];
		this.SubdealerID = PreferentialItem[2];
		this.Name = PreferentialItem[3];
		this.BeginDate = PreferentialItem[4];
		this.EndDate = PreferentialItem[5];
		this.Detail = PreferentialItem[6];
		this.PhotoDir = PreferentialItem[7];
		this.PhotoName = PreferentialItem[8];
		this.SubdealerName = PreferentialItem[9];
		this.SubdealerAddr = PreferentialItem[10];
		this.SubdealerTel = PreferentialItem[11];
		this.CouponID = PreferentialItem[12];
		this.CompanyName = PreferentialItem[13];
		
	}
	
	
}
