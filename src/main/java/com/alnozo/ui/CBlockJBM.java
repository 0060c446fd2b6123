/*
 * A stock detail view that fetches one stock's fundamentals and draws them as three boxed
 * sections. The first section is a six-row label/value table. The second is a seven-row
 * label/value table. The third is a list of pre-wrapped text lines. RequestData sends a
 * FinanceRequest; onHttpResponse copies the stock, the value array and the wrapped lines from the
 * response, then posts message 10001 to the handler. onDraw hands off to OnDraw, which measures
 * texts first and then lays out every row with rowHeight, which is derived from the font ascent
 * and itemSpace. The labels, values and bonusItems fields are shared by drawing, measuring and the
 * reset methods.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.galvizo.AppConfig;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.StockQuote;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.FinanceRequest;
import cn.galvizo.net.FinanceResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.PriceFormatter;

import java.util.Vector;

public class CBlockJBM extends VPicquoteBase {
	
	/**
	 * Height of one row, recomputed on each OnDraw as the negated font ascent plus itemSpace above
	 * and below the text.
	 */
	private float rowHeight;
	private FinanceRequest request;
	private int titleColor, dateValueColor, cwTitleColor, cwValueColor, gbTitleColor, gbValueColor, fhTitleColor, fhValueColor;
	/**
	 * Added to every row index when picking labels and values; InitBlock(boolean), InitData and
	 * setBlock reset it to 0.
	 */
	private int scrollOffset = 0;
	/**
	 * Index 0 is the header row; label i pairs with values[i] and with formatter type i + 1000.
	 */
	private String[] labels = {"指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率",
			"总股本", "实际流通", "限售流通", "流通市值", "总市值",
			"股东户数", "户均持股"};
	/**
	 * Maps display rows to label indices; display rows 0 to 5 fill the first table and 6 to 12 the
	 * second.
	 */
	private int[] rowOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
	protected int columnCount = 2;
	protected float maxLabelWidth = 80;
	protected int splitIndex = 15;
	protected boolean pending;
	/**
	 * values[0] also supplies the trade time for every formatted cell; onHttpResponse replaces the
	 * whole array with the response's.
	 */
	private IntDecoder[] values = new IntDecoder[13];
	private Vector bonusItems = new Vector();
	private Paint paint = new Paint();
	/**
	 * Upper bound on rows measured in OnDraw and lower bound on rows reserved by onMeasure.
	 */
	private int visibleRows = 20;
	protected float itemSpace = 0;
	protected Handler handler = new JbmHandler(this);

	/**
	 * Both constructors read itemSpace, make the view focusable and load the colors, so inflated
	 * and code-built views start alike.
	 */
	public CBlockJBM(Context context) {
		super(context);
		
		itemSpace = getResources().getDimension(R.dimen.goods_jbm_space);
		
		this.setFocusable(true);
		
		initColors();
	}

	public CBlockJBM(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		itemSpace = getResources().getDimension(R.dimen.goods_jbm_space);
		
		this.setFocusable(true);
		
		initColors();
	}
	
	/**
	 * Calls AppConfig.init before reading the eight light-theme table colors from resources.
	 */
	private void initColors(){
		
		AppConfig.init();
		
		titleColor = getResources().getColor(R.color.gg_cw_title_light);
		dateValueColor = getResources().getColor(R.color.gg_cw_table_row_date_value_light);
		cwTitleColor = getResources().getColor(R.color.gg_cw_table_row_cwzb_title_light);
		cwValueColor = getResources().getColor(R.color.gg_cw_table_row_cwzb_value_light);
		gbTitleColor = getResources().getColor(R.color.gg_cw_table_row_gbqk_title_light);
		gbValueColor = getResources().getColor(R.color.gg_cw_table_row_gbqk_value_light);
		fhTitleColor = getResources().getColor(R.color.gg_cw_table_row_fhpg_title_light);
		fhValueColor = getResources().getColor(R.color.gg_cw_table_row_fhpg_value_light);
	}
	
	@Override
	public void InitBlock() {
		
		initColors();
		
		super.InitBlock();
	}
	
	@Override
	public void InitBlock(boolean bTextSizeChanged) {
		// A text size change reruns the full init and requests layout, because rowHeight and the
		// measured height both depend on text size.
		if (bTextSizeChanged){
			this.InitBlock();
			this.requestLayout();
		}
		
		scrollOffset = 0;
		
		// Reallocates the array if OnDestroy nulled it, then puts a fresh zero IntDecoder in all
		// thirteen slots, so zeros show until the next response.
		if (this.values == null){
			this.values = new IntDecoder[13];
		}
		for (int i=0; i<13; i++){
			this.values[i] = new IntDecoder(0L);
		}
	}

	@Override
	protected void InitData() {
		
		pending = false;
		
		selectedFlag = false;
		
		// Restores the labels if OnDestroy cleared them.
		if (labels == null){
	          String[] arrayOfString = { "指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通", "限售流通", "流通市值", "总市值", "股东户数", "户均持股"};
	          this.labels = arrayOfString;
		}
		
		// The array is rebuilt only when it or its first entry is missing; otherwise the existing
		// decoders are zeroed in place below.
		if (this.values == null || this.values[0] == null){
			this.values = new IntDecoder[13];
			for (int i=0; i<13; i++){
				this.values[i] = new IntDecoder(0L);
			}
		}
		
		if (this.bonusItems == null){
			this.bonusItems = new Vector();
		}
		
		// The loop runs over labels.length, so values must hold at least as many entries as there
		// are labels.
		int labelCount = labels.length;
		for (int i=0; i<labelCount; i++){
			this.values[i].setValue(0);
		}
		this.bonusItems.removeAllElements();
		
		scrollOffset = 0;
	}
	
	@Override
	public void OnDestroy() {
		
		// Drops the label, value and text-line references after the superclass teardown; InitData
		// and InitBlock(boolean) can recreate them.
		super.OnDestroy();
		
		if (labels != null){
			labels = null;
		}
		
		if (values != null){
			values = null;
		}
		
		if (bonusItems != null){
			bonusItems.removeAllElements();
			bonusItems = null;
		}
		
	}
	
	/**
	 * Works in two passes: a measuring loop that sets maxLabelWidth, then drawing of the three
	 * sections top to bottom. Each section starts relative to pos, the baseline of the previous
	 * section's last drawn row.
	 */
	@Override
	protected void OnDraw(Canvas canvas) {
		
		columnCount = 2;
			
		int labelCount = labels.length;
		
		int rowTotal = labelCount + this.bonusItems.size();
		
		maxLabelWidth = 0;
		
		setTextSize(paint, AppConfig.textSize);
		
		PriceFormatter quoteCell = new PriceFormatter(paint);
		quoteCell.marketType = goods.code;
		quoteCell.prevClose = goods.prevClose;
		
		// Measures at most visibleRows rows from scrollOffset on. Indices past the labels are text
		// lines and are skipped, and the loop stops past labels plus text lines.
		for (int i=0; i<visibleRows; i++){
			
			final int labelIndex = scrollOffset + i;
			
			if (labelIndex >= rowTotal){
				break;
			}
			if (labelIndex >=labelCount ){
				continue;//分红配股文字行，无需测量
			}
			
			if (values != null && values[0] != null){
				
				float width = paint.measureText(this.labels[labelIndex]);
				if (width > maxLabelWidth){
					maxLabelWidth = width;
				}
				
				// The formatter gets the same type and value the draw pass uses, so the measured
				// width matches the drawn text.
				quoteCell.tradeTime = values[0].getTime();
				// 数据类型编号为行号加1000
				quoteCell.type = (short) (labelIndex + 1000);
				quoteCell.value = values[labelIndex].getValue();
					
				width = paint.measureText(quoteCell.formatText());
				if (width > maxLabelWidth){
					maxLabelWidth = width;
				}
				
				if (labelIndex >= 15){
					quoteCell.type++;
					quoteCell.value = goods.getMetric(quoteCell.type);
					width = paint.measureText(quoteCell.formatText());
					if (width > maxLabelWidth){
						maxLabelWidth = width;
					}
				}
			}
		}
		
		// Integer division: with width 600 and two columns maxWidth is 299. If the widest text is
		// 120, then 299 > 150, so maxLabelWidth becomes 299; otherwise it becomes the text width
		// plus 30.
		float maxWidth = getWidth() / columnCount - 1;
		if (maxWidth > maxLabelWidth + 30) {
			maxLabelWidth = maxWidth;
		} else {
			maxLabelWidth += 30;
		}
		
		// Tables are inset by a twelfth of the width on each side; for width 600 and no padding,
		// xLeft is 50 and xRight is 550.
		float colWidth = getWidth() / 12;
		float xLeft = getPaddingLeft() + colWidth;
		float xRight = getWidth() - xLeft - getPaddingRight();
		int m = this.labels.length;
		int n = this.bonusItems.size();
		int rowCount = m + n;
		Paint cellPaint = new Paint();
		cellPaint.setAntiAlias(true);
		PriceFormatter localGoodsCell = new PriceFormatter(cellPaint);
		localGoodsCell.marketType = this.goods.code;
		localGoodsCell.prevClose = this.goods.prevClose;
		localGoodsCell.signFlag = AppConfig.textSize - 1;
		setTextSize(paint, AppConfig.textSize);
		// For example, ascent -20 and itemSpace 5 give a rowHeight of 30. y starts one row above
		// the top padding, so the title sits at y + rowHeight.
		this.rowHeight = (-paint.ascent() + 2.0F * itemSpace);
		float y = getPaddingTop() - this.rowHeight;
		
		// With no name, the formatter is primed with type -2 and the stock code; the row loops
		// below overwrite both fields.
		if (this.goods.name.length() != 0){
			paint.setColor(AppConfig.textColor);
			paint.setTextAlign(Paint.Align.LEFT);
		}else{
			localGoodsCell.type = (-2);
			localGoodsCell.value = this.goods.code;
		}
		
		paint.setColor(AppConfig.textColor);
		
		// iconLeft is the icon width plus two spaces and gives each title's x offset; iconTop
		// centres the icon vertically in a row.
		BitmapDrawable iconDraw = (BitmapDrawable)getResources().getDrawable(R.drawable.yicai_goods_circle);
		Bitmap icon = iconDraw.getBitmap();
		int iconLeft = icon.getWidth() + (int)paint.measureText("  ");
		int iconTop = (int)((this.rowHeight - icon.getHeight()) / 2.0F);
		float left = getWidth() / 24 + getPaddingLeft();
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(AppConfig.gridLineColor);
		paint.setAntiAlias(false);
		// The first box spans six rows, from y + 2 rows to y + 8 rows, just under the title row.
		canvas.drawRect(xLeft, y + this.rowHeight * 2.0F, xRight, y + this.rowHeight * 8.0F, paint);
		paint.setColor(AppConfig.textColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(paint, AppConfig.textSize);
		paint.setAntiAlias(true);
		canvas.drawBitmap(icon, left, this.rowHeight + y + iconTop, paint);
		canvas.drawText("财务指标", left + iconLeft, this.rowHeight + y - paint.ascent(), paint);
		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSize(paint, AppConfig.textSize);
		paint.setColor(AppConfig.labelColor);
		
		float pos = y + this.rowHeight * 2.0F;
		// The centre divider starts one row down, so the header row spans the full width; the five
		// horizontal lines split the six rows.
		AppConfig.drawAliasFreeLine(canvas, (xLeft + xRight) / 2.0F, pos + this.rowHeight, (xLeft + xRight) / 2.0F, pos + this.rowHeight * 6.0F, AppConfig.gridLineColor, paint);
		for (int row = 1; row < 6; row++){
			AppConfig.drawAliasFreeLine(canvas, xLeft, pos + this.rowHeight * row, xRight, pos + this.rowHeight * row, AppConfig.gridLineColor, paint);
		}
		
		float top = pos + this.rowHeight;
		// Baseline offset that centres text in a row: row i's text is centred between top -
		// rowHeight + i*rowHeight and the next row line.
		float textOffset = -(this.rowHeight + paint.ascent()) / 2.0F;
		paint.setAntiAlias(true);
		
		// Value colors: positive uses cwValueColor, negative uses fallColor and zero uses
		// flatColor; display row 0 is forced white.
		for (int row = 0; row < 6; row++){
			int labelIndex = scrollOffset + this.rowOrder[row];
			if (labelIndex >= rowCount){
				break;
			}
			pos = this.rowHeight * row + top + textOffset;
			paint.setColor(cwTitleColor);
			paint.setTextAlign(Paint.Align.LEFT);
			
			canvas.drawText(this.labels[labelIndex], xLeft + 10.0F, pos, paint);
			
			if (values != null && values[0] != null){
				
				localGoodsCell.tradeTime = values[0].getTime();
				localGoodsCell.type = (short) (labelIndex + 1000);
				localGoodsCell.value = values[labelIndex].getValue();
				
				int color;
				if (localGoodsCell.value > 0){
					color = cwValueColor;
				}else if(localGoodsCell.value < 0){
					color = AppConfig.fallColor;
				}else{
					color = AppConfig.flatColor;
				}
					
				// From index 15 on, a row draws two values at the same right-aligned spot: the
				// stored value, then goods.getMetric for the next type.
				if (labelIndex >= 15){
					
					localGoodsCell.drawWithColor(canvas, xRight - 10.0F, pos, Paint.Align.RIGHT, color);
					
					localGoodsCell.type++;
					localGoodsCell.value = goods.getMetric(localGoodsCell.type);
				}else if (row == 0){
					color = Color.WHITE;
				}
				
				localGoodsCell.drawWithColor(canvas, xRight - 10.0F, pos, Paint.Align.RIGHT, color);
				
			}
		}
		// pos now holds the baseline of the last drawn row, which anchors the next section's title
		// and box.
		paint.setAntiAlias(false);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(AppConfig.labelColor);
		paint.setTextAlign(Paint.Align.LEFT);
		
		paint.setColor(AppConfig.gridLineColor);
		// The second box covers seven rows, beginning two rows below pos.
		canvas.drawRect(xLeft, pos + this.rowHeight * 2.0F, xRight, pos + this.rowHeight * 9.0F, paint);
		
		paint.setColor(AppConfig.textColor);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSize(paint, AppConfig.textSize);
		paint.setAntiAlias(true);
		canvas.drawBitmap(icon, left, this.rowHeight + pos + iconTop, paint);
		canvas.drawText("股本情况", left + iconLeft, this.rowHeight + pos - paint.ascent(), paint);
		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.DEFAULT);
		// Table text is one size smaller than the section title, the same size onHttpResponse uses
		// to wrap the text lines.
		setTextSize(paint, AppConfig.textSize - 1);
		paint.setColor(AppConfig.labelColor);
		
		// pos now marks the top of the second table's first row.
		pos += this.rowHeight * 2.0F;
		AppConfig.drawAliasFreeLine(canvas, (xLeft + xRight) / 2.0F, pos, (xLeft + xRight) / 2.0F, pos + this.rowHeight * 7.0F, AppConfig.gridLineColor, paint);
		
		for (int row = 1; row < 7; row++){
			AppConfig.drawAliasFreeLine(canvas, xLeft, pos + this.rowHeight * row, xRight, pos + this.rowHeight * row, AppConfig.gridLineColor, paint);
		}
		
		top = pos + this.rowHeight;
		textOffset = -(this.rowHeight + paint.ascent()) / 2.0F;
		paint.setAntiAlias(true);
		
		for (int row = 6; row < m; row++){
			// row - 6 turns the display row into a position within this table.
			int labelIndex = scrollOffset + this.rowOrder[row];
			if (labelIndex >= rowCount){
				break;
			}
			pos = this.rowHeight * (row - 6) + top + textOffset;
			paint.setColor(gbTitleColor);
			paint.setTextAlign(Paint.Align.LEFT);
			
			canvas.drawText(this.labels[labelIndex], xLeft + 10.0F, pos, paint);
			
			if (values != null && values[0] != null){
				
				localGoodsCell.tradeTime = values[0].getTime();
				localGoodsCell.type = (short) (labelIndex + 1000);
				localGoodsCell.value = values[labelIndex].getValue();
				if (labelIndex >= 15){
					localGoodsCell.drawWithColor(canvas, xRight - 10.0F, pos, Paint.Align.RIGHT, gbValueColor);
					localGoodsCell.type++;
					localGoodsCell.value = goods.getMetric(localGoodsCell.type);
					localGoodsCell.drawWithColor(canvas, xRight - 10.0F, pos, Paint.Align.RIGHT, gbValueColor);
				}else{
					int color = gbValueColor;
					// Colors are chosen by display row: rows 6 to 8 and 12 are yellow, row 11 is
					// white, and the rest use gbValueColor.
					if (row == 6 || row == 7 || row == 8){
						color = Color.YELLOW;
					}else if (row == 11){
						color = Color.WHITE;
					}else if (row == 12){
						color = Color.YELLOW;
					}
					
					localGoodsCell.drawWithColor(canvas, xRight - 10.0F, pos, Paint.Align.RIGHT, color);
				}
			}
		}
		
		paint.setAntiAlias(false);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(AppConfig.labelColor);
		paint.setTextAlign(Paint.Align.LEFT);
		
		paint.setColor(AppConfig.gridLineColor);
		// The box holds one row per text line, or one empty row when there are none. For example,
		// 3 lines give k = 5, so the box runs from pos + 2 rows to pos + 5 rows.
		int k = n;
		if (n == 0){
			k = 1;
		}
		k += 2;
		canvas.drawRect(xLeft, pos + this.rowHeight * 2.0F, xRight, pos + k * this.rowHeight, paint);
		paint.setColor(titleColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(paint, AppConfig.textSize);
		paint.setAntiAlias(true);
		canvas.drawBitmap(icon, left, this.rowHeight + pos + iconTop, paint);
		canvas.drawText("分红配股", left + iconLeft, this.rowHeight + pos - paint.ascent(), paint);
		
		paint.setTypeface(Typeface.DEFAULT);
		setTextSize(paint, AppConfig.textSize - 1);
		paint.setColor(AppConfig.accentColor);
		
		float bonusTop = pos + this.rowHeight;
		float bonusOffset = -(this.rowHeight + paint.ascent()) / 2.0F;
		// Line j gets a baseline of bonusTop + (j + 2) rows + bonusOffset, which centres it in the
		// box's j-th row.
		for (int j = 0; j < this.bonusItems.size(); j++)
		{
		  float d = this.rowHeight * (j + 1) + bonusTop + bonusOffset;
		  paint.setColor(-256);
		  paint.setTextAlign(Paint.Align.LEFT);
		  canvas.drawText((String)this.bonusItems.elementAt(j), xLeft, d + this.rowHeight, paint);
		}
	}

	/**
	 * Each call builds a new request and attaches the current stock to its result object. It gives
	 * the request a file cache named after the request class and registers the success callback.
	 * It then sends the request and adds it to the shared RequestQueue.
	 */
	@Override
	public void RequestData() {
		
			request = new FinanceRequest();
			
			((FinanceResponse)request.getResult()).setStock(GetGoods());
			request.setUrl(AppConfig.getServerUrl());
		
			FileCacheStore store = new FileCacheStore(getContext(), request.getClass().getSimpleName());
	        request.setCache(store);
	
	        // The callback is given as a method-name string, so it has to keep matching
	        // onHttpResponse.
	        request.setSuccessCallback(this, "onHttpResponse");
			request.post(AppConfig.getServerUrl());
			request.put(AppConfig.getServerUrl());
			request.send();

			RequestQueue.getInstance().add(request);
	}

	@Override
	public void SetGoods(StockQuote localGoods) {
		
		// scrollCount is derived from the market type of the stock code before the stock is
		// stored.
		scrollCount = StockQuote.typeOf(localGoods.code);
		goods = localGoods;
	}

	/**
	 * Installs the back block, resets scrolling and allows goods to be set again.
	 */
	public final void setBlock(CBlock paramCBlock)
	{
	  m_blockBack = paramCBlock;
	  scrollOffset = 0;
	  m_bCanSetGoods = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		this.OnDraw(canvas);
	}
	
	/**
	 * Replaces goods, values and the text lines from the response. The lines are wrapped to the
	 * table width, which for width 600 and no padding is 600 - 100 = 500. The message is posted
	 * whenever finReq is non-null, even if the response is null.
	 */
	protected void onHttpResponse(FinanceRequest finReq)
	{
	  if (finReq != null)
	  {
		FinanceResponse response = (FinanceResponse)finReq.getResult();
	    if (response != null) {
	      goods = response.getStock();
	      values = response.getValues();
	      float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - getWidth() / 12 * 2.0F;
	      Paint paint = new Paint();
	      setTextSize(paint, AppConfig.textSize - 1);
	      
	      bonusItems = response.wrapText(availableWidth, paint);
	    }
	    Message localMessage = new Message();
	    localMessage.what = 10001;
	    handler.sendMessage(localMessage);
	  }
	}
	
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
	  return super.onKeyDown(paramInt, paramKeyEvent);
	}
	
	/**
	 * Any layout change resets scrolling and zeroes the values through InitBlock(false).
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (changed){
			InitBlock(false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// mode is reused to hold the chosen width: the exact size, at most 320 under AT_MOST, or
		// 320 when unspecified.
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		switch (mode) {
		case MeasureSpec.EXACTLY:
			mode = size;
			break;
		case MeasureSpec.AT_MOST:
			mode = Math.min(320, size);
			break;
		default:
			mode = 320;
			break;
		}
		
		int mode1 = MeasureSpec.getMode(heightMeasureSpec);
        int size1 = MeasureSpec.getSize(heightMeasureSpec);
		 
		setTextSize(paint, AppConfig.textSize);
		
		float fontTop = -paint.ascent();
		
		float rowHeight = fontTop + 2.0F * itemSpace;
		
		int height;
		if (mode1 == MeasureSpec.EXACTLY){
			height = size1;
		}else{
			
			int rowCount = visibleRows;
			int m = this.labels.length;
			int n = bonusItems.size();
			
			// Reserves at least visibleRows rows, or every label, dividend line and the three
			// section title rows if there are more. Two extra rows are added on top of that.
			if (m + n + 3 > rowCount){
				rowCount = m + n + 3;
			}
			
			rowCount += 2;
			
			// For example, 13 labels and 4 text lines give 20, which is not above 20, so 20 + 2 =
			// 22 rows; at rowHeight 30 that is 660 plus padding.
			height = (int) (rowCount * rowHeight) + getPaddingTop() + getPaddingBottom();
			
			// Under AT_MOST the computed height is capped at the parent's limit.
			if (mode1 == MeasureSpec.AT_MOST) {
				height = Math.min(height, size1);
			}
		}
		 
		setMeasuredDimension(mode, height);
	}

}
