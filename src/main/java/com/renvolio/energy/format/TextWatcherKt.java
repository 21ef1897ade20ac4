/*
 * Attaches TextWatchers to an EditText: one forwards the full text after every edit, the other
 * reports when the user starts and stops typing, using a CountDownTimer that restarts on each
 * edit. Each call adds a new watcher without removing earlier ones.
 */
package com.renvolio.energy.format;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextWatcherKt {
    public static final void onTextChanged(EditText $this$onTextChanged, final Function1<? super String, Unit> listener) {
        Intrinsics.checkParameterIsNotNull($this$onTextChanged, "$this$onTextChanged");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        $this$onTextChanged.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                // Passes the whole current text, not just the changed part.
                listener.invoke(String.valueOf(editable));
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public static final void onTyping(EditText $this$onTyping, final long inactivityTime, final Function0<Unit> onStartTyping, final Function0<Unit> onStopTyping) {
        Intrinsics.checkParameterIsNotNull($this$onTyping, "$this$onTyping");
        Intrinsics.checkParameterIsNotNull(onStartTyping, "onStartTyping");
        Intrinsics.checkParameterIsNotNull(onStopTyping, "onStopTyping");
        $this$onTyping.addTextChangedListener(new TextWatcher() {
            private CountDownTimer timer;
            private boolean typing;

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence c, int start, int before, int count) {
                // typing becomes true only in the timer's onTick, so onStartTyping can fire again
                // for edits made before the first tick.
                if (!this.typing) {
                    onStartTyping.invoke();
                }
            }

            public final void setTyping(boolean z) {
                this.typing = z;
            }

            public void onTextChanged(CharSequence c, int start, int before, final int count) {
                // A net removal of two or more characters, such as deleting a 3-character
                // selection (before 3, count 0), cancels the timer and resets typing without
                // calling onStopTyping; deleting one character (before 1, count 0) restarts the
                // timer like typing does.
                if (before > count + 1) {
                    CountDownTimer countDownTimer = this.timer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    this.typing = false;
                    return;
                }
                CountDownTimer countDownTimer2 = this.timer;
                if (countDownTimer2 != null) {
                    countDownTimer2.cancel();
                }
                final long j = inactivityTime;
                // inactivityTime is both the duration and the tick interval, so onStopTyping fires
                // once the user has been idle that long after the latest edit.
                CountDownTimer r1 = new CountDownTimer(j, j) {
                    public void onTick(long millisUntilFinished) {
                        setTyping(true);
                    }

                    public void onFinish() {
                        setTyping(false);
                        onStopTyping.invoke();
                    }
                };
                this.timer = r1.start();
            }
        });
    }
}
