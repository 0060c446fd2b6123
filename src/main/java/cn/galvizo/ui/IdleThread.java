package cn.galvizo.ui;

/**
 * Does nothing when run; enabled is only a flag.
 */
public final class IdleThread extends Thread {
    public boolean enabled;

    @Override
    public final void run() {
    }
}
