/*
 * Walks storage trees in two passes. walk first lists every root's children to count the top-level
 * folders, then visits each child recursively, calling the subclass hooks for entries, listings,
 * empty folders and progress. Depth starts at 1 for a root's children.
 */
package clear.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks folder trees depth first. Every entry is offered to onEntry; a folder is entered
 * when shouldDescend allows it, and a folder that holds nothing goes to onEmptyDirectory. Progress
 * counts the folders directly under the roots.
 */
public abstract class TreeWalker<T extends ScanEntry> {
    public int maxDepth;

    public abstract boolean shouldDescend(T entry);

    public abstract List<T> listChildren(T parent);

    public abstract void onChildrenListed(T parent, List<T> children);

    public abstract void onEntry(T entry);

    public abstract void onEmptyDirectory(T entry);

    public abstract void onProgress(int current, int total, String tag);

    public void setDepth(int maxDepth, int maxFileDepth) {
        // maxFileDepth is not kept.
        this.maxDepth = maxDepth;
    }

    public void walk(List<T> roots, List<String> excludeNames) {
        List<List<T>> rootChildren = new ArrayList<>();
        int total = 0;
        for (T root : roots) {
            List<T> children = listChildren(root);
            rootChildren.add(children);
            if (children != null) {
                for (T child : children) {
                    if (child.isDirectory()) {
                        total++;
                    }
                }
            }
        }
        int current = 0;
        // A root whose listing was null gets no onChildrenListed and no progress; roots themselves
        // never reach onEntry.
        for (int i = 0; i < roots.size(); i++) {
            List<T> children = rootChildren.get(i);
            if (children == null) {
                continue;
            }
            onChildrenListed(roots.get(i), children);
            for (T child : children) {
                if (child.isDirectory()) {
                    // With roots holding 3 and 2 folders, total is 5 and current runs from 1 to 5;
                    // files do not advance it.
                    onProgress(++current, total, child.path);
                }
                visit(child, 1, excludeNames);
            }
        }
    }

    private void visit(T entry, int depth, List<String> excludeNames) {
        // Names match exactly, on files and folders alike, at any depth.
        if (excludeNames != null && excludeNames.contains(entry.name)) {
            return;
        }
        if (!entry.isDirectory()) {
            onEntry(entry);
            return;
        }
        // A refused folder is neither reported nor entered.
        if (!shouldDescend(entry)) {
            return;
        }
        onEntry(entry);
        // With maxDepth 2, a folder at depth 3 is still offered to onEntry but not listed; a
        // maxDepth of 0 or less means no limit.
        if (maxDepth > 0 && depth > maxDepth) {
            return;
        }
        List<T> children = listChildren(entry);
        // A null listing ends the folder without onEmptyDirectory, and an empty listing skips
        // onChildrenListed.
        if (children == null) {
            return;
        }
        if (children.isEmpty()) {
            onEmptyDirectory(entry);
            return;
        }
        onChildrenListed(entry, children);
        for (T child : children) {
            visit(child, depth + 1, excludeNames);
        }
    }

    public void release() {
    }
}
