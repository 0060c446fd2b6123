/*
 * Builds a container control from its model's child list and then passes data between those
 * children and the rest of the framework. applyStyle creates each child through EmCtrlFactory. It
 * prefers a control registered for the item's page id over one made from the type name. It places
 * each child in a RelativeLayout, a horizontal row or a vertical column, as the model says, and
 * records each child's name and id in itemNames and itemIds, which getAttribute exposes.
 * setHandlers pushes request handlers down to the children, createRequestHandler gathers their
 * values back into one DataRecord, and onValueChanged collects input values for a dialog; none of
 * these has children to work on until applyStyle has run.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

/**
 * 组合控件容器，容器内的子控件排列方向，位置可以另行设置
 */

public class EmClassMerge extends EmClassCtrl {
/**
 * Filled by applyStyle in the model's child order, parallel to itemIds. Both stay null when the
 * model has no children, and getAttribute returns them as they are.
 */
protected String[] itemNames = null; //子控件的名称
protected int[] itemIds = null; //子控件的ID

public EmClassMerge(Context context) {
	super(context);
}

public EmClassMerge(Context context, AttributeSet attrs) {
	super(context, attrs);
}

@Override
public final void releaseChildren() {
	// Each child releases its own subtree before this container's list is emptied.
	for (int i = 0; i < childCtrls.size(); ++i) {
		EmBaseCtrl ctrl = (EmBaseCtrl) childCtrls.get(i);
		ctrl.releaseChildren();
	}
	childCtrls.clear();
}

@Override
public final DataRecord createRequestHandler() {
	DataRecord request = new DataRecord();

	// For each input the first source found wins: createDataSourceAlt, then a combo's selected
	// record, then createDataSource. Selected records and nested containers' records go through
	// merge, while single data sources go through add. A child that yields null contributes
	// nothing.
	for (int i = 0; i < childCtrls.size(); ++i) {
		EmBaseCtrl ctrl = (EmBaseCtrl) childCtrls.get(i);
		if (ctrl instanceof EmInputCtrl) {
			EmInputCtrl inputCtrl = (EmInputCtrl) ctrl;
			if (inputCtrl.createDataSourceAlt() == null) {
				if (inputCtrl instanceof EmInputCombo) {
					EmInputCombo mb = (EmInputCombo) inputCtrl;
					DataRecord d = mb.getSelectedRecord();
					if (d != null) {
						request.merge(d);
					} else if (mb.createDataSource() != null) {
						request.add(mb.createDataSource());
					}
				} else if (inputCtrl.createDataSource() != null)
					request.add(inputCtrl.createDataSource());
			} else {
				request.add(inputCtrl.createDataSourceAlt());
			}
		} else if (ctrl instanceof EmClassCtrl) {
			DataRecord dr = ((EmClassCtrl) ctrl).createRequestHandler();
			if (dr != null)
				request.merge(dr);
		}
	}

	return request;
}

/**
 * 设置请求句柄，并将其传递给所有的子控件
 * <p>
 * 下拉框和组合控件接收整个句柄列表，其他输入控件只接收第一个句柄
 * </p>
 */
@Override
public final void setHandlers(Vector packList) {
	// An empty or null list returns before super.setHandlers is called, which also keeps
	// packList.get(0) below from failing on an empty vector.
	if (packList == null || packList.size() == 0) {
		return;
	}

	super.setHandlers(packList);

	// Nested containers, like combos, get the full list and pass it further down. Children that
	// are neither inputs nor containers get nothing.
	for (int i = 0; i < childCtrls.size(); ++i) {
		if (childCtrls.get(i) instanceof EmInputCtrl) {
			if (childCtrls.get(i) instanceof EmInputCombo) {
				EmBaseCtrl ctrl = (EmBaseCtrl) childCtrls.get(i);
				ctrl.setHandlers(packList);
			} else {
				EmBaseCtrl ctrl = (EmBaseCtrl) childCtrls.get(i);
				ctrl.setRequestHandler((DataRecord) packList.get(0));
			}
		} else if (childCtrls.get(i) instanceof EmClassCtrl) {
			EmBaseCtrl ctrl = (EmBaseCtrl) childCtrls.get(i);
			ctrl.setHandlers(packList);
		}
	}

}

@Override
public final void applyStyle() {
	super.applyStyle();

	// Without a model nothing is built, and itemNames and itemIds keep their earlier values.
	if (model != null) {
		ElementInfo mine = model.getChildInfo(getIndex());
		setData(mine);

		// In relative mode every child goes into one full-size RelativeLayout, which is added to
		// this container only after all children are placed; positions come from each item's
		// layout rule and its above and below ids.
		if (model.isRelative()) //相对布局
		{
			RelativeLayout rLayout = new RelativeLayout(getContext());
			LayoutParams lP = new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rLayout.setLayoutParams(lP);

			Vector childs = model.getChildren();
			int childNum = childs.size();
			if (childNum > 0) {
				itemNames = new String[childNum];
				itemIds = new int[childNum];
			}

			for (int i = 0; i < childNum; ++i) {
				ConfigItem item = (ConfigItem) childs.get(i);
				itemNames[i] = item.getName();
				itemIds[i] = item.getId();

				// The page found by id is renamed to the item's configured name before the control
				// receives it.
				ElementInfo m = EmCtrlFactory.getInstance().findPage(
					item.getId());
				if (item.getName() != null && m != null)
					m.setName(item.getName());
				// A control registered for this page id is preferred, and the type name is only a
				// fallback. An item for which neither yields a control is skipped, but its name
				// and id are still recorded.
				EmBaseCtrl ctrl = EmCtrlFactory.getInstance()
					.createControlForPage(getContext(), item.getId());
				if (ctrl == null) {
					ctrl = EmCtrlFactory.getInstance().createControl(
						getContext(), item.getTypeName());
				}
				if (ctrl != null) {
					ctrl.setData(m);
					ctrl.setData(item);
					ctrl.registerCtrl();
					RelativeLayout.LayoutParams relLayout = null;
					// Controls whose hasData is true fill the height; others wrap their content.
					if (ctrl.hasData()) {
						relLayout = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					} else {
						relLayout = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					}

					// A value of -1 means no rule is configured; the same holds for the above and
					// below ids.
					if (item.getLayoutRule() != -1) {
						relLayout.addRule(item.getLayoutRule());
					}

					// RelativeLayout resolves ABOVE against a sibling's id, and each sibling gets
					// setId(item.getId()) below, so the anchor is the sibling whose config id
					// equals getAboveId(). The rule is added only when the factory can create a
					// control for that id or type.
					if (item.getAboveId() != -1) {
						EmBaseCtrl baseCtrl = (EmBaseCtrl) EmCtrlFactory
							.getInstance().createControlForPage(getContext(),
								item.getAboveId());
						if (baseCtrl == null) {
							baseCtrl = (EmBaseCtrl) EmCtrlFactory
								.getInstance().createControl(getContext(),
									item.getTypeName());
						}
						if (baseCtrl != null) {
							baseCtrl.setId(item.getAboveId());
							relLayout.addRule(android.widget.RelativeLayout.ABOVE,
								baseCtrl.getId());
						}
					}
					if (item.getBelowId() != -1) {
						EmBaseCtrl baseCtrl = (EmBaseCtrl) EmCtrlFactory
							.getInstance().createControlForPage(getContext(),
								item.getBelowId());
						if (baseCtrl == null) {
							baseCtrl = (EmBaseCtrl) EmCtrlFactory
								.getInstance().createControl(getContext(),
									item.getTypeName());
						}
						if (baseCtrl != null) {
							baseCtrl.setId(item.getBelowId());
							relLayout.addRule(android.widget.RelativeLayout.BELOW,
								baseCtrl.getId());
						}
					}

					ctrl.setId(item.getId());
					ctrl.applyLayoutParams(relLayout);
					// Only a container keyed "class" hands its own index to its children as their
					// parent index. Any other key passes on the parent index it received, so
					// nested merge containers forward it unchanged.
					if (this.getKey().equals("class")) {
						ctrl.setParentIndex(this.getIndex());
					} else {
						ctrl.setParentIndex(this.getParentIndex());
					}
					addChild(ctrl);

					// After addChild the control's data is replaced by this model's child info for
					// the item id. After styling, each of the control's own children is also given
					// this model's child info for its index.
					m = model.getChildInfo(item.getId());
					ctrl.setData(m);
					ctrl.applyStyle();
					Vector scriptControl = ctrl.getChildCtrls();
					for (int k = 0; k < scriptControl.size(); ++k) {
						EmBaseCtrl childCtrl = (EmBaseCtrl) scriptControl
							.get(k);
						m = model.getChildInfo(childCtrl.getIndex());
						childCtrl.setData(m);
					}
					rLayout.addView(ctrl);
				}
			}
			addView(rLayout);
		} else //非相对布局
		{
			setOrientation(model.getOrientation());
			setGravity(model.getGravity());

			Vector childs = model.getChildren();
			int childNum = childs.size();
			if (childNum > 0) {
				itemNames = new String[childNum];
				itemIds = new int[childNum];
			}

			// Horizontal mode: a width of "auto" wraps the content. Any other width is set to 0
			// with the item's weight, so the row's spare width is shared by weight; for example,
			// weights 1 and 2 get one third and two thirds.
			if (model.getOrientation() == HORIZONTAL) //水平布局方式
			{
				for (int i = 0; i < childNum; ++i) {
					ConfigItem item = (ConfigItem) childs.get(i);
					itemNames[i] = item.getName();
					itemIds[i] = item.getId();

					ElementInfo m = EmCtrlFactory.getInstance().findPage(
						item.getId());
					if (item.getName() != null && m != null)
						m.setName(item.getName());
					EmBaseCtrl ctrl = EmCtrlFactory.getInstance()
						.createControlForPage(getContext(), item.getId());
					if (ctrl == null) {
						ctrl = EmCtrlFactory.getInstance().createControl(
							getContext(), item.getTypeName());
					}
					if (ctrl != null) {
						LinearLayout.LayoutParams lps = null;
						// When a page definition exists, its width and hasData decide the size.
						// Otherwise the item's own width is used and the height always wraps.
						if (m != null) {
							ctrl.setData(m);
							ctrl.registerCtrl();
							if ("auto".equals(m.getWidth())) {
								if (ctrl.hasData()) {
									lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.FILL_PARENT);
								} else {
									lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								}
							} else {
								if (ctrl.hasData()) {
									lps = new LayoutParams(0, LayoutParams.FILL_PARENT);
								} else {
									lps = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
								}
								lps.weight = item.getWeight();
							}
							ctrl.applyLayoutParams(lps);
						} else {
							ctrl.setData(item);
							ctrl.registerCtrl();
							if ("auto".equals(item.getWidth())) {
								lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							} else {
								lps = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
								lps.weight = item.getWeight();
							}

							ctrl.applyLayoutParams(lps);
						}

						if (this.getKey().equals("class")) {
							ctrl.setParentIndex(this.getIndex());
						} else {
							ctrl.setParentIndex(this.getParentIndex());
						}
						addChild(ctrl);

						m = model.getChildInfo(item.getId());
						ctrl.setData(m);
						ctrl.applyStyle();
						Vector scriptControl = ctrl.getChildCtrls();
						for (int k = 0; k < scriptControl.size(); ++k) {
							EmBaseCtrl childCtrl = (EmBaseCtrl) scriptControl
								.get(k);
							m = model.getChildInfo(childCtrl.getIndex());
							childCtrl.setData(m);
						}
						addView(ctrl);
					}
				}
			} else if (model.getOrientation() == VERTICAL) {
				// Only VERTICAL reaches here; any other orientation value adds no children.
				for (int i = 0; i < childNum; ++i) {
					ConfigItem item = (ConfigItem) childs.get(i);
					itemNames[i] = item.getName();
					itemIds[i] = item.getId();

					ElementInfo m = EmCtrlFactory.getInstance().findPage(
						item.getId());
					if (item.getName() != null && m != null)
						m.setName(item.getName());
					EmBaseCtrl ctrl = EmCtrlFactory.getInstance()
						.createControlForPage(getContext(), item.getId());
					if (ctrl == null) {
						ctrl = EmCtrlFactory.getInstance().createControl(
							getContext(), item.getTypeName());
					}
					if (ctrl != null) {
						if (m != null) {
							ctrl.setData(m);
							ctrl.registerCtrl();
						} else {
							ctrl.setData(item);
							ctrl.registerCtrl();
						}

						//上下布局时按配置的上下权重分配高度
						LinearLayout.LayoutParams lps = new LayoutParams(
							LayoutParams.FILL_PARENT, 0);
						lps.weight = item.getVerticalWeight();

						System.out.println("上下权重：" + item.getVerticalWeight());
						// A title bar gets 2.5 less weight when CTrade.SCREENSIZE exceeds 8 and
						// SessionHub.reader is set. For example, a vertical weight of 10 becomes
						// 7.5, which leaves more of the column's height to its siblings.
						if (ctrl instanceof EmClassTitlebar
							&& CTrade.SCREENSIZE > 8
							&& SessionHub.reader != null) {
							lps.weight -= 2.5;
						}

						ctrl.applyLayoutParams(lps);
						System.out.println("上下权重：" + lps.weight);
						if (this.getKey().equals("class")) {
							ctrl.setParentIndex(this.getIndex());
						} else {
							ctrl.setParentIndex(this.getParentIndex());
						}
						addChild(ctrl);

						m = model.getChildInfo(item.getId());
						ctrl.setData(m);
						ctrl.applyStyle();
						Vector scriptControl = ctrl.getChildCtrls();
						for (int k = 0; k < scriptControl.size(); ++k) {
							EmBaseCtrl childCtrl = (EmBaseCtrl) scriptControl
								.get(k);
							m = model.getChildInfo(childCtrl.getIndex());
							childCtrl.setData(m);
						}
						addView(ctrl);
					}
				}
			}
		}
	}
}

