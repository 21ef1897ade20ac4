/*
 * Base for a control that reports changes to a single ControlListener, passing itself so the
 * listener can tell which control changed; notifyListener does nothing while no listener is set.
 */
package com.renvolio.energy.voucher.widget;

abstract class SliderControl {

    protected ControlListener listener;

    public void notifyListener(double val, boolean fromUser) {
        if (listener != null) {
            listener.onControlChanged(this, val, fromUser);
        }
    }

    public abstract void setEditableState(boolean uneditable, boolean validate);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void setErrorVisible(boolean visible) {

    }

    public abstract void setValue(double val);

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    public interface ControlListener {
        void onControlChanged(SliderControl body, double val, boolean b);
    }
}
