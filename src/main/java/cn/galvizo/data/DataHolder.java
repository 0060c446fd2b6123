/*
 * Root container that creates each section object lazily on its first getter call and hands itself
 * in as the owner, so repeated calls return the same instance. Two presence checks report whether
 * the index and flag sections exist without creating them. A separate string value starts empty
 * and is read and written directly.
 */
package cn.galvizo.data;

public final class DataHolder {
	private TextList textList;
	private ReportSection noteInfo;	
	private NoteHeader reportInfo;
	private NoteDetail indexInfo;
	private CompanyProfile flagInfo;
	private ColumnList columnList;	
	private RecordList recordList;
	private PairLists pairLists;
	private ExtraInfo extraInfo;
	private String value;
	
	/**
	 * Sections stay null until requested; only value is set here.
	 */
	public DataHolder() {
		value = "";
	}
	
	public final TextList getTextList() {
		if (textList == null) {
			textList = new TextList(this);
		}
		
		return textList;
	}
	
	public final ReportSection getNoteInfo() {
		if (noteInfo == null) {
			noteInfo = new ReportSection(this);
		}
		
		return noteInfo;
	}
	
	public final NoteHeader getReportInfo() {
		if (reportInfo == null) {
			reportInfo = new NoteHeader(this);
		}
		
		return reportInfo;
	}
	
	/**
	 * Lets a caller test for this section without the side effect of getIndexInfo, which would
	 * create it.
	 */
	public final boolean isIndexInfoAbsent() {
		return indexInfo == null;
	}
	
	public final NoteDetail getIndexInfo() {
		if (indexInfo == null) {
			indexInfo = new NoteDetail(this);
		}
		
		return indexInfo;
	}
	
	public final boolean isFlagInfoAbsent() {
		return flagInfo == null;
	}
	
	public final CompanyProfile getFlagInfo() {
		if (flagInfo == null) {
			flagInfo = new CompanyProfile(this);
		}
		
		return flagInfo;
	}
	
	public final ColumnList getColumnList() {
		if (columnList == null) {
			columnList = new ColumnList(this);
		}
		
		return columnList;
	}
	
	public final RecordList getRecordList() {
		if (recordList == null) {
			recordList = new RecordList(this);
		}
		
		return recordList;
	}
	
	public final PairLists getPairLists() {
		if (pairLists == null) {
			pairLists = new PairLists(this);
		}
		
		return pairLists;
	}
	
	public final ExtraInfo getExtraInfo() {
		if (extraInfo == null) {
			extraInfo = new ExtraInfo(this);
		}
		
		return extraInfo;
	}
	
	/**
	 * Stores the reference as given, including null, which getValue then returns.
	 */
	public final void setValue(String text) {
		value = text;
	}
	
	public final String getValue() {
		return value;
	}
}
