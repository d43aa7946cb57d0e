/*
 * Carries one severity level to the game thread, then passes it, with the owner's current native
 * pointer, to the owner's native onMemoryWarning.
 */
package com.zf3.memory;

class MemoryWarningTask implements Runnable {
    final LowMemoryListener owner;
    final int level;

    MemoryWarningTask(LowMemoryListener owner, int level) {
        this.owner = owner;
        this.level = level;
    }

    @Override
    public void run() {
        owner.onMemoryWarning(owner.nativePointer, level);
    }
}
