/*
 * Item animator on RecyclerView.f that uses the before and after coordinates in the a and b fields
 * of RecyclerView.f.c to decide what each holder needs: a move, a queued addition, removal or
 * change, or nothing. Moves go to the abstract animateMove. Queued holders land in the
 * pendingAdditions, pendingRemovals and pendingChanges lists of ItemAnimatorImpl, which this class
 * casts itself to, so these paths only run on an ItemAnimatorImpl instance. The Finished
 * dispatchers forward a holder to the listener in field a when one is set; the Starting ones do
 * nothing.
 */
package clean_100;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemAnimator extends RecyclerView.f {

    public boolean supportsChangeAnimations = true;

    /**
     * Runs the move from (fromX, fromY) to (toX, toY); its boolean is returned unchanged by every
     * callback that chooses a move.
     */
    public abstract boolean animateMove(RecyclerView.x vh, int fromX, int fromY, int toX, int toY);

    @Override
    public boolean a(RecyclerView.x viewHolder, RecyclerView.f.c preLayoutInfo, RecyclerView.f.c postLayoutInfo) {
        // A move is chosen only when pre info exists and a coordinate changed. A null pre info or
        // an unchanged position falls through to the addition path, and postLayoutInfo is read
        // only when pre info is non-null.
        if (preLayoutInfo != null && (preLayoutInfo.a != postLayoutInfo.a || preLayoutInfo.b != postLayoutInfo.b)) {
            return animateMove(viewHolder, preLayoutInfo.a, preLayoutInfo.b, postLayoutInfo.a, postLayoutInfo.b);
        }
        ((ItemAnimatorImpl) this).resetAnimation(viewHolder);
        // The view in b is made fully transparent before the holder is queued in pendingAdditions.
        viewHolder.b.setAlpha(0.0f);
        ((ItemAnimatorImpl) this).pendingAdditions.add(viewHolder);
        return true;
    }

    @Override
    public boolean b(RecyclerView.x viewHolder, RecyclerView.f.c preInfo, RecyclerView.f.c postInfo) {
        int fromX = preInfo.a;
        int fromY = preInfo.b;
        View view = viewHolder.b;
        // With no post info, the target is the view's current left and top. For example, pre (0,
        // 100), a null post and a view whose top is 40 give a move from y 100 to y 40.
        int toX = null == postInfo ? view.getLeft() : postInfo.a;
        int toY = null == postInfo ? view.getTop() : postInfo.b;
        // When i() is true or the position is unchanged, no move runs; the holder is reset and
        // queued in pendingRemovals instead.
        if (viewHolder.i() || (fromX == toX && fromY == toY)) {
            ((ItemAnimatorImpl) this).resetAnimation(viewHolder);
            ((ItemAnimatorImpl) this).pendingRemovals.add(viewHolder);
            return true;
        }
        // The view is laid out at the target with its width and height kept, and only then does
        // animateMove receive the original start point.
        view.layout(toX, toY, toX + view.getWidth(), toY + view.getHeight());
        return animateMove(viewHolder, fromX, fromY, toX, toY);
    }

    @Override
    public boolean c(RecyclerView.x oldHolder, RecyclerView.f.c preInfo, RecyclerView.f.c postInfo) {
        // For an unchanged position, the listener in a (if set) gets the holder at once and false
        // is returned, so nothing is queued. Otherwise this is a plain move.
        if (preInfo.a == postInfo.a && preInfo.b == postInfo.b) {
            RecyclerView.f.b listener = a;
            if (listener != null) {
                ((RecyclerView.g) listener).a(oldHolder);
            }
            return false;
        }
        return animateMove(oldHolder, preInfo.a, preInfo.b, postInfo.a, postInfo.b);
    }

    /**
     * Start notifications are empty; only the Finished methods reach the listener.
     */
    public final void dispatchRemoveStarting(RecyclerView.x item) {
    }

    public final void dispatchMoveStarting(RecyclerView.x item) {
    }

    public final void dispatchAddStarting(RecyclerView.x item) {
    }

    public final void dispatchChangeStarting(RecyclerView.x item, boolean oldItem) {
    }

    /**
     * Forwards the holder to the listener in a when one is set, and does nothing otherwise. Every
     * Finished variant does the same, and dispatchChangeFinished ignores oldItem.
     */
    public final void dispatchRemoveFinished(RecyclerView.x item) {
        RecyclerView.f.b listener = a;
        if (listener != null) {
            ((RecyclerView.g) listener).a(item);
        }
    }

    public final void dispatchMoveFinished(RecyclerView.x item) {
        RecyclerView.f.b listener = a;
        if (listener != null) {
            ((RecyclerView.g) listener).a(item);
        }
    }

    public final void dispatchAddFinished(RecyclerView.x item) {
        RecyclerView.f.b listener = a;
        if (listener != null) {
            ((RecyclerView.g) listener).a(item);
        }
    }

    public final void dispatchChangeFinished(RecyclerView.x item, boolean oldItem) {
        RecyclerView.f.b listener = a;
        if (listener != null) {
            ((RecyclerView.g) listener).a(item);
        }
    }

    /**
     * The same holder on both sides is a plain move. Distinct holders are both reset and restyled,
     * then queued together as one ItemAnimatorImpl.PendingChange.
     */
    @Override
    public boolean a(RecyclerView.x oldHolder, RecyclerView.x newHolder, RecyclerView.f.c preInfo, RecyclerView.f.c postInfo) {
        int fromX;
        int fromY;
        int toX;
        int toY;
        fromX = preInfo.a;
        fromY = preInfo.b;
        // When n() is true on the new holder, the target is set to the start, so the offset below
        // reduces to the old view's own translation.
        if (newHolder.n()) {
            toX = preInfo.a;
            toY = preInfo.b;
        } else {
            toX = postInfo.a;
            toY = postInfo.b;
        }
        if (oldHolder == newHolder) {
            return ((ItemAnimatorImpl) this).animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // The old view's translation and alpha are read before resetAnimation and written back
        // after it, so the old view keeps the on-screen state it had at this moment.
        float prevTranslationX = oldHolder.b.getTranslationX();
        float prevTranslationY = oldHolder.b.getTranslationY();
        float prevAlpha = oldHolder.b.getAlpha();
        ((ItemAnimatorImpl) this).resetAnimation(oldHolder);
        oldHolder.b.setTranslationX(prevTranslationX);
        oldHolder.b.setTranslationY(prevTranslationY);
        oldHolder.b.setAlpha(prevAlpha);
        ((ItemAnimatorImpl) this).resetAnimation(newHolder);
        // The new view starts offset back toward the old position: from (0, 0) to (0, 100) with an
        // old translationY of 10 gives -(int)(100 - 10) = -90. It also starts at alpha 0.
        newHolder.b.setTranslationX(-((int) ((toX - fromX) - prevTranslationX)));
        newHolder.b.setTranslationY(-((int) ((toY - fromY) - prevTranslationY)));
        newHolder.b.setAlpha(0.0f);
        ((ItemAnimatorImpl) this).pendingChanges.add(new ItemAnimatorImpl.PendingChange(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }
}
