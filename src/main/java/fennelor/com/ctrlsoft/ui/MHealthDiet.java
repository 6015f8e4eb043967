/*
 * Holds one health-diet record whose seven fields are copied by position from a string array,
 * indexes 0 through 6.
 */
package fennelor.com.ctrlsoft.ui;

class MHealthDiet{
	
	String ID;
	String Title;
	String PublishPerson;
	String CreateDate;
	String Detail;
	String Source;
	String Url;
	
	
	public MHealthDiet(String[] item){
		this.ID=item[0];
		this.Title=item[1];
		this.PublishPerson=item[2];
		this.CreateDate=item[3];
		this.Detail=item[4];
		this.Source=item[5];
		this.Url=item[6];
	}
	
}
