/*
 * A DatedMonitor that adds the quantity fed, in mL. Each feed-table row pairs this quantity with
 * the date text and the five date numbers.
 */
package braravo.data;

/**
 * One feed : the quantity taken (mL) and when it was taken.
 */
public class FeedMonitor extends DatedMonitor {

	/**
	 * Quantity actually taken, in mL, as typed on the feed screen.
	 */
	private int quantiteReel;

	public FeedMonitor() {
	}

	public FeedMonitor(int quantiteReel, String lastFeed, int hour, int minute, int day, int month, int year) {
		super(lastFeed, hour, minute, day, month, year);
		this.quantiteReel = quantiteReel;
	}

	public int getQuantiteReel() {
		return quantiteReel;
	}

	public void setQuantiteReel(int quantiteReel) {
		this.quantiteReel = quantiteReel;
	}

	@Override
	public String toString() {
		return "FeedMonitor [quantiteReel=" + quantiteReel + " mL, " + super.toString() + "]";
	}
}
