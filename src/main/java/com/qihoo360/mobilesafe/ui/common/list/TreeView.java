/*
 * Presents a tree of TreeElement nodes as a flat ListView. visibleNodes holds the rows in display
 * order, and the inner TreeAdapter serves that list to the ListView. Expanding a node splices its
 * collected descendants into visibleNodes, and collapsing removes them; a node's depth is read
 * from the low three bits of its flags. An optional floating header, supplied by a
 * HeaderUpdateListener, is drawn over the rows and repositioned on every scroll so the next
 * depth-1 row pushes it up. setAdapter(NodeAdapter) must run before any expand or collapse that
 * refreshes, because those calls go through treeAdapter.nodeAdapter.
 */
package com.qihoo360.mobilesafe.ui.common.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import clean_100.TrashTree.BaseTreeAdapter;
import clean_100.TrashTree.HeaderUpdateListener;
import clean_100.TrashTree.NodeAdapter;
import clean_100.TrashTree.TreeCallback;
import clean_100.TrashTree.TreeElement;

import java.util.ArrayList;
import java.util.List;

public class TreeView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * The only listener registered with the ListView itself; it first toggles the clicked node's
	 * expansion, then forwards the click to the wrapped listener and the tree callback.
	 */
	private class ItemClickDispatcher implements OnItemClickListener {

		public OnItemClickListener wrappedListener;

		@Override
		public void onItemClick(AdapterView < ? > parent, View view, int position, long id) {
			// The raw position counts list header views; toNodeIndex subtracts them and gives -1
			// for header or footer rows, which skip the toggle and the tree callback.
			int nodeIndex = toNodeIndex(position);
			TreeElement clickNode = null;
			if (nodeIndex != -1) {
				clickNode = visibleNodes.get(nodeIndex);
				// 节点深度未到最大深度且允许点击展开时，才展开或折叠该节点
				if ((clickNode.flags & 7) < maxDepth
				    && !clickNode.isLocked() && clickExpandEnabled) {
					if (clickNode.isExpanded()) {// 当前节点已经展开，折叠
						collapseNode(clickNode, nodeIndex, true);
					} else {
						// 展开前，先展开标记为自动展开的子节点
						for (int i = 0; i < clickNode.children.size(); i++) {
							// The child's flag is changed before expandNode runs, so it is already
							// set when expandNode collects the descendants to insert.
							TreeElement childElement = clickNode.children.get(i);
							if (!childElement.isExpanded() && childElement.isAutoExpand()) {
								childElement.toggleExpanded();
							}
						}
						expandNode(clickNode, nodeIndex, true);
					}
				}
			}
			// This runs after any expand or collapse, so visibleNodes already holds the new row
			// set when the wrapped listener sees the click.
			if (wrappedListener != null) {
				wrappedListener.onItemClick(parent, view, position, id);
			}
			if (treeItemClickListener != null && clickNode != null) {
				// Placeholder nodes still expand and collapse, but they are not reported to the
				// tree callback.
				if (!clickNode.isPlaceholder()) {
					treeItemClickListener.onTreeItemClick(TreeView.this, clickNode, position);
				}
			}
		}

	}

	/**
	 * Serves visibleNodes to the ListView and passes view creation and view types on to the
	 * caller's NodeAdapter.
	 */
	public class TreeAdapter extends BaseTreeAdapter {

		public NodeAdapter nodeAdapter = null;

		@Override
		public int getCount() {
			return visibleNodes.size();
		}

		@Override
		public Object getItem(int position) {
			return visibleNodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so a node's id changes when rows above it are inserted or
			// removed.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			TreeElement node = visibleNodes.get(position);
			int result = -1;
			if (nodeAdapter != null) {
				result = nodeAdapter.getNodeViewType(node);
			}
			// A -1 from the NodeAdapter means it gives no type, so the node's depth is used
			// instead; for example, flags 0x0A gives type 2.
			if (result == -1) {
				result = node.flags & 7;
			}
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TreeElement node = visibleNodes.get(position);
			// nodeAdapter is not null-checked here, so rows can only be drawn after
			// setAdapter(NodeAdapter).
			return nodeAdapter.getNodeView(position, convertView, parent, node);
		}

		@Override
		public int getViewTypeCount() {
			int result = -1;
			if (nodeAdapter != null) {
				result = nodeAdapter.getViewTypeCount();
			}
			if (result == -1) {
				result = maxDepth;
			}
			return result;
		}

	}
	// 事件分发实现器
	public ItemClickDispatcher itemClickDispatcher = null;

	/**
	 * Receives clicks on non-placeholder nodes, both from list rows and from taps on the floating
	 * header.
	 */
	public TreeCallback treeItemClickListener = null;
	// 树形节点
	public final TreeElement rootNode = new TreeElement(null, null);
	// 当前可见节点列表
	public final List<TreeElement> visibleNodes = new ArrayList<TreeElement>();
	// 节点树转换为ListView所需数据
	public TreeAdapter treeAdapter = null;
	// 最大树形深度
	public int maxDepth = 1;
	// 点击项目可以进入深度情况
	public boolean clickExpandEnabled = true;
	// 自定义滚动监听器
	public OnScrollListener scrollListener = null;
	// 决定头部浮动视图内容的监听器
	public HeaderUpdateListener headerUpdateListener = null;
	// 是否允许悬浮的头部可以折叠
	public boolean headerCollapsible = true;
	// TreeView悬浮头视图
	public View headerView;

	// TreeView悬浮头视图宽高
	public int headerWidth;
	/**
	 * Width and height are cached in onMeasure and used for every header layout, including the
	 * off-screen hidden position.
	 */
	public int headerHeight;
	// 按下时悬浮头中的子视图
	public View pressedView;
	// 是否已经按下
	public boolean pressed = false;

	/**
	 * When false, a header tap that no clickable header child consumes does not report or toggle
	 * the header's group.
	 */
	public boolean clickable = true;
	// 是否允许触摸滚动
	public boolean scrollEnabled = true;

	public TreeView(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScrollingCacheEnabled(false);
		setFadingEdgeLength(0);
		setDividerHeight(0);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The view listens to its own scrolls so updateHeader runs on every scroll; the
		// setOnScrollListener override keeps this registration and stores any outside listener
		// separately.
		setOnScrollListener(this);
		itemClickDispatcher = new ItemClickDispatcher();
		// The override passes the dispatcher itself to the ListView, so it becomes the registered
		// listener.
		setOnItemClickListener(itemClickDispatcher);
	}

	/**
	 * The header is drawn after the rows so it appears on top of them; any error thrown while
	 * drawing is swallowed.
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
			if (headerView != null) {
				drawChild(canvas, headerView, getDrawingTime());
			}
		} catch (StackOverflowError e) {
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// This position is the row under the touch point; inside the header band it is the row
		// hidden beneath the header.
		int position = pointToPosition(x, y);
		// Only a gesture that begins inside the header band stays with the header; one begun on
		// the rows keeps going to the list even when it moves into the band.
		if (headerView != null && y >= headerView.getTop() && y <= headerView.getBottom()
		    && (event.getAction() == MotionEvent.ACTION_DOWN || pressed)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pressedView = findClickedChild(headerView, x, y);
				pressed = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				View cur = findClickedChild(headerView, x, y);
				boolean isClick = false;
				// A header child counts as clicked only when the finger lifts over the same child
				// it went down on.
				if (cur == pressedView && pressedView.isClickable()) {
					isClick = pressedView.performClick();
					if (isClick) {
						// A click consumed by the header root is treated as no click, so the tap
						// still falls through to toggling the group.
						if (pressedView == headerView) {
							isClick = false;
						}
					}
					invalidate(new Rect(0, 0, headerWidth, headerHeight));
				}

				if (clickable && !isClick) {
					// The search starts at the row under the tap and walks back to the nearest
					// depth-1 node, which is the group the header is showing.
					int headerPosition = findHeaderPosition(position);
					if (headerPosition != -1 && pressed) {
						TreeElement clickedNode = visibleNodes.get(toNodeIndex(headerPosition));
						if (treeItemClickListener != null && clickedNode != null
						    && !clickedNode.isPlaceholder()) {
							// The callback gets position 0 here rather than the group's list
							// position.
							treeItemClickListener.onTreeItemClick(TreeView.this, clickedNode, 0);
						}
						if (clickedNode.isExpanded()) {
							// 打开了头部浮动节点的收起功能
							if (headerCollapsible) {
								collapseNode(clickedNode, -1, true);
								// Selecting the group row scrolls it to the top, so the header
								// again matches the visible group.
								setSelection(headerPosition);
							}
						} else {
							expandNode(clickedNode, -1, true);
							setSelection(headerPosition);
						}
					}
				}
				pressed = false;
			}
			// Every touch of such a gesture inside the header band is consumed here and never
			// reaches the rows underneath.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press that starts outside the band clears the flag, so a later move into the band
			// is not captured by the header.
			pressed = false;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		try {
			super.onLayout(changed, left, top, right, bottom);
		} catch (Throwable e) {

		}
		if (headerView == null) {
			return;
		}
		int headerTop = headerView.getTop();
		if (headerTop == -headerHeight - 1) {
			hideHeader();
			return;
		}
		headerView.layout(0, headerTop, headerWidth, headerTop + headerHeight);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView == null) {
			return;
		}
		// The header is measured with the list's own specs, and its size is cached for the layout
		// calls.
		measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	    int totalItemCount) {
		// updateHeader runs only while the list has items.
		if (totalItemCount > 0) {
			updateHeader();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (!scrollEnabled) {
				// With scrolling disabled, every event is turned into a cancel, so the list
				// neither scrolls nor selects; if the ListView throws, the event is still reported
				// as handled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		} catch (Exception e) {
		}
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Returns true if the node is already collapsed, and false when it is null, locked, at or
	 * below maxDepth, or not in visibleNodes. Otherwise it removes every following row deeper than
	 * the node. Example: a depth-1 node at index 2, followed by rows of depth 2, 3 and 1, loses
	 * indexes 3 and 4.
	 */
	public final boolean collapseNode(TreeElement node, int nodeIndex, boolean refresh) {
		boolean result = false;
		if (node != null) {
			if ((node.flags & 7) < maxDepth && !node.isLocked()) {
				if (!node.isExpanded()) {
					return true;
				}
				int nodeDepth = node.flags & 7;
				if (nodeIndex == -1) {
					// 找节点的空间位置值，节点索引值（O(n)）
					for (int i = 0; i < visibleNodes.size(); i++) {
						if (node == visibleNodes.get(i)) {
							nodeIndex = i;
							break;
						}
					}
				}
				if (nodeIndex != -1) {
					// 执行节点收起功能
					List<Integer> posList = new ArrayList<Integer>(30);
					for (int i = nodeIndex + 1; i < visibleNodes.size(); i++) {
						if ((visibleNodes.get(i).flags & 7) <= nodeDepth) {
							break;
						}
						posList.add(Integer.valueOf(i));
					}
					// Removal goes from the highest index down so the indexes still to be removed
					// do not shift.
					for (int i = posList.size() - 1; i >= 0; i--) {
						visibleNodes.remove(posList.get(i).intValue());
					}
					node.toggleExpanded();
					if (refresh) {
						treeAdapter.nodeAdapter.notifyDataSetChanged();
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * nodeIndex is an index into visibleNodes, not a list position; -1 triggers a linear search.
	 * The same guards and return values as collapseNode apply, and the collected descendants are
	 * inserted directly after the node.
	 */
	public final boolean expandNode(TreeElement node, int nodeIndex, boolean refresh) {
		boolean result = false;
		if (node != null) {
			if ((node.flags & 7) < maxDepth && !node.isLocked()) {
				if (node.isExpanded()) {
					return true;
				}
				// 找节点空间位置值，节点索引值（O(n)）
				if (nodeIndex == -1) {
					for (int i = 0; i < visibleNodes.size(); i++) {
						if (node == visibleNodes.get(i)) {
							nodeIndex = i;
							break;
						}
					}
				}
				if (nodeIndex != -1) {
					// 执行节点展开功能
					ArrayList<TreeElement> element = new ArrayList<TreeElement>(30);
					node.collectVisibleNodes(element);

					visibleNodes.addAll(nodeIndex + 1, element);
					node.toggleExpanded();
					if (refresh) {
						treeAdapter.nodeAdapter.notifyDataSetChanged();
					}
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Returns the last direct child, in drawing order, that is clickable and whose bounds contain
	 * the point; it falls back to the group itself and searches only one level deep. A
	 * non-ViewGroup is returned as is.
	 */
	public final View findClickedChild(View view, int x, int y) {
		if (!(view instanceof ViewGroup)) {
			return view;
		}

		ViewGroup group = (ViewGroup) view;
		View result = group;
		int childCount = group.getChildCount();
		boolean hasCustomOrder = isChildrenDrawingOrderEnabled();
		for (int i = childCount - 1; i >= 0; i--) {
			View child = group.getChildAt(hasCustomOrder ? getChildDrawingOrder(childCount, i) : i);
			boolean isUnder = child.isClickable() && y >= child.getTop() && y <= child.getBottom()
			    && x >= child.getLeft() && x <= child.getRight();
			if (isUnder) {
				result = child;
				break;
			}
		}
		return result;
	}

	/**
	 * Lays the header out entirely above and left of the list, so its top becomes -headerHeight-1,
	 * which onLayout treats as the hidden state.
	 */
	public void hideHeader() {
		if (headerView != null) {
			headerView.layout(-headerWidth - 1, -headerHeight - 1, -1, -1);
			headerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans visible positions from the start position; for the first row that maps to a node, it
	 * walks back to the nearest depth-1 node that is neither placeholder nor locked. The result is
	 * a list position, which adds the header view count back.
	 */
	public final int findHeaderPosition(int startFromPosition) {
		int lastVisiblePos = getLastVisiblePosition();
		for (int i = startFromPosition; i <= lastVisiblePos; i++) {
			int nodeIndex = toNodeIndex(i);
			if (nodeIndex == -1) {
				continue;
			}

			for (int k = nodeIndex; k >= 0; k--) {
				TreeElement curNode = visibleNodes.get(k);
				if (((curNode.flags & 7) == 1) && !curNode.isPlaceholder()
				    && !curNode.isLocked()) {
					return getHeaderViewsCount() + k;
				}
			}
		}
		return AdapterView.INVALID_POSITION;
	}

	public void setClickItemEnableExpand(boolean able) {
		clickExpandEnabled = able;
	}

	public void setHeaderCanCollapse(boolean canCollapse) {
		headerCollapsible = canCollapse;
	}

	/**
	 * Nodes whose depth is at or above maxDepth can never be expanded or collapsed, either by a
	 * click or by these methods.
	 */
	public void setMaxDepth(int maxDepth) {
		if (maxDepth < 1) {
			throw new RuntimeException("invalid depth!");
		}
		this.maxDepth = maxDepth;
	}

	/**
	 * A null listener removes the floating header; otherwise the header is fetched and filled for
	 * the group at the first visible row.
	 */
	public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
		headerUpdateListener = listener;
		if (headerUpdateListener == null) {
			headerView = null;
			headerHeight = headerWidth = 0;
		} else {
			headerView = headerUpdateListener.getHeaderView();
			int headerPosition = findHeaderPosition(getFirstVisiblePosition());
			headerUpdateListener.updateHeaderView(headerView, toNodeIndex(headerPosition));
			requestLayout();
			postInvalidate();
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Other listeners are not registered with the ListView; the dispatcher calls them after it
		// handles expansion.
		if (listener == itemClickDispatcher) {
			super.setOnItemClickListener(listener);
		} else {
			itemClickDispatcher.wrappedListener = listener;
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Passing this view clears the outside listener, and the ListView always keeps this view
		// registered.
		if (listener != this) {
			scrollListener = listener;
		} else {
			scrollListener = null;
		}
		super.setOnScrollListener(this);
	}

	public void setOnTreeItemClickListener(TreeCallback listener) {
		treeItemClickListener = listener;
	}

	public void setScroll(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	/**
	 * Converts a list position to a visibleNodes index. Example: with 2 header views, position 5
	 * gives 3, while positions 1 and 2+visibleNodes.size() give -1.
	 */
	public int toNodeIndex(int treePosition) {
		int result = -1;
		if (treePosition >= getHeaderViewsCount()) {
			result = treePosition - getHeaderViewsCount();
			if (result >= visibleNodes.size()) {
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Fills the header for the group containing the first visible row, then either hides it or
	 * pins it at the top. When the next group's row comes within headerHeight of the top, the
	 * header is shifted up by the overlap: with a height of 60 and the next group's top at 40, the
	 * header is laid out from -20 to 40.
	 */
	public void updateHeader() {
		if (headerView == null) {
			return;
		}
		int headerCount = getHeaderViewsCount();
		int firstVisiblePosition = getFirstVisiblePosition();
		if (firstVisiblePosition < 0) {
			firstVisiblePosition = 0;
		}

		int secondPosition = firstVisiblePosition + 1;
		int secondVisibleNodeIndex = toNodeIndex(secondPosition);
		// A placeholder in the second row is skipped, so the next group is searched from the row
		// after it.
		if (secondVisibleNodeIndex != -1
		    && visibleNodes.get(secondVisibleNodeIndex).isPlaceholder()) {
			secondPosition++;
		}

		int headerPosition = findHeaderPosition(firstVisiblePosition);
		int secondHeaderPosition = findHeaderPosition(secondPosition);
		if (headerUpdateListener != null) {
			headerUpdateListener.updateHeaderView(headerView, toNodeIndex(headerPosition));
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
			measureChild(headerView, widthSpec, heightSpec);
		}
		// The found group can lie below the first row when the first rows are list header views;
		// the header is hidden then, and also when no group is found.
		if (headerPosition == -1 || headerPosition > firstVisiblePosition) {
			hideHeader();
			return;
		}

		if (firstVisiblePosition < headerCount) {
			hideHeader();
		} else {
			headerView.setVisibility(View.VISIBLE);
			if (secondHeaderPosition != -1) {
				int index = secondHeaderPosition - firstVisiblePosition;
				View secondHeader = getChildAt(index);
				// The next group's row is not attached as a child, so it cannot push the header;
				// only an offset header is reset to the top.
				if (secondHeader == null) {
					if (secondHeaderPosition < firstVisiblePosition
					    && headerView.getTop() != 0) {
						headerView.layout(0, 0, headerWidth, headerHeight);
					}
					return;
				}
				if (secondHeader.getTop() <= headerHeight && index > 0) {
					int top = headerHeight - secondHeader.getTop();
					headerView.layout(0, -top, headerWidth, headerHeight - top);
				} else {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
			} else {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return super.getAdapter();
	}

	/**
	 * Links the two adapters both ways and reuses the existing TreeAdapter on later calls.
	 */
	public void setAdapter(NodeAdapter nodeAdapter) {
		if (nodeAdapter == null) {
			throw new RuntimeException("invalid adapter!");
		}
		if (treeAdapter == null) {
			treeAdapter = new TreeAdapter();
		}
		this.treeAdapter.nodeAdapter = nodeAdapter;
		nodeAdapter.listAdapter = this.treeAdapter;
		super.setAdapter(treeAdapter);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only a NodeAdapter is accepted, through the overload above.
		throw new RuntimeException("invalid adapter!");
	}

	/**
	 * Clearing the children does not touch visibleNodes; refreshVisibleNodes must run to rebuild
	 * the rows.
	 */
	public TreeElement getRootNode(boolean resetChild) {
		if (resetChild) {
			rootNode.children.clear();
		}
		return rootNode;
	}

	/**
	 * Rebuilds the rows from the root's top-level children, adding the collected descendants of
	 * expanded ones; it does not notify the adapter.
	 */
	public void refreshVisibleNodes() {
		visibleNodes.clear();
		ArrayList<TreeElement> child = new ArrayList<TreeElement>(30);
		for (TreeElement entry : rootNode.children) {
			visibleNodes.add(entry);
			if (entry.isExpanded()) {
				child.clear();
				entry.collectVisibleNodes(child);
				visibleNodes.addAll(child);
			}
		}
	}

	/**
	 * Returns null without a parent. In load mode, an extra element with no data is made under the
	 * same parent, and its owner is set to the new node.
	 */
	public TreeElement createNode(Object obj, TreeElement parentNode, boolean loadMode,
	    boolean toDefaultExpand) {
		if (parentNode == null) {
			return null;
		}
		TreeElement loadElement = null;
		if (loadMode) {
			loadElement = new TreeElement(null, parentNode);
		}

		TreeElement node = new TreeElement(obj, parentNode);
		if (loadElement != null) {
			loadElement.owner = node;
		}

		// The expansion flag is toggled only when it differs from the requested default, so the
		// node ends up in the requested state.
		if (node.isExpanded() != toDefaultExpand) {
			node.toggleExpanded();
		}

		return node;
	}
}
