/*
 * A DatedMonitor that adds the running diaper count. Saving two diapers in a row stores the counts
 * 1 and 2, so each record holds the total so far rather than a single diaper.
 */
package braravo.data;

/**
 * One diaper record : the count of diapers used so far and when the last one was changed.
 */
public class CoucheMonitor extends DatedMonitor {

	/**
	 * Total diapers used up to and including this record.
	 */
	private int coucheUsed;

	public CoucheMonitor() {
	}

	public CoucheMonitor(int coucheUsed, String lastFeed, int hour, int minute, int day, int month, int year) {
		super(lastFeed, hour, minute, day, month, year);
		this.coucheUsed = coucheUsed;
	}

	public int getCoucheUsed() {
		return coucheUsed;
	}

	public void setCoucheUsed(int coucheUsed) {
		this.coucheUsed = coucheUsed;
	}

	@Override
	public String toString() {
		return "CoucheMonitor [coucheUsed=" + coucheUsed + ", " + super.toString() + "]";
	}
}
