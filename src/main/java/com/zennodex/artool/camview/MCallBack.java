/*
 * Callback that receives a Context.
 */
package com.zennodex.artool.camview;

import android.content.Context;

public interface MCallBack {
	public void callBack(Context context);
}
