/*
 * Runnable that moves the UI from the owning block to a next page, chosen by global AppConfig
 * flags, the CStock singleton and the block's type. It first asks BlockManager for roll info, then
 * runs only the first branch that matches: forward page, login-enabled routing, widget start
 * layout, first-time menu greeting, or home-or-login. The static CBlock.testCounter, shared by all
 * blocks, limits the login toast to one showing. Whichever branch runs, or if none does, it ends
 * by clearing the block's from-widget mark and dismissing its progress dialog.
 */
package cn.galvizo.ui;

import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import com.alnozo.ui.CBlockPager;
import com.alnozo.ui.SWWebViewPage;

final class BlockRouteTask implements Runnable {
    final CBlock block;

    BlockRouteTask(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void run() {
        // If BlockManager.instance is null, the requestRollInfo call below throws before any
        // routing happens.
        BlockManager manager = BlockManager.instance;
        this.block.getContext();
        manager.requestRollInfo();
        // While not paused, forwarding takes priority over every other route.
        if (AppConfig.isForwardEnabled && !AppConfig.isPaused) {
            this.block.goToForwardPage();
        } else if (AppConfig.loginEnabled && !(this.block instanceof CBlockMenu) && !AppConfig.isPaused) {
            // With no goods selected (goodsId 0) and no toast shown yet, greet and go home;
            // bumping testCounter keeps this greeting from repeating.
            if (CStock.instance.goodsId == 0 && CBlock.testCounter == 0) {
                // An empty but non-null userName selects the first toast; a null or non-empty
                // userName selects the second.
                if (AppConfig.userName != null && AppConfig.userName.length() == 0) {
                    Toast.makeText(this.block.getContext(), "您已匿名登录成功", 1).show();
                    CBlock.testCounter++;
                } else {
                    Toast.makeText(this.block.getContext(), "您已实名登录成功", 1).show();
                    CBlock.testCounter++;
                }
                this.block.OnHomePage();
            } else if (this.block instanceof CBlockPicHis) {
                this.block.RequestData();
            } else if (CStock.instance.isPicHis) {
                // Otherwise it builds a new picture-history page for CStock's current goods: tabs
                // and flipper blocks are set up, the goods are set and the menu bar rebuilt, data
                // is requested, and only then is the page added.
                CBlockPicHis bk = (CBlockPicHis) CBlock.SwitchBlock(R.layout.cstock_pichis, R.id.c_block);
                bk.viewMode = 0;
                CBlockFlipper flipper = (CBlockFlipper) bk.getViewById(R.id.c_pichisflipper);
                flipper.initTabs();
                flipper.InitBlock(false);
                bk.attachTo((CBlock) null, (byte) 2);
                bk.SetGoods(CStock.instance.goodsId);
                bk.ClearMenuBar();
                bk.SetMenuBar();
                bk.RequestData();
                bk.setBackgroundColor(AppConfig.bgColor);
                CBlock.AddBlock(bk);
            } else {
                this.block.OnHomePage();
            }
        } else if (this.block.isFromWidget() && AppConfig.loginEnabled && CStock.startLayoutId != 0) {
            if (CStock.startLayoutId == R.layout.sywg_webview_page) {
                SWWebViewPage page = (SWWebViewPage) CBlock.SwitchBlock(R.layout.sywg_webview_page, R.id.c_block);
                BlockManager.instance.currentBlock = page;
                page.loadUrl(AppConfig.infoUrl);
                CBlock.AddBlock(page);
            } else if (CStock.startLayoutId == R.layout.sywg_goods_pager) {
                CBlockPager pager = (CBlockPager) CBlock.SwitchBlock(R.layout.sywg_goods_pager, R.id.c_block);
                if (BlockManager.instance != null) {
                    BlockManager.instance.currentBlock = pager;
                }
                // InitBlock and resetPicBlock run only when the pager already has a frame;
                // otherwise only the goods are set.
                if (pager.m_frame != null) {
                    pager.InitBlock();
                    pager.resetPicBlock();
                }
                pager.SetGoods(new StockQuote(CStock.instance.goodsCode, CStock.instance.goodsName));
                CBlock.AddBlock(pager);
            }
        } else if (AppConfig.loginMode == 0 && (this.block instanceof CBlockMenu) && CBlock.testCounter == 0 && !AppConfig.isPaused) {
            ((CBlockMenu) this.block).restartRightGroup();
            // For a menu block in login mode 0 on first entry, the right group was restarted on
            // the line above; the same userName rule then picks the toast and bumps testCounter.
            if (AppConfig.userName != null && AppConfig.userName.length() == 0) {
                Toast.makeText(this.block.getContext(), "您已匿名登录成功", 1).show();
                CBlock.testCounter++;
            } else {
                Toast.makeText(this.block.getContext(), "您已实名登录成功", 1).show();
                CBlock.testCounter++;
            }
        } else if (AppConfig.loginMode != 0 && !(this.block instanceof CBlockMenu) && !(this.block instanceof CBlockLogin) && !AppConfig.isPaused) {
            // Any other block that is neither a menu nor a login block goes to home or login
            // through BlockManager when the login mode is non-zero.
            BlockManager.instance.showHomeOrLogin();
        }
        // Runs after every branch, including when no branch matched.
        this.block.reSetFromWidget();
        // Dismisses m_progress but leaves the field set, unlike ProgressClearTask, which also
        // nulls it.
        if (((CBlock) this.block).m_progress != null) {
            ((CBlock) this.block).m_progress.dismiss();
        }
    }
}
