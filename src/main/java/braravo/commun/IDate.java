package braravo.commun;

/**
 * Define constants :
 * 	<li> The format of the current date : <code>dd-MM-yyyy</code></li> 
 *  <li> You can change the to <code>yyyy-MM-dd</code> if you're in the US
 *
 */
public interface IDate {
	/**
	 * French time format 
	 */	
	public static final String formatFr = "dd-MM-yyyy";
	/**
	 * American time format
	 */	
	public static final String formatUS = "yyyy-MM-dd";
}
