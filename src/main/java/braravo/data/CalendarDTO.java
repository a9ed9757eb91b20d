/*
 * Carries one calendar's id, account name, display name, color, location and time zone from the
 * calendar provider to the code that lists calendars. All six fields are set once in the
 * constructor and are only read after that.
 */
package braravo.data;

/**
 * One calendar of the calendar provider, as CalendarRetriever caches it.
 * The color is the decimal text of the calendar color.
 */
public class CalendarDTO {

	private long id;
	private String accountName;
	private String displayName;
	private String color;
	private String location;
	private String timeZone;

	public CalendarDTO(long id, String accountName, String displayName, String color, String location, String timeZone) {
		this.id = id;
		this.accountName = accountName;
		this.displayName = displayName;
		this.color = color;
		this.location = location;
		this.timeZone = timeZone;
	}

	public long getId() {
		return id;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getColor() {
		return color;
	}
}
