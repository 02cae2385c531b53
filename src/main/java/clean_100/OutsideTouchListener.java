/*
 * Lets touches inside a dialog's content view pass and hands touches outside it to the dialog as
 * outside events. The constructor records a rectangle's top-left offset and the window touch slop.
 * onTouch builds the content's bounds from that offset plus the content view's position. It then
 * rewrites a copy of the event before passing it to Dialog.onTouchEvent.
 */
package clean_100;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
   public final Dialog dialog;
   public final int left;
   public final int top;
   public final int touchSlop;

   public OutsideTouchListener(Dialog dialog, Rect rect) {
      this.dialog = dialog;
      this.left = rect.left;
      this.top = rect.top;
      // Read once here and used only to move the event on platforms before API 28.
      this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // android.R.id.content
      View content = view.findViewById(16908290);
      // Bounds are shifted by the rect's offset, e.g. rect left 20 and content left 10 give
      // contentLeft 30.
      int contentLeft = this.left + content.getLeft();
      int contentRight = contentLeft + content.getWidth();
      int contentTop = this.top + content.getTop();
      int contentHeight = content.getHeight();
      // Returning false leaves touches inside the content to normal dispatch.
      if ((new RectF(contentLeft, contentTop, contentRight, contentTop + contentHeight)).contains(event.getX(), event.getY())) {
         return false;
      }

      // Only the copy is changed, so the caller's event stays as it was.
      MotionEvent outsideEvent = MotionEvent.obtain(event);
      // Action 1 is ACTION_UP and becomes ACTION_OUTSIDE (4). Other actions keep their code here.
      if (event.getAction() == 1) {
         outsideEvent.setAction(4);
      }

      if (Build.VERSION.SDK_INT < 28) {
         // older platforms need a down event placed outside the window
         outsideEvent.setAction(0);
         int slop = this.touchSlop;
         // With a slop of 8 the event lands at (-9, -9), one pixel past the slop beyond the
         // window's top-left corner.
         outsideEvent.setLocation((float)(-slop - 1), (float)(-slop - 1));
      }

      view.performClick();
      return this.dialog.onTouchEvent(outsideEvent);
   }
}
