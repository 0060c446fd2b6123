/*
 * Holds a trading day as morning and afternoon sessions, each bound stored as an HHMM integer. It
 * converts those bounds into minute spans and into display strings. The other fields are only set
 * here; count is the only one that can also be read back.
 */
package cn.galvizo.data;

public final class SessionTimes {
	int morningEnd = 0;

	int morningStart = 0;

	boolean extended = false;

	int afternoonEnd = 0;

	int afternoonStart = 0;

	int count = 0;

	String label = "";

	int mark = 0;

	int offset = 0;

	private static String twoDigits(int s) {

		// Keeps the minutes part, zero-padded: 905 gives "05", 1130 gives "30".
		return s % 100 < 10 ? "0" + String.valueOf(s % 100) : String
				.valueOf(s % 100);
	}

	public final int getCount() {

		return this.count;
	}

	public final void setMorningEnd(int morningEnd) {

		this.morningEnd = morningEnd;
	}

	public final void setLabel(String label) {

		this.label = label;
	}

	public final void setExtended(boolean extended) {

		this.extended = extended;
	}

	/**
	 * An HHMM time as minutes since midnight, hours*60+minutes: 1130 gives 690.
	 */
	private static int minutesOf(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	public final int getMorningDuration() {

		// Example: 1130 and 930 give 690-570 = 120.
		return minutesOf(this.morningEnd) - minutesOf(this.morningStart);
	}

	public final void setMorningStart(int morningStart) {

		this.morningStart = morningStart;
	}

	/**
	 * With sessions 930–1130 and 1300–1500 this gives 120 + (900 − 780) = 240.
	 */
	public final int getTotalDuration() {

		// Sum of morning and afternoon spans.
		return getMorningDuration() + minutesOf(this.afternoonEnd) - minutesOf(this.afternoonStart);
	}

	public final void setAfternoonEnd(int afternoonEnd) {

		this.afternoonEnd = afternoonEnd;
	}

	public final String[] formatTimes() {

		// When the morning end differs from the afternoon start, the middle entry joins both
		// times, e.g. "9:30", "11:30 13:00", "15:00"; hours are not padded.
		if (this.morningEnd != this.afternoonStart) {

			return new String[] {

			String.valueOf(this.morningStart / 100) + ":"
					+ twoDigits(this.morningStart),
					String.valueOf(this.morningEnd / 100) + ":"
							+ twoDigits(this.morningEnd) + " "
							+ String.valueOf(this.afternoonStart / 100) + ":"
							+ twoDigits(this.afternoonStart),
					String.valueOf(this.afternoonEnd / 100) + ":"
							+ twoDigits(this.afternoonEnd) };
		}

		// Contiguous sessions give three plain times, and afternoonStart is left out.
		return new String[] {

		String.valueOf(this.morningStart / 100) + ":"
				+ twoDigits(this.morningStart),
				String.valueOf(this.morningEnd / 100) + ":"
						+ twoDigits(this.morningEnd),
				String.valueOf(this.afternoonEnd / 100) + ":"
						+ twoDigits(this.afternoonEnd) };
	}

	public final void setAfternoonStart(int afternoonStart) {

		this.afternoonStart = afternoonStart;
	}

	public final void setCount(int count) {

		this.count = count;
	}

	public final void setMark(int mark) {

		this.mark = mark;
	}

	public final void setOffset(int offset) {

		this.offset = offset;
	}
}