@Override
public final Object getAttribute(String key) {
	// A null key returns null without reaching the superclass.
	if (key == null)
		return null;
	else if (ColorParser.ITEM_NAMES.equals(key)) {
		return itemNames;
	} else if (ColorParser.ITEM_IDS.equals(key)) {
		return itemIds;
	}

	return super.getAttribute(key);
}
/**
 * The entrust confirmation of onConfirm: the named inputs (every shown input when none are named)
 * with their values in the detail dialog; its 确定 resumes the action waiting on the package id.
 */
@Override
public void onValueChanged(int[] inputIds, String name, int value) {
	Vector labels = new Vector();
	Vector values = new Vector();
	// Children that are not inputs, nested containers included, are not searched.
	for (int i = 0; i < childCtrls.size(); ++i) {
		if (!(childCtrls.get(i) instanceof EmInputCtrl))
			continue;
		EmInputCtrl input = (EmInputCtrl) childCtrls.get(i);
		// With no id list every visible input counts. With a list, only inputs whose index appears
		// in it count, visible or not; for example, ids {3, 5} pick the inputs with index 3 and 5.
		boolean named = inputIds == null ? input.getVisibility() == VISIBLE : false;
		for (int j = 0; inputIds != null && j < inputIds.length; j++)
			named |= inputIds[j] == input.getIndex();
		String v = input.getSelectedValue();
		// Empty values and inputs without a data model are skipped. Each label is added together
		// with its value, so the two arrays stay index-aligned.
		if (named && v != null && v.length() > 0 && input.getDataModel() != null) {
			labels.add(input.getDataModel().getName());
			values.add(v);
		}
	}
	showDetailDialog(null, name, (String[]) labels.toArray(new String[labels.size()]),
			(String[]) values.toArray(new String[values.size()]), value);
}
}
