/*
 * Turns the server's favorites string into AppConfig.favoriteStocks. The result is split on commas
 * into items and each item on dashes; the second field is the market type and the third the code,
 * and the first is not read. Codes are made numeric and offset per market, wrapped in MenuOption
 * objects, and the grid is shown once all items are stored.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;
import cn.galvizo.data.InstrumentGroup;
import cn.galvizo.data.MenuOption;
import com.alnozo.trade.update.ResultCallback;

/**
 * 下载自选股请求的回调。
 * 成功时按逗号分割为多个条目，每条以横线分隔各字段，
 * 根据市场类型换算代码（typeSz +1000000、typeHk +5000000、typeIf 非数字时查找合约代码），
 * 构建 MenuOption 对象并填充 AppConfig.favoriteStocks，最后调用 showGridBlock()。
 */
final class ZxgDownloadCallback implements ResultCallback {
    final CBlockAddZXG owner;

    ZxgDownloadCallback(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, String result) {
        String logContent = "downloadSywgZXG-request:成功或失败：" + success + " 数据： " + result;
        try {
            if (success) {
                // A null result throws here and the catch below discards it, so the grid is not
                // shown.
                String[] items = result.split(",");
                if (items != null) {
                    int totalCount = items.length;
                    // Items past CBlockGrid.MAX_ROWS are dropped.
                    if (totalCount > CBlockGrid.MAX_ROWS)
                        totalCount = CBlockGrid.MAX_ROWS;
                    // If favoriteStocks is null nothing is stored, yet the grid is still shown.
                    if (AppConfig.favoriteStocks != null) {
                        AppConfig.favoriteStocks.removeAllElements();
                        // addCode and typeStr live outside the loop, so each keeps its last value
                        // until reassigned.
                        int addCode = 0;
                        String typeStr = "";
                        for (int i = 0; i < totalCount; i++) {
                            String[] parts = items[i].split("-");
                            int marketType = Integer.valueOf(parts[1]).intValue();
                            if (!AppConfig.isDigits(parts[2])) {
                                int index = 0;
                                int numIdx = 0;
                                if (parts[2] != null)
                                    index = parts[2].length();
                                // numIdx ends at the last non-digit character before the first digit
                                for (int j = 0; j < index; j++) {
                                    char tmp = parts[2].charAt(j);
                                    if (tmp >= '0' && tmp <= '9')
                                        break;
                                    numIdx = j;
                                }
                                // Example: "AB12" stops at the digit at index 2, numIdx is 1, so
                                // "12" becomes 12.
                                if (numIdx + 1 < parts[2].length()) {
                                    String tmpStr = parts[2].substring(numIdx + 1);
                                    if (AppConfig.isDigits(tmpStr))
                                        addCode = Integer.valueOf(parts[2].substring(numIdx + 1)).intValue();
                                }
                            } else {
                                addCode = Integer.valueOf(parts[2]).intValue();
                            }
                            // For a market equal to typeSz, third field "000001" gives 1 + 1000000
                            // = 1000001; typeHk adds 5000000 the same way.
                            if (marketType == CBlockAddZXG.typeSz) {
                                addCode += 1000000;
                            } else if (marketType == CBlockAddZXG.typeIf) {
                                // For typeIf no offset is added: a non-numeric code is looked up
                                // as a contract in AppConfig.groupList and its text kept as
                                // typeStr.
                                if (!AppConfig.isDigits(parts[2])) {
                                    typeStr = parts[2];
                                    addCode = InstrumentGroup.findContractCode(AppConfig.groupList, typeStr);
                                } else {
                                    addCode = Integer.valueOf(parts[2]).intValue();
                                }
                            } else if (marketType == CBlockAddZXG.typeHk) {
                                addCode += 5000000;
                            }
                            MenuOption menuOption = new MenuOption(addCode, "", typeStr);
                            AppConfig.favoriteStocks.add(menuOption);
                        }
                    }
                    // Called only after a successful parse; any parse exception such as a short
                    // item is swallowed, leaving the list partly filled. The result comes on the
                    // trade thread, so the grid that names the stocks is made on the UI thread.
                    owner.m_handler.post(new Runnable() {
                        public void run() {
                            owner.showGridBlock();
                        }
                    });
                }
            }
        } catch (Exception ex) {
        }
    }
}
