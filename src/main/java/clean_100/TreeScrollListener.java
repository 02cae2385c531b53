package clean_100;

import android.widget.AbsListView;

import com.qihoo360.cleansdk.trashclear.TrashSafeClearActivity;

/**
 * The detail page's scroll listener on its tree. The TreeView moves its pinned header itself, so
 * the page has nothing more to do on a scroll.
 */
public class TreeScrollListener implements AbsListView.OnScrollListener {

    public TreeScrollListener(TrashSafeClearActivity activity) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
