/*
 * A WebView subclass that adds no behavior; each constructor only passes its arguments to the
 * matching WebView constructor.
 */
package com.evvozo.utils.control.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewScroll extends WebView{
	
	public WebViewScroll(Context context, AttributeSet attrs, int defStyleAttr,
			boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
	}

	public WebViewScroll(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public WebViewScroll(Context context){
		super(context);
	}
}
