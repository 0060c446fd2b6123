/*
 * Keeps mutable static colour ints for the column view; each starts as a copy of an AppConfig
 * colour taken when the class is first loaded, so later changes to AppConfig are not seen here
 * unless these fields are set again.
 */
package cn.galvizo;

/**
 * Text colours of the column view (CBlockColumnView). The tab colours are those the tab click
 * listeners set (AppConfig.itemTextColor, AppConfig.selectedTextColor).
 */
public final class ColorScheme {
	// A tab of the sub-title bar, and the selected one.
	public static int aline_text_nomal = AppConfig.itemTextColor;
	public static int aline_text_select = AppConfig.selectedTextColor;
	// A tab of the group bar.
	public static int group_text_normal = AppConfig.itemTextColor;
	// The article text shown in the column view.
	public static int aTxtBlockBack = AppConfig.infoTextColor;
}
