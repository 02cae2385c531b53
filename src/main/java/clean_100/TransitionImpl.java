/*
 * Implements the fragment transition operations on android.transition objects, with every
 * transition passed as Object and cast to Transition or TransitionSet. It merges transitions into
 * sets, attaches listeners, sets epicenters, and adds or swaps target views. Target changes
 * recurse through nested TransitionSets so that only leaf transitions receive views. Leaves that
 * have id, name or type criteria are left alone.
 */
package clean_100;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TransitionImpl extends FragmentTransitionBase {

    @Override
    public void addCompletionListener(HostFragment fragment, Object transition, CancelSignal signal, Runnable runnable) {
        ((Transition) transition).addListener(new CompletionTransitionListener(this, runnable));
    }

    @Override
    public void addGroupListener(Object transition, Object enterTransition, ArrayList<View> enteringViews, Object exitTransition, ArrayList<View> exitingViews, Object sharedTransition, ArrayList<View> sharedViews) {
        ((Transition) transition).addListener(new GroupTransitionListener(this, enterTransition, enteringViews, exitTransition, exitingViews, sharedTransition, sharedViews));
    }

    @Override
    public void addTargetView(Object transition, View view) {
        // A null transition is allowed and leaves nothing targeted.
        if (transition != null) {
            ((Transition) transition).addTarget(view);
        }
    }

    @Override
    public void beginTransition(ViewGroup viewGroup, Object transition) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) transition);
    }

    @Override
    public Object cloneTransition(Object transition) {
        // A null transition passes through as null instead of being cloned.
        return transition != null ? ((Transition) transition).clone() : null;
    }

    @Override
    public boolean isTransition(Object transition) {
        return transition instanceof Transition;
    }

    @Override
    public Object mergeOrdered(Object transitioningViews, Object sceneChangeSetupListener, Object sharedElementsOut) {
        Transition merged = (Transition) transitioningViews;
        Transition transition2 = (Transition) sceneChangeSetupListener;
        Transition transition3 = (Transition) sharedElementsOut;

        if (merged != null && transition2 != null) {
            TransitionSet merged1 = new TransitionSet();
            // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL, so the second transition starts
            // after the first ends.
            merged1.addTransition(merged).addTransition(transition2).setOrdering(1);
            merged = merged1;
        } else if (merged == null) {
            merged = transition2 != null ? transition2 : null;
        }
        if (transition3 != null) {
            TransitionSet together = new TransitionSet();
            if (merged != null) {
                together.addTransition(merged);
            }
            together.addTransition(transition3);
            return together;
        }
        return merged;
    }

    @Override
    public Object mergeTogether(Object transitionToDisapper, Object transitionToAppear, Object overall) {
        // Null arguments are skipped, so three nulls give an empty set rather than null.
        TransitionSet transitionSet = new TransitionSet();
        if (transitionToDisapper != null) {
            transitionSet.addTransition((Transition) transitionToDisapper);
        }
        if (transitionToAppear != null) {
            transitionSet.addTransition((Transition) transitionToAppear);
        }
        if (overall != null) {
            transitionSet.addTransition((Transition) overall);
        }
        return transitionSet;
    }

    /**
     * Recurses into TransitionSet children. On a leaf without criteria whose targets have the same
     * size as oldTargets and contain all of them, it adds every new target and then removes the
     * old ones. Example: targets [a, b] with old [b, a] and new [c] end as [c].
     */
    public void replaceTargets(Object groupTransition, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
        int size;
        Transition groupTransition2 = (Transition) groupTransition;
        boolean groupTransition2Instanceof = groupTransition2 instanceof TransitionSet;
        int i = 0;
        if (groupTransition2Instanceof) {
            TransitionSet transitionSet = (TransitionSet) groupTransition2;
            size = transitionSet.getTransitionCount();
            while (i < size) {
                replaceTargets(transitionSet.getTransitionAt(i), oldTargets, newTargets);
                i++;
            }
        } else if (!hasTargetCriteria(groupTransition2)) {
            List<View> targets = groupTransition2.getTargets();
            if (targets != null && targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
                // A null newTargets list only removes the old targets.
                size = newTargets == null ? 0 : newTargets.size();
                while (i < size) {
                    groupTransition2.addTarget(newTargets.get(i));
                    i++;
                }
                for (int size2 = oldTargets.size() - 1; size2 >= 0; size2--) {
                    groupTransition2.removeTarget(oldTargets.get(size2));
                }
            }
        }
    }

    @Override
    public void setEpicenter(Object transition, View view) {
        // A null view leaves the epicenter unchanged; otherwise the view's on-screen bounds are
        // captured now, not when the transition runs.
        if (view != null) {
            Transition transition2 = (Transition) transition;
            final
            Rect rect = new Rect();
            getBoundsOnScreen(view, rect);
            transition2.setEpicenterCallback(new ViewEpicenterCallback(this, rect));
        }
    }

    @Override
    public void setEpicenterRect(Object transition, final Rect epicenter) {
        if (transition != null) {
            ((Transition) transition).setEpicenterCallback(new RectEpicenterCallback(this, epicenter));
        }
    }

    @Override
    public void setTargetsAndReplace(Object transition, ArrayList<View> exclude, ArrayList<View> targets) {
        // Replaces the set's own target list with targets, then swaps exclude for targets in every
        // nested leaf whose targets match exclude exactly.
        TransitionSet transitionSet = (TransitionSet) transition;
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(targets);
            replaceTargets(transitionSet, exclude, targets);
        }
    }

    @Override
    public void setTargetsWithView(Object prevTransition, View prevBeginView, ArrayList<View> targets) {
        // Refills the set's own targets from each view through addViewTargets and appends the
        // begin view there and to the caller's list, which is modified. Then it adds that list to
        // every eligible leaf.
        TransitionSet transitionSet = (TransitionSet) prevTransition;
        List<View> prevTargets = transitionSet.getTargets();
        prevTargets.clear();
        int length = targets.size();
        for (int i = 0; i < length; i++) {
            addViewTargets(prevTargets, targets.get(i));
        }
        prevTargets.add(prevBeginView);
        targets.add(prevBeginView);
        addTargets(transitionSet, targets);
    }

    @Override
    public void addTargets(Object prevTransition, ArrayList<View> targets) {
        Transition prevTransition2 = (Transition) prevTransition;
        // A null transition is a no-op.
        if (prevTransition2 == null) {
            return;
        }
        boolean prevTransition2Instanceof = prevTransition2 instanceof TransitionSet;
        if (prevTransition2Instanceof) {
            TransitionSet transitionSet = (TransitionSet) prevTransition2;
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                addTargets(transitionSet.getTransitionAt(i), targets);
            }
        } else if (!hasTargetCriteria(prevTransition2) && FragmentTransitionBase.isNullOrEmpty(prevTransition2.getTargets())) {
            int size = targets.size();
            for (int i2 = 0; i2 < size; i2++) {
                prevTransition2.addTarget(targets.get(i2));
            }
        }
    }

    @Override
    public void addTransitionListener(Object transition, final View inFragmentView, final ArrayList<View> exclude) {
        ((Transition) transition).addListener(new TargetsTransitionListener(this, inFragmentView, exclude));
    }

    /**
     * Returns true when the transition has any target id, name or type.
     */
    public
    static boolean hasTargetCriteria(Transition transition) {
        return (FragmentTransitionBase.isNullOrEmpty(transition.getTargetIds())
                && FragmentTransitionBase.isNullOrEmpty(transition.getTargetNames())
                && FragmentTransitionBase.isNullOrEmpty(transition.getTargetTypes())) ? false : true;
    }

    @Override
    public Object wrapInSet(Object prevTransition) {
        // Null input gives null rather than an empty set.
        if (prevTransition == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) prevTransition);
        return transitionSet;
    }
}
