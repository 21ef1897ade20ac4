/*
 * Bundles four animation resource ids, and both pop animations default to R.anim.dummy.
 */
package com.renvolio.energy.data

import com.grppl.android.shell.CMBeon2.R

data class TransitionAnimationSet(val enter: Int, val exit: Int, val popEnter: Int = R.anim.dummy,
                                  val popExit: Int = R.anim.dummy)
