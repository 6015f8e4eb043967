/*
 * Each redraw hands the canvas and its size to CamViewActivity's static dWindow, initialises the
 * static dataView from that size if it is not yet initialised, then has dataView draw into
 * dWindow.
 */
package fennelor.com.ctrlsoft.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class AugmentedView extends View{
	private CamViewActivity app;

	public AugmentedView(Context context) {
		super(context);
		// The cast requires this view to be created with a CamViewActivity as its context.
		app = (CamViewActivity) context;
	}
	
	protected void onDraw(Canvas canvas) {
		CamViewActivity.dWindow.setWidth(canvas.getWidth());
		CamViewActivity.dWindow.setHeight(canvas.getHeight());
		CamViewActivity.dWindow.setCanvas(canvas);
		
		if (!CamViewActivity.dataView.isInited()) {
			CamViewActivity.dataView.init(CamViewActivity.dWindow.getWidth(), CamViewActivity.dWindow.getHeight());
		}	
			
		CamViewActivity.dataView.draw(CamViewActivity.dWindow);
	}
}
