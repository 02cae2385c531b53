/*
 * Parcelable contract for a selectable entry carrying a value of type S. It builds its own view,
 * gives a title and icon resource for a context, exposes ids and Long ranges, and tracks selection
 * through setSelectedId and isSelected.
 */
package clean_100;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public interface SelectableItem<S> extends Parcelable {
    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle, ViewHost viewHost, Listener<S> flow_Listener);

    Collection<Range<Long, Long>> getRanges();

    void setSelectedId(long j);

    int getIconRes(Context context);

    boolean isSelected();

    Collection<Long> getIds();

    S getValue();

    String getTitle(Context context);
}
