/*
 * Replaces the fragment in a container through a single FragmentTransaction. Custom animations are
 * optional, and adding to the back stack is optional. defaultTransitionSet supplies the slide
 * animations in the enter, exit, pop-enter and pop-exit order that replaceFragment reads back.
 */
package com.renvolio.energy.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvolio.energy.data.TransitionAnimationSet;
import com.grppl.android.shell.CMBeon2.R;

public final class FragmentTransitions {

    public static final FragmentTransitions INSTANCE = new FragmentTransitions();

    private FragmentTransitions() {
    }

    public final void replaceFragment(int containerId, FragmentManager supportFragmentManager, TransitionAnimationSet transitionSet, Fragment fragment, String fragmentTag, boolean addToBackStack) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (transitionSet != null) {
            // Custom animations apply only to operations added after this call, so they must be
            // set before replace.
            transaction.setCustomAnimations(transitionSet.getEnter(), transitionSet.getExit(), transitionSet.getPopEnter(), transitionSet.getPopExit());
        }
        transaction.replace(containerId, fragment, fragmentTag);
        if (addToBackStack) {
            // The tag doubles as the back-stack entry name, which allows popping back to this
            // entry by name.
            transaction.addToBackStack(fragmentTag);
        }
        // commit schedules the transaction asynchronously and throws IllegalStateException if the
        // host's state has already been saved.
        transaction.commit();
    }

    public final TransitionAnimationSet defaultTransitionSet() {
        // New screens enter from the right while the old one leaves to the left, and back
        // navigation reverses this.
        return new TransitionAnimationSet(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
