/*
 * Read-only carrier of one event instance from the calendar provider. The constructor fills every
 * field, and toString is its only output.
 */
package braravo.data;

/**
 * One event instance read by EventRetriever. begin and end are epoch milliseconds.
 */
public class EventsDTO {

	private long calendarId;
	private long eventId;
	private String title;
	private String organizer;
	private String location;
	private long begin;
	private long end;
	private String timeZone;
	private String endTimeZone;
	private String duration;
	private String allDay;
	/**
	 * Decimal text of a color. EventRetrieverTest expects the event's own color, or the calendar's
	 * color when the event has none.
	 */
	private String color;

	public EventsDTO(long calendarId, long eventId, String title, String organizer, String location, long begin, long end,
			String timeZone, String endTimeZone, String duration, String allDay, String color) {
		this.calendarId = calendarId;
		this.eventId = eventId;
		this.title = title;
		this.organizer = organizer;
		this.location = location;
		this.begin = begin;
		this.end = end;
		this.timeZone = timeZone;
		this.endTimeZone = endTimeZone;
		this.duration = duration;
		this.allDay = allDay;
		this.color = color;
	}

	/**
	 * EventRetrieverTest matches this exact text with regular expressions, so renaming a field or
	 * changing the order or the separators breaks it.
	 */
	@Override
	public String toString() {
		return "EventsDTO [calendarId=" + calendarId + ", eventId=" + eventId + ", title=" + title + ", organizer=" + organizer
				+ ", location=" + location + ", begin=" + begin + ", end=" + end + ", timeZone=" + timeZone + ", endTimeZone="
				+ endTimeZone + ", duration=" + duration + ", allDay=" + allDay + ", color=" + color + "]";
	}
}
