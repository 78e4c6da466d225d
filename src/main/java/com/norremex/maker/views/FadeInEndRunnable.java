/*
 * End action for the fade-in of the button row, which UnlockRunnable starts; its run body is
 * empty.
 */
package com.norremex.maker.views;

class FadeInEndRunnable implements Runnable {
    final UnlockRunnable parent;

    FadeInEndRunnable(UnlockRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

    }
}
