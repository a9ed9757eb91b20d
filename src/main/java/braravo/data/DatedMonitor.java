/*
 * Base of the feed and diaper records. It holds when a record was taken twice over: once as one
 * text and once as separate hour, minute, day, month and year numbers. Callers must keep the two
 * in step, because nothing here derives one from the other.
 */
package braravo.data;

/**
 * When a record was taken : the full date text (lastFeed) and its hour, minute, day, month and year.
 * The month is zero-based, as Calendar.MONTH gives it.
 */
public abstract class DatedMonitor {

	/**
	 * In the feed table the tests read back, this text has the form day-month-year hours:minutes,
	 * with a one-based month.
	 */
	private String lastFeed;
	private int hour;
	private int minute;
	private int day;
	private int month;
	private int year;

	/**
	 * Leaves the text null and every number 0 until the setters fill them. Both constructors are
	 * package-private, so records are built through FeedMonitor or CoucheMonitor.
	 */
	DatedMonitor() {
	}

	DatedMonitor(String lastFeed, int hour, int minute, int day, int month, int year) {
		this.lastFeed = lastFeed;
		this.hour = hour;
		this.minute = minute;
		this.day = day;
		this.month = month;
		this.year = year;
	}

	public String getLastFeed() {
		return lastFeed;
	}

	public void setLastFeed(String lastFeed) {
		this.lastFeed = lastFeed;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public String toString() {
		return "lastFeed=" + lastFeed + ", hour=" + hour + ", minute=" + minute + ", day=" + day + ", month=" + month + ", year=" + year;
	}
}
