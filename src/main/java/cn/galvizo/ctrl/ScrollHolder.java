/*
 * Package-private holder for one CTrlHorizontalIndScroll reference, null until assigned.
 */
package cn.galvizo.ctrl;

final class ScrollHolder {
	CTrlHorizontalIndScroll scrollView;

	ScrollHolder() {
		scrollView = null;
	}
}
